/*
 * Holds one sellable variant's prices, discount, shipping charge, stock and sku, plus its options
 * and coupons, as plain fields with accessors. Several getters read the same field under different
 * names. A single setter call therefore changes every alias at once, and all of them return the
 * last value written. Numeric fields start at 0 and booleans at false until set, so an Offer built
 * without setFlagged reports shipping as not chargeable.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product variant: price is the MRP (also getMrpPrice, getComparePrice,
 * getOriginalPrice), discountRate the selling price (getDiscountedPrice,
 * getSpecialPrice), weight the discount percent, tax the shipping charge,
 * flagged whether shipping is charged, count the stock, visible whether stock
 * is tracked, summary the sku.
 */
public class Offer implements Serializable {
    /**
     * Only setPrice writes it; for example, after setPrice(499f) all four price getters return
     * 499.0.
     */
    private float price;
    private float discountRate;
    private float weight;
    /**
     * getShippingCharge returns this value even when flagged is false, so callers must check
     * isShippingChargeable to decide whether to add it.
     */
    private float tax;
    private boolean flagged;
    /**
     * Read by getCount and getQuantity, and kept apart from stock, which only setStock writes.
     */
    private int count;
    private boolean visible;
    private String summary;
    private String label;
    private String headline;
    /**
     * Java serialization writes these lists with the offer, so the Option and Coupon elements must
     * themselves be Serializable or writing the offer fails.
     */
    private ArrayList<Option> options;
    private ArrayList<Coupon> coupons;
    private boolean featured;
    private String code;
    private String badgeText;
    private String imageUrl;
    private String startTime;
    private String endTime;
    private boolean expired;
    private float rating;
    /**
     * Boxed, unlike the other numbers, so it can hold null; setRatio(null) is stored as given.
     */
    private Float ratio;
    private int stock;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMrpPrice() {
        return price;
    }

    public float getComparePrice() {
        return price;
    }

    public float getOriginalPrice() {
        return price;
    }

    public float getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(float discountRate) {
        this.discountRate = discountRate;
    }

    public float getDiscountedPrice() {
        return discountRate;
    }

    public float getSpecialPrice() {
        return discountRate;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Reads weight, which only setWeight writes; nothing here derives it from price and
     * discountRate, so whoever sets it must keep it consistent with them.
     */
    public float getDiscountPercent() {
        return weight;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getShippingCharge() {
        return tax;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isShippingChargeable() {
        return flagged;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getQuantity() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAvailable() {
        return visible;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSku() {
        return summary;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this offer; it is
     * null until setOptions is called.
     */
    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
