/*
 * Acts as a process-wide dispatcher linking the app to a configurable commerce platform and to
 * feature fragments. loadClientDetails reads the platform name from saved client details and
 * stores it in AppGlobals.settings. That name is then used to build class names for a platform
 * Utility and RequestHandler, which are loaded and invoked by reflection, so the platform must be
 * set before those calls do anything. Messages go either to local analytics and init requests or
 * to the platform handler, and createFragment maps a feature id to a fragment. Most methods catch
 * any exception, report it through ErrorReporter and fall back to false, null, an empty string or
 * nothing.
 */
package ecommerce_77.android.app.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart2.CategoryFragment;
import ecommerce_77.android.app.cart2.HomeFragment;
import ecommerce_77.android.app.cart2.MoreFragment;
import ecommerce_77.android.app.cart2.ProfilePageFragment;
import ecommerce_77.android.app.cart2.ShoppingCartFragment;
import ecommerce_77.android.app.services.AnalyticsRequest;
import ecommerce_77.android.app.services.InitRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONObject;

import privaza.android.aboutus.FragmentRouter;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.booking.FeatureFragment;
import privaza.android.feedback.FeedbackFragmentFactory;
import privaza.android.feeds.FeatureFeedsFragment;
import privaza.android.gallery.GalleryFragmentFactory;
import privaza.android.location.LocationPageFactory;
import privaza.android.notification.NotificationFragmentFactory;
import privaza.android.review.ReviewFragmentFactory;
import privaza.android.testimonail.TestimonialFragmentFactory;
import privaza.android.wall.WallTabsFragment;

public class AppDispatcher {

    private static AppDispatcher instance;
    /**
     * Context captured on the first getInstance call only; every resource lookup and reflective
     * call uses it.
     */
    private static Context appContext;

