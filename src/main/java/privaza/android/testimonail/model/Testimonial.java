/*
 * Holds one testimonial as plain String fields with getters and setters and no validation. Apart
 * from the id, only message, addedDate, name, location and imageUrl can be read back; the other
 * fields have setters only. The adapter treats null and empty the same way, through
 * TextUtils.isEmpty, for the date, location and image URL, so either value hides that part of a
 * row.
 */
package privaza.android.testimonail.model;

public class Testimonial {
    private String testimonialId;
    private String appId;
    private String userId;
    private String message;
    private String approveStatus;
    private String status;
    /**
     * Kept as the raw string and passed unchanged to TimeFormatter.formatTimeAgo by the adapter,
     * so its format has to be one that formatter accepts.
     */
    private String addedDate;
    private String modifiedDate;
    private String name;
    private String email;
    private String phoneNo;
    private String locationId;
    /**
     * Shown after a " | " separator on the same line as the formatted date.
     */
    private String location;
    /**
     * Loaded through Picasso only when non-empty; otherwise the row shows no downloaded avatar.
     */
    private String imageUrl;

    public String getTestimonialId() {
        return testimonialId;
    }

    public void setTestimonialId(String testimonialId) {
        this.testimonialId = testimonialId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddedDate() {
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

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
