/*
 * Process-wide holder for the signed-in user's name, social name, access token, id and email. The
 * values sit in static fields, so every caller shares one copy. They live in memory for the
 * lifetime of the process, and each setter replaces the previous value, null included.
 */
package privaza.android.baselib.model;

public class Config {
    private static String userName;
    private static String facebookName;
    private static String accessToken;
    private static String userId;
    private static String userEmail;

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        Config.userName = userName;
    }

    public static String getFacebookName() {
        return facebookName;
    }

    public static void setFacebookName(String facebookName) {
        Config.facebookName = facebookName;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        Config.accessToken = accessToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        Config.userId = userId;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static void setUserEmail(String userEmail) {
        Config.userEmail = userEmail;
    }
}
