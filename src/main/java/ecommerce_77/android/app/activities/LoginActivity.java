/*
 * Runs the email-and-password login screen: onCreate wires the views and listeners,
 * validateAndLogin checks the input and sends request code 8 with the credentials through
 * sendRequest, and the reply handlers close the screen with a "login" result extra.
 * handleLoginResponse reads REQUEST_STATUS and a message string from a reply and records the
 * outcome in loginStatus and serverMessage. handleTaggedResponse reads both fields again when a
 * list-tagged reply arrives. Register and guest screens report back through onActivityResult,
 * where a success code of 10 is passed on as the same login result. Exceptions in result handling
 * go to ErrorReporter instead of escaping.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

/*
 *
 * 		MANAGES THE USER LOGIN ACTIVITY, CHECKS AND VALIDATES THE USER 
 * 
 * 
 */

public class LoginActivity extends BaseActivity {
    private EditText usernameField;
    private EditText passwordField;
    private TextView forgotPasswordView;
    private ProgressDialog progressDialog = null;
    /**
     * Value written to the "login" result extra on success. onActivityResult also compares the
     * register screen's "register" extra against it.
     */
    private final int loginSuccessCode = 10;
    /**
     * Written as the "login" extra when a list-tagged reply arrives after a failed login, or
     * before any login reply.
     */
    private final int loginFailureCode = 2;
    /**
     * Stays 0 until a login reply arrives, then becomes loginSuccessCode or loginFailureCode.
     * handleTaggedResponse uses it to pick the result code.
     */
    private int loginStatus = 0;
    private TextInputLayout passwordLayout;
    private TextInputLayout usernameLayout;
    private PlobalFunctions tracker;
    /**
     * Equals loginSuccessCode (10), so a guest result carrying this "guest_login" value is passed
     * on as a login success.
     */
    private final int guestSuccessCode = 10;
    private final int guestFailureCode = 2;
    /**
     * Server text from the latest login reply. It is reset to an empty string before each request,
     * so a list-tagged reply that comes before a login reply toasts an empty string.
     */
    private String serverMessage = "";
    /**
     * Wraps a handler built with this activity and is the messenger passed with every request in
     * sendRequest.
     */
    private Messenger serviceMessenger;
    boolean fromPlaceOrder = false;

    // SENDING THE SCREEN VIEW FOR ANALYTICS
    @Override
    protected void onResume() {
        super.onResume();
        // tracker is assigned in onCreate, which always runs before onResume, so it is already set
        // here.
        tracker.sendScreenView(getString(R.string.login_screen));
    }

