/*
 * Shows a feedback form described by JSON and sends the answers. onCreateView reads app and
 * feature details from the arguments. renderForm then builds one input view and one Variant per
 * form element, and listeners write each answer into that Variant's hint by list position. submit
 * checks connectivity and, if needed, login, validates the hints and saves name, email and mobile
 * number for prefill. It then fills submitData for FeedbackSubmitTask, and the success dialog's OK
 * button rebuilds the form.
 */
package privaza.android.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private View root;
    /**
     * Answer objects in form order, rebuilt on every submit attempt and read by FeedbackSubmitTask
     * as the data_json parameter.
     */
    JSONArray submitData;
    /**
     * One Variant per form element in form order: label is the label, value the input type, unit
     * the element id, selected the required flag and hint the current answer; listeners index this
     * list by position.
     */
    ArrayList<Variant> questions;
    private LayoutInflater inflater;


    private LinearLayout formContainer;
    /**
     * Locations from communication_details_json; selectedLocationIndex points into this list, and
     * both submit and FeedbackSubmitTask check the index against its size before use.
     */
    ArrayList<Setting> locations;
    /**
     * Starts at 0 and changes only in selectLocation, so with no match the first location stays
     * chosen.
     */
    int selectedLocationIndex = 0;

    String appId, apiKey, layoutId;
    String appFeatureId;
    JSONArray formJson;
    /**
     * Created and shown by FeedbackSubmitTask.onPreExecute and dismissed in its handleResponse.
     */
    ProgressDialog progressDialog;
    /**
     * When true, submit demands a stored user id or token, and FeedbackSubmitTask adds both to the
     * request.
     */
    boolean requiresLogin;

    private String featureName;

    private boolean pending = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because the view builders inflate item views long after this call.
        this.inflater = inflater;
        root = inflater.inflate(LayoutIds.feedback_1_layout, container, false);
        // Must run before renderForm, which clears questions and removes views from formContainer,
        // both of which are set here.
        initViews();

        try {
            Bundle bundle = getArguments();
            String features_info = bundle.getString("feature_details");
            String app_info = bundle.getString("app_details");

            // Malformed JSON in either argument throws into the catch below, leaving later fields
            // unset; the inflated layout is still returned.
            JSONObject appJson = new JSONObject(app_info);
            if (appJson.has("app_id")) {
                appId = appJson.getString("app_id");
            }
            if (appJson.has("api_key")) {
                apiKey = appJson.getString("api_key");
            }

            JSONObject jobj = new JSONObject(features_info);

            if (jobj.has("layout_id")) {
                layoutId = jobj.getString("layout_id");
            }
            if (jobj.has("app_feature_id")) {
                appFeatureId = jobj.getString("app_feature_id");
            }
            // elements_json is mandatory: getJSONObject throws when it is absent, so feature_name,
            // requires_login and locations are skipped.
            JSONObject elementJson = jobj.getJSONObject("elements_json");

            if (elementJson.has("form")) {
                formJson = elementJson.getJSONArray("form");
                // The form is built before the fragment-level locations below are parsed.
                renderForm(formJson);
            }
            // getString throws if feature_name is missing, which leaves requiresLogin false and
            // locations empty.
            featureName = jobj.getString("feature_name");

            if (jobj.has("requires_login")) {
                requiresLogin = jobj.getBoolean("requires_login");
            }
            if (jobj.has("communication_details_json")) {
                JSONObject communicationJson = jobj.getJSONObject("communication_details_json");

                // A missing locations key throws here and jumps to the catch.
                JSONArray locationsjsonArray = communicationJson.getJSONArray("locations");
                if (locationsjsonArray != null && locationsjsonArray.length() > 0) {
                    locations.clear();
                    // The old list is emptied and then replaced by the parsed Settings.
                    locations = appConfig.parseLocations(locationsjsonArray);
                }
            }

        } catch (Exception e) {
            // Reported with whatever ids were parsed before the failure.
            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Initialization of views from root view
     */

    private void initViews() {
        // Fresh containers for each view creation; submit replaces submitData anyway.
        submitData = new JSONArray();
        questions = new ArrayList<Variant>();
        locations = new ArrayList<Setting>();

        formContainer = (LinearLayout) root.findViewById(ViewIds.feedback_1_LinearLayout);
    }

    /**
     * Builds one input view per form element and adds it to the form container.
     */
    void renderForm(JSONArray formJson) {
        // Clearing both keeps questions and views in step, so a re-render from FormRetryListener
        // does not duplicate fields.
        questions.clear();
        formContainer.removeAllViews();
        for (int i = 0; i < formJson.length(); i++) {
            try {
                View v = null;

                Variant ques = new Variant();
                JSONObject obj = formJson.getJSONObject(i);

                String inputType = obj.getString("input_type");
                String label = obj.getString("label");

                // A missing required flag or id leaves the Variant's defaults in place.
                if (obj.has("required")) {
                    ques.setSelected(obj.getBoolean("required"));
                }
                if (obj.has("id")) {
                    ques.setUnit(obj.getString("id"));
                }

                ques.setLabel(label);
                ques.setValue(inputType);

                // Added before the view is built because every builder reads questions.get(i).
                questions.add(ques);

                // text, mobile_no and email share the edit-text builder, which picks the keyboard
                // from the type. A location element gets a spinner only with a non-empty locations
                // array. Unknown types keep their question without a view, so submit still sends
                // them with an empty value.
                switch (inputType) {
                    case "text":
                        v = createEditTextView(i);
                        break;
                    case "submit":
                        v = createButtonView(i);
                        break;
                    case "mobile_no":
                        v = createEditTextView(i);
                        break;
                    case "email":
                        v = createEditTextView(i);
                        break;
                    case "star_rate":
                        v = createRatingView(i);
                        break;
                    case "location":
                        if (obj.has("locations")) {
                            JSONArray jarray = obj.getJSONArray("locations");
                            if (jarray.length() > 0) {
                                v = createLocationSpinner(i, jarray);
                            }
                        }
                        break;
                    case "midtext":
                        v = createMidTextView(i);
                        break;
                    default:
                        break;
                }
                // Each view carries its Variant as tag.
                if (v != null) {
                    v.setTag(ques);
                    formContainer.addView(v);
                }
            } catch (Exception e) {
                new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
                e.printStackTrace();
            }
        }
    }

    private View createRatingView(int pos) {

        // Inflated without a parent because renderForm adds it to formContainer.
        View v = inflater.inflate(LayoutIds.ui_rating_bar, null);
        TextView textView = (TextView) v.findViewById(ViewIds.feedback_list_item_questionText);
        RatingBar ratingBar = (RatingBar) v.findViewById(ViewIds.feedback_list_item_ratingBar);

        textView.setText(questions.get(pos).getLabel());

        // The listener stores the rating as the answer, e.g. 4.0 stars become "4.0".
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, pos));
        return v;
    }

    private View createLocationSpinner(int pos, JSONArray locationJson) {
        View v = inflater.inflate(LayoutIds.ui_spinner, null);

        final Spinner locationSpinner = (Spinner) v.findViewById(ViewIds.ui_spinner);
        locationSpinner.setVisibility(View.VISIBLE);
        ArrayList<String> locationNames = new ArrayList<String>();
        // Spinner names follow the JSON order, so a spinner position also indexes the raw array
        // handed to the listener.
        ArrayList<Setting> locs = appConfig.parseLocations(locationJson);

        for (int locInd = 0; locInd < locs.size(); locInd++) {
            locationNames.add(locs.get(locInd).getDefaultValue());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, LayoutIds.ui_spinner_textview, locationNames);
        locationSpinner.setAdapter(spinnerAdapter);

        // The listener gets the raw JSON to read each entry's location_id.
        locationSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this, locationJson));
        return v;
    }

    /**
     * Matches the id against each location's type, ignoring case, and the first match wins. With
     * types ["A1","B2"], "b2" sets index 1. An unmatched id leaves the previous index in place.
     */
    void selectLocation(String locId) {
        for (int i = 0; i < locations.size(); i++) {
            if (locId.equalsIgnoreCase(locations.get(i).getType())) {
                selectedLocationIndex = i;
                return;
            }
        }
    }


    private View createMidTextView(int pos) {
        View v = inflater.inflate(LayoutIds.ui_midtext, null);
        EditText editText = (EditText) v.findViewById(ViewIds.ui_midText);

        // The label is only the placeholder; the typed answer goes to the Variant's hint through
        // AnswerTextWatcher.
        editText.setHint(questions.get(pos).getLabel());
        if (questions.get(pos).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (questions.get(pos).getValue().equalsIgnoreCase("email")) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (questions.get(pos).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.addTextChangedListener(new AnswerTextWatcher(this, pos));
        return v;
    }

    private View createEditTextView(int pos) {
        View v = inflater.inflate(LayoutIds.ui_edittext, null);
        EditText editText = (EditText) v.findViewById(ViewIds.ui_editText);

        editText.setHint(questions.get(pos).getLabel());

        // Prefill with the value saved on the last submit
        switch (questions.get(pos).getUnit()) {
            case "name":
                String username = userPrefs.getString("name", "");
                if (!TextUtils.isEmpty(username)) {
                    editText.setText(username);
                    // Stored directly because the text is set before the watcher is attached, so
                    // the watcher never sees the prefill.
                    questions.get(pos).setHint(username);
                }
                break;
            case "email":
                String emailId = userPrefs.getString("email", "");
                if (!TextUtils.isEmpty(emailId)) {
                    editText.setText(emailId);
                    questions.get(pos).setHint(emailId);
                }
                break;
            case "mobile_no":
                String mobile_no = userPrefs.getString("mobile_no", "");
                if (!TextUtils.isEmpty(mobile_no)) {
                    editText.setText(mobile_no);
                    questions.get(pos).setHint(mobile_no);
                }
                break;
            default:
                break;
        }


        if (questions.get(pos).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (questions.get(pos).getValue().equalsIgnoreCase("email")) {
            // Email keyboard with suggestions turned off.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else if (questions.get(pos).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Attached after the prefill; from here on every edit updates the question's hint.
        editText.addTextChangedListener(new FieldTextWatcher(this, pos));
        return v;
    }

    private View createButtonView(int pos) {
        View v = inflater.inflate(LayoutIds.ui_button, null);
        Button button = (Button) v.findViewById(ViewIds.ui_button);

        // The element label, capitalized by appConfig, is the button text.
        button.setText(appConfig.capitalize(questions.get(pos).getLabel()));
        button.setOnClickListener(new SubmitClickListener(this));

        return v;
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Validates the form, collects the answers and sends them, asking for login first if required.
     */
    final void submit() {

        // Offline, only a toast is shown; nothing is validated, saved or sent.
        if (networkManager.isConnected()) {
            boolean loggedIn;
            if (requiresLogin) {
                String accessToken = Config.getAccessToken();
                String userId = Config.getUserId();
                // Only both values being empty counts as logged out; either one alone is enough to
                // proceed.
                if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(userId)) {
                    loggedIn = false;
                } else {
                    loggedIn = true;
                }
            } else {
                loggedIn = true;
            }

            if (loggedIn) {
                try {
                    // Shown when a required field is empty; a format check may replace it.
                    String message = "Error: Please Enter All Mandatory Information";
                    // Rebuilt on every attempt so a retry after login does not append duplicates.
                    submitData = new JSONArray();
                    boolean valid = true;
                    for (int i = 0; i < questions.size(); i++) {
                        // The submit button's own entry is never sent.
                        if (!questions.get(i).getValue().equals("submit")) {
                            JSONObject jObj = new JSONObject();
                            if (!questions.get(i).getValue().equals("location")) {
                                // An empty required field stops the loop at once. Format failures
                                // do not stop it, so the last format error's message wins, and a
                                // later empty required field keeps that message.
                                if (questions.get(i).isSelected() && TextUtils.isEmpty(questions.get(i).getHint())) {
                                    valid = false;
                                    break;
                                } else if (questions.get(i).isSelected() && !TextUtils.isEmpty(questions.get(i).getHint())) {

                                    switch (questions.get(i).getValue()) {
                                        case "mobile_no":
                                            // A phone number must pass isGlobalPhoneNumber and be
                                            // 10 to 13 characters long: "+1234567890" (11) passes,
                                            // "12345" (5) fails.
                                            if (!PhoneNumberUtils.isGlobalPhoneNumber(questions.get(i).getHint()) || questions.get(i).getHint().length() > 13 || questions.get(i).getHint().length() < 10) {
                                                valid = false;
                                                message = "Error: Please enter valid phone number.";
                                            }
                                            break;
                                        case "email":
                                            if (!(Patterns.EMAIL_ADDRESS.matcher(questions.get(i).getHint()).matches())) {
                                                valid = false;
                                                message = "Error: Please enter valid Email-Id.";
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {

                                    // Optional fields are format-checked only when something was
                                    // typed; an empty optional field passes.
                                    switch (questions.get(i).getValue()) {
                                        case "mobile_no":
                                            if (!TextUtils.isEmpty(questions.get(i).getHint()) && (!PhoneNumberUtils.isGlobalPhoneNumber(questions.get(i).getHint()) || questions.get(i).getHint().length() > 13 || questions.get(i).getHint().length() < 10)) {
                                                valid = false;
                                                message = "Error: Please enter valid phone number.";
                                            }
                                            break;
                                        case "email":
                                            if (!TextUtils.isEmpty(questions.get(i).getHint()) && !(Patterns.EMAIL_ADDRESS.matcher(questions.get(i).getHint()).matches())) {
                                                valid = false;
                                                message = "Error: Please enter valid Email-Id.";
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                }

                                // Saved before the validity decision, so even a rejected value is
                                // stored and prefilled on the next render.
                                saveFieldValue(i, questions.get(i).getHint());

                                jObj.put("id", questions.get(i).getUnit());
                                jObj.put("label", questions.get(i).getLabel());
                                jObj.put("input_type", questions.get(i).getValue());
                                jObj.put("value", questions.get(i).getHint());
                            } else {
                                // A location answer comes from the fragment-level list. If the
                                // index is out of range, an empty object is still appended below.
                                if (locations.size() > selectedLocationIndex) {
                                    jObj.put("id", questions.get(i).getUnit());
                                    jObj.put("label", questions.get(i).getLabel());
                                    jObj.put("input_type", questions.get(i).getValue());
                                    jObj.put("value", locations.get(selectedLocationIndex).getDefaultValue());
                                }
                            }
                            submitData.put(jObj);
                        }
                    }
                    // Sent only when no check failed.
                    if (valid) {
                        // The analytics event is sent before the network task starts.
                        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), "reservation_" + getResources().getString(StringIds.analyticstxt_submit_click), featureName, 1);
                        // The task reads submitData, locations and selectedLocationIndex from this
                        // fragment, all filled above.
                        new FeedbackSubmitTask(this).execute(new String[0]);
                    } else {
                        showToast(message);
                    }

                } catch (Exception e) {
                    new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
                    e.printStackTrace();
                }
            } else {

                // Request code 10 matches the case in onActivityResult, which calls submit again
                // after a successful login.
                Intent login1Activity = new Intent(activity, Login1Activity.class);
                login1Activity.putExtra("app_id", appId);
                login1Activity.putExtra("api_key", apiKey);
                // 10: login request, handled in onActivityResult
                startActivityForResult(login1Activity, 10);
            }
        } else {
            showToast("Error: Please Check Your Internet.");
        }

    }

    /**
     * Only the ids name, email and mobile_no are persisted, under the same keys createEditTextView
     * reads for prefill; other fields are ignored.
     */
    private void saveFieldValue(int index, String value) {

        switch (questions.get(index).getUnit()) {
            case "name":
                userPrefsEditor.putString("name", value);
                userPrefsEditor.commit();
                break;
            case "email":
                userPrefsEditor.putString("email", value);
                userPrefsEditor.commit();
                break;
            case "mobile_no":
                userPrefsEditor.putString("mobile_no", value);
                userPrefsEditor.commit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 10:
                // Submit re-runs only when the login screen returns RESULT_OK with error "0"; any
                // other result leaves the form as it is.
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("error") && data.getStringExtra("error").equals("0")) {

                        submit();
                    }

                }
                break;
        }
    }


    /**
     * Shows the server's message under the app name; its OK button rebuilds the form through
     * FormRetryListener.
     */
    void showMessage(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(getResources().getString(StringIds.app_name));
        alertDialog.setMessage(msg);
        alertDialog.setCancelMessage(null);
        alertDialog.setButton(getString(StringIds.Ok), new FormRetryListener(this));
        alertDialog.show();
    }
}
