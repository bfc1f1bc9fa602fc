/*
 * Base AppCompat activity that loads the app's preference files and shared helper instances, tints
 * the toolbar and status bar from the configured settings color, and offers a rate-the-app dialog.
 * showRateReminderIfDue reads a visit count and a don't-show flag from appPrefs before opening the
 * dialog, whose checkbox and buttons are handled by separate listener classes. saveBitmapToCache
 * writes a PNG into the cache directory.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import java.io.File;
import java.io.FileOutputStream;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.AppGlobals;

public abstract class RateAppActivity extends AppCompatActivity {

    protected SharedPreferences appPrefs;
    public SharedPreferences baseUrlPrefs;

    /**
     * Editor on appPrefs, shared with RateCheckBoxListener, which commits the don't-show flag
     * through it.
     */
    protected SharedPreferences.Editor prefsEditor;

    /**
     * Instance of the app functions helper
     */
    public PlobalFunctions appConfig;

    /**
     * Instance of session manager to do Http calls
     */
    public HttpRequester sessionManager;

    /**
     * Instance of network manager
     */
    protected NetworkManager networkManager;

    protected Toolbar toolbar;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int Enter_Anim = AnimResources.top_bottom_in;
        final int Exit_Anim = AnimResources.top_bottom_out;

        overridePendingTransition(Enter_Anim, Exit_Anim);

        baseUrlPrefs = getSharedPreferences(
                "BaseUrlPreference", MODE_PRIVATE);

        appPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Created here so the dialog's checkbox listener can write through it before any rate
        // dialog is shown.
        prefsEditor = appPrefs.edit();

        /**
         * Initialize appConfig, sessionManager, networkManager
         */
        appConfig = PlobalFunctions.getInstance(this);
        sessionManager = HttpRequester.getInstance(this);
        networkManager = NetworkManager.getInstance(this);

    }


    /**
     * Sets up the toolbar and tints it, and on Lollipop and above the status bar,
     * with the configured color.
     */
    @SuppressLint("NewApi")
    protected void setupToolbar2() {
        // Null when the current layout has no such view, in which case only the status bar is
        // tinted.
        toolbar = (Toolbar) findViewById(IdRes.main_menu_1_toolbar);
        final int color = statusBarColor();

        // setStatusBarColor exists from API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);

        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Expects an action bar to be present, such as the toolbar installed by setupToolbar2.
     */
    protected void onText(String text) {
        getSupportActionBar().setTitle(text);


    }


    /**
     * Falls back to black when the setting is empty or unparseable: "#3F51B5" is used as is, while
     * "#12" makes parseColor throw and black is kept.
     */
    protected int statusBarColor() {
        int color = Color.parseColor("#000000");
        if (!TextUtils.isEmpty(AppGlobals.settings.getStatusBarColor())) {
            try {
                color = Color.parseColor(AppGlobals.settings.getStatusBarColor());
            } catch (Exception ignored) {
            }
        }
        return color;
    }


    private void showRateDialog() {


        // The checkbox state is saved the moment it is toggled, whichever button later closes the
        // dialog.
        View checkBoxView = View.inflate(this, LayoutRes.check_box, null);
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(IdRes.checkbox);
        checkBox.setOnCheckedChangeListener(new RateCheckBoxListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(
                StringResourceIds.rate_our_app));
        builder.setMessage(
                getResources().getString(StringResourceIds.rate_us_message))
                .setView(checkBoxView);
        // Each button gets its own listener bound to this activity; the neutral one adds nothing
        // beyond the dialog's default dismissal.
        builder.setPositiveButton(getString(StringResourceIds.btn_rate), new RateClickListener(this))
                .setNeutralButton(getString(StringResourceIds.btn_close), new CloseClickListener(this))
                .setNegativeButton(getString(StringResourceIds.btn_submit_feedback), new FeedbackClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void showRateReminderIfDue() {
        int visitCount = appPrefs.getInt(
                getResources().getString(StringResourceIds.rate_us_visit), 0);
        boolean showAgain = appPrefs.getBoolean(getResources().getString(
                StringResourceIds.rate_us_dontshow), false);
        // Shows on every third count, including the default 0: counts 0, 3 and 6 show it, while 1,
        // 2, 4 and 5 do not; a checked don't-show box suppresses it entirely.
        if (!showAgain && visitCount % 3 == 0) {
            showRateDialog();
        }

    }

    /**
     * Uses one fixed file name, so each call replaces the previous image; the path is returned
     * even when compression or writing failed.
     */
    protected String saveBitmapToCache(Bitmap bitmap) {
        File file = new File(getCacheDir(), "camera_image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file.getAbsolutePath();
    }


}
