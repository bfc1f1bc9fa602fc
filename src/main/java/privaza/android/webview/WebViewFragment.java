/*
 * Shows a feature's web page in a WebView. onCreateView inflates the layout, configures the
 * WebView and attaches UrlOverrideClient, then parses the feature_details and app_details argument
 * strings, loads elements_json.webview_url and attaches BackKeyListener. Any failure while reading
 * the arguments goes to ErrorReporter with whatever app id and API key were read by then.
 * phoneNumber is shared with UrlOverrideClient, which sets it before calling dialNumber, and it is
 * dialled again when a permission result with request code 1 arrives.
 */
package privaza.android.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.tasks.ErrorReporter;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;

	private JSONObject featureJson;

	WebView webView;
	ProgressBar progressBar;
	String phoneNumber;

	private String appId, apiKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must come before setupWebView, which looks up its views inside rootView.
		rootView = inflater.inflate(LayoutRes.webview_1_layout, container,
				false);

		setHasOptionsMenu(true);
		// Runs before the arguments are read, because loading the URL needs webView to be set.
		setupWebView();

		// If there are no arguments, extras is null and the getString call throws, which the catch
		// below reports.
		Bundle extras = getArguments();
		try {
			String str_feature = extras.getString("feature_details");
			String app_details = extras.getString("app_details");
			// App details are parsed first so appId and apiKey are already set if a later step
			// fails and gets reported.
			JSONObject appJSON = new JSONObject(app_details);
			if(appJSON.has("app_id")) appId = appJSON.getString("app_id");
			if(appJSON.has("api_key")) apiKey = appJSON.getString("api_key");
			featureJson = new JSONObject(str_feature);

			// Throws when elements_json is missing, and that exception lands in the catch below.
			JSONObject eleJSON = featureJson.getJSONObject("elements_json");
			if(eleJSON.has("webview_url")) {


				String url = eleJSON.getString("webview_url");
				if(!TextUtils.isEmpty(url) && !url.contains("http")) url = "http://"+url;
				webView.loadUrl(url);
				webView.setOnKeyListener(new BackKeyListener(this));
			}

		} catch (Exception e) {
			new ErrorReporter(getActivity(),e,appId,apiKey,getClass().getSimpleName());
		}

		return rootView;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every item already in the menu, so the fragment shows no options.
		menu.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("NewApi")
	private void setupWebView() {
		webView = (WebView) rootView.findViewById(ViewIds.webview_1_webview);
		progressBar = (ProgressBar) rootView
				.findViewById(ViewIds.webview_1_progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// setDisplayZoomControls exists only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.getSettings().setDisplayZoomControls(true);
		webView.setWebViewClient(new UrlOverrideClient(this));
	}


	// make a phone call request
	void dialNumber(String number) {
		// open the dialer with the number so the user confirms the call
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
		// ACTION_DIAL only opens the dialer with the "tel:" URI filled in, and the user places the
		// call.
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only request code 1 is handled; an empty result array or a denial does nothing.
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, place the pending call
					dialNumber(phoneNumber);
				}
				return;
			}

		}
	}



}
