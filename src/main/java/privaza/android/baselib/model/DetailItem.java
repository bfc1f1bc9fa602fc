/*
 * Serializable item record whose main fields can each be read and written under two names, plus
 * further fields that have setters only. Because each pair of names shares one field, setting one
 * name and then the other keeps only the second value.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A banner. Its type, id, title, link url, category and image are written and
 * read under two names each: note/type, key/id, subtitle/title, memo/url,
 * category/categoryModel, coupon/image.
 */
public class DetailItem implements Serializable {
    private String type;
    private String id;
    private String title;
    private String url;
    /**
     * Held by reference. Serialising a DetailItem also serialises this Category, its child tree
     * and its coupons.
     */
    private Category category;
    private Coupon coupon;
    private String referenceId;
    private String label;
    /**
     * This field is separate from the coupon's own image url; setting one does not change the
     * other.
     */
    private String imageUrl;
    private String date;
    private int position;
    private int count;
    private boolean active;
    private boolean visible;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return type;
    }

    /**
     * Writes type. Example: setType("a") then setNote("b") leaves getType returning "b".
     */
    public void setNote(String note) {
        type = note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return id;
    }

    /**
     * Writes id, so getId and getKey return the last key or id given.
     */
    public void setKey(String key) {
        id = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        // Writes title, so getTitle returns this subtitle.
        title = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemo() {
        return url;
    }

    public void setMemo(String memo) {
        // Writes url, so getUrl returns this memo.
        url = memo;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Getter alias only: no setCategoryModel exists, so the category is set through setCategory.
     */
    public Category getCategoryModel() {
        return category;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Writes the same field as setCoupon; the last call decides what getCoupon returns.
     */
    public void setImage(Coupon image) {
        coupon = image;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
