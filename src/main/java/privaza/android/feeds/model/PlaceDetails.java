package privaza.android.feeds.model;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;

public class PlaceDetails {

    private String id;
    private String name;
    private String address;
    private String imageUrl;
    private String description;
    private String category;
    private String phone;
    private String website;
    private ArrayList<Setting> places;
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public void setCategory(String h) {
        this.category = h;
    }

    public ArrayList<Setting> getPlaces() {
        return places;
    }

    public void setPlaces(ArrayList<Setting> places) {
        this.places = places;
    }


}
