/*
 * Fragment that shows one page described by JSON in its arguments. It either loads a remote URL
 * into a WebView or wraps inline HTML and renders it locally. onCreateView inflates the layout and
 * binds views and listeners, then picks the source from elements_json in the order url, body,
 * body_html. MorePageWebViewClient, RetryClickListener2 and WebViewKeyListener reach into its
 * package-private fields to switch between the web content, spinner and error screen. errorCode
 * carries the last load failure from onReceivedError to onPageFinished.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import ecommerce_77.android.app.R;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.ErrorReporter;

public class MorePageFragment extends Fragment implements OnClickListener {

	/**
	 * Set in bindViews, so it is null until onCreateView has run.
	 */
	protected NetworkManager networkManager;
	/**
	 * The elements_json object from the arguments; RetryClickListener2 reads it again to repeat
	 * the load.
	 */
	JSONObject elementsJson;
	WebView webView;
	private View rootView;
	private Button retryButton;
	View errorView;
	ProgressBar progressBar;
	private TextView errorDescription;
	/**
	 * Last WebView error code; 0 means none, and RetryClickListener2 resets it to 0 before
	 * reloading a URL.
	 */
	int errorCode;
	private JSONObject featureDetails;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.more_sub_page, container, false);
		setHasOptionsMenu(true);
		// bindViews must run before the parsing below, which uses networkManager, progressBar,
		// webView and errorView.
		bindViews();

		Bundle detailsBundle = getArguments();
		// Any failure here, such as null arguments or malformed JSON, is sent to ErrorReporter,
		// and the fragment still returns its view.
		try {
			String featureDetailsString = detailsBundle.getString("feature_details");
			featureDetails = new JSONObject(featureDetailsString);
			Log.d("morepagewebview",featureDetails.toString());
			elementsJson = featureDetails.getJSONObject("elements_json");
			// Only the first key present among url, body and body_html is used; with none of them,
			// nothing is loaded.
			if (elementsJson.has("url")) {
				String url = elementsJson.getString("url");
				// When offline, the error screen is shown instead of the page, and the retry
				// button can repeat this choice.
				if(networkManager.isConnected()){
					progressBar.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
				} else {
					progressBar.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				}
			} else if (elementsJson.has("body")) {
				loadContent(elementsJson.getString("body"));
			} else if (elementsJson.has("body_html")){
				String html = elementsJson.getString("body_html");
				String newHtml = html.replace("src=\"//", "src=\"http://");
				// The connection check applies only when the original HTML mentions http; other
				// HTML is rendered with no check.
				if(html.contains("http")) {
					if(networkManager.isConnected()){
						errorView.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						loadContent(newHtml);
					} else {
						progressBar.setVisibility(View.GONE);
						webView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				} else {
					loadContent(newHtml);
				}
			}
		} catch (Exception e) {
			new ErrorReporter(getActivity(), e, getResources().getString(
					R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}
		return rootView;
	}

	/**
	 * Wraps the body in a justified, black, Helvetica paragraph and appends a viewport tag and an
	 * image style, then shows it in the WebView and hides the spinner. If the body already
	 * contains <html><body>, those tags are not added again; otherwise they wrap the paragraph. In
	 * both cases the viewport tag and style are appended at the end of the string.
	 */
	void loadContent(String bodyString) {
		String finalBody = "";
		if (!bodyString.contains("<html><body>")) {
			String cssHead = "<p align=\"justify\" ><font color=\"black\">"
					+ "<span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">";
			String cssFoot = "<br/></span></p></body></html>";
			finalBody = "<html><body>" + cssHead + bodyString + cssFoot;
		} else {
			String cssHead = "<p align=\"justify\" ><font color=\"black\">"
					+ "<span style=\"font-family:Helvetica; font-size: 15; line-height:1.5\">";
			String cssFoot = "<br/></span></p>";
			finalBody = cssHead + bodyString + cssFoot;
		}
		// scale the image to screen width
		finalBody += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
				+ "<style type=\"text/css\">\n"
				+ "img{display: block;\n"
				+ "   max-width: 100%;\n"
				+ "   height: auto;}\n" + "</style>";
		webView.setVisibility(View.VISIBLE);
		// With a null base URL, relative links in the body are not resolved against any site.
		webView.loadDataWithBaseURL(null, finalBody, "text/html", "utf-8", null);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every item already in the menu, so this page shows no options.
		menu.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		return super.onOptionsItemSelected(mi);
	}

	@SuppressLint("NewApi")
	private void bindViews() {
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.more_sub_page_progressBar);
		webView = (WebView) rootView.findViewById(R.id.more_page_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		networkManager = NetworkManager.getInstance(getActivity());
		errorView = rootView.findViewById(R.id.error_more_page);
		retryButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
		errorDescription = (TextView) rootView.findViewById(R.id.error_screen_description);
		// The client, retry listener and key listener each keep this fragment to update its views.
		webView.setWebViewClient(new MorePageWebViewClient(this));
		retryButton.setOnClickListener(new RetryClickListener2(this));
		webView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.setOnKeyListener(new WebViewKeyListener(this)); 
	}

	@Override
	public void onClick(View v) {
	}
}
