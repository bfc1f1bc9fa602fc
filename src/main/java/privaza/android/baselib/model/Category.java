/*
 * Serializable category record with display text, a link, an optional coupon image, tags and
 * nested child categories. It is filled one setter at a time with no validation. Some fields can
 * be written through two setters, and whichever call comes last decides what the getter returns.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * setId/setTitle/setSortOrder/setImage (home banners) fill code, slug, link and coupon.
 */
public class Category implements Serializable {
    private String code;
    private String name;
    private String slug;
    private String header;
    private String footer;
    private String tagLine;
    private String link;
    /**
     * Child categories form a tree. Serialising a Category also serialises this whole subtree and
     * every coupon in it, so Coupon must stay Serializable.
     */
    private ArrayList<Category> children;
    /**
     * Kept as the caller's list; setTags stores it without copying.
     */
    private ArrayList<String> tags;
    private Coupon coupon;
    private String thumbnail;
    private String icon;
    private String color;
    private String date;
    private boolean featured;
    private boolean active;
    private int level;
    private int position;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Overwrites code. Example: setCode("a") then setId("b") makes getCode return "b".
     */
    public void setId(String id) {
        code = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Writes slug, so getSlug returns the title given here until setSlug runs again.
     */
    public void setTitle(String title) {
        slug = title;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Stores the sort order in link, so getLink returns it.
     */
    public void setSortOrder(String sortOrder) {
        link = sortOrder;
    }

    public ArrayList<Category> getChildren() {
        return children;
    }

    /**
     * Stores the given list without copying it, so later changes to that list show through
     * getChildren.
     */
    public void setChildren(ArrayList<Category> children) {
        this.children = children;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Writes the same field as setCoupon; the later of the two calls wins.
     */
    public void setImage(Coupon image) {
        coupon = image;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
