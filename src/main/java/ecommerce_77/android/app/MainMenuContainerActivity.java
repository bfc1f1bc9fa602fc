/*
 * Shows one feature screen as a stack of fragments layered in one container. The launching
 * intent's feature_details JSON picks a fragment. Each new fragment hides the one under it, and
 * back pops the top one and shows the one below. The stack lives in the static
 * AppGlobals.fragmentStack, so this activity clears it in onDestroy. Each fragment gets the app
 * details and its own feature JSON as arguments. The title and appFeatureId follow the top
 * fragment's feature_name and app_feature_id.
 */
package ecommerce_77.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import ecommerce_77.android.app.cart.AppDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.RateAppActivity;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.gallery.GalleryFragmentFactory;

public class MainMenuContainerActivity extends RateAppActivity implements
		ResponseListener {

	/**
	 * Set by showFeature on each push. onBackPressed uses it only when two or more fragments are
	 * stacked, so by then it has been set.
	 */
	protected FragmentManager fragmentManager;
	private AppDispatcher appInfo;
	private String appId = "", apiKey = "", appFeatureId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_container);
		setupToolbar2();
		toolbar.setNavigationIcon(R.drawable.navigation_back);
		toolbar.setNavigationContentDescription(R.string.btn_back);
		// The navigation icon goes through onBackPressed, so it pops a stacked fragment before it
		// leaves the activity.
		toolbar.setNavigationOnClickListener(new MenuBackClickListener(this));
		
		try {

			 appInfo = AppDispatcher.getInstance(this);

			Intent intent = getIntent();

			appId = appInfo.getAppId();
			apiKey = appInfo.getApiKey();
			// The feature_details extra is required here. A missing extra or malformed JSON throws
			// and reaches the ErrorReporter below, which leaves the container empty.
			if (intent != null) {
				String featureJson = intent.getExtras().getString(
						"feature_details");
				onJson(new JSONObject(featureJson));
			}

			showRateReminderIfDue();

		} catch (Exception e) {
			// Uses the resource ids rather than the appId and apiKey fields, because the failure
			// may happen before those fields are assigned.
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName());
		}
	}

	 /**
	  * Pushes frag onto the shared stack as the visible screen. First it removes any stacked
	  * fragment with the same feature_name, ignoring case, so a feature appears only once. The old
	  * top fragment is paused and hidden, not removed, so that back can show it again. The new
	  * fragment is added under feature_name as its tag. A null frag is only logged.
	  */
	 @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showFeature(Fragment frag, JSONObject featureItem) {
            try {

		// Add fragments into stack
		if (frag != null) {

			String featureId = featureItem.getString("feature_name");

			
			 appConfig.sendScreenName(featureId);


            Bundle bundle = new Bundle();
            bundle.putString("app_details", appInfo.buildAppInfo()
                    .toString());

			bundle.putString("feature_details", featureItem.toString());

				fragmentManager = getSupportFragmentManager();
				frag.setArguments(bundle);
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (AppGlobals.fragmentStack.size() > 0) {
                                // Stepping i back after a removal re-checks the element that
                                // shifted into slot i. For example, with stack [X, Y, X] and a new
                                // X: index 0 goes, i returns to 0 for Y, then the second X at
                                // index 1 goes, which leaves [Y].
                                for (int i = 0; i < AppGlobals.fragmentStack.size(); i++) {
                                    String temp = AppGlobals.fragmentStack.get(i).getArguments().getString("feature_details");
                                    JSONObject jsontemp = new JSONObject(temp);
                                    String tempFeature = jsontemp.getString("feature_name");
                                    if (featureId.equalsIgnoreCase(tempFeature)) {
                                        fragmentTransaction.remove(AppGlobals.fragmentStack.remove(i));
                                        i--;

                                    }
                                }
                                // De-duplication can empty the stack, and lastElement on an empty
                                // Stack throws, so the pause and hide are guarded.
                                if (!AppGlobals.fragmentStack.isEmpty()) {
                                AppGlobals.fragmentStack.lastElement().onPause();
                                
                                fragmentTransaction.hide(AppGlobals.fragmentStack.lastElement());
                                }
			}

                        fragmentTransaction.add(R.id.main_frame_container, frag,
					featureId);

			// The push happens before commit, so the stack already names the new top even though
			// the commit is scheduled and runs later.
			AppGlobals.fragmentStack.push(frag);

			fragmentTransaction.commit();

			

			// Updating title in action bar
			String strTitle = null;
			strTitle = featureItem.getString("feature_name");

			// An empty name sets a single space, so the previous screen's title is still replaced.
			if (!TextUtils.isEmpty(strTitle)) {
				onText(strTitle);
			} else {
				onText(" ");
			}

		} else {
		    Log.e("MainActivity", "Error in creating fragment");
		}
                
            } catch (Exception e) {
                Log.i("", String.valueOf(e.getLocalizedMessage()));
                new ErrorReporter(this, e, getResources().getString(R.string.app_id)
                        , getResources().getString(R.string.api_key), getClass().getSimpleName());
            }
                
	}

	@Override
	public void onText(String text) {
		getSupportActionBar().setTitle(text);
	}

	/**
	 * Gallery features are first unwrapped into a gallery item, and other features go to
	 * createFragment unchanged. A null fragment shows nothing. A missing feature_id or
	 * app_feature_id key aborts with a report.
	 */
	@Override
	public void onJson(JSONObject json) {
		try {
			Fragment fragment = null;
			String featureId = json.getString("feature_id");
			appFeatureId = json.getString("app_feature_id");

			if (featureId
					.equals(getResources().getString(R.string.config_gallery))) {

				JSONObject elementsJson = json.getJSONObject("elements_json");

				JSONArray galleryArray = elementsJson.getJSONArray("gallery");
				// arrayLength is fixed at 1, so only the first gallery entry opens even when there
				// are more. The length check keeps an empty array away from getJSONObject(0).
				int arrayLength = 1;
				if (galleryArray.length() > 0) {
					for (int i = 0; i < arrayLength; i++) {
						JSONObject linkItem = galleryItem(json, i);

						fragment = appInfo.createFragment(linkItem);
						if (fragment != null) {
							showFeature(fragment, linkItem);
						}

					}
				}

			} else {
				fragment = appInfo.createFragment(json);
				if (fragment != null) {
					showFeature(fragment, json);
				}
			}

		} catch (Exception e) {
			new ErrorReporter(this, e, appId, apiKey, getClass().getSimpleName());
		}
	}

	/** The gallery screens read the feature's elements_json.gallery entry, with the feature's own details. */
	public static JSONObject galleryItem(JSONObject json, int index) throws JSONException {
		// Changes and returns the gallery element itself: it copies in the parent's ids, layout
		// and communication details, plus call_widget when present. Its own name becomes
		// feature_name, which showFeature uses as tag, title and de-duplication key. A missing key
		// throws to the caller.
		JSONObject communicationJson = json
				.getJSONObject("communication_details_json");
		JSONObject elementsJson = json.getJSONObject("elements_json");
		JSONObject linkItem = elementsJson.getJSONArray("gallery").getJSONObject(index);
		linkItem.put("feature_id", json.getString("feature_id"));
		linkItem.put("app_feature_id", json.getString("app_feature_id"));
		linkItem.put("layout_id", json.getString("layout_id"));
		linkItem.put("communication_details_json",
				communicationJson);
		if (elementsJson.has("call_widget")) {
			JSONObject callJson = elementsJson
					.getJSONObject("call_widget");
			linkItem.put("call_widget", callJson);
		}
		linkItem.put("feature_name", linkItem.getString("name"));
		return linkItem;
	}

	@Override
	public void setupToolbar() {
		onBackPressed();
	}

	/**
	 * With fewer than two fragments the activity takes the normal back path. A gallery top
	 * fragment gets the back first through dispatchBack, and the activity-level back runs only if
	 * that returns true, without popping here. Any other top fragment is paused and removed. The
	 * new top is resumed and shown, and its feature_name and app_feature_id become the title and
	 * appFeatureId.
	 */
	@Override
	public void onBackPressed() {
		if (AppGlobals.fragmentStack.size() < 2) {
			super.onBackPressed();
		} else {

			try {
				Fragment currentPage = AppGlobals.fragmentStack.get(AppGlobals.fragmentStack.size() - 1);
				Bundle backbundle = currentPage.getArguments();
				String backfeatureJson = backbundle.getString("feature_details");

				JSONObject backJsonObject = new JSONObject(backfeatureJson);
				String backFeatureId = backJsonObject.getString("feature_id");
				if (backFeatureId.equals(getResources().getString(
						R.string.config_gallery))) {
					if (new GalleryFragmentFactory().dispatchBack(
							backJsonObject.getString("layout_id"), currentPage)) {
						super.onBackPressed();
					}
				} else {
					final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					AppGlobals.fragmentStack.lastElement().onPause();

					fragmentTransaction.remove(AppGlobals.fragmentStack.pop());
					// showFeature paused this fragment when it was covered, so it is resumed here
					// as it becomes visible again.
					AppGlobals.fragmentStack.lastElement().onResume();

					fragmentTransaction.show(AppGlobals.fragmentStack.lastElement());
					fragmentTransaction.commit();

					Fragment returnFeaturePage = AppGlobals.fragmentStack
							.get(AppGlobals.fragmentStack.size() - 1);
					Bundle bundle = returnFeaturePage.getArguments();
					String featureJson = bundle.getString("feature_details");
					// json Object for featurePage
					JSONObject featureJsonObject = new JSONObject(featureJson);
					// Updating title in action bar
					String strTitle = featureJsonObject.getString("feature_name");
					appFeatureId = featureJsonObject.getString("app_feature_id");
					onText(strTitle);

				}

			} catch (Exception e) {
				new ErrorReporter(this, e, appId, apiKey, getClass().getSimpleName());
			}

		}
	}

        /**
         * The stack is static and outlives this activity, so it is cleared to keep a later
         * container from seeing this one's fragments.
         */
        @Override
	protected void onDestroy() {
		super.onDestroy();
		AppGlobals.fragmentStack.clear();
                
	}

}
