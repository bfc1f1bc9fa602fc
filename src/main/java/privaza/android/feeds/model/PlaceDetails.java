/*
 * Carries one place's details as plain fields with getters and setters: an id, message, images,
 * dates, description, phone, website, a list of Setting locations and a social id.
 */
package privaza.android.feeds.model;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;

public class PlaceDetails {

    private String id;
    private String message;
    private String images;
    /**
     * Dates are kept as raw strings; nothing here parses or checks their format.
     */
    private String displayDate;
    private String description;
    private String modifiedDate;
    private String phone;
    private String website;
    /**
     * The list is stored and returned by reference, so a caller that changes the returned list
     * changes this object's list too.
     */
    private ArrayList<Setting> locations;
    private String socialId;

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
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

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public ArrayList<Setting> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<Setting> locations) {
        this.locations = locations;
    }


}
