/*
 * Shows a crash screen that reads the error, app id, device info and firmware from its launching
 * intent into package-visible fields. Its one button passes control to ExceptionReportListener,
 * which reads those fields. Touching outside the window and pressing the back key do not close the
 * screen, so the button is the way out.
 */
package privaza.android.uncaughtexception;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class ExceptionActivity extends Activity {

    String error,appId,deviceInfo,firmware;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        setContentView(ExceptionLayoutIds.exception_handle);

        Intent in = getIntent();
        error = in.getStringExtra("error");
        appId = in.getStringExtra("app_id");
        deviceInfo = in.getStringExtra("deviceInfo");
        firmware = in.getStringExtra("firmware");

        Button reportButton = (Button) findViewById(ExceptionViewIds.button);
        reportButton.setOnClickListener(new ExceptionReportListener(this));
    }

    @Override
    public void onBackPressed() {

    };
}
