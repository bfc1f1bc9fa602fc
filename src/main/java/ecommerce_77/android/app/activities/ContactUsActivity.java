/*
 * Shows the shop's contact address and phone number, fetched through the shared service. onCreate
 * binds the views, hooks the retry and call listeners, and creates a Messenger around
 * ContactUsHandler that is sent as the reply target. Once the service connects, a
 * ContactUsRefreshRunnable is posted after three seconds. handleResponse reads the reply bundle
 * and shows or hides the address and number sections, or the error view. Tapping the number goes
 * through CallPhoneClickListener. A granted permission result with request code 1 dials through
 * callContactNumber.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

public class ContactUsActivity extends BaseActivity {


    private SharedPreferences preferences;
    /**
     * Reply-to messenger passed with every request, so the service's answers come back to
     * ContactUsHandler.
     */
    private Messenger messenger;

    private LinearLayout reachUsAtLayout;
    private LinearLayout callUsHeadingLayout;
    private LinearLayout reachUsHeadingLayout;
    private RelativeLayout contactNumberLayout;

    private TextView contactNumberView;
    private TextView addressView;

    ProgressBar progressBar;

    private Button retryButton;
    private TextView errorDescription;
    private String lastNumber = "";

    View errorView;

    /**
     * Trimmed text of the number as it is displayed; handleResponse sets it each time the response
     * contains the number key.
     */
    String contactNumber = "";
    String dialNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);


        progressBar = (ProgressBar) findViewById(R.id.contact_us_progressbar);
        contactNumberView = (TextView) findViewById(R.id.txtView_contact_number);
        addressView = (TextView) findViewById(R.id.txtView_reach_us_at_address);

        callUsHeadingLayout = (LinearLayout) findViewById(R.id.callus_heading_linearlayout);
        reachUsHeadingLayout = (LinearLayout) findViewById(R.id.layout_reach_us_heading);
        reachUsAtLayout = (LinearLayout) findViewById(R.id.layout_reach_us_at);


        errorView = findViewById(R.id.error_CategoriesPage);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) findViewById(R.id.error_screen_description);
        retryButton.setOnClickListener(new ContactUsShowListener(this));
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // Created once per activity instance; sendRequest attaches it to each outgoing message.
        messenger = new Messenger(new ContactUsHandler(this));

        contactNumberLayout = (RelativeLayout) findViewById(R.id.layout_contact_number);
        // The whole number row is clickable, not just the text.
        contactNumberLayout.setOnClickListener(new CallPhoneClickListener(this));

    }


    /**
     * ACTION_CALL dials at once rather than opening the dialer, so it needs the CALL_PHONE
     * permission. It uses dialNumber, not contactNumber.
     */
    final void callContactNumber() {

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + dialNumber));
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();

        settings.sendScreenView(getString(R.string.contact_us_screen));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; results for any other code are ignored.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, do the phone call
                    callContactNumber();
                }
                return;
            }
        }
    }


    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

        Handler handler = new Handler();
        // The refresh runs 3000 ms after the service connects, not at once.
        handler.postDelayed(new ContactUsRefreshRunnable(this), 3000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so the closing screen slides out with the
        // left-in/right-out animation.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    void handleResponse(Message msg) {

        try {
            Bundle data = msg.getData();
            if (data != null) {

                // A false or missing REQUEST_STATUS (getBoolean reads missing as false) takes the
                // failure branch below.
                if (data.getBoolean("REQUEST_STATUS")) {

                    errorView.setVisibility(View.GONE);

                    // TAG carries the response as JSON text; a null or malformed value throws and
                    // lands in the catch.
                    JSONObject responseObject = new JSONObject(data.getString("TAG"));
                    // The JSON field names come from string resources, so changing the server keys
                    // means changing those strings.
                    if (responseObject.has(getResources().getString(R.string.contact_address))) {
                        // Empty values and the literal "null" (what a JSON null gives through
                        // toString) clear the address; other values are rendered as HTML.
                        if (!TextUtils.isEmpty(responseObject.get(getResources().getString(R.string.contact_address)).toString()) && !responseObject.get(getResources().getString(R.string.contact_address)).toString().equals("null"))
                            addressView.setText(Html.fromHtml(responseObject.get(getResources().getString(R.string.contact_address)).toString()));
                        else
                            addressView.setText("");

                        // The address section is shown whenever the key exists, even if its value
                        // was cleared above.
                        reachUsHeadingLayout.setVisibility(View.VISIBLE);
                        reachUsAtLayout.setVisibility(View.VISIBLE);
                    } else {
                        reachUsHeadingLayout.setVisibility(View.GONE);
                        reachUsAtLayout.setVisibility(View.GONE);
                    }

                    if (responseObject.has(getResources().getString(R.string.contact_number))) {
                        if (!TextUtils.isEmpty(responseObject.get(getResources().getString(R.string.contact_number)).toString()) && !responseObject.get(getResources().getString(R.string.contact_number)).toString().equals("null"))
                            contactNumberView.setText(Html.fromHtml(responseObject.get(getResources().getString(R.string.contact_number)).toString()));
                        else
                            contactNumberView.setText("");
                        // Taken from the rendered view, so HTML is already stripped; for example
                        // "<b>555 0100</b>" is stored as "555 0100".
                        contactNumber = contactNumberView.getText().toString().trim();
                        callUsHeadingLayout.setVisibility(View.VISIBLE);
                        contactNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        callUsHeadingLayout.setVisibility(View.GONE);
                        contactNumberLayout.setVisibility(View.GONE);
                    }

                } else {
                    // On failure both contact sections are hidden, the error view shows the
                    // connection message, and the progress bar is hidden.
                    reachUsHeadingLayout.setVisibility(View.GONE);
                    reachUsAtLayout.setVisibility(View.GONE);
                    callUsHeadingLayout.setVisibility(View.GONE);
                    contactNumberLayout.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorDescription.setText(getResources().getString(R.string.check_internet));
                    progressBar.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // Any exception, JSON errors included, is reported rather than rethrown, and the views
            // stay as they were.
            new ErrorReporter(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    // Sends a request to the service; replies arrive at this activity's messenger
    public void sendRequest(int what, Bundle data) {

        sendMessageToService(what, data, messenger);
    }

}
