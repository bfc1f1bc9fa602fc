/*
 * Mutable holder of the app's settings, built from plain fields with getters and setters. Many
 * getters return an existing field under another name. Nothing is validated or computed except
 * isWebAccountEnabled, which tests the platform string. Because aliases share a field, one setter
 * call changes every getter that reads that field.
 */
package privaza.android.baselib.model;

import android.graphics.Bitmap;

/**
 * The app's configuration (AppGlobals.settings). Several getters are other names
 * for one value: the app id handed to ErrorReporter (getAppPrivateName, getAppTag,
 * getErrorDetails, getSettingsData, getSettingsValue, getReportKey, getDeveloper),
 * the app name used as alert title and analytics label, the platform as template
 * name, the code version as nextNoteId, the logo and splash paths as image urls,
 * the header colour as theme colour, the share texts and the event category.
 */
public class AppInfo {
    /**
     * Read through getAppId and seven other getters, so setAppId changes all eight.
     */
    private String appId;
    /**
     * Besides getAppName, six getters return this value as it is.
     */
    private String appName;
    private String appSubtitle;
    private String appDescription;
    private String apiKey;
    private String clientId;
    private String clientKey;
    private String clientSecret;
    /**
     * Read both by getCodeVersion and by nextNoteId.
     */
    private String codeVersion;
    /**
     * Read as the platform, as the template name and by isWebAccountEnabled.
     */
    private String platform;
    private String menuType;
    private String startFeature;
    private String environment;
    /**
     * Also returned as the theme colour, so the header and theme colours cannot differ.
     */
    private String headerColor;
    private String statusBarColor;
    /**
     * Written only by setLogoPath and read only through three url getters.
     */
    private String logoPath;
    /**
     * Written by setSplashPath and read only as the background image url.
     */
    private String splashPath;
    private Bitmap logoBitmap;
    private String currencyFormat;
    private String currencyUnit;
    private boolean deepLinkEnabled;
    private boolean nativeMode;
    private boolean libInitialized;
    /**
     * Each share text is also read as another value: the header as the registration id, the body
     * as the default text colour and the footer as the default tab colour.
     */
    private String shareHeader;
    private String shareBody;
    private String shareFooter;
    private String eventCategory;
    private String eventCategoryPrefix;
    private String trackingId;
    private String customerId;
    private boolean tokenSent;
    /**
     * Defaults to true, while every other boolean field here defaults to false.
     */
    private boolean variantMatchingEnabled = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppPrivateName() {
        return appId;
    }

    public String getAppTag() {
        return appId;
    }

    public String getErrorDetails() {
        return appId;
    }

    public String getSettingsData() {
        return appId;
    }

    public String getSettingsValue() {
        return appId;
    }

    public String getReportKey() {
        return appId;
    }

    public String getDeveloper() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAlertTitle() {
        return appName;
    }

    public String getAnalyticsLabel() {
        return appName;
    }

    /**
     * Returns the app name itself, not a prefix built from it. The same is true of the three
     * prefix getters below.
     */
    public String getAnalyticsPrefix() {
        return appName;
    }

    public String getEventPrefix() {
        return appName;
    }

    public String getLabelPrefix() {
        return appName;
    }

    public String getEventLabelPrefix() {
        return appName;
    }

    public void setAppSubtitle(String appSubtitle) {
        this.appSubtitle = appSubtitle;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    /**
     * Returns codeVersion unchanged. Nothing is incremented, so repeated calls give the same
     * value.
     */
    public String nextNoteId() {
        return codeVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns platform, so the template name always matches the platform string.
     */
    public String getTemplateName() {
        return platform;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getStartFeature() {
        return startFeature;
    }

    public void setStartFeature(String startFeature) {
        this.startFeature = startFeature;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getThemeColor() {
        return headerColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getLogoImageUrl() {
        return logoPath;
    }

    /**
     * Same field as getLogoImageUrl and getProfileImageUrl; all three return the logo path.
     */
    public String getAppIconUrl() {
        return logoPath;
    }

    public String getProfileImageUrl() {
        return logoPath;
    }

    public void setSplashPath(String splashPath) {
        this.splashPath = splashPath;
    }

    /**
     * Returns the splash path as given, without changing it.
     */
    public String getBackgroundImageUrl() {
        return splashPath;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(String currencyFormat) {
        this.currencyFormat = currencyFormat;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public void setDeepLinkEnabled(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public void setNativeMode(boolean nativeMode) {
        this.nativeMode = nativeMode;
    }

    public void setLibInitialized(boolean libInitialized) {
        this.libInitialized = libInitialized;
    }

    public String getShareHeader() {
        return shareHeader;
    }

    /**
     * Returns shareHeader; this class has no separate registration id field.
     */
    public String getRegistrationId() {
        return shareHeader;
    }

    public String getShareBody() {
        return shareBody;
    }

    /**
     * Returns shareBody, so the share body and the default text colour are one value.
     */
    public String getDefaultTextColor() {
        return shareBody;
    }

    public String getShareFooter() {
        return shareFooter;
    }

    /**
     * Returns shareFooter, so the share footer and the default tab colour are one value.
     */
    public String getDefaultTabColor() {
        return shareFooter;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventCategoryPrefix() {
        return eventCategoryPrefix;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public boolean isTokenSent() {
        return tokenSent;
    }

    public boolean isVariantMatchingEnabled() {
        return variantMatchingEnabled;
    }

    // a Shopify store's account is its web page, whose address its handler gives for msg 15
    public boolean isWebAccountEnabled() {
        // Putting the constant first makes a null platform give false instead of throwing. The
        // match ignores case, so "Shopify" or "SHOPIFY" also count.
        return "shopify".equalsIgnoreCase(platform);
    }
}
