/*
 * Provides app-wide helpers that all work through one static Context, which getInstance must set
 * before any other method runs. Analytics calls read a tracker configuration JSON stored in
 * SharedPreferences and send a Google Analytics screen view or event to each configured tracker
 * that enables the given screen or action; other calls send through two lazily created, cached
 * trackers. Color getters pick values from AppGlobals.settings menu type and from per-feature
 * entries in AppGlobals.menus, and some fall back on one another. Other methods persist small
 * values in SharedPreferences, parse location and client-detail JSON into settings objects, and
 * format bitmaps, links and currency. Most failures are caught and sent to ErrorReporter or
 * ignored, so those methods return a default instead of throwing.
 */
package privaza.android.baselib.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;


import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.ColorResources;
import privaza.android.baselib.DrawableResources;
import privaza.android.baselib.StringResourceIds;
import privaza.android.baselib.customView.ClickableLinkSpan;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.model.TrackerHolder;

/**
 * This class is used for get common data like app settings, menu type etc.
 */
public class PlobalFunctions {

    private String tag = "PlobalFunctions";

    /**
     * Assigned only by the first getInstance call; every method below reads it, so it must be set
     * before any of them is used.
     */
    private static Context context;
    private static PlobalFunctions instance;
    /**
     * Both trackers are cached across calls and created on first use by getAnalyticsTracker and
     * getPromoTracker.
     */
    private static Tracker analyticsTracker = null;
    private static Tracker promoTracker = null;
    String emptyText = "";

    /**
     * Creates the single instance on the first call and stores that call's context; once the
     * instance exists, the context passed on later calls is ignored.
     */
    public static PlobalFunctions getInstance(Context context2) {
        if (instance == null) {
            context = context2;
            instance = new PlobalFunctions();
        }
        return instance;
    }

