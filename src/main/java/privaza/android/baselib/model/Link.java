package privaza.android.baselib.model;

/**
 * A tab's colours from its icon_path: href is the feature id, text the badge
 * background, icon the badge text, rel the active and title the inactive colour.
 */
public class Link {
    private String href;
    private String text;
    private String icon;
    private String rel;
    private String title;

    public void setHref(String href) {
        this.href = href;
    }

    public String getAppFeatureId() {
        return href;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackgroundColor() {
        return text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTextColor() {
        return icon;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getIconColor() {
        return rel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBorderColor() {
        return title;
    }
}