    /**
     * Lazily creates the single instance. A later call with a different context still returns the
     * instance bound to the first context.
     */
    public static AppDispatcher getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new AppDispatcher();
        }

        return instance;
    }

    /**
     * Loads the platform's common.Utility class by a name built from the configured platform, gets
     * its instance through a static getInstance(Context) and calls its no-argument availability
     * method, unboxing the Boolean result. Returns false when no platform is set or any reflective
     * step fails.
     */
    public boolean isEcomDataAvailable() {
        boolean isEcomAvail = false;
        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getPlatform())) {
                String className = "ecommerce.privaza." + AppGlobals.settings.getPlatform() + ".common.Utility";
                Class<?> utilityClass = Class
                        .forName(className);
                Method getInstance = utilityClass.getMethod("getInstance", new Class[]{Context.class});
                Object utility = getInstance.invoke(null, appContext);
                Method method = utilityClass.getMethod("isEcomDataAvial", new Class[]{});
                Object object = method.invoke(utility, new Object[]{});
                isEcomAvail = (Boolean) object;

            }
        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }
        return isEcomAvail;
    }

    public void loadClientDetails() {
        SharedPreferences preferences = appContext.getSharedPreferences(appContext
                .getPackageName(), Context.MODE_PRIVATE);
        // Client details are a JSON string saved in the package-named preferences. A missing key
        // yields an empty string, and nothing is loaded.
        String ecomDetails = preferences.getString(appContext.getResources().getString(R.string.review_client_details), "");

        JSONObject app;
        JSONObject cfg;
        JSONObject ecomm;

        try {
            if (!TextUtils.isEmpty(ecomDetails)) {
                JSONObject clientJson = new JSONObject(ecomDetails);
                app = clientJson.getJSONObject("app");
                // Only an app object with dependency_json reaches platform setup. ecomm and
                // platform are then required: a missing one throws and is reported before the
                // platform is set.
                if (app.has("dependency_json")) {
                    cfg = app.getJSONObject("dependency_json");
                    ecomm = cfg.getJSONObject("ecomm");
                    String platform = ecomm.getString("platform");
                    // The platform must be set before storeEcommData, because that method builds
                    // its class name from it and does nothing while it is empty.
                    AppGlobals.settings.setPlatform(platform);
                    storeEcommData(ecomm);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }
    }

    /**
     * Passes the ecomm JSON to the platform Utility's storeEcomm method by reflection. This is
     * skipped when no platform is set.
     */
    public void storeEcommData(JSONObject data) {

        try {
            if (!TextUtils.isEmpty(AppGlobals.settings.getPlatform())) {
                String className = "ecommerce.privaza." + AppGlobals.settings.getPlatform() + ".common.Utility";
                Class<?> utilityClass = Class.forName(className);
                Method getInstance = utilityClass.getMethod("getInstance", new Class[]{Context.class});
                Object utility = getInstance.invoke(null, appContext);
                Method method = utilityClass.getMethod("storeEcomm", new Class<?>[]{JSONObject.class});
                method.invoke(utility, new Object[]{data});
            }

        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }

    }


    /**
     * Routes a message by its what code. 41 starts the analytics request and then returns false,
     * and 1 starts the init request and returns true. Any other code is passed to the current
     * platform's RequestHandler, and its boolean result is returned.
     */
    public boolean dispatchMessage(Message msg) {

        try {
            if (msg.what == 41) {
                startAppListTask(msg);
            } else if (msg.what == 1) {
                startAppDetailsTask(msg);
                return true;
            } else {
                if (!TextUtils.isEmpty(AppGlobals.settings.getPlatform())) {
                    String className = "ecommerce.privaza." + AppGlobals.settings.getPlatform() + ".common.RequestHandler";
                    // A new RequestHandler is constructed with the stored context for every
                    // dispatched message, and its sendRequest(Message) must return a Boolean.
                    Class<?> requestHandlerClass = Class.forName(className);
                    Constructor<?> constructor = requestHandlerClass.getConstructor(new Class[]{Context.class});
                    Object requestHandler = constructor.newInstance(new Object[]{appContext});
                    Method method = requestHandlerClass.getMethod("sendRequest", new Class<?>[]{Message.class});
                    Object response = method.invoke(requestHandler, new Object[]{msg});
                    return ((Boolean) response).booleanValue();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }
        return false;
    }


    /**
     * Reads feature_id and layout_id and returns the fragment for the first configured feature id
     * that matches. Most branches pass layout_id to a feature factory, while the shop features
     * ignore it. Returns null when no id matches or either key is missing, since getString throws
     * and the exception is caught.
     */
    public Fragment createFragment(JSONObject clientJSON) {
        try {
            String featureId = clientJSON.getString("feature_id");
            String layoutId = clientJSON.getString("layout_id");
            if (featureId.equals(appContext.getResources().getString(R.string.config_aboutus))) {
                return new FragmentRouter().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_webview))) {
                // Fully qualified because the imported FeatureFragment is a different class, used
                // for reservations and enquiries.
                return new privaza.android.webview.FeatureFragment()
                        .createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_reservation))) {
                return new FeatureFragment().createFragment(layoutId);
            } else if (featureId
                    .equals(appContext.getResources().getString(R.string.config_enquries))) {
                return new FeatureFragment().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_feedback))) {
                return new FeedbackFragmentFactory().createFragment(layoutId);
            } else if (featureId
                    .equals(appContext.getResources().getString(R.string.config_location))) {
                return new LocationPageFactory().createPage(layoutId);
            } else if (featureId.equals(appContext
                    .getResources().getString(R.string.config_shop_home))) {
                return new HomeFragment();
            } else if (featureId.equals(appContext
                    .getResources().getString(R.string.config_shop_cart))) {
                return new ShoppingCartFragment();
            } else if (featureId.equals(appContext
                    .getResources().getString(R.string.config_shop_categories))) {
                return new CategoryFragment();
            } else if (featureId.equals(appContext
                    .getResources().getString(R.string.config_shop_profile))) {
                return new ProfilePageFragment();
            } else if (featureId.equals(appContext
                    .getResources().getString(R.string.config_shop_more))) {
                return new MoreFragment();
            } else if (featureId
                    .equals(appContext.getResources().getString(R.string.config_gallery))) {
                return new GalleryFragmentFactory().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_notification))) {
                return new NotificationFragmentFactory().createFragment(layoutId);
            } else if (featureId
                    .equals(appContext.getResources().getString(R.string.config_wall))) {
                return new WallTabsFragment().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources()
                    .getString(R.string.config_private_wall))) {
                return new WallTabsFragment().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources()
                    .getString(R.string.config_review))) {
                return new ReviewFragmentFactory().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources().getString(R.string.config_feeds))) {
                return new FeatureFeedsFragment().createFragment(layoutId);
            } else if (featureId.equals(appContext.getResources()
                    .getString(R.string.config_testimonials))) {
                return new TestimonialFragmentFactory().createFragment(layoutId);
            }
        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }
        return null;
    }

    /**
     * Parses app_details and starts an init request that replies to msg.replyTo, using the ID
     * overload only when the bundle carries an ID key. A missing or malformed app_details string
     * fails parsing inside the try and is reported.
     */
    private void startAppDetailsTask(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            String clientDetails = data.getString("app_details");
            try {
                JSONObject clientJSON = new JSONObject(clientDetails);
                if (data.containsKey("ID")) {
                    new InitRequest(msg.replyTo, appContext, clientJSON,
                            data.getString("ID")).sendInit();
                } else {
                    new InitRequest(msg.replyTo, appContext, clientJSON).sendInit();
                }
            } catch (Exception e) {
                new ErrorReporter(appContext, e,
                        getAppId(), getApiKey(), "").execute();
            }
        }
    }


    /**
     * Same flow as startAppDetailsTask, but it sends an analytics request instead of an init
     * request.
     */
    private void startAppListTask(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            String clientDetails = data.getString("app_details");
            try {
                JSONObject clientJSON = new JSONObject(clientDetails);
                if (data.containsKey("ID")) {
                    new AnalyticsRequest(msg.replyTo, appContext, clientJSON,
                            data.getString("ID")).sendAnalytics();
                } else {
                    new AnalyticsRequest(msg.replyTo, appContext, clientJSON).sendAnalytics();
                }
            } catch (Exception e) {
                new ErrorReporter(appContext, e,
                        getAppId(), getApiKey(), "").execute();
            }
        }
    }

    /**
     * Only manufacturer and weight are set on the new Product.
     */
    public Product toBaseInfo(DetailItem item) {
        // DetailItem.key == Product.manufacturer
        // DetailItem.subtitle == Product.weight
        Product product = new Product();
        product.setManufacturer(item.getKey());
        product.setWeight(item.getSubtitle());
        return product;
    }

    public Product toBaseInfo(Category category) {
        // category.code == Product.manufacturer
        // category.slug == Product.weight
        Product product = new Product();
        product.setManufacturer(category.getCode());
        product.setWeight(category.getSlug());
        return product;
    }

    /**
     * Collects app id, api key and app name. If a put fails, the fields already added are kept and
     * the partial object is returned.
     */
    public JSONObject buildAppInfo() {
        JSONObject appJson = new JSONObject();
        try {
            appJson.put("app_id", getAppId());
            appJson.put("api_key", getApiKey());
            appJson.put("app_name", appContext.getResources().getString(R.string.app_name));
        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();

        }
        return appJson;
    }

    /**
     * Formats an amount with the currency format from settings. With no format set, it falls back
     * to prefixing the currency_unit resource to the amount.
     */
    public String formatCurrency(String amount) {
        String format = appContext.getString(R.string.currency_unit);
        if (!TextUtils.isEmpty(AppGlobals.settings.getCurrencyFormat())) {
            try {
                format = AppGlobals.settings.getCurrencyFormat();
                // The integer placeholder is checked first. The amount is rounded half up and cast
                // to int before substitution, so 12.5 becomes 13.
                if (format.contains(appContext.getString(R.string.plobal_currency_format_integer))) {
                    amount = "" + (int) Math.round(Double.valueOf(Double.parseDouble(amount)));
                    // replaceAll treats the placeholder resource as a regular expression and the
                    // amount as a replacement string, replacing every occurrence.
                    return format.replaceAll(appContext.getString(R.string.plobal_currency_format_integer), amount);
                } else if (format.contains(appContext.getString(R.string.plobal_currency_format))) {
                    return format.replaceAll(appContext.getString(R.string.plobal_currency_format), amount);
                }
            } catch (Exception e) {
                new ErrorReporter(appContext, e,
                        getAppId(), getApiKey(), "").execute();
            }
        }
        // Reached when no settings format exists, when that format contains neither placeholder,
        // or after a parse failure. In the last two cases, format already holds the settings
        // format instead of currency_unit, and the amount is appended to it.
        format = format + amount;
        return format;
    }

    public String getApiKey() {
        return appContext.getResources().getString(R.string.api_key);
    }

    public String getAppId() {
        return appContext.getResources().getString(R.string.app_id);
    }

    /**
     * Reads base_url from its own preferences file and returns an empty string when it is unset or
     * the read fails.
     */
    public String getBaseUrl() {
        try {
            SharedPreferences preferences = appContext.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
            return preferences.getString("base_url", "");
        } catch (Exception e) {
            new ErrorReporter(appContext, e,
                    getAppId(), getApiKey(), "").execute();
        }
        return "";
    }

}
