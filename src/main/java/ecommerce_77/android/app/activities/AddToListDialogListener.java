/*
 * Shows the progress overlay and sends service request 6 carrying the current product under the
 * list key.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

// "Try again" of the fetch-failure dialog: asks for the product once more
class AddToListDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    AddToListDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressOverlay.setVisibility(View.VISIBLE);
        Bundle requestBundle = new Bundle();
        // The product goes into the Bundle as a Serializable object, so the service receives it
        // whole rather than by id.
        requestBundle.putSerializable(activity.getString(R.string.list), activity.product);
        activity.sendServiceRequest(6, requestBundle);
    }
}
