package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.PlobalFunctions;

/**
 * This fragment is base for fragments in the app
 * Variables that are common to all fragments can be easily accessed (eg: network manager, session manager)
 */
@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {

	public SharedPreferences baseUrlPrefs;
	protected SharedPreferences userPrefs;
	protected SharedPreferences.Editor userPrefsEditor;
	public SharedPreferences.Editor appPrefsEditor;
	protected final int requestCode = 10;
	protected final int retryCode = 11;
	protected SharedPreferences appPrefs;
	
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
	
	public FragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onCreate runs after the fragment is attached, so the host is available here, and every
		// field below depends on it.
		activity = getActivity();

		// The same package-named file BaseActivity uses, so values written from a fragment are
		// visible to activities.
		appPrefs = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		
		baseUrlPrefs = activity.getSharedPreferences(
				"BaseUrlPreference", Context.MODE_PRIVATE);
		
		userPrefs = activity.getSharedPreferences(
				"UserDetails", Context.MODE_PRIVATE);
		
		// Each file has its own editor, and each editor must be committed separately for its
		// changes to be kept.
		appPrefsEditor = appPrefs.edit();
		userPrefsEditor = userPrefs.edit();
		
		/**
		 * Initialize appConfig, sessionManager, networkManager
		 */
		appConfig = PlobalFunctions.getInstance(activity);
		sessionManager = HttpRequester.getInstance(activity);			
		networkManager = NetworkManager.getInstance(activity);
	}

	
	
	
	/**
	 * This is a method to show a toast. Helper method for showing toast to the
	 * user
	 * 
	 * @param text
	 *            Text to be displayed
	 * 
	 * @return none
	 */
	public void showToast(final String text) {
		// Uses the activity stored in onCreate, so calling this before onCreate passes a null
		// context.
		Toast.makeText(activity, text, Toast.LENGTH_SHORT)
			.show();
	}
}
