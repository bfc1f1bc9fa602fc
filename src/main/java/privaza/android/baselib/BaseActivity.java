package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.PlobalFunctions;

/**
 * This activity is base for all activities in the app
 * functions and methods that are common to all activities can be placed here
 * Each activity should extend this class
 * Variables that are common to all activities can be easily accessed (eg: network manager, session manager)
 */
public abstract class BaseActivity extends Activity {

	protected SharedPreferences baseUrlPrefs;
	protected SharedPreferences appPrefs;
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
	public NetworkManager networkManager;

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before anything else in onCreate; the framework throws if the superclass call
		// is skipped.
		super.onCreate(savedInstanceState);
			
		final int Enter_Anim = AnimResources.top_bottom_in;
		final int Exit_Anim = AnimResources.top_bottom_out;
			
		// Called during onCreate, so these animations replace the default for the transition that
		// opens this activity.
		overridePendingTransition(Enter_Anim, Exit_Anim);
		
		// Opened by name; BaseFragment and RateAppActivity open the same "BaseUrlPreference" file,
		// so they all see the same values.
		baseUrlPrefs = getSharedPreferences("BaseUrlPreference", MODE_PRIVATE);
		
		// The file is named after the package, the same file BaseFragment and RateAppActivity use
		// as appPrefs.
		appPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// Changes made through this editor are not stored until commit() or apply() is called on
		// it.
		prefsEditor = appPrefs.edit();
		
		/**
		 * Initialize appConfig, sessionManager, networkManager
		 */
		appConfig = PlobalFunctions.getInstance(this);
		sessionManager = HttpRequester.getInstance(this);			
		networkManager = NetworkManager.getInstance(this);
		
	}

	/**
	 * This is a method to show a toast.
	 * Helper method for showing toast to the user
	 * 
	 * @param text- Text to be displayed
	 * 
	 * @return none
	 */
	protected void showToast(final String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
