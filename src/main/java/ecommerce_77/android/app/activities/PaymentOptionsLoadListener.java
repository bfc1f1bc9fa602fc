/*
 * Dialog click listener that requests data for one chosen payment option. It shows the activity's
 * shared progress dialog with a loading title, packs the option into a Bundle and passes it to
 * sendRequest under code 26. That is the same code PaymentOptionsHandler routes to handleResponse.
 * Failures go to ErrorReporter.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.tasks.ErrorReporter;

class PaymentOptionsLoadListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity paymentActivity;
    final Group paymentOption;

    PaymentOptionsLoadListener(PaymentOptionsActivity paymentActivity, Group paymentOption) {
        this.paymentActivity = paymentActivity;
        this.paymentOption = paymentOption;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            paymentActivity.progressDialog.setTitle("Loading..");
            paymentActivity.progressDialog.setMessage(paymentActivity.getResources().getString(R.string.please_wait_msg));
            paymentActivity.progressDialog.show();
            Bundle b = new Bundle();
            // The same get_view_type string serves both as the key under which the option is
            // serialized and as the value stored under TAG.
            b.putSerializable(paymentActivity.getResources().getString(R.string.get_view_type), paymentOption);
            b.putString("TAG", paymentActivity.getResources().getString(R.string.get_view_type));
            paymentActivity.sendRequest(26, b);
        } catch (Exception e) {
            new ErrorReporter(paymentActivity, e, paymentActivity.getResources().getString(R.string.app_id),
                    paymentActivity.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }
}
