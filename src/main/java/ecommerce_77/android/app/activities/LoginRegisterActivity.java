/*
 * Shows a registration screen whose fields come from a bound service rather than from the layout.
 * Once the service connects, an init request is sent, and the JSON reply is turned by buildForm
 * into both a list of Variant models and a matching column of views in detailsLayout. Each input
 * view gets a text watcher bound to its model index, and validation reads each field's entered
 * text from that Variant's hint. validateAndRegister checks the models in order and either marks
 * errors or sends the whole list to the service with a register tag. handleRegisterResponse closes
 * the progress dialog and, on success, returns a result and finishes.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.design.widget.TextInputLayout;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class LoginRegisterActivity extends BaseActivity {

    /**
     * Passed with every outgoing request to sendMessageToService; it wraps a LoginHandler2 bound
     * to this activity.
     */
    private Messenger messenger;
    private LayoutInflater inflater;
    private LinearLayout detailsLayout;
    private ProgressDialog progressDialog = null;
    /**
     * Ordered model of the current form: entry i describes the field built from JSON element i,
     * and validation looks up the view at child position i of detailsLayout.
     */
    ArrayList<Variant> formModel;
    /**
     * Value placed under the "register" extra of the result intent when registration succeeds.
     */
    private final int registerResultCode = 10;
    private final int fieldGroupCount = 2;

    @Override
    protected void onResume(){
        super.onResume();
        // Reports a screen view under the register-screen name each time the activity returns to
        // the foreground, not only on first creation.
        settings.sendScreenView(getString(R.string.register_screen));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation after the default back handling has finished the
        // activity.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_register);
        formModel = new ArrayList<Variant>();
        inflater = getLayoutInflater();
        bindViews();
        // Not cancelable, so it stays up until handleRegisterResponse cancels it once the register
        // reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Created last in onCreate but needed by sendRequest, so it must exist before
        // onServiceConnected sends the init request.
        messenger = new Messenger(new LoginHandler2(this));
    }

    /**
     * Rebuilds the form from scratch: model and views are cleared first, so calling it again for a
     * new reply replaces the old fields instead of appending to them.
     */
    private void buildForm(JSONArray formObject){
        View child=null;
        // Clearing both together keeps model indices and view positions starting from zero in
        // step.
        formModel.clear();
        detailsLayout.removeAllViews();

        // Each element is handled in its own try, so a bad element is reported and skipped while
        // the remaining fields are still built.
        for (int i = 0; i < formObject.length(); i++) {
            try {
                child = null;
                Variant formField = new Variant();
                JSONObject field = formObject.getJSONObject(i);

                // getString throws if "input_type" or "label" is missing, which jumps to the catch
                // before the Variant is added, so that element gets neither a model entry nor a
                // view.
                String type = field.getString("input_type");
                String label = field.getString("label");
                // Variant slots are reused for form metadata: selected holds "required", unit the
                // field id, code and extra the min and max strings, index the position of the
                // field this one depends on, label the label and value the input type.
                if(field.has("required"))
                    formField.setSelected(field.getBoolean("required"));
                if(field.has("id"))
                    formField.setUnit(field.getString("id"));
                if(field.has("min"))
                    formField.setCode(field.getString("min"));
                if(field.has("max"))
                    formField.setExtra(field.getString("max"));
                if(field.has("dependent_on"))
                    formField.setIndex(field.getInt("dependent_on"));
                formField.setLabel(label);
                formField.setValue(type);

                // The create methods below look up formModel.get(i), so the entry must be added
                // before the switch runs.
                formModel.add(formField);

                // Types not listed here get no view but keep their Variant in formModel;
                // "material_" types use a TextInputLayout, and "submit" and "midtext" get their
                // own layouts.
                switch (type) {

                    case "mobile_no":
                        child = createEditTextView(i);

                        break;

                    case "email":
                        child = createEditTextView(i);
                        break;
                    case "material_email":
                        child = createMaterialEditTextView(i);
                        break;
                    case "password":
                        child = createEditTextView(i);
                        break;

                    case "confirm_password":
                        child = createEditTextView(i);
                        break;

                    case "material_password":
                        child = createMaterialEditTextView(i);
                        break;

                    case "material_confirm_password":
                        child = createMaterialEditTextView(i);
                        break;

                    case "text":
                        child = createEditTextView(i);
                        break;

                    case "number":
                        child = createEditTextView(i);
                        break;

                    case "submit":
                        child = createButtonView(i);
                        break;

                    case "midtext":
                        child = createMidTextView(i);
                        break;

                }
                if (child != null) {
                    // The tag is the same Variant object held in formModel, so code reading a
                    // view's tag sees the live model entry.
                    child.setTag(formField);

                    if (!type.equals("time"))
                        detailsLayout.addView(child);
                }

            }catch (Exception e){
                // Errors are reported in the background with the activity's simple class name, and
                // the loop continues with the next element.
                new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Inflates the mid-text layout with the label as its hint and attaches a RegisterFieldWatcher
     * for index i.
     */
    private View createMidTextView(int i) {
        View view = inflater.inflate(R.layout.ui_midtext, null);

        EditText midEditText = (EditText) view.findViewById(R.id.ui_midText);
        midEditText.setHint(formModel.get(i).getLabel());
        if(formModel.get(i).getValue().equalsIgnoreCase("mobile_no")) {
            midEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if(formModel.get(i).getValue().equalsIgnoreCase("email")) {
            midEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else if(formModel.get(i).getValue().equalsIgnoreCase("number")) {
            midEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The watcher gets the model index rather than the Variant, so it depends on formModel
        // positions staying as buildForm left them.
        midEditText.addTextChangedListener(new RegisterFieldWatcher(this,i));

        return view;
    }

    /**
     * Builds a plain EditText row. Its keyboard and styling come from the input type held in the
     * Variant's value, and a LoginFieldWatcher is attached for index i.
     */
    private View createEditTextView(int i) {
        View view = inflater.inflate(R.layout.ui_edittext, null);

        EditText editText = (EditText) view.findViewById(R.id.ui_editText);
        editText.setHint(formModel.get(i).getLabel());

        // The switch is on the field id from "id". Switching on a null String throws
        // NullPointerException, so a field with no "id" ends in buildForm's catch and its view is
        // not added.
        switch (formModel.get(i).getUnit()){
            case "email":
                String email = "";
                if (!TextUtils.isEmpty(email)){
                    editText.setText(email);
                    formModel.get(i).setHint(email);
                }
                break;

            case "name":
                String name = "";
                if (!TextUtils.isEmpty(name)){
                    editText.setText(name);
                    formModel.get(i).setHint(name);
                }
                break;

            case "mobile_no":
                String mobile = "";
                if (!TextUtils.isEmpty(mobile)){
                    editText.setText(mobile);
                    formModel.get(i).setHint(mobile);
                }
                break;

            case "password":
                String password = "";
                if (!TextUtils.isEmpty(password)){
                    editText.setText(password);
                    formModel.get(i).setHint(password);
                }
                break;
        }

        // Only the four plain types listed get an explicit input type and the shared text style
        // and hint colour; any other type keeps the layout defaults.
        if(formModel.get(i).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if(formModel.get(i).getValue().equalsIgnoreCase("password")
                ||formModel.get(i).getValue().equalsIgnoreCase("confirm_password")) {
            // The password variation has to be combined with TYPE_CLASS_TEXT to take effect, and
            // this masks the typed characters for both password and confirm fields.
            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if(formModel.get(i).getValue().equalsIgnoreCase("email")) {
            // The no-suggestions flag keeps the keyboard from offering corrections for email
            // addresses.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formModel.get(i).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // The watcher is added after the field has been set up, so any text set on it earlier does
        // not fire the watcher.
        editText.addTextChangedListener(new LoginFieldWatcher(this,i));

        return view;
    }

    /**
     * Builds the button row with the label capitalized through settings.capitalize. Its click
     * listener is a NoOpClickListener, while submission goes through the btn_register view set up
     * in bindViews.
     */
    private View createButtonView(int i) {
        View view = inflater.inflate(R.layout.ui_button, null);

        Button button = (Button) view.findViewById(R.id.ui_button);
        button.setText(settings.capitalize(formModel.get(i).getLabel()));

        button.setOnClickListener(new NoOpClickListener(this));

        return view;
    }

    /**
     * Same as createEditTextView, but the label goes on the TextInputLayout as a floating hint,
     * and validation later sets errors on that layout. The input-type checks also accept the
     * "material_" type names.
     */
    private View createMaterialEditTextView(int i) {
        View view = inflater.inflate(R.layout.ui_material_edittext, null);

        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.ui_Material_EditText_TextInputLayout);
        EditText editText = (EditText) view.findViewById(R.id.ui_Material_EditText_EditText);

        textInputLayout.setHint(formModel.get(i).getLabel());

        switch (formModel.get(i).getUnit()){
            case "email":
                String email = "";
                if (!TextUtils.isEmpty(email)){
                    editText.setText(email);
                    formModel.get(i).setHint(email);
                }
                break;

            case "name":
                String name = "";
                if (!TextUtils.isEmpty(name)){
                    editText.setText(name);
                    formModel.get(i).setHint(name);
                }
                break;

            case "mobile_no":
                String mobile = "";
                if (!TextUtils.isEmpty(mobile)){
                    editText.setText(mobile);
                    formModel.get(i).setHint(mobile);
                }
                break;

            case "password":
                String password = "";
                if (!TextUtils.isEmpty(password)){
                    editText.setText(password);
                    formModel.get(i).setHint(password);
                }
                break;
        }

        if(formModel.get(i).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if(formModel.get(i).getValue().equalsIgnoreCase("password")
                ||formModel.get(i).getValue().equalsIgnoreCase("confirm_password")
                ||formModel.get(i).getValue().equalsIgnoreCase("material_password")
                ||formModel.get(i).getValue().equalsIgnoreCase("material_confirm_password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        } else if(formModel.get(i).getValue().equalsIgnoreCase("email")
                ||formModel.get(i).getValue().equalsIgnoreCase("material_email")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formModel.get(i).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // Uses LoginFieldWatcherAlt instead of LoginFieldWatcher for the material rows.
        editText.addTextChangedListener(new LoginFieldWatcherAlt(this,i));

        return view;
    }

    /**
     * The register trigger is a TextView with id btn_register in the activity layout, not the
     * form's generated "submit" button.
     */
    private void bindViews() {
        detailsLayout = (LinearLayout) findViewById(R.id.layout_register_details);
        TextView login = (TextView) findViewById(R.id.btn_register);
        // The listener gets this activity; validateAndRegister is final and package-visible, so
        // listeners in this package can call it.
        login.setOnClickListener(new LoginClickListener2(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Checks the form fields in order and sends the registration only if every check passes. For
     * material fields, errors show inline on the TextInputLayout and the toast is suppressed
     * through showMsg; other failures go in one toast message.
     */
    final void validateAndRegister() {

        try {
            boolean detailsOk = true;
            boolean showMsg = true;
            String message = "";

            // Each pass reads the entered text from getHint and the required flag from isSelected
            // on the same Variant.
            for (int i = 0; i < formModel.size(); i++) {
                // Reset on each pass so the generic text becomes "Please enter " plus only the
                // current field's label.
                message = "Please enter ";
                // First case: a required field with no text. It stops the loop at the first such
                // field, so later fields are not checked or marked.
                if (formModel.get(i).isSelected() && TextUtils.isEmpty(formModel.get(i).getHint()) ||formModel.get(i).isSelected() && TextUtils.isEmpty(formModel.get(i).getHint())) {
                    if (formModel.get(i).getValue().equals("material_email")){
                        // getChildAt(i) assumes the view at position i belongs to model entry i,
                        // which holds only while every earlier entry produced a view in buildForm.
                        TextInputLayout text = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        message = getString(R.string.please_enter_email);
                        text.setError(message);
                        text.setErrorEnabled(true);
                        detailsOk = false;
                        showMsg = false;
                    }else if (formModel.get(i).getValue().equals("material_password")){
                        TextInputLayout text = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        message = getString(R.string.please_enter_password);
                        text.setError(message);
                        text.setErrorEnabled(true);
                        detailsOk = false;
                        showMsg = false;
                    }else if (formModel.get(i).getValue().equals("material_confirm_password")){
                        TextInputLayout text = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        message = getString(R.string.please_enter_confirm_password);
                        text.setError(message);
                        text.setErrorEnabled(true);
                        detailsOk = false;
                        showMsg = false;
                    }else {
                        // A plain required field with no text, for example labelled "Name", gives
                        // the toast "Please enter Name".
                        detailsOk = false;
                        message += formModel.get(i).getLabel();
                    }
                    break;
                } else if(formModel.get(i).isSelected()&&!TextUtils.isEmpty(formModel.get(i).getHint())){
                    // a required field that fails validation stops the check at this field
                    boolean fieldInvalid = false;
                    switch (formModel.get(i).getValue()) {

                        case "mobile_no":
                            // Accepts only strings that pass PhoneNumberUtils.isGlobalPhoneNumber
                            // and are 10 to 13 characters long inclusive, so "98765" with 5
                            // characters fails and so does any 14-character string.
                            if (TextUtils.isEmpty(formModel.get(i).getHint()) || (!PhoneNumberUtils.isGlobalPhoneNumber(formModel.get(i).getHint()))||formModel.get(i).getHint().length()>13 || formModel.get(i).getHint().length()<10) {
                                detailsOk = false;
                                fieldInvalid = true;
                                message = getString(R.string.please_enter_valid_mobile_no);
                            }
                            break;

                        case "material_email":
                            // The layout is looked up before the check so the else branch can
                            // clear an error left from an earlier submit once the address is
                            // valid.
                            TextInputLayout text = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && !Patterns.EMAIL_ADDRESS.matcher(formModel.get(i).getHint()).matches()) {
                                detailsOk = false;
                                showMsg = false;
                                fieldInvalid = true;
                                message = getString(R.string.please_enter_valid_email);
                                text.setError(message);
                                text.setErrorEnabled(true);
                            } else {
                                text.setErrorEnabled(false);
                            }
                            break;

                        case "email":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && !Patterns.EMAIL_ADDRESS.matcher(formModel.get(i).getHint()).matches()) {
                                detailsOk = false;
                                fieldInvalid = true;
                                message = getString(R.string.please_enter_valid_email);
                            }
                            break;

                        case "material_password":
                            TextInputLayout text2 = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            // Minimum length is 6, so "abc12" (5 characters) fails and "abc123"
                            // passes.
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && formModel.get(i).getHint().length() < 6) {
                                detailsOk = false;
                                showMsg = false;
                                fieldInvalid = true;
                                message = getString(R.string.short_password_msg);
                                text2.setError(message);
                                text2.setErrorEnabled(true);
                            } else {
                                text2.setErrorEnabled(false);
                            }
                            break;

                        case "password":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && formModel.get(i).getHint().length() < 6) {
                                detailsOk = false;
                                fieldInvalid = true;
                                message = getString(R.string.short_password_msg);
                            }
                            break;

                        case "material_confirm_password":
                            TextInputLayout text3 = (TextInputLayout) detailsLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
                            if (!TextUtils.isEmpty(formModel.get(i).getHint())) {
                                try {
                                    // The index from "dependent_on" points at the password field;
                                    // for example, a confirm field with dependent_on 2 is compared
                                    // with formModel.get(2).
                                    int index = formModel.get(i).getIndex();
                                    String fPassword = formModel.get(index).getHint();

                                    // Length is checked before the match, so a short confirmation
                                    // shows the short-password message even when it equals the
                                    // password.
                                    if (formModel.get(i).getHint().length() < 6 ) {
                                        detailsOk = false;
                                        showMsg = false;
                                        fieldInvalid = true;
                                        message = getString(R.string.short_password_msg);
                                        text3.setError(message);
                                        text3.setErrorEnabled(true);
                                    } else if (!formModel.get(i).getHint().trim().equals(fPassword.trim())) {
                                        detailsOk = false;
                                        showMsg = false;
                                        fieldInvalid = true;
                                        message = getString(R.string.unmatch_password_msg);
                                        text3.setError(message);
                                        text3.setErrorEnabled(true);
                                    }else {
                                        text3.setErrorEnabled(false);
                                    }
                                }catch (Exception e){
                                    // An out-of-range dependent index or a null password text ends
                                    // here; the field is reported but not marked invalid, so
                                    // submission can still go ahead.
                                    new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
                                }
                            }
                            break;

                        case "confirm_password":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint())) {
                                try {
                                    int index = formModel.get(i).getIndex();
                                    String fPassword = formModel.get(index).getHint();

                                    if (formModel.get(i).getHint().length() < 6 ) {
                                        detailsOk = false;
                                        fieldInvalid = true;
                                        message = getString(R.string.short_password_msg);
                                    } else if (!formModel.get(i).getHint().trim().equals(fPassword.trim())) {
                                        detailsOk = false;
                                        fieldInvalid = true;
                                        message = getString(R.string.unmatch_password_msg);
                                    }
                                }catch (Exception e){
                                    new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
                                }
                            }
                            break;
                    }
                    // Stops at the first required field that fails its check, leaving that field's
                    // message in message.
                    if (fieldInvalid)
                        break;
                } else {
                    // Third case: optional fields, or required ones caught by neither branch
                    // above. Only the four plain types are checked, only when text is present, and
                    // the loop keeps going after a failure.
                    switch (formModel.get(i).getValue()) {

                        case "mobile_no":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && (!PhoneNumberUtils.isGlobalPhoneNumber(formModel.get(i).getHint())||formModel.get(i).getHint().length()>13 || formModel.get(i).getHint().length()<10)) {
                                detailsOk = false;
                                message = getString(R.string.please_enter_valid_mobile_no);
                            }
                            break;

                        case "email":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && !Patterns.EMAIL_ADDRESS.matcher(formModel.get(i).getHint()).matches()) {
                                detailsOk = false;
                                message = getString(R.string.please_enter_valid_email);
                            }
                            break;

                        case "password":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint()) && formModel.get(i).getHint().length() < 6) {
                                detailsOk = false;
                                message = getString(R.string.short_password_msg);
                            }
                            break;

                        case "confirm_password":
                            if (!TextUtils.isEmpty(formModel.get(i).getHint())) {
                                try {
                                    int index = formModel.get(i).getIndex();
                                    String fPassword = formModel.get(index).getHint();

                                    if (formModel.get(i).getHint().length() < 6 ) {
                                        detailsOk = false;
                                        message = getString(R.string.short_password_msg);
                                    } else if (!formModel.get(i).getHint().trim().equals(fPassword.trim())) {
                                        detailsOk = false;
                                        message = getString(R.string.unmatch_password_msg);
                                    }
                                }catch (Exception e){
                                    new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
                                }
                            }
                            break;
                    }
                }
            }

            // detailsOk stays true only if no branch above flagged a field.
            if (detailsOk) {
                progressDialog.setTitle(getResources().getString(R.string.create_account));
                progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                // The dialog is shown before the request is sent and stays up until the reply
                // reaches handleRegisterResponse.
                progressDialog.show();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", getResources().getString(R.string.register));
                // The whole model list, including every field's text, goes to the service under
                // the list key.
                bundle.putSerializable(getResources().getString(R.string.list), formModel);
                // Uses the same what code, 20, as the init request; the "TAG" entry tells the two
                // apart.
                sendRequest(20, bundle);
            } else {
                // False when a material field already shows its error inline, so the same text
                // does not also appear as a toast.
                if (showMsg)
                showToast(message);
            }
        }catch (Exception e){
            // Any unexpected exception during validation is reported, and no request is sent.
            new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handle reply message from service
     */
    void handleFormMessage(Message msg){

        // getBoolean returns false when "REQUEST_STATUS" is missing, so a reply without it takes
        // the failure branch.
        Bundle responseBundle = msg.getData();
        boolean requestStatus = responseBundle.getBoolean("REQUEST_STATUS");
        if (requestStatus){
            // Expects a JSON object string with a "form" array under the list key. A missing
            // string or array throws, which is reported here, and the form is left as it was.
            String response = responseBundle.getString(getString(R.string.list));
            try {
                JSONObject formObject = new JSONObject(response);

                // A successful reply replaces the whole form, because buildForm clears the
                // previous fields first.
                buildForm(formObject.getJSONArray("form"));

            }catch (Exception e){
                new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
            }
        }else {
            try{
                // On failure the service's text under the message key is shown as a toast, and no
                // form is built.
                String message = responseBundle.getString(getResources().getString(R.string.message));
                showToast(message);
            }catch (Exception e){
                new ErrorReporter(this,e, AppGlobals.settings.getReportKey(),"",this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Handles the service's reply to the register request sent by validateAndRegister.
     */
    void handleRegisterResponse(Message msg){
        // Cancelled first so the non-cancelable dialog closes on both success and failure.
        progressDialog.cancel();
        Bundle responseBundle  = msg.getData();
        boolean requestStatus = responseBundle.getBoolean("REQUEST_STATUS");
        // Read before branching because the same message is shown as a toast on both outcomes.
        String message = responseBundle.getString(getResources().getString(R.string.message));
        if (requestStatus) {
            Intent i = new Intent();
            i.putExtra("register", registerResultCode);
            // The caller gets RESULT_OK with "register" set to registerResultCode; on failure no
            // result is set and the activity stays open so the user can edit and retry.
            setResult(RESULT_OK, i);
            finish();
            // Called after finish so the forward slide animation applies to the closing
            // transition.
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
        showToast(message);
    }

    /**
     * Sends a request to the service.
     */
    public void sendRequest(int what, Bundle bundle) {
        // Every request from this screen goes through this method with the same messenger.
        sendMessageToService(what,bundle,messenger);
    }

    /**
     * Runs when BaseActivity's service binding is established.
     */
    @Override
    protected void onServiceConnected(ComponentName className,
                                      IBinder iBinder) {

        // initialize synching in service
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", getResources().getString(R.string.init));
        // Only the "TAG" entry is sent; the form stays empty until the reply is passed to
        // handleFormMessage.
        sendRequest(20, bundle);
    }

}
