/*
 * Its only state is the two final fields, set once at construction. Each uncaught throwable
 * becomes intent extras: the stack trace, the app id, and device and firmware text from
 * android.os.Build.
 */
package privaza.android.uncaughtexception;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Installed as the default uncaught-exception handler when the app starts: opens
 * ExceptionActivity with the error and device details, then ends the crashed process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final String appId;

    public ExceptionHandler(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        Intent intent = new Intent(context, ExceptionActivity.class);
        // NEW_TASK is required when an activity is started from a non-activity context. CLEAR_TASK
        // drops the crashed task's screens so the report stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("error", stackTrace.toString());
        intent.putExtra("app_id", appId);
        intent.putExtra("deviceInfo", "Brand: " + Build.BRAND + "\nDevice: " + Build.DEVICE + "\nModel: " + Build.MODEL
                + "\nId: " + Build.ID + "\nProduct: " + Build.PRODUCT);
        intent.putExtra("firmware", "SDK: " + Build.VERSION.SDK_INT + "\nRelease: " + Build.VERSION.RELEASE
                + "\nIncremental: " + Build.VERSION.INCREMENTAL);
        context.startActivity(intent);

        // Runs right after startActivity has handed the launch to the system, so the report opens
        // in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
