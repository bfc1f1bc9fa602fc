package privaza.android.baselib.model;

/**
 * A tab's colours from its icon_path: appFeatureId is the feature id, backgroundColor the badge
 * background, textColor the badge text, iconColor the active and borderColor the inactive colour.
 */
public class Link {
    /**
     * Colours are kept as the raw strings given, with no parsing, and each stays null until set.
     * Unlike the other models, Link is not Serializable.
     */
    private String appFeatureId;
    private String backgroundColor;
    private String textColor;
    private String iconColor;
    private String borderColor;

    public void setAppFeatureId(String appFeatureId) {
        this.appFeatureId = appFeatureId;
    }

    public String getAppFeatureId() {
        return appFeatureId;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderColor() {
        return borderColor;
    }
}
