/*
 * Base activity that, on create, sets up crash reporting, gets the shared settings and network
 * singletons, and starts and binds ShopifyService. On each start it styles the toolbar with the
 * primary colour. Subclasses talk to the service through sendMessageToService and can override the
 * empty onServiceConnected and onServiceDisconnected hooks. The options menu adds a search action,
 * and the service binding is released in onDestroy.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.services.ShopifyService;

import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.PlobalFunctions;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected PlobalFunctions settings;
    protected NetworkManager session;
    /**
     * Messenger that sendMessageToService sends through; it starts null and nothing in this class
     * assigns it.
     */
    Messenger serviceMessenger = null;
    /**
     * Non-null once startAndBindService has run; it guards against binding twice and gates
     * sendMessageToService.
     */
    ServiceConnection serviceConnection = null;
    protected Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers Crashlytics with its core explicitly enabled, before the settings, network and
        // service setup.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(new com.crashlytics.android.core.CrashlyticsCore.Builder().disabled(false).build()).build());
        settings = PlobalFunctions.getInstance(this);
        session = NetworkManager.getInstance(this);
        startAndBindService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than once, so the colour and navigation icon are reapplied
        // each time the activity becomes visible.
        setupToolbar();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws if the connection is not registered on this context; the fallback
        // then unbinds through the application context instead.
        try {
            this.unbindService(serviceConnection);
        } catch (Exception e) {
            this.getApplicationContext().unbindService(serviceConnection);
        }
    }

    private void setupToolbar() {

        final int color = settings.getPrimaryColor();

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);
        }

        // Every activity except MainMenuTypeThree gets a back arrow, but the navigation click
        // listener below is attached in all cases.
        if (!MainMenuTypeThree.class.isInstance(this)) {
            toolbar.setNavigationIcon(R.drawable.back_arrow);
            toolbar.setNavigationContentDescription(R.string.btn_back);
        }

        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the grid/list toggle if the inflated menu contains it; returning true keeps the
		// menu shown.
		MenuItem item = menu.findItem(R.id.action_product_grid_list_view);
		if (item != null) {
			item.setVisible(false);
		}
		return true;
	}

    /**
     * toolbar is assigned in setupToolbar during onStart, so this must be called after onStart.
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens SearchProductActivity with a slide transition; the item is still
        // passed to the superclass afterwards.
        if (item.getItemId() == R.id.action_search) {
            //search
            Intent i = new Intent(this, SearchProductActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.shopify_right_in ,R.anim.shopify_left_out);
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendMessageToService(int messageType, Bundle data, Messenger replyTo) {
        // Does nothing before startAndBindService has created the connection; any exception from
        // send is printed and swallowed, so callers get no failure signal.
        if (serviceConnection != null) {
            Message msg = new Message();
            msg.what = messageType;
            msg.setData(data);
            // replyTo gives the service a Messenger to answer on; it may be null when no reply is
            // needed.
            msg.replyTo = replyTo;

            try {
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startAndBindService() {
        if (serviceConnection == null) {
            // bindService below uses flags 0, which without BIND_AUTO_CREATE does not create the
            // service, so it is started explicitly first and keeps running independently of the
            // binding.
            startService(new Intent(this, ShopifyService.class));
            serviceConnection = new MessengerServiceConnection(this);
            bindService(new Intent(this, ShopifyService.class), serviceConnection, 0);
        }
    }

    /**
     * Empty hook for subclasses that need to react when the service connects.
     */
    protected void onServiceConnected(ComponentName comp, IBinder binder) {

    }

    protected void onServiceDisconnected(ComponentName comp) {

    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
