/*
 * Settings screen whose only wired action is the edit-profile row, handled by
 * OpenEditProfileListener. It inflates the main menu and does nothing when the service connects.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import ecommerce_77.android.app.R;

public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		RelativeLayout edit_profile = (RelativeLayout) findViewById(R.id.layout_edit_profile);
		edit_profile.setOnClickListener(new OpenEditProfileListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * This screen makes no service requests, so the connection needs no setup.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {
		
	}

}
