package privaza.android.baselib.model;

public class Config {
    private static String apiKey;
    private static String baseUrl;
    private static String deviceId;
    private static String sessionToken;
    private static String userAgent;

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String apiKey) {
        Config.apiKey = apiKey;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        Config.baseUrl = baseUrl;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        Config.deviceId = deviceId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        Config.sessionToken = sessionToken;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        Config.userAgent = userAgent;
    }
}
