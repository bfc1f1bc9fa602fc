package ecommerce_77.android.app.cart2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles keys on the checkout view. setupBackKey installs it only when back navigation is turned
 * off.
 */
class BackKeyListener implements View.OnKeyListener {

    final CheckoutWebViewFragment fragment;

    BackKeyListener(CheckoutWebViewFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes back key presses so the checkout page cannot be left
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed. Its ACTION_UP and every other key
        // return false and pass through.
        return event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK;
    }
}
