/*
 * Shows three choices (continue as a guest, log in, or register), each button handled by its own
 * listener built from this activity. When the login screen (request 201) returns "login" = 10, or
 * the register screen (request 202) returns "register" = 10, this screen closes. If it was opened
 * with isFromPlaceOrder set, it first sets RESULT_OK with "login" = 10. Any other result leaves
 * the options on screen.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.Button;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

/*
 *
 *  This class has three options with button every button having its own functionality
 */

public class LoginOptionActivity extends BaseActivity {
    private Button guestButton = null;
    private Button loginButton = null;
    private Button registerButton = null;
    /**
     * Read from the isFromPlaceOrder extra; it decides whether a successful child result is passed
     * on to the caller.
     */
    private boolean fromPlaceOrder = false;
    private OpenOrderConfirmationListener guestClickListener = null;
    /**
     * Matches the success code 10 that the login and register screens put in their result extras.
     */
    private final int resultOkCode = 10;
    private final int resultFailCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_option);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra means false, so by default a success only closes this screen without
            // setting a result.
            fromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
        }

        guestButton = (Button) findViewById(R.id.btn_continue_as_a_guest);
        guestClickListener = new OpenOrderConfirmationListener(this);
        guestButton.setOnClickListener(guestClickListener);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new OpenLoginClickListener(this));

        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton
                .setOnClickListener(new OpenRegisterFromOptionListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a "login" value of 10 counts. A missing extra (read as 0) or any other value
            // keeps the screen open.
            if (requestCode == 201) {
                if (data != null) {
                    int callbackCode = data.getIntExtra("login", 0);
                    if (callbackCode == resultOkCode) {
                        if (fromPlaceOrder) {
                            Intent callbackIntent = new Intent();
                            callbackIntent.putExtra("login", resultOkCode);
                            setResult(RESULT_OK, callbackIntent);
                        }
                        finish();
                    }
                }
            } else if (requestCode == 202
                    && data != null) {
                int callbackCode = data.getIntExtra("register", 0);
                if (callbackCode == resultOkCode) {
                    if (fromPlaceOrder) {
                        Intent callbackIntent = new Intent();
                        callbackIntent.putExtra("login", resultOkCode);
                        setResult(RESULT_OK, callbackIntent);
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            // Exceptions thrown while reading the result are printed to standard error.
            e.printStackTrace();
            ErrorReporter reporter = new ErrorReporter(LoginOptionActivity.this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key),
                    LoginOptionActivity.this.getClass().getSimpleName());
        }
    }
}
