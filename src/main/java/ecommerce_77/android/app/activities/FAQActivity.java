/*
 * Shows the FAQ layout, records a screen view on each resume and plays the shared slide-out
 * animation when going back; it sends no service requests.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import ecommerce_77.android.app.R;

public class FAQActivity extends BaseActivity
{

    @Override
    protected void onResume()
    {

        super.onResume();
        settings.sendScreenView(getString(R.string.faq_screen));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    /**
     * Does nothing because this screen makes no service requests.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service)
    {

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
