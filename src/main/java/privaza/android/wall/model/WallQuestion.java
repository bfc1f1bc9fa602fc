/*
 * A Serializable bean of fourteen String fields, all null until their setters run; several getters
 * are second names for one field. Because every field is a String, the whole object serializes
 * into an Intent extra without custom code.
 */
package privaza.android.wall.model;

import java.io.Serializable;

/**
 * A question posted on the wall, as the wall lists send it. It travels to LetsTalkActivity as the
 * "wallmodel" extra. The display getters read the same fields under the names the screens use:
 * getTitle = name, getUpdateMessage = message, getAvatarUrl/getProfileImageUrl = profile picture,
 * getCreatedAt = added date, getDetails = location name.
 */
public class WallQuestion implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape, and adding or
     * removing fields changes it.
     */
    private String questionId;
    private String appId;
    private String userId;
    private String locationId;
    private String locationName;
    private String message;
    /**
     * Holds the images as one string; this class does not split or parse it.
     */
    private String images;
    private String status;
    private String addedDate;
    private String modifiedDate;
    private String name;
    private String email;
    private String phoneNo;
    private String profilePicture;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDetails() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same field as getMessage, and there is no separate update text, so setMessage
     * changes both.
     */
    public String getUpdateMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw added-date string exactly as set.
     */
    public String getCreatedAt() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getName() {
        return name;
    }

    /**
     * Same field as getName, so the two can never differ.
     */
    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAvatarUrl() {
        return profilePicture;
    }

    /**
     * Same field as getAvatarUrl; setProfilePicture feeds both.
     */
    public String getProfileImageUrl() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
