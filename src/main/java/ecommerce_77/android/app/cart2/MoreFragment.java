/*
 * Builds the More page. It inflates the layout, attaches a listener to each fixed row, and asks
 * the hosting activity's service for page data by sending numbered requests that carry a reply
 * Messenger. The handle methods take the reply Messages and update the page. They show or hide the
 * contact and "show your love" sections, rebuild the info and more lists from JSON arrays, set the
 * login/logout label, and read config values such as the share text. The login and preview state
 * is kept in package-visible fields. onCreateView must run before any reply arrives, because every
 * handler writes to views found there.
 */
package ecommerce_77.android.app.cart2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.cart.DataCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Every request goes through requestData, and most handlers re-check isAdded() before touching
 * views.
 */
public class MoreFragment extends BaseFragment {

    private ProgressBar infoProgressBar;
    private RelativeLayout contactUsLayout;
    private LayoutInflater inflater;
    private View rootView;

    private TextView logoutTextView;
    private LinearLayout infoLayout;
    private TextView infoTextView;

    /**
     * The host activity cast to DataCallback; used to refresh the cart badge after a successful
     * logout reply.
     */
    private DataCallback containerActivity;
    private LinearLayout moreLayout;
    private SharedPreferences preferences;
    /**
     * Passed with every request so that the service can reply to this fragment's handler.
     */
    private Messenger messenger;
    private ProgressBar moreProgressBar;
    private TextView moreTextView;
    private TextView profileText;
    private LinearLayout showLoveLayout;
    private TextView showLoveTextView;
    /**
     * Set when the app's launcher activity is a preview activity. While it is true, config replies
     * leave the login label and login row alone.
     */
    boolean previewMode = false;
    /**
     * Page index taken from the arguments; stays -1 until onCreateView runs.
     */
    int position = -1;
    /**
     * Starts false and changes only when a reply carries the logged-in key. It keeps its last
     * value if the view is recreated.
     */
    boolean loggedIn = false;
    private ImageView loginArrow;

