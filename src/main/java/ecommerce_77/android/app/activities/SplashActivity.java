/*
 * Startup screen that installs a crash handler, starts the base URL fetch, obtains a push
 * registration id and applies the theme from any cached init response. When the service connects
 * and a base URL exists, initApp sends the app info. Init replies reaching handleInitResponse go
 * through parseInitResponse, which caches the raw JSON and uploads the device token if needed.
 * Depending on the status and error fields, it then opens the home screen or shows an inactive,
 * update or error message. If ecommerce data is already stored, home opens without waiting for the
 * reply, and hasEcomData stops parseInitResponse from opening it a second time.
 */
package ecommerce_77.android.app.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.BaseUrlTask;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.uncaughtexception.ExceptionHandler;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Set in initApp from stored ecommerce data. When true, home is already opened there, so
     * parseInitResponse must not open it again.
     */
    private boolean hasEcomData = false;
    private Messenger messenger;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    PlobalFunctions dataManager;
    AppDispatcher appConfig;

    String deviceToken;

    private ImageView logoView;
    private View errorLayout;
    ProgressBar progressBar;
    private Button retryButton;
    private TextView errorDescriptionView;

    /**
     * Becomes true only after initApp has run with a non-empty base URL. A later connection can
     * retry while the URL is still empty, but initApp never runs twice.
     */
    boolean isServiceBound = false;

    /**
     * Only the exact value "1" shows the logo; any other value in theme_json hides it.
     */
    private String showLogoSetting = "1";

    private View errorView;
    private TextView expireTextView;

    com.google.android.gms.gcm.GoogleCloudMessaging playServicesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else, so failures during the rest of startup reach the
        // exception reporter.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, getResources().getString(R.string.app_id)));
        setContentView(R.layout.splash);
        MainMenuTypeThree.isActive = true;
        fetchAppInit();

        appConfig = AppDispatcher.getInstance(this);

        prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        messenger = new Messenger(new SplashHandler(this));
        dataManager = PlobalFunctions.getInstance(this);

        // Must be set before the service starts sending requests.
        AppGlobals.settings.setCodeVersion(getResources().getString(R.string.code_version));

        deviceToken = dataManager.getRegistrationId();

        registerDeviceIfNeeded();

        logoView = (ImageView) findViewById(R.id.imageView);
        errorLayout = findViewById(R.id.error_Splash);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescriptionView = (TextView) findViewById(R.id.error_screen_description);
        progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);
        errorView = findViewById(R.id.rlErrorView);
        expireTextView = (TextView) findViewById(R.id.ui_expire_textView);

        retryButton.setOnClickListener(new RetryClickListener(this));

        // Applies the last cached init response at once, so the logo setting and platform apply
        // before any network reply. With nothing cached the string is empty and applyAppTheme
        // skips it.
        String initResponse = prefs.getString(getResources().getString(R.string.review_client_details), "");
        applyAppTheme(initResponse);

    }

    /**
     * Runs only when Play Services reports SUCCESS and no token is stored. The log records whether
     * a token exists, never its value.
     */
    private void registerDeviceIfNeeded() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
                && TextUtils.isEmpty(deviceToken)) {
            deviceToken = fetchRegistrationId();
            Log.d("RegisterActivity", "GCM RegId obtained: " + !TextUtils.isEmpty(deviceToken));
        }
    }

    /**
     * Returns the stored id. If none is stored, it starts DeviceRegistrationTask without waiting,
     * so the caller receives the empty value.
     */
    public String fetchRegistrationId() {
        deviceToken = dataManager.getRegistrationId();
        if (TextUtils.isEmpty(deviceToken)) {
            new DeviceRegistrationTask(this).execute();
        }
        return deviceToken;
    }


    final void fetchAppInit() {
        new BaseUrlTask(this, this.getResources().getString(
                R.string.app_id), getResources().getString(
                R.string.api_version), new SplashSessionCallback(this)).execute();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick retry or exit.
     */
    final void showBaseUrlFailureDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_update_cart_alert));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.base_url_failure));
            builder.setPositiveButton(getString(R.string.btn_retry),
                    new SplashRetryDialogListener(this));
            builder.setNegativeButton(getString(R.string.btn_back), new DialogExitListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {


            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        toolbar.setVisibility(View.GONE);
    }

    public void sendRequest(int requestId, Bundle requestBundle) {
        sendMessageToService(requestId, requestBundle, messenger);
    }

    /**
     * Both outcomes go to parseInitResponse. A failed reply without a body gives null, which
     * TextUtils.isEmpty treats as empty, so the cached response is used instead.
     */
    void handleInitResponse(Message message) {
        Bundle bundle = message.getData();
        boolean result = bundle.getBoolean("REQUEST_STATUS");
        if (result) {
            try {
                String response = bundle.getString("RESPONSE");
                Log.d("Init", response);
                parseInitResponse(response);
            } catch (Exception e) {


                new ErrorReporter(this, e, getResources().getString(
                        R.string.app_id), getResources().getString(
                        R.string.api_key), getClass().getSimpleName()).execute();
            }
        } else {
            String response = bundle.getString("RESPONSE");
            parseInitResponse(response);
        }
    }

    /**
     * A successful reply is only logged. A failed one goes through parseInitResponse, which falls
     * back to the cached init JSON when the body is empty.
     */
    void handleAnalyticsResponse(Message message) {

        Bundle bundle = message.getData();
        boolean result = bundle.getBoolean("REQUEST_STATUS");
        if (result) {
            try {
                String response = bundle.getString("RESPONSE");
                Log.d("Analytics", response);
            } catch (Exception e) {


                new ErrorReporter(this, e, getResources().getString(
                        R.string.app_id), getResources().getString(
                        R.string.api_key), getClass().getSimpleName()).execute();
            }
        } else {
            String response = bundle.getString("RESPONSE");
            parseInitResponse(response);
        }

    }

    /**
     * Requires the error, message and status fields; if one is missing the JSONException is
     * reported and nothing is cached. Outcomes: status 200 with error 0 applies the theme; 404
     * with error 1 shows the inactive view; 426 with error 1 asks for an update. Anything else,
     * such as status 200 with error 1, only shows a toast of the message.
     */
    private void parseInitResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int errorStatus = obj.getInt("error");
                    String errorMessage = obj.getString("message");
                    int status = obj.getInt("status");
                    if (obj.has("mac_id")) {
                        String macId = obj.getString("mac_id");
                        dataManager.saveMacId(macId);
                    }


                    // The token upload runs only once (isTokenSent false) and needs both a token
                    // and a mac id. The mac id may have been saved from this very response just
                    // above.
                    String token = dataManager.getRegistrationId();
                    String macId = dataManager.getMacId();

                    boolean isTokenSent = dataManager.isTokenSent();
                    if (!isTokenSent && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(macId)) {
                        new DeviceTokenUploadTask(this, token, macId).execute();
                    }

                    // The raw response is cached before the status check, so even a 404 reply is
                    // what the next launch applies first. commit writes synchronously.
                    prefsEditor.putString(
                            getResources().getString(R.string.review_client_details),
                            response);
                    prefsEditor.commit();

                    if (status == 200 && errorStatus == 0) {

                        applyAppTheme(response);
                        if (!hasEcomData) {
                            openHome();
                        }
                    } else if (status == 404 && errorStatus == 1) {
                        AppGlobals.settings.setPlatform("");
                        errorView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        expireTextView.setText(getString(R.string.app_inactive_message));
                    } else if (status == 426 && errorStatus == 1) {
                        showUpdateDialog(errorMessage);
                    } else {
                        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {


                    new ErrorReporter(this, e, getResources().getString(
                            R.string.app_id), getResources().getString(
                            R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else {
                // Falls back to the cached copy. The recursion ends because a non-empty cached
                // string takes the JSON branch; with nothing cached, only a toast appears.
                String initResponse = prefs.getString(
                        getResources().getString(R.string.review_client_details), "");
                if (!TextUtils.isEmpty(initResponse)) {
                    parseInitResponse(initResponse);
                } else {
                    showToast(getString(R.string.base_url_failure));
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * The "app" and "theme_json" objects are required. dependency_json is optional, but when
     * present it must contain ecomm.platform, which is stored globally and passed to
     * AppDispatcher.
     */
    private void applyAppTheme(String appDetails) {
        try {
            if (!TextUtils.isEmpty(appDetails)) {
                dataManager.loadClientDetails();
                JSONObject jsonObject = new JSONObject(appDetails);
                JSONObject appObj = jsonObject.getJSONObject("app");
                if (appObj.has("dependency_json")) {
                    JSONObject dependency_json = appObj
                            .getJSONObject("dependency_json");
                    dependency_json = dependency_json.getJSONObject("ecomm");
                    String platform = dependency_json.getString("platform");
                    AppGlobals.settings.setPlatform(platform);
                    appConfig.storeEcommData(dependency_json);
                }

                JSONObject themeJson = appObj.getJSONObject("theme_json");
                if (themeJson.has("show_logo_on_splash")) {
                    showLogoSetting = themeJson
                            .getString("show_logo_on_splash");
                    if (showLogoSetting.equals("1")) {
                        logoView.setVisibility(View.VISIBLE);
                    } else {
                        logoView.setVisibility(View.GONE);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends request 14, passes the start feature's JSON and forwards any deep-link URI from the
     * launching intent. It then finishes the splash so back does not return to it.
     */
    private void openHome() {
        sendRequest(14, null);
        Intent intent = new Intent(SplashActivity.this, MainMenuTypeThree.class);
        intent.putExtra("feature_json", dataManager.getFeatureJson(AppGlobals.settings.getStartFeature()));
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            Uri receivedUri = receivedIntent.getData();
            if (receivedUri != null) {
                intent.setData(receivedUri);
            }
        }
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // Skips the whole startup when no base URL is known yet; isServiceBound then stays false
        // so a later connection can try again.
        if (!isServiceBound) {

            if (!(TextUtils.isEmpty(AppDispatcher.getInstance(this).getBaseUrl()))) {
                initApp();
                sendAppDetails();
                isServiceBound = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    final void initApp() {
        // Read before any request, so with stored ecommerce data home opens right away and the
        // init reply only refreshes the cache.
        hasEcomData = appConfig.isEcomDataAvailable();
        if (session.isNetworkAvailable()) {
            Bundle params = new Bundle();
            params.putString("app_details", appConfig.buildAppInfo()
                    .toString());
            sendRequest(1, params);
            if (hasEcomData) {
                openHome();
            }
        } else {
            if (hasEcomData) {
                openHome();
            } else {
                // Offline with no stored ecommerce data: the error layout replaces the logo and
                // spinner, and the retry button handles the next attempt.
                errorDescriptionView.setText(getResources().getString(R.string.check_internet));
                errorLayout.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends the same app info under request 41. Offline it is skipped silently, unlike initApp.
     */
    final void sendAppDetails() {
        if (session.isNetworkAvailable()) {
            Bundle params = new Bundle();
            params.putString("app_details", appConfig.buildAppInfo()
                    .toString());
            sendRequest(41, params);
        }
    }

    /**
     * Both buttons get null listeners here. The dialog itself is handed to
     * UpdateDialogShowListener, which runs once the dialog is shown.
     */
    private void showUpdateDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.msg_update))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.msg_update), null)
                .setNegativeButton(getString(R.string.btn_close), null)
                .create();

        dialog.setOnShowListener(new UpdateDialogShowListener(this, dialog));
        dialog.show();

    }

}