    /**
     * This method will send the Screen View for the particular feature
     */
    public void sendScreenViewFor(String featureId, String appFeatureId){
        // The stored config is expected to look like
        // {"data":[{"tracking_id":"...","screens":{"home":true}}]}; an empty or missing config
        // means nothing is sent.
        String googleAnalyticsResponse = getGoogleAnalyticsResponse();
        if (!TextUtils.isEmpty(googleAnalyticsResponse)){
            try {
                JSONObject obj = new JSONObject(googleAnalyticsResponse);
                if (obj.has("data")){
                    JSONArray arr = obj.getJSONArray("data");
                    if (arr != null){
                        // Each tracker entry is checked on its own, so one call can send zero, one
                        // or several screen views, one per entry that enables featureId.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) arr.get(i);
                            // getString throws when an entry has no tracking_id; the catch sits
                            // outside the loop, so the remaining entries are then skipped.
                            String trackerId = jsonObject.getString("tracking_id");
                            if (jsonObject.has("screens")){
                                JSONObject screens = jsonObject.getJSONObject("screens");
                                boolean visible = false;
                                // A screen that is not listed stays not visible and is not sent; a
                                // listed value that is not a boolean makes getBoolean throw into
                                // the catch.
                                if (screens.has(featureId))
                                    visible = screens.getBoolean(featureId);

                                if (visible) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    // A new tracker is built from the entry's id for every hit,
                                    // rather than using the cached trackers kept in the static
                                    // fields.
                                    TrackerHolder tracker_holder = new TrackerHolder();
                                    tracker_holder.setTrackerId(trackerId);
                                    tracker_holder.setTracker(analytics.newTracker(trackerId));
                                    Tracker tracker = tracker_holder.getTracker();
                                    // featureId decides whether to send, but the screen is
                                    // reported under appFeatureId, so the config key and the
                                    // reported name can differ.
                                    tracker.setScreenName(appFeatureId);
                                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    analytics.setDryRun(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // no-op
            }
        }
    }

    /**
     * This method will send the Screen View
     */
    public void sendScreenView(String featureId){
        // Follows the same gating as sendScreenViewFor, but reports featureId itself as the screen
        // name.
        String googleAnalyticsResponse = getGoogleAnalyticsResponse();
        if (!TextUtils.isEmpty(googleAnalyticsResponse)){
            try {
                JSONObject obj = new JSONObject(googleAnalyticsResponse);
                if (obj.has("data")){
                    JSONArray arr = obj.getJSONArray("data");
                    if (arr != null){
                        // One screen view goes to each entry whose "screens" map has featureId set
                        // to true.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) arr.get(i);
                            String trackerId = jsonObject.getString("tracking_id");
                            if (jsonObject.has("screens")){
                                JSONObject screens = jsonObject.getJSONObject("screens");
                                boolean visible = false;
                                if (screens.has(featureId))
                                    visible = screens.getBoolean(featureId);

                                if (visible) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    TrackerHolder tracker_holder = new TrackerHolder();
                                    tracker_holder.setTrackerId(trackerId);
                                    tracker_holder.setTracker(analytics.newTracker(trackerId));
                                    Tracker tracker = tracker_holder.getTracker();
                                    tracker.setScreenName(featureId);
                                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                                    analytics.setDryRun(false);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // no-op
            }
        }
    }

    //sendEvent
    /**
     * This method will send the event
     */
    public void sendEvent(String eventCategory, String eventAction, String eventLabel, long eventValue) {

        // The category prefix is applied whether or not any event is sent; for example, prefix
        // "shop" and category "cart" give "shop_cart".
        String googleAnalyticsResponse = getGoogleAnalyticsResponse();
        if (!TextUtils.isEmpty(AppGlobals.settings.getEventCategoryPrefix())) {
            eventCategory = AppGlobals.settings.getEventCategoryPrefix()+"_"+eventCategory;
        }
        if (!TextUtils.isEmpty(googleAnalyticsResponse)){
            try {
                JSONObject obj = new JSONObject(googleAnalyticsResponse);
                if (obj.has("data")){
                    JSONArray arr = obj.getJSONArray("data");
                    if (arr != null){
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) arr.get(i);
                            String trackerId = jsonObject.getString("tracking_id");
                            // Events are gated by the entry's "events" map, keyed by eventAction,
                            // just as screens are gated by the "screens" map.
                            if (jsonObject.has("events")){
                                JSONObject events = jsonObject.getJSONObject("events");
                                boolean visible = false;
                                if (events.has(eventAction))
                                    visible = events.getBoolean(eventAction);

                                if (visible) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    // The action is sent with an "a_" prefix, so eventAction
                                    // "checkout" is reported as "a_checkout".
                                    analytics.newTracker(trackerId).send(new HitBuilders.EventBuilder()
                                            .setCategory(eventCategory)
                                            .setAction("a_"+eventAction)
                                            .setLabel(eventLabel)
                                            .setValue(eventValue)
                                            .build());
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // no-op
            }
        }
    }

    /**
     * This method will send the event with action
     */
    public void sendEventWithAction(String eventCategory, String eventAction, String eventLabel, long eventValue,String trackAction) {

        // eventAction decides which trackers receive the hit, while trackAction is what they
        // report as the action; trackAction must not be null.
        String googleAnalyticsResponse = getGoogleAnalyticsResponse();
        if (!TextUtils.isEmpty(AppGlobals.settings.getEventCategoryPrefix())) {
            eventCategory = AppGlobals.settings.getEventCategoryPrefix()+"_"+eventCategory;
        }

        if (!TextUtils.isEmpty(googleAnalyticsResponse)){
            try {
                JSONObject obj = new JSONObject(googleAnalyticsResponse);
                if (obj.has("data")){
                    JSONArray arr = obj.getJSONArray("data");
                    if (arr != null){
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = (JSONObject) arr.get(i);
                            String trackerId = jsonObject.getString("tracking_id");
                            if (jsonObject.has("events")){
                                JSONObject events = jsonObject.getJSONObject("events");
                                boolean visible = false;
                                if (events.has(eventAction))
                                    visible = events.getBoolean(eventAction);

                                if (visible) {
                                    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
                                    // "AppViewed-S", matched case-insensitively, is sent
                                    // unchanged; any other trackAction gets the "a_" prefix, so
                                    // "buy" becomes "a_buy".
                                    if(trackAction.equalsIgnoreCase("AppViewed-S")) {
                                        analytics.newTracker(trackerId).send(new HitBuilders.EventBuilder()
                                                .setCategory(eventCategory)
                                                .setAction(trackAction)
                                                .setLabel(eventLabel)
                                                .setValue(eventValue)
                                                .build());
                                    }else{
                                        analytics.newTracker(trackerId).send(new HitBuilders.EventBuilder()
                                                .setCategory(eventCategory)
                                                .setAction("a_"+trackAction)
                                                .setLabel(eventLabel)
                                                .setValue(eventValue)
                                                .build());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // no-op
            }
        }
    }
    // returns the app's analytics tracker, creating it on first use
    private Tracker getAnalyticsTracker() {
        // Built once from the tracking id in settings, with a 300-second session timeout and
        // automatic activity tracking; later calls return the cached tracker.
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.setDryRun(false);
            analyticsTracker = analytics.newTracker(AppGlobals.settings.getTrackingId());
            analyticsTracker.setSessionTimeout(300);
            analyticsTracker.enableAutoActivityTracking(true);
        }
        return analyticsTracker;
    }
    
    /**
     * Set up like the analytics tracker, but with a fixed tracking id instead of one from
     * settings.
     */
    private Tracker getPromoTracker() {
        if (promoTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.setDryRun(false);
            promoTracker = analytics.newTracker("UA-00000000-1");
            promoTracker.setSessionTimeout(300);
            promoTracker.enableAutoActivityTracking(true);
        }
        return promoTracker;
    }
    
    /**
     * Sends the same screen name as a screen view to both the settings-based tracker and the
     * fixed-id tracker.
     */
    public void sendScreenName(String screenName) {
    	if (analyticsTracker == null) {
            analyticsTracker = getAnalyticsTracker();
        }

        if (promoTracker == null) {
            promoTracker = getPromoTracker();
        }

        analyticsTracker.setScreenName(screenName);
    	promoTracker.setScreenName(screenName);
    	
    	analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
    	promoTracker.send(new HitBuilders.ScreenViewBuilder().build());

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setDryRun(false);
    }

    /**
     * Width in raw pixels from the current display metrics, not in density-independent units.
     */
    public int getScreenWidth(){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Starts from a fixed default; a non-empty header color that parseColor rejects throws, gets
     * reported, and leaves the default in place.
     */
    public int getPrimaryColor(){
        int color = Color.parseColor("#ff911a");
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getHeaderColor()))
                color = Color.parseColor(AppGlobals.settings.getHeaderColor());


        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return color;
    }

    /**
     * Menu type matching the menu_type_3 string gives white, matching menu_type_9 gives the header
     * color, and any other type gives the initial opaque white; if parsing the header color fails
     * under type 9, white is kept.
     */
    public int getMenuBackgroundColor(){
        int color = 0xffFFFFFF;
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getMenuType())) {
                if ((context.getResources().getString(StringResourceIds.menu_type_3)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor("#ffffff");
                }else if ((context.getResources().getString(StringResourceIds.menu_type_9)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor(AppGlobals.settings.getHeaderColor());
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }

        return color;
    }

    /**
     * Mirrors getMenuBackgroundColor: type 3 uses the header color for text and type 9 uses white,
     * so text contrasts with the background chosen there.
     */
    public int getMenuTextColor(){
        int color = 0xffFFFFFF;
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getMenuType())) {
                if ((context.getResources().getString(StringResourceIds.menu_type_3)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor(AppGlobals.settings.getHeaderColor());
                }else if ((context.getResources().getString(StringResourceIds.menu_type_9)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor("#ffffff");
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }

        return color;
    }

    /**
     * Uses the first menu entry whose app feature id matches, ignoring case; with no match, or if
     * the color fails to parse, it returns getMenuTextColor.
     */
    public int getFeatureBackgroundColor(String featureId) {
        try {
            if(AppGlobals.menus.size()>0) {
                for (int i = 0; i < AppGlobals.menus.size(); i++) {
                    if (AppGlobals.menus.get(i).getAppFeatureId().equalsIgnoreCase(featureId)) {
                        return Color.parseColor(AppGlobals.menus.get(i).getBackgroundColor());
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
        }
        return getMenuTextColor();
    }

    /**
     * Same lookup as getFeatureBackgroundColor, using the entry's text color and falling back to
     * getDefaultTabColor.
     */
    public int getFeatureTextColor(String featureId) {
        try {
            if(AppGlobals.menus.size()>0) {
                for (int i = 0; i < AppGlobals.menus.size(); i++) {
                    if (AppGlobals.menus.get(i).getAppFeatureId().equalsIgnoreCase(featureId)) {
                        return Color.parseColor(AppGlobals.menus.get(i).getTextColor());
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
        }
        return getDefaultTabColor();
    }

    /**
     * Same lookup using the entry's icon color; it falls back to getDefaultTextColor when there is
     * no match or an error occurs.
     */
    public int getFeatureIconColor(String featureId) {
        try {
            if(AppGlobals.menus.size()>0) {
                for (int i = 0; i < AppGlobals.menus.size(); i++) {
                    if (AppGlobals.menus.get(i).getAppFeatureId().equalsIgnoreCase(featureId)) {
                        return Color.parseColor(AppGlobals.menus.get(i).getIconColor());
                    }
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
        }
        return getDefaultTextColor();
    }

    /**
     * Returns white when no entry matches, when the menu list is empty, or when the matching
     * border color cannot be parsed.
     */
    public int getFeatureBorderColor(String featureId) {
        int color = Color.parseColor("#ffffff");
        try {
            if(AppGlobals.menus.size()>0) {
                for (int i = 0; i < AppGlobals.menus.size(); i++) {
                    if (AppGlobals.menus.get(i).getAppFeatureId().equalsIgnoreCase(featureId)) {
                        return Color.parseColor(AppGlobals.menus.get(i).getBorderColor());
                    }
                }
                return color;
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }

        return color;
    }

    /**
     * Type 3 uses the tab_unselection_color resource, type 9 uses black with alpha 0xCC, and any
     * other or empty type stays white.
     */
    public int getDefaultTabColor(){
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getMenuType())) {
                if ((context.getResources().getString(StringResourceIds.menu_type_3)).equals(AppGlobals.settings.getMenuType())) {
                    color = context.getResources().getColor(ColorResources.tab_unselection_color);
                }else if ((context.getResources().getString(StringResourceIds.menu_type_9)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor("#CC000000");
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return color;
    }

    /**
     * Type 3 uses getPrimaryColor, so an unset or bad header color there gives that method's
     * default instead of white.
     */
    public int getDefaultTextColor(){
        int color = Color.parseColor("#ffffff");
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getMenuType())) {
                if ((context.getResources().getString(StringResourceIds.menu_type_3)).equals(AppGlobals.settings.getMenuType())) {
                    color = getPrimaryColor();
                }else if ((context.getResources().getString(StringResourceIds.menu_type_9)).equals(AppGlobals.settings.getMenuType())) {
                    color = Color.parseColor("#CC000000");
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return color;
    }

    /**
     * This method will send the event with value
     */
    public void sendEventWithValue(String eventCategory, String eventAction, String eventLabel, int eventValue) {
        // Unlike sendEvent, this sends through the cached settings-based tracker with no config
        // gating and no category prefix, and ignores any exception.
        try {
            if (analyticsTracker == null) {
                analyticsTracker = getAnalyticsTracker();
            }
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(eventCategory)
                    .setAction(eventAction)
                    .setLabel(eventLabel)
                    .setValue(eventValue)
                    .build());
        } catch (Exception e) {

        }
    }

    /**
     * This method will return the stored registration ID, or an empty string when there is none
     * or it was stored for another app version.
     */
    public String getRegistrationId(){
        // Reads from the "GCM" preferences file, the same one storeRegistrationId, getMacId,
        // nextNoteId and the token flag use.
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        String registrationId = prefs.getString("regId", "");
        if (TextUtils.isEmpty(registrationId)) {
            Log.i("", "Registration not found.");
            return "";
        }
        // A registration ID stored for another app version is not returned.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // Integer.MIN_VALUE as the default means an ID with no stored version never matches; for
        // example, a stored version of 5 with a current version of 6 returns "".
        int currentVersion = getAppVersionCode();
        if (registeredVersion != currentVersion) {
            Log.i("", "App version changed.");
            return "";
        }
        Log.v("", "registrationId=" + registrationId);
        return registrationId;
    }
    /**
     * Returns the installed package's versionCode; a missing package is turned into an unchecked
     * RuntimeException, so callers such as getRegistrationId can fail here.
     */
    public int getAppVersionCode() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RegisterActivity", "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * This method will store registration Id in the SharePreference
     */
    public void storeRegistrationId(String regId) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        // Storing the version next to the ID is what lets getRegistrationId discard the ID after
        // an upgrade.
        int appVersion = getAppVersionCode();
        Log.i("", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously and blocks until the preferences are written.
        editor.commit();
    }

    /**
     * Same lookup as getAppVersionCode, but any failure gives 0 instead of an exception.
     */
    public int getVersionCodeSafe() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return pInfo == null ? 0 : pInfo.versionCode;
    }

    /**
     * This method will apply <b>ClickableLinkSpan</b> for the text to be hyperlinked.
     */
    public SpannableStringBuilder linkifySpans(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Linkify first marks web URLs with plain URLSpans, which the loop below replaces.
        Linkify.addLinks(ssb, Linkify.WEB_URLS);
        // URLs
        URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            // Each URLSpan is removed and a ClickableLinkSpan for the same URL is set over the
            // same start and end, so clicks go to ClickableLinkSpan; EXCLUSIVE_INCLUSIVE makes
            // text inserted at the span's end join the link.
            ssb.removeSpan(span);
            ssb.setSpan(new ClickableLinkSpan(context, span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Logical density factor from display metrics; for example, 2.0 on an xhdpi screen, where one
     * dp is two pixels.
     */
    public float getDensity() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * This method will return mac id from SharePreference.
     */
    public String getMacId(){
        // Returns "" when no MAC id has been saved.
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        String macId = prefs.getString("SP_MAC_ID", "");
        Log.d(PlobalFunctions.class.getSimpleName(),"MAC_ID="+macId);
        return macId;
    }

    /**
     * This method will save mac id in SharePreference.
     */
    public void saveMacId(String macId) {
        // Overwrites any previous value under the same key and commits synchronously.
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        Log.d(PlobalFunctions.class.getSimpleName(),"Saving mac address in shared pref = "+macId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SP_MAC_ID", macId);
        editor.commit();
    }

    /**
     * This method will Capitalizes the first character in a String.
     */
    public String capitalize(String textToCapitalize) {
        // Changes only the first character, so "paris" becomes "Paris"; an empty string throws
        // StringIndexOutOfBoundsException from setCharAt.
        final StringBuilder result = new StringBuilder(textToCapitalize);
        result.setCharAt(0, Character.toUpperCase(result.charAt(0)));
        return result.toString();
    }

    /**
     * Maps each location object onto generic Setting fields: location_id to type, capitalized name
     * to default value, address, city, state and country to min value, key, value and label,
     * lat_lng to max value and step, contact to options, and email, bcc and cc to group, unit and
     * help text.
     */
    public ArrayList<Setting> parseLocations(org.json.JSONArray data) {
        ArrayList<Setting> result = new ArrayList<Setting>();
        try {
            Setting item;
            String status;
            for (int i = 0; i < data.length(); i++) {
                // The per-item try means a malformed entry is reported and skipped while the rest
                // are still parsed; a null data array is caught by the outer try, and the list is
                // returned empty.
                try {
                    org.json.JSONObject json_obj = data.getJSONObject(i);

                    item = new Setting();

                    // A missing status counts as "1"; only the exact string "0" excludes an entry.
                    status ="1";
                    if (json_obj.has("status")) {
                        status = json_obj.getString("status");
                    }

                    if(!status.equals("0")){
                        // location_id and name are required, so a kept entry without them throws
                        // and is dropped.
                        item.setType(json_obj.getString("location_id"));
                        item.setDefaultValue(capitalize(json_obj.getString("name")));

                        // Once address is present, city, state and country are required too;
                        // missing any of them drops the whole entry.
                        if (json_obj.has("address")) {
                            item.setMinValue(json_obj.getString("address"));
                            item.setKey(json_obj.getString("city"));
                            item.setValue(json_obj.getString("state"));
                            item.setLabel(json_obj.getString("country"));
                        }

                        if (json_obj.has("lat_lng")) {
                            String lat_lng = json_obj.getString("lat_lng");
                            if (lat_lng.contains(",")) {
                                // "12.5,77.6" gives max value "12.5" and step "77.6"; spaces after
                                // the comma are kept, extra parts after the second are ignored,
                                // and a value with no comma leaves both unset.
                                String[] lat_lng_array = lat_lng.split(",");
                                item.setMaxValue(lat_lng_array[0]);
                                item.setStep(lat_lng_array[1]);
                            }
                        }

                        if (json_obj.has("contact")) {
                            JSONArray jsonArray = json_obj.getJSONArray("contact");
                            ArrayList<String> options = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                options.add(jsonArray.getString(j));
                            }
                            item.setOptions(options);
                        }

                        if (json_obj.has("email")) {
                            item.setGroup(json_obj.getJSONArray("email").toString());
                        }
                        if (json_obj.has("bcc")) {
                            item.setUnit(json_obj.getJSONArray("bcc").toString());
                        }
                        if (json_obj.has("cc")) {
                            item.setHelpText(json_obj.getJSONArray("cc").toString());
                        }

                        result.add(item);
                    }
                } catch (Exception e) {
                    (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
                }

            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
        }
        return result;
    }

    /**
     * This method will check whether edittext value is valid email or not.
     */
    public boolean isValidEmail(String target) {
        // Requires the whole string to match the platform email pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * This method will check whether edittext value is valid mobile number or not.
     */
    public boolean isValidPhone(String target) {
        // The length check counts raw characters, including any separators the platform check
        // allows; "9876543210" (10 characters) passes and "12345" fails.
        if(PhoneNumberUtils.isGlobalPhoneNumber(target)
                && target.length()<=13 && target.length() >= 10)
            return true;
        return false;
    }

    public void loadClientDetails(){
        try{
            final SharedPreferences prefs = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            // Reads the client-details JSON from preferences named after the package, under a key
            // taken from a string resource.
            String rev_response = prefs.getString(context.getResources().getString(StringResourceIds.review_client_details), "");

            if (!TextUtils.isEmpty(rev_response)){
                JSONObject complete_obj = new JSONObject(rev_response);

                // The settings are only updated when the response's "error" field is 0.
                if(complete_obj.getInt("error")==0) {

                    JSONObject obj = complete_obj.getJSONObject("app");
                    // All required fields are read before any setter runs, so a missing field
                    // throws before settings change and leaves them as they were.
                    String menu_type = obj.getString("menu_type");
                    String app_name = obj.getString("name");
                    String app_id = obj.getString("app_id");
                    JSONObject theme_json = obj.getJSONObject("theme_json");
                    String header_color = theme_json.getString("header_color");
                    String icon_url = obj.getString("logo_path");
                    // fails when "features_json" is missing
                    obj.getString("features_json");
                    String splash_url = obj.getString("splash_path");
                    String autolaunch = "";
                    // A null or missing start_feature is written as "", which clears any start
                    // feature set before.
                    if(!obj.isNull("start_feature")) {
                        autolaunch =  obj.getString("start_feature");
                    }

                    AppGlobals.settings.setStartFeature(autolaunch);
                    AppGlobals.settings.setMenuType(menu_type);
                    // The environment is always set to "Testing" here, whatever the stored
                    // response contains.
                    AppGlobals.settings.setEnvironment("Testing");

                    // client_id is optional; when it is absent, the previous client id in settings
                    // is kept.
                    if(obj.has("client_id")) {
                        String clientId = obj.getString("client_id");
                        AppGlobals.settings.setClientId(clientId);
                    }

                    AppGlobals.settings.setAppName(app_name);
                    AppGlobals.settings.setLogoPath(icon_url);
                    AppGlobals.settings.setSplashPath(splash_url);
                    AppGlobals.settings.setAppId(app_id);
                    AppGlobals.settings.setHeaderColor(header_color);
                    AppGlobals.settings.setAppSubtitle("");
                    AppGlobals.settings.setAppDescription("");
                    // deep_link is only written when present and non-null; otherwise the earlier
                    // setting stays.
                    if(obj.has("deep_link") && !obj.isNull("deep_link")) {
                        boolean deepLink = obj.getBoolean("deep_link");
                        AppGlobals.settings.setDeepLinkEnabled(deepLink);
                    }


                }
            }
        }catch (Exception e){
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
    }

    /**
     * Does network I/O on the calling thread; any exception gives null, and so does a stream that
     * BitmapFactory cannot decode.
     */
    public Bitmap loadBitmapFromUrl(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            InputStream input = (InputStream) url.getContent();
            myBitmap = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    public void loadUserDetails(){
        // Missing keys load as "", so Config fields are never null after this call.
        SharedPreferences prefs = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        Config.setUserEmail(prefs.getString("email", ""));
        Config.setUserName(prefs.getString("name", ""));
        Config.setUserId(prefs.getString("user_id", ""));
        Config.setAccessToken(prefs.getString("access_token", ""));
    }

    public void saveUserDetails(){
        // Writes the same four keys that loadUserDetails reads; a null Config value is stored as
        // null.
        SharedPreferences.Editor editor = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", Config.getUserId());
        editor.putString("name",Config.getUserName());
        editor.putString("email",Config.getUserEmail());
        editor.putString("access_token",Config.getAccessToken());
        // Commit the edits!
        editor.commit();
    }

    /**
     * Matches the feature id case-insensitively and adds its index as "menu_position", so the
     * third feature gets 2; returns "" when there is no match, and also when getFeatures returns
     * null, because the resulting exception is reported here.
     */
    public String getFeatureJson(String nonFormattedString){
        try {
            JSONArray json_features = getFeatures();
            for (int i=0; i<json_features.length(); i++) {
                JSONObject json_feature = json_features.getJSONObject(i);
                if (nonFormattedString.equalsIgnoreCase(json_feature.getString("app_feature_id"))) {
                    json_feature.put("menu_position", i);
                    return json_feature.toString();
                }
            }
        } catch (Exception e) {
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return "";
    }

    public JSONArray getFeatures(){
        try{
            final SharedPreferences prefs = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            String rev_response = prefs.getString(context.getResources().getString(StringResourceIds.review_client_details), "");

            if (!TextUtils.isEmpty(rev_response)){
                // Returns null when nothing is stored, when getAppJson fails and returns null, or
                // when "features_json" is missing or not an array.
                return getAppJson(rev_response).getJSONArray("features_json");
            }

        }catch (Exception e){
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return null;
    }

    /**
     * Returns the "app" object from the stored response, or null after reporting if it cannot be
     * parsed.
     */
    private JSONObject getAppJson(String rev_response){
        JSONObject obj = null;
        try{
            JSONObject complete_obj = new JSONObject(rev_response);
            obj = complete_obj.getJSONObject("app");
        }catch (Exception e){
            (new ErrorReporter(context,e,"Plobal Functions",AppGlobals.settings.getAppName(),"")).execute();
        }
        return obj;
    }
    /**
     * Draws an opaque oval filling the bounds, then draws the source with SRC_IN so only pixels
     * inside the oval remain; the red mask color does not show, and a non-square input yields an
     * ellipse.
     */
    public Bitmap toCircularBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = Color.RED;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public Bitmap getDefaultAvatar(){
        // Decodes the avtar drawable resource and crops it through toCircularBitmap.
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), DrawableResources.avtar);
        return toCircularBitmap(bitmap);
    }

    public String generateRandomString(int randomStringLength){
        // Uses 62 alphanumeric characters, each picked by SecureRandom; a length of 0 gives "",
        // and a negative length throws from the StringBuilder constructor.
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder(randomStringLength);
        for (int i = 0; i < randomStringLength; i++)
            sb.append(chars[rnd.nextInt(chars.length)]);
        return sb.toString();
    }

    public int nextNoteId() {
        SharedPreferences sharedpref= context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        // Returns the stored value and saves the value plus one, so the first call gives 0 and the
        // next gives 1.
        final int val = sharedpref.getInt("noteId",0);
        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putInt("noteId", val + 1);
        editor.commit();
        return val;
    }

    /**
     * This method will return tokenSent from SharePreference.
     */
    public boolean isTokenSent(){
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        // Defaults to false until setTokenSent stores a value.
        boolean isTokenSent = prefs.getBoolean("SP_DEVICE_TOKEN_SENT", false);
        Log.d(PlobalFunctions.class.getSimpleName(),"isTokenSent="+isTokenSent);
        return isTokenSent;
    }

    /**
     * This method will save tokenSent in SharePreference
     */
    public void setTokenSent(boolean tokenSent) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "GCM", Context.MODE_PRIVATE);
        Log.d(PlobalFunctions.class.getSimpleName(),"Saving isTokenSent in shared pref = "+tokenSent);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SP_DEVICE_TOKEN_SENT", tokenSent);
        editor.commit();
    }

    public String getGoogleAnalyticsResponse(){
        // Used by the gated analytics methods; an absent value gives "", which those methods treat
        // as nothing to send.
        final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String googleAnalyticsResponse = sp.getString("GOOGLE_ANALYTICS_RESPONSE", "");
        return googleAnalyticsResponse;
    }

    /**
     * This method will be used to return currency symbol.
     */
    public String getCurrencyUnit(){
        String unit;
        // The string resource unit is the default, returned unchanged when settings have no
        // currency format.
        unit = context.getString(StringResourceIds.my_currency_unit);
        if (TextUtils.isEmpty(AppGlobals.settings.getCurrencyFormat())) {
            return unit;
        }
        try {
            unit = AppGlobals.settings.getCurrencyFormat();
            // The integer placeholder is checked first and removed, leaving only the symbol;
            // replaceAll reads the placeholder as a regular expression.
            if (unit.contains(context.getString(StringResourceIds.plobal_currency_format_integer))) {
                unit = unit.replaceAll(context.getString(StringResourceIds.plobal_currency_format_integer), "");
            } else if (unit.contains(context.getString(StringResourceIds.plobal_currency_format))) {
                unit = unit.replaceAll(context.getString(StringResourceIds.plobal_currency_format), "");
            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", "", "")).execute();
        }
        return unit;
    }

    /**
     * This method will format the price with currency symbol from admin panel.
     */
    public String formatCurrency(String price){
        // With no format set, the resource unit is simply prepended; for example, unit U and price
        // "9.99" give "U9.99".
        String unit;
        unit = context.getString(StringResourceIds.my_currency_unit);
        if(TextUtils.isEmpty(AppGlobals.settings.getCurrencyFormat())){
            return unit+price;
        }
        try {
            unit = AppGlobals.settings.getCurrencyFormat();
            if (unit.contains(context.getString(StringResourceIds.plobal_currency_format_integer))) {
                //Integer Format
                Double finalPrice = Double.valueOf(Double.parseDouble(price));
                // Math.round rounds half up, so "9.5" becomes "10" and "9.49" becomes "9" before
                // it replaces the placeholder.
                int val = (int) Math.round(finalPrice);
                price = ""+val;
                return unit.replaceAll(context.getString(StringResourceIds.plobal_currency_format_integer), price);
            } else if (unit.contains(context.getString(StringResourceIds.plobal_currency_format))) {
                // The price text replaces the placeholder unchanged; as a replaceAll replacement,
                // a "$" or backslash in it would have special meaning.
                return unit.replaceAll(context.getString(StringResourceIds.plobal_currency_format), price);
            }
        } catch (Exception e) {
            (new ErrorReporter(context, e, "Plobal Functions", AppGlobals.settings.getAppName(), "")).execute();
        }
        // Reached when the format has neither placeholder or when parsing throws; by then unit
        // holds the whole format string, so a bad price like "abc" returns the format followed by
        // "abc".
        return unit + price;
    }
}
