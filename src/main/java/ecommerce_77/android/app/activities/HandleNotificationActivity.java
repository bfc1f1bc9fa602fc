/*
 * Handles a tapped notification by routing to the right screen. It reads the title, message,
 * trigger and feature ids from the json extra, reloads user and client settings if they are
 * missing, and resolves the main menu class for the app's menu type. If the notification's feature
 * has stored JSON, that menu activity opens with it. Otherwise the activity either just closes or
 * starts the splash screen with the message.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.BaseActivity;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

public class HandleNotificationActivity extends BaseActivity{

    /**
     * Each field defaults to empty, so a key missing from the notification leaves "" and the later
     * isEmpty checks skip it.
     */
    String appFeatureId = "";
    String title = "";
    String message = "";
    String triggerId = "";
    String featureId = "";
    /**
     * Maps the menu type strings from resources to fully qualified main menu class names;
     * registerMenuClasses fills it.
     */
    private Map<String, String> menuClassNames = new HashMap<String, String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonString = getIntent().getStringExtra("json");
        try{
            // A missing or malformed json extra throws here and is reported. The fields keep their
            // empty defaults and the routing below still runs.
            JSONObject notificationJSON = new JSONObject(jsonString);

            if(notificationJSON.has("app_feature_id")){
                appFeatureId = notificationJSON.getString("app_feature_id");
            }

            if(notificationJSON.has("message")){
                message = notificationJSON.getString("message");
            }

            if(notificationJSON.has("trigger_id")){
                triggerId = notificationJSON.getString("trigger_id");
            }

            if(notificationJSON.has("title")){
                title = notificationJSON.getString("title");
            }

            if(notificationJSON.has("feature_id")){
                featureId = notificationJSON.getString("feature_id");
            }
        }catch(Exception e){
            new ErrorReporter(getApplicationContext(),e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
        }

        if(!TextUtils.isEmpty(title)){
            // The title is put in front of the message on its own line. For example, title Sale
            // and message Today give "Sale\nToday".
            message = title+"\n"+ message;
        }

        AppDispatcher.getInstance(getApplicationContext()).loadClientDetails();

        // The map has to be filled before the menu class lookup below.
        registerMenuClasses();
        try{
            appConfig = PlobalFunctions.getInstance(this);

            // User details and client details are each reloaded only when a stored value they need
            // is empty.
            if(TextUtils.isEmpty(Config.getUserId()) || TextUtils.isEmpty(Config.getAccessToken())){
                appConfig.loadUserDetails();
            }

            if(TextUtils.isEmpty(AppGlobals.settings.getMenuType()) || TextUtils.isEmpty(AppGlobals.settings.getAppId()) || TextUtils.isEmpty(AppGlobals.settings.getApiKey())) {
                appConfig.loadClientDetails();
            }

            Class activityClass = null;

            // A menu type with no registered entry gives a null name, and Class.forName then
            // throws into the outer catch.
            activityClass = Class.forName(menuClassNames.get(AppGlobals.settings.getMenuType()));

            // A non-empty feature JSON for app_feature_id opens the menu class directly, and the
            // trigger id is added to that JSON when one is present.
            String featureJson = appConfig.getFeatureJson(appFeatureId);
            if (!TextUtils.isEmpty(featureJson)) {
                Intent intent = new Intent(HandleNotificationActivity.this,
                        activityClass);
                // The flag values are distinct bits, so adding them equals OR-ing them. CLEAR_TOP
                // with SINGLE_TOP reuses a running instance of the menu activity, and NEW_TASK is
                // added on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JSONObject json = new JSONObject(featureJson);
                if(!TextUtils.isEmpty(triggerId)){
                    json.put("trigger_id", triggerId);
                }

                intent.putExtra("feature_json", json.toString());
                startActivity(intent);

                finish();
                overridePendingTransition(0, 0);
            } else {
                try{

                    // When MainMenuTypeThree.isActive is set, this screen only closes. Otherwise
                    // the splash screen starts with the combined title and message.
                    if(MainMenuTypeThree.isActive){
                        finish();
                        overridePendingTransition(0, 0);
                    }else{
                        Intent splashIntent = new Intent(this, SplashActivity.class);
                        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        splashIntent.putExtra("message", message);
                        startActivity(splashIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    new ErrorReporter(getApplicationContext(), e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            new ErrorReporter(getApplicationContext(), e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
        }
    }

    /**
     * Both menu_type_3 and menu_type_9 map to MainMenuTypeThree, and no key is registered for
     * menu_type_8.
     */
    public void registerMenuClasses(){

        menuClassNames.put(getResources().getString(R.string.menu_type_1), "ecommerce_77.android.app.MainMenuTypeOne");
        menuClassNames.put(getResources().getString(R.string.menu_type_2),"ecommerce_77.android.app.MainMenuTypeTwo");
        menuClassNames.put(getResources().getString(R.string.menu_type_3),"ecommerce_77.android.app.MainMenuTypeThree");
        menuClassNames.put(getResources().getString(R.string.menu_type_4),"ecommerce_77.android.app.MainMenuTypeFour");
        menuClassNames.put(getResources().getString(R.string.menu_type_5),"ecommerce_77.android.app.MainMenuTypeFive");
        menuClassNames.put(getResources().getString(R.string.menu_type_6),"ecommerce_77.android.app.MainMenuTypeSix");
        menuClassNames.put(getResources().getString(R.string.menu_type_7),"ecommerce_77.android.app.MainMenuTypeSeven");
        menuClassNames.put(getResources().getString(R.string.menu_type_9),
                "ecommerce_77.android.app.MainMenuTypeThree");
    }
    @Override
    public void onBackPressed() {
        // Clears the static flag that the notification routing checks before this screen leaves.
        MainMenuTypeThree.isActive = false;
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