    /**
     * Scratch value overwritten for every row that populateList builds.
     */
    private String title = "";
    /**
     * Filled from the config JSON's share_app entry; stays null until a config reply is parsed.
     */
    String shareAppText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Requires arguments to be set. A missing page_position key yields Bundle's default of 0,
        // not -1.
        position = getArguments().getInt("page_position");
        this.inflater = inflater;
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        this.rootView = inflater.inflate(R.layout.more_page, null);
        // Throws ClassCastException if the hosting activity does not implement DataCallback.
        containerActivity = (DataCallback) activity;
        // A new reply handler is made on each view creation and bound to this fragment instance.
        messenger = new Messenger(new MainMessageHandler(this));
        infoProgressBar = (ProgressBar) rootView
                .findViewById(R.id.more_info_progressBar);
        infoTextView = (TextView) rootView.findViewById(R.id.txtview_info);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.more_LinearLayout);
        moreProgressBar = (ProgressBar) rootView
                .findViewById(R.id.more_progressBar);
        moreTextView = (TextView) rootView.findViewById(R.id.txtview_more);
        showLoveLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_show_yor_love);
        showLoveTextView = (TextView) rootView
                .findViewById(R.id.txtview_show_love);
        logoutTextView = (TextView)
                rootView.findViewById(R.id.txtview_logout);


        preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        infoLayout = (LinearLayout) rootView
                .findViewById(R.id.more_info_LinearLayout);
        loginArrow = (ImageView) rootView.findViewById(R.id.imageView_loginarrow);

        // On first creation loggedIn is false, so the arrow starts visible.
        if (loggedIn == true) {
            loginArrow.setVisibility(View.GONE);
        } else {
            loginArrow.setVisibility(View.VISIBLE);
        }
        RelativeLayout faqView = (RelativeLayout) rootView.findViewById(R.id.layout_faq);
        faqView.setOnClickListener(new FaqClickListener(this));
        contactUsLayout = (RelativeLayout) rootView
                .findViewById(R.id.layout_contact_us);
        profileText = (TextView) rootView.findViewById(R.id.txtview_profile);

        contactUsLayout.setOnClickListener(new ContactUsClickListener(this));
        RelativeLayout layout = (RelativeLayout) rootView
                .findViewById(R.id.layout_manage_orders);
        layout.setOnClickListener(new MyOrdersClickListener(this));
        RelativeLayout layout2 = (RelativeLayout) rootView.findViewById(R.id.layout_logout);
        // Preview builds are detected by the class name of the package's launch activity. A match
        // switches the logout label to the preview text.
        final String className = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName()).getComponent().getClassName();
        if (className.contains("PreviewMainActivity")) {
            previewMode = true;
            logoutTextView.setText(getString(R.string.preview_logout));
        }
        layout2.setOnClickListener(new LoginClickListener(this));
        RelativeLayout rateApp = (RelativeLayout) rootView.findViewById(R.id.layout_rate_us);
        rateApp.setOnClickListener(new RateAppClickListener(this));
        RelativeLayout shareApp = (RelativeLayout) rootView.findViewById(R.id.layout_share_app);
        shareApp.setOnClickListener(new ShareAppClickListener(this));
        // request codes are handled by the hosting activity's service
        requestData(11, null);
        requestData(
                38,
                null);
        Bundle morepageBundle = new Bundle();
        morepageBundle.putString("TAG",
                getString(R.string.more_page));
        requestData(
                34,
                morepageBundle);
        return rootView;
    }


    /**
     * Same message as showConfirmLogoutDialog; the two differ only in the OK listener,
     * DialogActionListener here versus LogoutConfirmListener there.
     */
    final void showLogoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog
                .setMessage(getString(R.string.dialog_logout_message));

        alertDialog.setPositiveButton(getString(R.string.Ok),
                new DialogActionListener(this));


        alertDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissDialogListener(this));

        AlertDialog alertDialog2 = alertDialog.create();
        alertDialog2.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lists are fetched again only while a menu position is pending and the last feature
        // is the shop's More entry. The list handlers clear that flag, so the refetch happens
        // once.
        if (MainMenuTypeThree.hasPendingMenuPosition == true
                && MainMenuTypeThree.lastFeatureId
                .equalsIgnoreCase(getActivity().getResources().getString(
                        R.string.config_shop_more))) {
            requestData(11, null);
            requestData(
                    38,
                    null);
        }

        // Login state and config both use request 8 and are told apart by TAG. handleUserConfig
        // parses config JSON only when the reply's TAG equals the config string.
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getResources().getString(R.string.is_user_loged_in));
        requestData(
                8,
                bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("TAG", getResources().getString(R.string.config));
        requestData(
                8,
                bundle2);
    }

    final void showConfirmLogoutDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog
                .setMessage(getString(R.string.dialog_logout_message));

        alertDialog.setPositiveButton(getString(R.string.Ok),
                new LogoutConfirmListener(this));

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new DismissDialogListener(this));
        AlertDialog alertDialog2 = alertDialog.create();
        alertDialog2.show();

    }

    /**
     * Does nothing while detached. The host must be a BaseActivity, or the cast throws.
     */
    public void requestData(int request, Bundle bundle) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendMessageToService(request, bundle,
                    messenger);

    }

    /**
     * The isAdded guard matters because getString needs an attached fragment. Missing boolean keys
     * read as false, which hides both optional sections.
     */
    void handleMoreInfo(Message msg) {

        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                if (bundle.getBoolean("REQUEST_STATUS")) {

                    boolean showContactUs = bundle.getBoolean(getString(R.string.is_contact_us));
                    boolean isShowLove = bundle.getBoolean(getString(R.string.is_show_your_love));
                    if (isShowLove) {
                        showLoveLayout.setVisibility(View.VISIBLE);
                        showLoveTextView.setVisibility(View.VISIBLE);

                    } else {
                        showLoveLayout.setVisibility(View.GONE);
                        showLoveTextView.setVisibility(View.GONE);
                    }
                    // Each section title is replaced only when the reply has its key; otherwise
                    // the layout text stays.
                    if (bundle.containsKey(getString(R.string.tag_more_title))) {
                        moreTextView.setText(bundle.getString(getString(R.string.tag_more_title)));
                    }
                    if (bundle.containsKey(getString(R.string.tag_info_title))) {
                        infoTextView.setText(bundle.getString(getString(R.string.tag_info_title)));
                    }
                    if (bundle.containsKey(getString(R.string.tag_show_love_title))) {
                        showLoveTextView.setText(bundle.getString(getString(R.string.tag_show_love_title)));
                    }
                    if (bundle.containsKey(getString(R.string.tag_showContactUs_title))) {
                        profileText.setText(bundle.getString(getString(R.string.tag_showContactUs_title)));
                    }
                    if (showContactUs) {
                        contactUsLayout
                                .setVisibility(View.VISIBLE);
                        profileText.setVisibility(View.VISIBLE);
                    } else {
                        contactUsLayout
                                .setVisibility(View.GONE);
                        profileText.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(
                    R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }

    void handleInfoList(Message msg) {
        try {
            // The pending flag is cleared even when the fragment is detached, so the refetch in
            // onResume is not repeated.
            if (MainMenuTypeThree.hasPendingMenuPosition == true) {
                MainMenuTypeThree.hasPendingMenuPosition = false;
            }
            if (isAdded()) {
                Bundle bundle = msg.getData();

                if (bundle.getBoolean("REQUEST_STATUS")) {
                    // TAG holds the list as a JSON array string. Malformed JSON throws into the
                    // ErrorReporter block.
                    JSONArray jArray = new JSONArray(bundle.getString("TAG"));
                    populateList(
                            jArray,
                            getResources().getString(
                                    R.string.caller_info));
                } else {
                    // On a failed reply, rows from an earlier successful load stay visible; with
                    // no rows the whole section is hidden.
                    if (infoLayout != null
                            && infoLayout.getChildCount() > 0) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoTextView.setVisibility(View.VISIBLE);
                    } else {
                        infoTextView.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.GONE);
                        infoProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(
                    R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Mirrors handleInfoList for the "more" section and its progress bar.
     */
    void handleMoreList(Message msg) {
        try {
            if (MainMenuTypeThree.hasPendingMenuPosition == true) {
                MainMenuTypeThree.hasPendingMenuPosition = false;
            }
            if (isAdded()) {
                Bundle bundle = msg.getData();

                if (bundle.getBoolean("REQUEST_STATUS")) {
                    JSONArray jArray = new JSONArray(bundle.getString("TAG"));
                    populateList(
                            jArray,
                            getResources().getString(
                                    R.string.caller_more));
                } else {
                    if (moreLayout != null
                            && moreLayout.getChildCount() > 0) {
                        moreLayout.setVisibility(View.VISIBLE);
                        moreTextView.setVisibility(View.VISIBLE);
                        moreProgressBar.setVisibility(View.GONE);
                    } else {
                        moreTextView.setVisibility(View.GONE);
                        moreLayout.setVisibility(View.GONE);
                        moreProgressBar.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(
                    R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handles both request-8 replies. Login text is updated for either reply, while config parsing
     * depends on TAG.
     */
    void handleUserConfig(Message msg) {

        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                if (bundle.getBoolean("REQUEST_STATUS")) {

                    if (previewMode == false) {

                        if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                            loggedIn = bundle
                                    .getBoolean(getString(R.string.is_user_loged_in));
                        }
                        // When logged out the arrow is shown again.
                        if (loggedIn == true) {
                            logoutTextView.setText(getString(R.string.logout));
                        } else {
                            logoutTextView.setText(getString(R.string.login));
                            loginArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    // getString throws if the config JSON lacks share_app. That skips the
                    // login-row visibility update below.
                    if (bundle.containsKey("TAG") && bundle.getString("TAG")
                            .equalsIgnoreCase(getResources().getString(R.string.config))) {

                        String config = bundle.getString(getString(R.string.config));
                        JSONObject config_json = new JSONObject(config);

                        shareAppText = config_json.getString(getString(R.string.share_app));
                        if (previewMode == false) {
                            // is_login_btn_req decides whether the login/logout row is shown; in
                            // preview mode the row is left as it is.
                            if (config_json.getBoolean(getString(R.string.is_login_btn_req))) {
                                RelativeLayout layoutLogout = (RelativeLayout) rootView
                                        .findViewById(R.id.layout_logout);
                                layoutLogout.setVisibility(View.VISIBLE);
                            } else {
                                RelativeLayout layoutLogout = (RelativeLayout) rootView
                                        .findViewById(R.id.layout_logout);
                                layoutLogout.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(
                    R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Unlike the other handlers this one has no isAdded check. On success it refreshes the cart
     * badge before updating the login label.
     */
    void handleLogoutResponse(Message msg) {

        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS")) {
                containerActivity.refreshCartBadge();
                if (bundle.containsKey(getString(R.string.is_user_loged_in))) {
                    loggedIn = bundle
                            .getBoolean(getString(R.string.is_user_loged_in));
                }
                if (loggedIn == true) {
                    logoutTextView.setText(getString(R.string.logout));
                    loginArrow.setVisibility(View.GONE);
                } else {
                    logoutTextView.setText(getString(R.string.login));
                    loginArrow.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(
                    R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * The caller string picks the target section, which is cleared and rebuilt. A row is made only
     * for entries with a non-empty url, body_html or body, checked in that order. Only url entries
     * get the customtabview tag; the others get "". For example,
     * [{"url":"x","title":"A"},{"body":""}] yields one custom-tab row, and the second entry is
     * skipped.
     */
    private void populateList(JSONArray list, String _caller) {

        if (_caller
                .equalsIgnoreCase(getResources().getString(
                        R.string.caller_info))) {
            infoLayout.removeAllViews();
        }
        if (_caller
                .equalsIgnoreCase(getResources().getString(
                        R.string.caller_more))) {
            moreLayout.removeAllViews();
        }
        for (int i = 0; i < list.length(); i++) {

            try {
                JSONObject objFeature = list.getJSONObject(i);

                String tag = "";
                boolean isAdded = false;

                // A non-empty url takes precedence even when body_html or body is also present.
                if (objFeature.has("url") && !TextUtils.isEmpty(objFeature.getString("url"))) {
                    String url = objFeature.getString("url");
                    tag = getString(R.string.customtabview);
                    isAdded = true;
                } else if (objFeature.has("body_html") && !TextUtils.isEmpty(objFeature.getString("body_html"))) {
                    String url = objFeature.getString("body_html");
                    isAdded = true;
                } else if (objFeature.has("body") && !TextUtils.isEmpty(objFeature.getString("body"))) {
                    String url = objFeature.getString("body");
                    isAdded = true;
                }


                if (isAdded) {
                    final View rowView = inflater.inflate(
                            R.layout.more_list_item, null);
                    TextView textView = (TextView) rowView
                            .findViewById(R.id.more_list_item_TextView);

                    // Only the row built from the array's final entry hides its divider.
                    if (list != null && i == list.length() - 1) {
                        TextView dividerView = (TextView) rowView
                                .findViewById(R.id.more_list_item_divider_TextView);
                        dividerView.setVisibility(View.GONE);
                    }

                    // A title that is empty or the text "null" shows as blank, and other titles
                    // are rendered as HTML. With no title key, the layout's default text remains.
                    title = "";

                    if (objFeature.has("title")) {
                        title = objFeature.getString("title");
                        if (!TextUtils.isEmpty(title) && !title.toString().equals("null")) {
                            textView.setText(Html.fromHtml(title));
                        } else {
                            textView.setText("");
                        }
                    }

                    // MoreItemClickListener reads this tag to choose between a custom tab and the
                    // container screen.
                    rowView.setTag(tag);

                    rowView.setOnClickListener(new MoreItemClickListener(this, objFeature));

                    if (_caller
                            .equalsIgnoreCase(getResources().getString(
                                    R.string.caller_info))) {
                        infoLayout.addView(rowView);
                    }
                    if (_caller
                            .equalsIgnoreCase(getResources().getString(
                                    R.string.caller_more))) {
                        moreLayout.addView(rowView);
                    }
                }
            } catch (Exception e) {
                // An error in one entry is reported and the loop moves on to the next entry.
                new ErrorReporter(getActivity(), e, getResources().getString(
                        R.string.app_id), getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName()).execute();
            }
        }
        // Once the rows are built, the section is shown only if it has at least one row, and its
        // progress bar is hidden in every case.
        if (_caller
                .equalsIgnoreCase(getResources().getString(
                        R.string.caller_info))) {
            if (infoLayout != null && infoLayout.getChildCount() > 0) {
                infoLayout.setVisibility(View.VISIBLE);
                infoTextView.setVisibility(View.VISIBLE);
                infoProgressBar.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.GONE);
                infoTextView.setVisibility(View.GONE);
                infoProgressBar.setVisibility(View.GONE);
            }
        }
        if (_caller
                .equalsIgnoreCase(getResources().getString(
                        R.string.caller_more))) {
            if (moreLayout != null && moreLayout.getChildCount() > 0) {
                moreLayout.setVisibility(View.VISIBLE);
                moreTextView.setVisibility(View.VISIBLE);
                moreProgressBar.setVisibility(View.GONE);
            } else {
                moreTextView.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                moreProgressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
