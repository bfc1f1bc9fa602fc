/*
 * Shows a checkout page in a WebView. onCreateView reads the feature_details, payment_amount and
 * orderId arguments and loads the page from elements_json.webview_url. It uses a POST with a
 * query-style body when a param object is present, and a plain load otherwise. Through the host
 * activity it sends request 16 three times, for config, for callback URLs, and for a URL when the
 * arguments carry none. Replies come back through a Messenger to handleResponse, which loads the
 * URL, stores the callback list, or applies the config's back-press flag. When that flag is false,
 * setupBackKey hides the toolbar's up icon and swallows back key presses.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.tasks.ErrorReporter;

public class CheckoutWebViewFragment extends BaseFragment implements
        View.OnClickListener {
    WebView webView;
    /**
     * Defaults to "0" when the argument is missing or empty.
     */
    String orderId;
    ProgressBar progressBar;
    /**
     * Starts empty in setupWebView and is replaced by the service's call_back reply. Until then
     * isCallbackUrl returns false.
     */
    private ArrayList<String> callbackUrls;
    private View rootView;
    private Messenger checkoutWebViewMsg;
    private JSONObject featureDetails;
    /**
     * True allows back navigation. Only a config reply containing checkout_backpress can change
     * it.
     */
    private boolean backKeyPress = true;

    /**
     * Stays 0 when the argument is absent.
     */
    float paymentAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        appConfig.sendScreenView(getString(R.string.checkout_webview_screen));
        rootView = inflater.inflate(R.layout.webview_1_layout, container, false);
        setHasOptionsMenu(true);
        // The Messenger must exist before any sendRequest, because it is the reply target passed
        // to the service.
        checkoutWebViewMsg = new Messenger(
                new CheckoutMessageHandler(this));
        // This must run before the URL handling below, because it assigns webView.
        setupWebView();
        Bundle msgbundle = getArguments();
        try {
            Bundle b = new Bundle();
            b.putString("ID", getString(R.string.config));
            // The config request goes out first, but its reply may arrive after the page has
            // started loading.
            sendRequest(16, b);

            String featureDetailStr = msgbundle
                    .getString("feature_details");
            paymentAmount = msgbundle.getFloat("payment_amount", 0);
            orderId = msgbundle.getString("orderId");
            if (TextUtils.isEmpty(orderId))
                orderId = "0";
            // A missing feature_details string makes this throw. The error is reported, and a
            // blank view is still returned without the call_back request.
            featureDetails = new JSONObject(featureDetailStr);
            // With no elements_json, or no webview_url inside it, the URL is requested from the
            // service and loaded later in handleResponse.
            if (!featureDetails.has("elements_json")) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", getString(R.string.get_url));
                sendRequest(16, bundle);
            } else {
                JSONObject elementsJson = featureDetails
                        .getJSONObject("elements_json");
                if (!elementsJson.has("webview_url")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", getString(R.string.get_url));
                    sendRequest(16, bundle);
                } else {
                    String checkoutUrl = elementsJson.getString("webview_url");
                    // The param value is itself a JSON string. For example, {"a":1,"b":"x"}
                    // becomes "a=1&b=x". Keys follow JSONObject iteration order, and values are
                    // appended without URL encoding.
                    if (elementsJson.has(getString(R.string.param))) {
                        String params = elementsJson.getString(getString(R.string.param));
                        JSONObject paramsJson = new JSONObject(params);
                        Iterator iter = paramsJson.keys();
                        String paramStr = "";
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            Object value = paramsJson.get(key);
                            if (!TextUtils.isEmpty(paramStr))
                                paramStr = paramStr + "&" + key + "=" + value;
                            else
                                paramStr = paramStr + key + "=" + value;
                        }

                        // When params exist the page is fetched with a POST that carries them as
                        // the body, instead of a GET.
                        webView.postUrl(checkoutUrl,
                                EncodingUtils.getBytes(paramStr, "BASE64"));

                    } else {
                        webView.loadUrl(checkoutUrl);
                    }
                }
            }
            // The callback list is always requested last, whichever loading path ran before.
            Bundle bundle1 = new Bundle();
            bundle1.putString("ID", getString(R.string.call_back));
            sendRequest(16, bundle1);

        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on resume because setupBackKey needs getView(), which exists only after
        // onCreateView. The config reply also calls it.
        setupBackKey();
    }

    public void sendRequest(int request, Bundle bundle) {
        // Requests are dropped silently while the fragment has no activity.
        if (activity != null)
            ((BaseActivity) activity).sendMessageToService(request, bundle, checkoutWebViewMsg);
    }

    void handleResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            // Replies with a false REQUEST_STATUS are ignored entirely.
            if (bundle.getBoolean("REQUEST_STATUS")) {
                String requestId = bundle.getString("ID");
                // The reply echoes the request ID, and the payload is stored under that same ID as
                // its key.
                if (requestId
                        .equalsIgnoreCase(getString(R.string.get_url))) {
                    String url = bundle.getString("TAG");
                    webView.loadUrl(url);
                } else if (requestId.equalsIgnoreCase(getString(R.string.call_back))) {
                    callbackUrls = (ArrayList<String>) bundle
                            .getSerializable(requestId);
                } else if (requestId.equalsIgnoreCase(getString(R.string.config))) {
                    String baseConfig = (String) bundle.getSerializable(requestId);
                    JSONObject config = new JSONObject(baseConfig);
                    // If the key is absent, the current setting is kept.
                    if (config.has("checkout_backpress")) {
                        backKeyPress = config.getBoolean("checkout_backpress");
                        setupBackKey();
                    }
                }
            }

        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    // When back navigation is disabled, hide the toolbar's up icon and swallow back key presses
    private void setupBackKey() {
        try {
            // This only disables back navigation. After a later true value, the listener and the
            // hidden icon stay for the view's lifetime.
            if (!backKeyPress) {
                Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(null);
                // The view must be focusable in touch mode and hold focus, or the OnKeyListener
                // gets no key events.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new BackKeyListener(this));
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes every item, including any added by the activity, so checkout shows no
        // options menu.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    private void setupWebView() {
        callbackUrls = new ArrayList<String>();
        webView = (WebView) rootView.findViewById(R.id.webview_1_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_1_progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // setDisplayZoomControls exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(true);
        }

        webView.setWebViewClient(new CheckoutWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
    }

    boolean isCallbackUrl(String url) {
        boolean callbackUrl = false;

        for (int i = 0; i < callbackUrls.size(); i++) {
            if (url.contains(callbackUrls.get(i))) {
                callbackUrl = true;
                break;
            }
        }

        return callbackUrl;
    }

}
