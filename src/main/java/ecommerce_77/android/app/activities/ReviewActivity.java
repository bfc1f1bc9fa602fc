/*
 * Entry screen that loads an app from a code. submitCode sends the typed code with device app info
 * under code 1, and the reply returns through ReviewHandler to handleResponse. processResponse
 * saves a successful reply in shared preferences, so a later launch hides the form and replays
 * that reply straight from onCreate. On success it also sends code 14 and loads client details.
 * When the app has ecomm_details, it downloads the logo and background, and ReviewBackgroundTask
 * shows them and calls scheduleRedirect, which opens the main menu five seconds later.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.BaseUrlTask;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.ErrorReporter;

public class ReviewActivity extends BaseActivity {
    private SharedPreferences appPrefs;
    private SharedPreferences sessionPrefs;
    private SharedPreferences.Editor sessionEditor;
    private SharedPreferences.Editor appPrefsEditor;

    /**
     * A value of "1" lets ReviewBackgroundTask show the downloaded logo. Any other value hides the
     * image view.
     */
    String showImageFlag = "1";
    /**
     * Created lazily and shared with ReviewBackgroundTask, which dismisses it once the background
     * step runs.
     */
    ProgressDialog progressDialog;
    private Messenger messenger;
    PlobalFunctions imageLoader;
    private AppDispatcher appDetailsHelper;
    private String mode = "1";
    private boolean loaded = false;
    /**
     * Set by ReviewRedirectRunnable, so the main menu is started at most once even if several
     * redirects were scheduled.
     */
    boolean redirected = false;
    private Map<String, String> parameters = new HashMap<>();
    RelativeLayout backgroundLayout;
    RelativeLayout topBackgroundLayout;
    Bitmap imageBitmap;
    Bitmap backgroundBitmap;
    Button submitButton;
    ProgressBar progressBar;
    ImageView productImageView;
    EditText codeEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_main);
        submitButton = (Button) findViewById(R.id.review_main_button);
        codeEditText = (EditText) findViewById(R.id.review_main_editText);
        codeEditText.setOnEditorActionListener(new ReviewEditorActionListener(this));
        productImageView = (ImageView) findViewById(R.id.review_main_imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBarReview);
        backgroundLayout = (RelativeLayout) findViewById(R.id.review_main_background);
        topBackgroundLayout = (RelativeLayout) findViewById(R.id.review_top_background);
        imageLoader = PlobalFunctions.getInstance(this);
        // Replies from the service reach ReviewHandler through this messenger, which sendRequest
        // passes along with each request.
        messenger = new Messenger(new ReviewHandler(this));
        appDetailsHelper = AppDispatcher.getInstance(this);
        new BaseUrlTask(this, getResources().getString(R.string.app_id),
                getResources().getString(R.string.api_version), null).execute(new String[0]);
        appPrefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        // Opens the same package-named preferences file as appPrefs.
        sessionPrefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        sessionEditor = sessionPrefs.edit();
        // A stored reply from an earlier successful code means the app was already resolved. The
        // form is hidden, a blocking spinner is shown and that reply is processed again without
        // asking for a code.
        String reviewClientDetails = sessionPrefs.getString(getResources().getString(R.string.review_client_details), "");
        if (!TextUtils.isEmpty(reviewClientDetails)) {
            codeEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            topBackgroundLayout.setVisibility(View.GONE);
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            processResponse(reviewClientDetails);
        }
        submitButton.setOnClickListener(new ReviewSubmitListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard first, then sends the typed code as ID together with the app info JSON
     * under code 1. An empty field only shows a toast and sends nothing.
     */
    final void submitCode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        if (!TextUtils.isEmpty(codeEditText.getText().toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("app_details", appDetailsHelper.buildAppInfo().toString());
            bundle.putString("ID", codeEditText.getText().toString());
            sendRequest(1, bundle);
        } else
            Toast.makeText(this, "Please Enter Code", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable spinner before handing the message to the service, so the user cannot
     * act until a handler dismisses it. The same dialog object is reused across calls.
     */
    public void sendRequest(int messageCode, Bundle bundle) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        sendMessageToService(messageCode, bundle, messenger);
    }

    void handleResponse(Message msg) {
        Bundle bundle = msg.getData();
        // A false REQUEST_STATUS means the server could not be reached. A true one hands the
        // RESPONSE JSON to processResponse.
        if (bundle.getBoolean("REQUEST_STATUS")) {
            try {
                processResponse(bundle.getString("RESPONSE"));
            } catch (Exception e) {
                new ErrorReporter(this, e, getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "App not found!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Failed to contact server!!!", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * A reply with error 0 is saved before any other step, so the next launch replays it even if a
     * later step here throws. A non-zero error dismisses the spinner and shows the server's
     * message.
     */
    private void processResponse(String response) {
        try {
            JSONObject responseJSONObject = new JSONObject(response);
            if (responseJSONObject.getInt("error") == 0) {
                sessionEditor.putString(getResources().getString(R.string.review_client_details), response);
                sessionEditor.commit();
                JSONObject appObject = responseJSONObject.getJSONObject("app");
                // sendRequest reopens the spinner here. When ecomm_details is present,
                // ReviewBackgroundTask dismisses it after the background step.
                sendRequest(14, null);
                imageLoader.loadClientDetails();
                if (appObject.has("ecomm_details")) {
                    // fails here when ecomm_details is not a JSON object
                    appObject.getJSONObject("ecomm_details");
                    // ReviewBackgroundTask shows the logo only if ReviewImageTask has already set
                    // imageBitmap by the time the background task finishes.
                    new ReviewImageTask(this).execute(new String[]{AppGlobals.settings.getLogoImageUrl()});
                    new ReviewBackgroundTask(this).execute(new String[]{AppGlobals.settings.getBackgroundImageUrl()});
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, responseJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            new ErrorReporter(this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName());
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Posts ReviewRedirectRunnable on a Handler bound to the calling thread's looper to run 5000
     * ms later. The redirected flag stops repeated calls from opening the menu twice.
     */
    final void scheduleRedirect() {
        new Handler().postDelayed(new ReviewRedirectRunnable(this), 5000);
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }

    /**
     * Back goes to the launcher home screen without finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
