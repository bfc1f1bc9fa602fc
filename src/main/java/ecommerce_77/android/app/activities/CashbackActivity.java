/*
 * Shows the cashback screen, a fixed layout with no logic of its own.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;

import ecommerce_77.android.app.R;

public class CashbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after super.onBackPressed, so the left-in, right-out slide replaces the
        // default transition when this screen is left.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
