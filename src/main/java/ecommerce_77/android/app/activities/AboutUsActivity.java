/*
 * Shows a fixed about-us layout and inflates the main menu. It reports a screen view on each
 * resume and does nothing when the service connects.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import ecommerce_77.android.app.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onResume() {

        super.onResume();

        // Sent on every resume, so coming back to this screen counts as another view.
        settings.sendScreenView(getString(R.string.about_us_screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

    }

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // Left empty: connecting to the service starts no work on this screen.
        ;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
