/*
 * Builds a reservation form at runtime from the feature's JSON, shows the contact numbers for the
 * current location, and validates and submits what the user entered. onCreateView parses the app
 * and feature details passed as arguments. It then either hands off to SingleUpdateActivity when a
 * trigger is present, or builds the form and the contact list. Each form element becomes a Variant
 * in formFields and a view in formLayout, and listeners write the user's input into that Variant's
 * hint. submitReservation validates those hints and turns them into submitJson, while contact rows
 * lead through a confirm dialog and the CALL_PHONE permission to callPhone.
 */
package privaza.android.booking;

import ecommerce_77.android.app.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;

public class ReservationFragment extends BaseFragment implements
        View.OnClickListener {

    private View rootView;
    private LayoutInflater inflater;
    private LinearLayout formLayout;

    /**
     * appId, apiKey and layoutId come from the arguments and go into every ErrorReporter call.
     * appFeatureId stays empty when the feature JSON has no app_feature_id.
     */
    String apiKey, layoutId, appId, appFeatureId = "", featureId;
    String baseUrl;

    /**
     * requiresLogin comes from the feature JSON and makes submitReservation demand a stored access
     * token or user id first.
     */
    boolean requiresLogin, loaded = false;

    private int dateIndex, timeIndex;
    /**
     * Index into locations of the entry whose contacts are shown and whose default value is
     * submitted for a location field; it starts at the first entry.
     */
    int selectedLocation = 0;


    private String appName, featureName;
    private boolean dataLoaded = false;

    /**
     * Inflated by the date element and reused by a later time element, whose button lives in the
     * same layout.
     */
    View pickerView;
    /**
     * submitJson is rebuilt on every submit attempt; formJson keeps the raw form array from
     * elements_json.
     */
    JSONArray submitJson, formJson;
    /**
     * Holds one Variant per form element, in form order. The Variant's fields are reused as id
     * (unit), required flag (selected), min (code), max (extra), label, input type (value) and
     * current entry (hint).
     */
    ArrayList<Variant> formFields;
    /**
     * Locations from the communication details; each has contact numbers as options, a type that
     * selectLocation matches against location_id, and a default value used on submit.
     */
    ArrayList<Setting> locations;
    private LinearLayout contactLayout;
    /**
     * Set when the feature has a trigger_id; in that case the form and contacts are not built
     * here.
     */
    private boolean hasTrigger = false;


    /**
     * The hosting activity, cast in initViews; it is asked to rebuild its toolbar after the
     * trigger activity succeeds.
     */
    private ResponseListener host;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the create* helpers, which inflate form rows and contact rows later.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.reservation_1_layout, container, false);
        setHasOptionsMenu(true); // lets the fragment add its menu items
        // Must run before the arguments are parsed, because buildForm and showContacts use the
        // lists and layouts it creates.
        initViews();
        baseUrl = baseUrlPrefs.getString("base_url", "");
        // Seeds the stored date and time with the current clock, so the date picker opens on
        // today.
        initCalendar();

        // Missing arguments, an absent required key or bad JSON jump to the catch. The catch
        // reports the error and still returns the view, which may hold a partly built form.
        try {
            Bundle b = getArguments();
            String featureDetails = b.getString("feature_details");
            String appDetails = b.getString("app_details");
            JSONObject appJson = new JSONObject(appDetails);
            if (appJson.has("app_id")) appId = appJson.getString("app_id");
            if (appJson.has("api_key")) apiKey = appJson.getString("api_key");
            if (appJson.has("app_name")) appName = appJson.getString("app_name");

            JSONObject feature = new JSONObject(featureDetails);

            if (feature.has("app_feature_id")) appFeatureId = feature.getString("app_feature_id");
            if (feature.has("layout_id")) {
                layoutId = feature.getString("layout_id");
            }
            featureName = feature.getString("feature_name");
            featureId = feature.getString("feature_id");
            if (feature.has("requires_login"))
                requiresLogin = feature.getBoolean("requires_login");
            // Read with getJSONObject even when a trigger later skips the form, so elements_json
            // is required in every case.
            JSONObject elementsJson = feature.getJSONObject("elements_json");
            // A trigger opens SingleUpdateActivity with the same details under request code 11,
            // and onActivityResult answers that code by refreshing the toolbar.
            if (feature.has("trigger_id")) {
                hasTrigger = true;
                Intent singleUpdateIntent = new Intent(activity, SingleUpdateActivity.class);
                singleUpdateIntent.putExtra("app_details", appDetails);
                singleUpdateIntent.putExtra("feature_details", featureDetails);
                startActivityForResult(singleUpdateIntent, 11);
            }
            if (!hasTrigger) {
                if (elementsJson.has("form")) {
                    formJson = elementsJson.getJSONArray("form");
                    buildForm(formJson);
                }
                // The communication locations replace the list, and the contacts of the entry at
                // selectedLocation, initially 0, are shown.
                if (feature.has("communication_details_json")) {
                    JSONObject commDetailsJson = feature.getJSONObject("communication_details_json");
                    JSONArray locationsArray = commDetailsJson.getJSONArray("locations");
                    if (locationsArray != null) {
                        if (locationsArray.length() > 0) {
                            locations.clear();
                            locations = appConfig.parseLocations(locationsArray);
                            showContacts(selectedLocation);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.reservation_menu, menu);
    }

    ProgressDialog progressDialog;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Opens the reservation history and passes on this fragment's own arguments, so that
        // screen gets the same app and feature details.
        if (item.getItemId() == R.id.mnu_reservation_history) {
            Intent myEventsIntent = new Intent(activity, ReservationHistoryActivity.class);
            myEventsIntent.putExtras(getArguments());
            myEventsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myEventsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myEventsIntent);
            handled = true;
        }
        // Items this fragment does not handle fall through to the base class.
        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * hourOfDay and minute hold a time of day, and year, month and dayOfMonth hold the date used
     * to preset the date picker; initCalendar seeds all five.
     */
    int hourOfDay, minute;

    int year, month, dayOfMonth;

    /**
     * Calendar.MONTH is zero-based, so March is stored as 2.
     */
    private void initCalendar() {
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        minute = cal.get(Calendar.MINUTE);

    }

    /**
     * Replaces the contact rows with one row per contact number of the given location. A negative
     * index leaves the existing rows in place; any other index must be inside locations.
     */
    private void showContacts(int locationIndex) {
        if (locationIndex >= 0) {
            ArrayList<String> contactNumbers = locations.get(locationIndex).getOptions();
            contactLayout.removeAllViews();
            for (int i = 0; i < contactNumbers.size(); i++) {
                contactLayout.addView(createContactView(contactNumbers.get(i)));
            }
        }
    }

    private View createContactView(String contactNumber) {
        View listRoot = inflater.inflate(R.layout.reservation_contact_no_view, null);

        // Tapping the row starts the call confirmation for this number.
        listRoot.setOnClickListener(new ContactCallListener(this, contactNumber));

        TextView textViewContact = (TextView) listRoot.findViewById(R.id.txtReservClientContactNumber);
        textViewContact.setText(contactNumber);

        return listRoot;
    }

    private void initViews() {
        // The hosting activity must implement ResponseListener, or this cast throws
        // ClassCastException.
        host = (ResponseListener) activity;
        submitJson = new JSONArray();
        formFields = new ArrayList<>();
        locations = new ArrayList<>();
        formLayout = (LinearLayout) rootView.findViewById(R.id.reservation_1_LinearLayout);
        contactLayout = (LinearLayout) rootView.findViewById(R.id.reservation_contactnumber_LinearLayout);

    }

    /**
     * Clears the previous form, then records each element's settings in a Variant and adds the
     * matching view. Each element has its own try, so a bad element is reported and skipped while
     * the rest still build. Unknown input types, and location elements without a non-empty
     * locations array, keep their Variant but get no view.
     */
    void buildForm(JSONArray elementsJson) {
        formFields.clear();
        formLayout.removeAllViews();
        for (int i = 0; i < elementsJson.length(); i++) {
            try {
                View currentView = null;

                Variant formField = new Variant();
                JSONObject elementJson = elementsJson.getJSONObject(i);
                // input_type and label are required; without them the element fails before its
                // Variant is added.
                String inputType = elementJson.getString("input_type");
                String label = elementJson.getString("label");

                // The required flag is stored in the Variant's selected state and checked on
                // submit.
                if (elementJson.has("required")) {
                    formField.setSelected(elementJson.getBoolean("required"));
                }
                if (elementJson.has("id")) formField.setUnit(elementJson.getString("id"));
                if (elementJson.has("min")) formField.setCode(elementJson.getString("min"));
                if (elementJson.has("max")) formField.setExtra(elementJson.getString("max"));

                formField.setLabel(label);
                formField.setValue(inputType);
                formFields.add(formField);

                // text, email, mobile_no and number share one EditText builder that picks the
                // keyboard by type; date and time share the picker builder.
                switch (inputType) {
                    case "star_rate":
                        currentView = createRatingView(i);
                        break;

                    case "text":
                        currentView = createEditTextView(i);
                        break;

                    case "email":
                        currentView = createEditTextView(i);
                        break;

                    case "mobile_no":
                        currentView = createEditTextView(i);
                        break;

                    case "submit":
                        currentView = createButtonView(i);
                        break;

                    case "midtext":
                        currentView = createMidTextView(i);
                        break;

                    case "date":
                        currentView = createDateTimeView(i);
                        break;

                    case "time":
                        currentView = createDateTimeView(i);
                        break;

                    case "number":
                        currentView = createEditTextView(i);
                        break;

                    case "location":
                        if (elementJson.has("locations")) {
                            JSONArray fieldLocations = elementJson.getJSONArray("locations");
                            if (fieldLocations.length() > 0) {
                                currentView = createLocationSpinner(i, fieldLocations);
                            }
                        }
                        break;


                    default:
                        break;
                }

                if (currentView != null) {
                    currentView.setTag(formField);
                    // the time button lives inside the date view, which is already added
                    if (!inputType.equals("time")) formLayout.addView(currentView);
                }

            } catch (Exception e) {
                new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the label above a star bar; ratings the user sets go into the field's hint through
     * RatingChangeListener.
     */
    private View createRatingView(int position) {
        View retView;
        retView = inflater.inflate(R.layout.ui_rating_bar, null);
        TextView question = (TextView) retView.findViewById(R.id.feedback_list_item_questionText);
        RatingBar ratingBar = (RatingBar) retView.findViewById(R.id.feedback_list_item_ratingBar);
        question.setText(formFields.get(position).getLabel());
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, position));
        return retView;
    }

    /**
     * The spinner entries are the default values parsed from the element's own locations, in
     * order. The selection listener maps the chosen position back to the same JSON array to get
     * its location_id.
     */
    private View createLocationSpinner(int position, JSONArray fieldLocations) {
        View retView;
        retView = inflater.inflate(R.layout.ui_spinner, null);
        Spinner spinner = (Spinner) retView.findViewById(R.id.ui_spinner);
        spinner.setVisibility(View.VISIBLE);
        ArrayList<String> spinnerValues = new ArrayList<>();

        ArrayList<Setting> settings = appConfig.parseLocations(fieldLocations);
        for (int i = 0; i < settings.size(); i++) {
            spinnerValues.add(settings.get(i).getDefaultValue());
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(activity, R.layout.ui_spinner_textview, spinnerValues);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new LocationSelectListener(this, fieldLocations));
        return retView;
    }

    /**
     * Finds the communication location whose type equals the id, ignoring case, makes it current
     * and redraws its contacts. For example, an id equal to the second entry's type sets
     * selectedLocation to 1. With no match, the current location and rows stay as they are.
     */
    void selectLocation(String location_id) {
        for (int i = 0; i < locations.size(); i++) {
            if (location_id.equalsIgnoreCase(locations.get(i).getType())) {
                selectedLocation = i;
                showContacts(selectedLocation);
                break;
            }
        }
    }

    /**
     * Like the text field, but built from the midtext layout and never prefilled; typing is copied
     * into the field's hint.
     */
    private View createMidTextView(int position) {
        View retView;
        retView = inflater.inflate(R.layout.ui_midtext, null);
        EditText editText = (EditText) retView.findViewById(R.id.ui_midText);
        editText.setHint(formFields.get(position).getLabel());

        if (formFields.get(position).getValue().equalsIgnoreCase("mobile_no"))
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        else if (formFields.get(position).getValue().equalsIgnoreCase("email"))
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        else if (formFields.get(position).getValue().equalsIgnoreCase("number"))
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        editText.addTextChangedListener(new FieldTextWatcher(this, position));
        return retView;
    }

    /**
     * A date element inflates the shared picker layout and wires its date button. A time element
     * only wires the time button inside that same layout, so it needs a date element earlier in
     * the form.
     */
    private View createDateTimeView(int position) {
        String value = formFields.get(position).getValue();
        if (value.equals("date")) {
            dateIndex = position;
            pickerView = inflater.inflate(R.layout.ui_datepicker_button, null);
            Button dateButton = (Button) pickerView.findViewById(R.id.ui_datepicker_btn);
            dateButton.setText("" + formFields.get(position).getLabel());
            dateButton.setVisibility(View.VISIBLE);
            dateButton.setOnClickListener(
                    new DatePickerClickListener (this, dateButton, position));

        } else if (value.equals("time")) {
            timeIndex = position;

            Button timeButton = (Button) pickerView
                    .findViewById(R.id.ui_timepicker_btn);

            timeButton.setText("" + formFields.get(position).getLabel());
            timeButton.setVisibility(View.VISIBLE);

            timeButton.setOnClickListener(new TimeButtonClickListener(this, timeButton, position));
        }

        return pickerView;
    }

    /**
     * Formats a 24-hour time as hh:mm AM/PM. Hours 1 to 9 and 13 to 21 get a leading zero so the
     * hour has two digits; for example, 14 gives "0" then "2", and 14:05 becomes "02:05 PM". Hour
     * 22 becomes "10" with no padding. Hour 0 shows as "12" with AM, so 0:30 is "12:30 AM"; hour
     * 12 stays "12" and is PM.
     */
    String formatTime(int hourOfDay, int minute) {
        StringBuilder time = new StringBuilder();

        if ((hourOfDay >= 1 && hourOfDay < 10) || (hourOfDay >= 13 && hourOfDay <= 21)) {
            time.append("0");
        }

        if (hourOfDay > 12) {
            time.append((hourOfDay - 12));
        } else if (hourOfDay == 0) {
            time.append("12");
        } else {
            time.append(hourOfDay);
        }

        time.append(":");

        // Minutes below ten are padded, so 7 becomes "07".
        if (minute < 10) {
            time.append("0" + minute);
        } else {
            time.append(minute);
        }

        if (hourOfDay < 12) {
            time.append(" AM");
        } else {
            time.append(" PM");
        }
        return time.toString();
    }

    /**
     * Builds the single-line input for text, email, mobile_no and number elements. When the field
     * id is name, email or mobile_no and a value was saved by an earlier submit, the box is
     * prefilled and the hint is set too, so the value counts as entered without any typing.
     */
    private View createEditTextView(int position) {
        View retView;
        retView = inflater.inflate(R.layout.ui_edittext, null);
        EditText editText = (EditText) retView.findViewById(R.id.ui_editText);
        editText.setHint(formFields.get(position).getLabel());

        switch (formFields.get(position).getUnit()) {
            case "name":
                String savedName = userPrefs.getString("name", "");
                if (!TextUtils.isEmpty(savedName)) {
                    editText.setText(savedName);
                    formFields.get(position).setHint(savedName);
                }
                break;

            case "email":
                String savedEmail = userPrefs.getString("email", "");
                if (!TextUtils.isEmpty(savedEmail)) {
                    editText.setText(savedEmail);
                    formFields.get(position).setHint(savedEmail);
                }
                break;

            case "mobile_no":
                String savedMobile_no = userPrefs.getString("mobile_no", "");
                if (!TextUtils.isEmpty(savedMobile_no)) {
                    editText.setText(savedMobile_no);
                    formFields.get(position).setHint(savedMobile_no);
                }
                break;
        }

        // mobile_no and number get phone and numeric keyboards. Email combines the text class, the
        // email variation and the no-suggestions flag. Other types keep the layout's input type.
        if (formFields.get(position).getValue().equalsIgnoreCase("mobile_no"))
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        else if (formFields.get(position).getValue().equalsIgnoreCase("email"))
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        else if (formFields.get(position).getValue().equalsIgnoreCase("number"))
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Later edits overwrite any prefilled hint.
        editText.addTextChangedListener(new FieldTextWatcher(this, position));

        return retView;
    }


    /**
     * The submit button shows the label capitalised by appConfig, and its listener receives this
     * fragment.
     */
    private View createButtonView(int position) {
        View retView;
        retView = inflater.inflate(R.layout.ui_button, null);
        Button btn = (Button) retView.findViewById(R.id.ui_button);
        btn.setText(appConfig.capitalize(formFields.get(position).getLabel()));
        btn.setOnClickListener(new SubmitClickListener(this));
        return retView;
    }

    /**
     * Request 10 is the login screen started by submitReservation; when it succeeds, shown by an
     * "error" extra of "0", submission is retried. Request 11 is the trigger activity from
     * onCreateView; success there rebuilds the host's toolbar. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("error") && data.getStringExtra("error").equals("0")) {
                        submitReservation();
                    }
                }
                break;

            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("error") && data.getStringExtra("error").equals("0")) {
                        host.setupToolbar();
                    }
                }
                break;
        }
    }

    /**
     * Checks the network and login, then validates every field while building submitJson. The data
     * goes out through SendReservationTask only when every check passes; otherwise a toast shows
     * the last error message set.
     */
    final void submitReservation() {
        if (networkManager.isConnected()) {
            // Login counts as present when either an access token or a user id is stored. Without
            // one, the login screen opens under request 10, and its result handler calls this
            // method again.
            if (!requiresLogin || !TextUtils.isEmpty(Config.getAccessToken()) || !TextUtils.isEmpty(Config.getUserId())) {
                try {
                    String errMsg = "Error: Please Enter All Mandatory Information";
                    boolean isValid = true;
                    // Rebuilt on each attempt, so entries from an earlier failed try are dropped.
                    submitJson = new JSONArray();
                    for (int i = 0; i < formFields.size(); i++) {
                        // The submit button adds nothing to the payload.
                        if (!formFields.get(i).getValue().equals("submit")) {
                            JSONObject val = new JSONObject();
                            if (!formFields.get(i).getValue().equals("location")) {
                                // A required field with no entry stops the loop at once with the
                                // mandatory-information message, and the partly filled submitJson
                                // is not sent.
                                if (formFields.get(i).isSelected() && TextUtils.isEmpty(formFields.get(i).getHint())) {
                                    isValid = false;
                                    break;
                                } else if (formFields.get(i).isSelected() && !TextUtils.isEmpty(formFields.get(i).getHint())) {
                                    switch (formFields.get(i).getValue()) {
                                        case "mobile_no":
                                            if (!PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(i).getHint()) || formFields.get(i).getHint().length() > 13 || formFields.get(i).getHint().length() < 10) {
                                                isValid = false;
                                                errMsg = "Error: Please enter valid phone number.";
                                            }
                                            break;
                                        case "email":
                                            boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getHint()).matches();
                                            if (!emailValid) {
                                                isValid = false;
                                                errMsg = "Error: Please enter valid Email-Id.";
                                            }
                                            break;
                                        case "number":
                                            // min and max arrive from the element JSON as strings;
                                            // for example, min "1", max "8" and an entry of "9"
                                            // fail, and the message shows 1 and 8 as whole
                                            // numbers. A missing or non-numeric value throws into
                                            // the outer catch, so nothing is sent and no toast
                                            // appears.
                                            if (formFields.get(i).getUnit().equals("no_people")) {
                                                float min, max, no_people;
                                                min = Float.parseFloat(formFields.get(i).getCode());
                                                max = Float.parseFloat(formFields.get(i).getExtra());
                                                no_people = Float.parseFloat(formFields.get(i).getHint());

                                                if (!(no_people >= min && no_people <= max)) {
                                                    errMsg = "Error: Please enter " + formFields.get(i).getLabel() + "  between " + (int) min + " and " + (int) max;
                                                    isValid = false;
                                                }
                                            }
                                            break;
                                    }
                                } else {
                                    // An optional field is checked with the same rules only when
                                    // something was entered; an empty optional field passes.
                                    switch (formFields.get(i).getValue()) {
                                        case "mobile_no":
                                            if (!TextUtils.isEmpty(formFields.get(i).getHint()) && (!PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(i).getHint()) || formFields.get(i).getHint().length() > 13 || formFields.get(i).getHint().length() < 10)) {
                                                isValid = false;
                                                errMsg = "Error: Please enter valid phone number.";
                                            }
                                            break;
                                        case "email":
                                            if (!TextUtils.isEmpty(formFields.get(i).getHint())) {
                                                boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getHint()).matches();
                                                if (!emailValid) {
                                                    isValid = false;
                                                    errMsg = "Error: Please enter valid Email-Id.";
                                                }
                                            }
                                            break;
                                        case "number":
                                            if (formFields.get(i).getUnit().equals("no_people") && !TextUtils.isEmpty(formFields.get(i).getHint())) {
                                                float min, max, no_people;
                                                min = Float.parseFloat(formFields.get(i).getCode());
                                                max = Float.parseFloat(formFields.get(i).getExtra());
                                                no_people = Float.parseFloat(formFields.get(i).getHint());

                                                if (!(no_people >= min && no_people <= max)) {
                                                    errMsg = "Error: Please enter " + formFields.get(i).getLabel() + "  between " + (int) min + " and " + (int) max;
                                                    isValid = false;
                                                }
                                            }
                                            break;
                                    }
                                }
                                // Each field reached is saved to preferences when its id is name,
                                // email or mobile_no, then added to the payload as id, label,
                                // input type and value.
                                saveField(i, formFields.get(i).getHint());
                                val.put("id",
                                        formFields.get(i).getUnit());
                                val.put("label",
                                        formFields.get(i).getLabel());
                                val.put("input_type",
                                        formFields.get(i).getValue());
                                val.put("value",
                                        formFields.get(i).getHint());

                            } else {
                                // A location field submits the default value of the current
                                // communication location, which selectLocation sets. If
                                // selectedLocation is out of range, an empty object is added
                                // instead.
                                if (locations.size() > selectedLocation) {
                                    val.put("id",
                                            formFields.get(i).getUnit());
                                    val.put("label",
                                            formFields.get(i).getLabel());
                                    val.put("input_type",
                                            formFields.get(i).getValue());
                                    val.put("value",
                                            locations.get(selectedLocation).getDefaultValue());
                                }
                            }
                            submitJson.put(val);
                        }
                    }
                    // Only a fully valid form logs the submit analytics event and starts the send
                    // task.
                    if (isValid) {
                        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(),
                                "reservation_" + getResources().getString(R.string.analyticstxt_submit_click), featureName, 1);
                        new SendReservationTask(this).execute();
                    } else {
                        showToast(errMsg);
                    }

                } catch (Exception e) {
                    new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
                    e.printStackTrace();
                }

            } else {
                Intent loginIntent = new Intent(activity, Login1Activity.class);
                loginIntent.putExtra("app_id", appId);
                loginIntent.putExtra("api_key", apiKey);
                startActivityForResult(loginIntent, 10);
            }
        } else {
            showToast("Please Check Your Internet.");
        }
    }

    boolean submitting = false;

    /**
     * Saves name, email and mobile_no entries under those keys so createEditTextView can prefill
     * them next time; commit writes synchronously. Other ids are not stored.
     */
    private void saveField(int position, String value) {

        switch (formFields.get(position).getUnit()) {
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
        }
    }

    /**
     * Shows an alert titled with the app name resource, and its OK button is handled by
     * CloseClickListener with this fragment.
     */
    void showMessage(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setCancelMessage(null);
        alertDialog.setButton("OK", new CloseClickListener(this));
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The number to dial; CallPermissionListener sets it before asking for permission, so
     * callPhone can still read it after the permission callback.
     */
    String phoneNumber;

    /**
     * Request code 1 comes from CallPermissionListener. The call goes ahead only when the first
     * result is granted, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    callPhone();
        }
    }

    /**
     * Logs the call through AnalyticsTask and the app's event tracker, then starts ACTION_CALL.
     * ACTION_CALL dials phoneNumber directly and needs CALL_PHONE, which both callers check first.
     */
    final void callPhone() {
        new AnalyticsTask(
                activity, appFeatureId, getResources().getString(R.string.analyticstxt_call_click),
                getResources().getString(R.string.analyticstxt_success), apiKey, appId).execute();
        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(R.string.analyticstxt_call_click), featureName, 1);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}
