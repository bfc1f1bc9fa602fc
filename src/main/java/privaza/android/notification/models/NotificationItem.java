/*
 * Holds one notification as mutable String fields, all null until set. The list adapter reads the
 * name, message and time from it. setPushDate writes the same field as setTime, and setTitle the
 * same field as setName, so each pair overwrites the other and whichever is called last wins.
 */
package privaza.android.notification.models;

public class NotificationItem {

    private String clientId;
    private String imageUrl;
    private String message;
    private String share;
    private String name;
    private String time;
    private String uploadedImage;
    private String triggerId;
    private String featureId;
    private String appFeatureId;
    private String notificationId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May return null or an empty string; NotificationListAdapter hides the time view in both
     * cases rather than formatting it.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUploadedImage() {
        return uploadedImage;
    }

    public void setUploadedImage(String uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

    // the list shows push_date as the time and title as the name
    public void setPushDate(String pushDate) {
        this.time = pushDate;
    }

    /**
     * Shares the name field with setName, so getName returns the title when setTitle ran last.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getAppFeatureId() {
        return appFeatureId;
    }

    public void setAppFeatureId(String appFeatureId) {
        this.appFeatureId = appFeatureId;
    }

    /**
     * notificationId is kept separate from triggerId and featureId; none of these three is read by
     * the list adapter.
     */
    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
