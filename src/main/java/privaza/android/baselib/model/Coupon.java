/*
 * Serializable coupon that can also be handed around as a ProductItem. It holds a name, a code,
 * start and end dates as strings and an integer discount.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * An image: terms (zepo, Shopify collections), imageUrl and, as a ProductItem,
 * shortDescription are its url.
 */
public class Coupon implements Serializable, ProductItem {
    private String imageUrl;
    private String couponName;
    private String couponCode;
    private String startDate;
    private String endDate;
    /**
     * Stored as an int, so fractional discounts cannot be held.
     */
    private int discount;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Reads imageUrl, so the terms and the image url can never differ.
     */
    public String getTerms() {
        return imageUrl;
    }

    /**
     * Replaces imageUrl. A later setImageUrl call overwrites these terms, and the reverse is also
     * true.
     */
    public void setTerms(String terms) {
        imageUrl = terms;
    }

    /**
     * The ProductItem description is backed by the same imageUrl field.
     */
    public String getShortDescription() {
        return imageUrl;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
