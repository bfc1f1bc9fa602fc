/*
 * Handles the crash screen's button: it closes the activity, then broadcasts an intent with
 * ExceptionConstants.EXCEPTION_ACTION that carries the four values the activity read, under the
 * same extra keys.
 */
package privaza.android.uncaughtexception;

import android.content.Intent;
import android.view.View;

class ExceptionReportListener implements View.OnClickListener {

    final ExceptionActivity activity;

    ExceptionReportListener(ExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

        Intent intent = new Intent();
        intent.setAction(ExceptionConstants.EXCEPTION_ACTION);
        // toString is called on error, deviceInfo and firmware, so the launching intent needs
        // those three extras; app_id is passed as it is.
        intent.putExtra("error", activity.error.toString());
        intent.putExtra("app_id", activity.appId);
        intent.putExtra("deviceInfo", activity.deviceInfo.toString());
        intent.putExtra("firmware", activity.firmware.toString());
        activity.sendBroadcast(intent);
    }
}
