/*
 * Holds one catalogue product: its text fields, its variant Offers, options, Coupon images and
 * tags, and two availability flags. Many getters and setters are aliases over one field, so writes
 * through different names overwrite each other. For example, after setTitle("A") then
 * setWeight("B"), getTitle returns "B". The lists are stored and returned as the same references,
 * with no copying or null checks.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Names as the parsers write them: manufacturer is the id, weight the title,
 * productName the description, model the creation date, images the variants
 * (Offer), offers the images (Coupon), variants another name for images,
 * enabled (allAvailable) true when every variant is sold out.
 */
public class Product implements Serializable {
    /**
     * Written by both setManufacturer and setId, and read by getManufacturer, getId and
     * getProductId.
     */
    private String manufacturer;
    private String weight;
    private String productName;
    /**
     * Written by setModel and setCreatedAt; getCreatedAt reads it back.
     */
    private String model;
    private String dimensions;
    /**
     * setBarcode and setPublishedAt write this same field, so the later call wins.
     */
    private String barcode;
    /**
     * Filled by setColor or setVendor; getColor returns whichever was called last.
     */
    private String color;
    private String sellerName;
    /**
     * Also serves setUrl and getUrl, so a url and a tracking id cannot be held at the same time.
     */
    private String trackingId;
    private String sku;
    private String sourceUrl;
    /**
     * setJson writes here too, so storing JSON replaces the short description, and
     * getShortDescription then returns that JSON text.
     */
    private String shortDescription;
    /**
     * getImages and getVariants return this same list, and setImages or setVariants replace it;
     * each element is an Offer.
     */
    private ArrayList<Offer> images;
    private ArrayList<Option> options;
    /**
     * Holds Coupon objects despite the name; Coupon must be Serializable for the product to
     * serialize.
     */
    private ArrayList<Coupon> offers;
    /**
     * getChanges returns this same list, so tags and changes are one list.
     */
    private ArrayList<String> tags;
    /**
     * isEnabled and isOutOfStock both read it; setEnabled and setAllAvailable both write it.
     */
    private boolean enabled;
    /**
     * setAllUnavailable writes here, so the value passed to it is exactly what isInStock returns.
     */
    private boolean inStock;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getId() {
        return manufacturer;
    }

    public void setId(String id) {
        manufacturer = id;
    }

    public String getProductId() {
        return manufacturer;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTitle() {
        return weight;
    }

    public void setTitle(String title) {
        weight = title;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return productName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCreatedAt() {
        return model;
    }

    public void setCreatedAt(String createdAt) {
        model = createdAt;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPublishedAt(String publishedAt) {
        barcode = publishedAt;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setVendor(String vendor) {
        color = vendor;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getUrl() {
        return trackingId;
    }

    public void setUrl(String url) {
        trackingId = url;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setJson(String json) {
        shortDescription = json;
    }

    public ArrayList<Offer> getImages() {
        return images;
    }

    public void setImages(ArrayList<Offer> images) {
        this.images = images;
    }

    public ArrayList<Offer> getVariants() {
        return images;
    }

    public void setVariants(ArrayList<Offer> variants) {
        images = variants;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public ArrayList<Coupon> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<Coupon> offers) {
        this.offers = offers;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getChanges() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOutOfStock() {
        return enabled;
    }

    public void setAllAvailable(boolean allAvailable) {
        enabled = allAvailable;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setAllUnavailable(boolean allUnavailable) {
        inStock = allUnavailable;
    }
}
