/*
 * Shows bank deposit details for an order. onCreate reads the payment amount and order id from the
 * launching intent and attaches BankDepositConfirmListener to the confirm button. It then turns
 * the JSON object in the "bank_deposit_detail" extra into one label/value row per key. The system
 * back key is ignored and the toolbar navigation icon is removed. Failures while reading the
 * details go to ErrorReporter.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

public class BankDepositActivity extends BaseActivity {

    /**
     * Defaults to 0.0 when the launching intent has no "payment_amount" extra.
     */
    float paymentAmount;
    /**
     * Null when the intent has no "orderId" extra.
     */
    String orderId;
    private LinearLayout detailsContainer;
    private Button confirmButton;

    @Override
    protected void onResume() {
        super.onResume();

        settings.sendScreenView(getString(R.string.bank_deposit_screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_deposit);
        // bindViews must run first, because showDepositDetails adds its rows into
        // detailsContainer, which bindViews looks up.
        bindViews();
        showDepositDetails();
    }

    @Override
    protected void onStart() {

        super.onStart();

        try {
            // Clearing the icon removes the toolbar's back arrow; any exception here, such as an
            // unset toolbar, is swallowed.
            toolbar.setNavigationIcon(null);  // removing backbutton
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The shared toolbar menu is reused, with search taken out for this screen.
        menu.removeItem(R.id.action_search);
        return true;
    }

    private void bindViews() {
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0.0F);
        orderId = getIntent().getStringExtra("orderId");
        detailsContainer = (LinearLayout) findViewById(R.id.linearLayout_below_list);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        setTitle(getString(R.string.title_bank_deposit));

        confirmButton.setOnClickListener(new BankDepositConfirmListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        ;
    }

    @Override
    public void onBackPressed() {
        // Empty body, so the system back key does nothing here.
        ;
    }

    private void showDepositDetails() {

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extras bundle, a missing key or malformed JSON ends in the catch
                // below, which reports the error and adds no rows.
                String jsonString = intent.getExtras().getString("bank_deposit_detail");

                JSONObject jsonData = new JSONObject(jsonString);
                Iterator iterator = jsonData.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Each value is shown through toString, so a nested object or array appears as
                    // raw JSON text.
                    addDetailRow(key, jsonData.get(key).toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(this, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }

    }

    private void addDetailRow(String key, String value) {

        // Inflating with a null parent drops the row root's layout attributes; the container
        // applies its default layout params when addView is called.
        View row = getLayoutInflater().inflate(R.layout.bank_details_list, null);
        TextView textViewLabel = (TextView) row.findViewById(R.id.textview_label);
        TextView textviewValue = (TextView) row.findViewById(R.id.textview_value);

        textViewLabel.setText(key);
        textviewValue.setText(value);

        detailsContainer.addView(row);
    }

}
