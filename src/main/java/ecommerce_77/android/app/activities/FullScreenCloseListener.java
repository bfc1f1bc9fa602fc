/*
 * Click listener that closes the full-screen image gallery when its view is tapped.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class FullScreenCloseListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    FullScreenCloseListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
