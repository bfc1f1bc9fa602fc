/*
 * Builds an about screen from two JSON strings in the fragment arguments. The feature's elements
 * give an image path and body text, and the app details give ids used only in error reports.
 * onCreateView parses both and then always calls populateViews. populateViews renders the text as
 * justified HTML in a WebView and hands the image to Picasso with AboutImageCallback.
 */
package privaza.android.aboutus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.tasks.ErrorReporter;

public class AboutUsFragment extends BaseFragment {
	private View rootView;
	private String imagePath, text;
	private ImageView imageView;
	 private String appId, apiKey, appDetails, layoutId;
	 
	 ProgressBar progressBar;
	 
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(LayoutResources.about_us, container, false);
		JSONObject featureDetails, featureElements, appDetailsObject;
		Bundle b;
		// Parsing stops at the first failing step, so app_id, api_key and layout_id stay null in
		// the error report if an earlier key is missing.
		try {
			b = getArguments();
			String featureJString = b.getString("feature_details");
			featureDetails = new JSONObject(featureJString);
			featureElements = featureDetails.getJSONObject("elements_json");
			imagePath = featureElements.getString("about_img_path");
			text = featureElements.getString("text");
			appDetails = b.getString("app_details");
			appDetailsObject = new JSONObject(appDetails);
			if (appDetailsObject.has("app_id"))
				appId = appDetailsObject.getString("app_id");
			if (appDetailsObject.has("api_key"))
				apiKey = appDetailsObject.getString("api_key");
			if (featureDetails.has("layout_id"))
				layoutId = featureDetails.getString("layout_id");
		} catch (Exception e) {
			new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
			e.printStackTrace();
		}
		// Runs even after a parse failure; text that was never set is then concatenated into the
		// HTML as the literal null.
		populateViews();
		return rootView;
	}

	private void populateViews() {
		WebView webView = null;
		String html = "<html><body><p align=\"justify\" ><font color=\"black\"><span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">"
				+ text + "<br/></span></p></body></html>";
		webView = (WebView) rootView.findViewById(IdResources.about_us_webview);
		webView.loadData(html, "text/html", "utf-8");
		webView.setOnLongClickListener(new AboutUsLongClickListener(this));
		webView.setLongClickable(false);
		
		// Assigned before the Picasso call because AboutImageCallback reads this field when the
		// image arrives.
		progressBar = (ProgressBar) rootView.findViewById(IdResources.about_us_progressBar);
		imageView = (ImageView) rootView
				.findViewById(IdResources.about_us_imgVw);
		try {
			Picasso.with(activity)
					.load(imagePath)
					.into(imageView, new AboutImageCallback(this));
		} catch (Exception e) {
			new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
			e.printStackTrace();
		}
	}
 

}