    // SETTING THE ACTIVITY CLOSING ANIMATION
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-back animation replaces the default exit transition.
        overridePendingTransition(R.anim.shopify_left_in,
                R.anim.shopify_right_out);
    }

    // CREATING THE ACTIVITY AND SETTING UP VIEWS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindViews();
        // The listeners attached in bindViews fire only after onCreate returns. Creating the
        // messenger, dialog and tracker after bindViews is therefore still in time for
        // validateAndLogin.
        serviceMessenger = new Messenger(new LoginHandler(this));
        progressDialog = new ProgressDialog(LoginActivity.this);
        // Not cancelable, so the user cannot close it while a request is pending. The failure path
        // and the list-tagged reply path close it.
        progressDialog.setCancelable(false);
        tracker = PlobalFunctions.getInstance(LoginActivity.this);
    }

    /**
     * Finds the views, underlines the forgot-password link, and attaches listeners to the password
     * field's editor action and to the login, register and guest buttons.
     */
    private void bindViews() {
        Intent intent = getIntent();
        if (intent != null) {
            fromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
        }

        forgotPasswordView = (TextView) findViewById(R.id.txtView_forgot_password);
        usernameLayout = (TextInputLayout) findViewById(R.id.login_username_TextInputLayout);
        passwordLayout = (TextInputLayout) findViewById(R.id.login_password_TextInputLayout);
        // ORing in the underline flag keeps whatever paint flags the view already has.
        forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        usernameField = (EditText) findViewById(R.id.editTxt_edit_username);
        passwordField = (EditText) findViewById(R.id.editTxt_password);
        passwordField.setHintTextColor(getResources().getColor(
                R.color.hint_color));
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(
                this));

        TextView loginButton = (TextView) findViewById(R.id.btn_login);

        TextView registerButton = (TextView) findViewById(R.id.btnRegister_ActivityLogin);

        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new OpenRegisterClickListener(this));

        TextView checkoutAsGuestButton = (TextView) findViewById(R.id.checkoutAsGuestButton);

        // The extra defaults to true, so the guest button stays visible unless the caller
        // explicitly passes false.
        if (!getIntent().getBooleanExtra("is_guest_login", true)) {
            checkoutAsGuestButton.setVisibility(View.GONE);
        }
        checkoutAsGuestButton
                .setOnClickListener(new OpenGuestLoginClickListener(this));

    }

    void validateAndLogin() {
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (username.isEmpty()) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.please_enter_email));
        } else if (!tracker.isValidEmail(username.toString())) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout
                    .setError(getString(R.string.please_enter_valid_email));
        } else if (password.isEmpty()) {
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.please_enter_password));
        } else {

            progressDialog.setTitle(getResources().getString(
                    R.string.verify_login));
            progressDialog.setMessage(getResources().getString(
                    R.string.please_wait_msg));
            progressDialog.show();
            serverMessage = "";
            // The Bundle keys are the values of the email and password string resources, so
            // whatever reads request 8 must look them up with the same resources.
            Bundle data = new Bundle();
            data.putString(getResources().getString(R.string.email), username);
            data.putString(getResources().getString(R.string.password),
                    password);
            // 8 is the login request sent to the service
            sendRequest(8, data);
            // Field errors are cleared only once every check has passed.
            usernameLayout.setErrorEnabled(false);
            passwordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Left empty; nothing in this activity acts on the binding itself.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
    }

    /**
     * Request code 202 carries the register screen's result and 203 the guest screen's. A success
     * value of 10 in either one is re-sent as "login" = 10 with RESULT_OK, and the screen closes.
     * A null intent, a missing extra (read as 0) or any other value leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 202) {
                if (data != null) {
                    int callbackCode = data.getIntExtra("register", 0);
                    if (callbackCode == loginSuccessCode) {
                        Intent callbackIntent = new Intent();
                        callbackIntent.putExtra("login", loginSuccessCode);
                        setResult(RESULT_OK, callbackIntent);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in,
                                R.anim.shopify_left_out);
                    }
                }
            } else if (requestCode == 203) {
                if (data != null) {
                    int callbackCode = data.getIntExtra("guest_login", 0);
                    if (callbackCode == guestSuccessCode) {
                        Intent callbackIntent = new Intent();
                        callbackIntent.putExtra("login", loginSuccessCode);
                        setResult(RESULT_OK, callbackIntent);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in,
                                R.anim.shopify_left_out);
                    }
                }
            }
        } catch (Exception e) {
            // The reporter is built with the app id, the API key and this class's simple name,
            // then run with an empty argument array.
            ErrorReporter reporter = new ErrorReporter(LoginActivity.this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key),
                    LoginActivity.this.getClass().getSimpleName());
            reporter.execute(new String[0]);
        }
    }

    /**
     * When REQUEST_STATUS is true, the screen finishes at once with "login" = 10. Otherwise the
     * dialog is dismissed, the server message is toasted and loginStatus becomes 2, so a later
     * list-tagged reply reports failure.
     */
    void handleLoginResponse(Message message) {
        try {
            Bundle responseData = message.getData();
            boolean requestStatus = responseData.getBoolean("REQUEST_STATUS");
            // Saved before the status check so that handleTaggedResponse can show it later.
            serverMessage = responseData.getString(getString(R.string.message));
            if (requestStatus) {
                loginStatus = loginSuccessCode;
                Intent callbackIntent = new Intent();
                callbackIntent.putExtra("login", loginSuccessCode);
                setResult(RESULT_OK, callbackIntent);
                finish();
                overridePendingTransition(R.anim.shopify_right_in,
                        R.anim.shopify_left_out);
            } else {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), serverMessage,
                        Toast.LENGTH_SHORT).show();
                loginStatus = loginFailureCode;
            }

        } catch (Exception e) {
            ErrorReporter reporter = new ErrorReporter(LoginActivity.this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key),
                    LoginActivity.this.getClass().getSimpleName());
            reporter.execute(new String[0]);
        }
    }

    /**
     * Only replies that carry a TAG key are acted on. A merge tag is ignored. A list tag closes
     * the dialog, returns "login" as 10 or 2 depending on loginStatus, toasts the saved server
     * message and finishes the screen.
     */
    void handleTaggedResponse(Message message) {
        try {
            Bundle responseData = message.getData();
            boolean requestStatus = responseData.getBoolean("REQUEST_STATUS");
            if (responseData.containsKey("TAG")) {
                String taggedResponse = responseData.getString("TAG");

                // Tags are compared case-insensitively against the merge and list string
                // resources.
                if (taggedResponse.equalsIgnoreCase(getString(R.string.merge))) {
                    // merge responses need no handling here
                } else if (taggedResponse
                        .equalsIgnoreCase(getString(R.string.list))) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Intent callbackIntent = new Intent();
                    // Any loginStatus other than 10, including the initial 0, produces the failure
                    // code 2.
                    if (loginStatus == loginSuccessCode) {
                        callbackIntent.putExtra("login", loginSuccessCode);
                    } else {
                        callbackIntent.putExtra("login", loginFailureCode);
                    }
                    setResult(RESULT_OK, callbackIntent);
                    Toast.makeText(getApplicationContext(), serverMessage,
                            Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.shopify_right_in,
                            R.anim.shopify_left_out);
                }
            }
        } catch (Exception e) {
            ErrorReporter reporter = new ErrorReporter(LoginActivity.this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key),
                    LoginActivity.this.getClass().getSimpleName());
            reporter.execute(new String[0]);
        }
    }

    /**
     * Passes what and data unchanged to sendMessageToService, always together with
     * serviceMessenger.
     */
    public void sendRequest(int what, Bundle data) {
        sendMessageToService(what, data, serviceMessenger);
    }
}
