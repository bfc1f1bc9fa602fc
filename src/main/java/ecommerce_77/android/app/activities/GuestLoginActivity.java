/*
 * Shows a guest sign-in form whose fields are described by the server. Once the service connects,
 * an init request is sent. handleFormResponse turns the returned "form" array into a list of
 * Variant records and matching views, and each view is tagged with its record and given a text
 * watcher bound to its field position. validateAndSubmit checks the required and email fields and
 * sends the whole record list. handleRegisterResponse closes the dialog and, on success, finishes
 * with RESULT_OK and a guest_login extra.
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class GuestLoginActivity extends BaseActivity {

    /**
     * Holds one Variant per server field, in server order; the position passed to the builders and
     * watchers indexes this list. The fields are stored in Variant slots: selected holds required,
     * unit the field id, code min, extra max, index dependent_on, label the label and value the
     * input type. The hint is read as the entered text during validation.
     */
    ArrayList<Variant> formFields;
    private LinearLayout formContainer;
    private LayoutInflater layoutInflater;
    private ProgressDialog progressDialog = null;
    private Messenger messenger;
    private boolean fromPlaceOrder = false;
    /**
     * The value sent back in the guest_login extra after a successful login.
     */
    private final int resultCode = 10;
    @Override
    protected void onResume() {
        super.onResume();
        settings.sendScreenView(getString(R.string.guest_login_screen));
     }
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the slide-out animation is applied.
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        formFields = new ArrayList<>();
        layoutInflater = getLayoutInflater();
        bindViews();
        progressDialog = new ProgressDialog(GuestLoginActivity.this);
        // The dialog can't be cancelled, so the user waits for the service reply;
        // handleRegisterResponse closes it.
        progressDialog.setCancelable(false);
        // Service replies come back through this messenger, which sendRequest passes along with
        // every request.
        messenger = new Messenger(new GuestLoginHandler(this));
    }

    private void bindViews() {
        Intent intent = getIntent();
        if(intent != null)
            fromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
        formContainer = (LinearLayout) findViewById(R.id.layout_register_details);
        Button btnRegister = (Button) findViewById(R.id.btn_proceed);
        // The proceed button's listener is what leads to validateAndSubmit.
        btnRegister.setOnClickListener(new GuestLoginClickListener(this));
    }

    /**
     * Builds the form fields from the server's form description.
     */
    private void buildForm(JSONArray response){

        // The list and the container are cleared together, so record i and child view i stay in
        // step when the form is rebuilt.
        formFields.clear();
        try {
            formContainer.removeAllViews();
        }catch (Exception e){
            new ErrorReporter(this,e,AppGlobals.settings.getAppId(),"",getClass().getSimpleName()).execute();
        }
        // Each entry is parsed inside its own try block. A bad entry is reported and skipped, and
        // the remaining entries still build.
        for (int i = 0; i < response.length(); i++) {
            try{
                Variant newField = new Variant();
                JSONObject inputField = response.getJSONObject(i);
                // input_type and label must be present. The optional keys (required, id, min, max,
                // dependent_on) leave the Variant defaults when absent.
                String inputType = inputField.getString("input_type");
                String label = inputField.getString("label");
                View newView = null;

                if(inputField.has("required")){
                    newField.setSelected(inputField.getBoolean("required"));
                }
                if(inputField.has("id")){
                    newField.setUnit(inputField.getString("id"));
                }
                if(inputField.has("min")){
                    newField.setCode(inputField.getString("min"));
                }
                if(inputField.has("max")){
                    newField.setExtra(inputField.getString("max"));
                }
                if(inputField.has("dependent_on")){
                    newField.setIndex(inputField.getInt("dependent_on"));
                }
                newField.setLabel(label);
                newField.setValue(inputType);

                // The record is added before its view is built because each builder reads it back
                // through formFields.get(i).
                formFields.add(newField);
                // text, email, mobile_no, number, password and confirm_password share the plain
                // edit text. The material_ types use a TextInputLayout, submit becomes a button
                // and midtext gets the mid-text layout. Any other type leaves newView null, so its
                // record stays in formFields with no view.
                switch (inputType) {
                    case "text":
                        newView = buildEditTextField(i);
                        break;
                    case "email":
                        newView = buildEditTextField(i);
                        break;
                    case "material_email":
                        newView = buildMaterialField(i);
                        break;
                    case "mobile_no":
                        newView = buildEditTextField(i);
                        break;
                    case "submit":
                        newView = buildButtonField(i);
                        break;
                    case "midtext":
                        newView = buildMidTextField(i);
                        break;
                    case "number":
                        newView = buildEditTextField(i);
                        break;

                    case "confirm_password":
                        newView = buildEditTextField(i);
                        break;
                    case "material_confirm_password":
                        newView = buildMaterialField(i);
                        break;
                    case "password":
                        newView = buildEditTextField(i);
                        break;

                    case "material_password":
                        newView = buildMaterialField(i);
                        break;
                }

                if(newView != null){
                    // The tag lets code that holds a view get back to its record.
                    newView.setTag(newField);
                    if(!inputType.equals("time"))
                    formContainer.addView(newView);
                }

            }catch (Exception e){
                new ErrorReporter(this,e,AppGlobals.settings.getAppId(),"",getClass().getSimpleName()).execute();
            }

        }
    }


    /**
     * Inflates the mid-text layout, uses the label as the hint, picks a keyboard from the record's
     * input type and attaches a watcher bound to this position.
     */
    private View buildMidTextField(final int position) {

        View newView = layoutInflater.inflate(R.layout.ui_midtext, null);
        EditText editText = (EditText) newView
                .findViewById(R.id.ui_midText);
        editText.setHint(formFields.get(position).getLabel());
        if(formFields.get(position).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }else if(formFields.get(position).getValue().equalsIgnoreCase("email")) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if(formFields.get(position).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.addTextChangedListener(new GuestLoginFieldWatcher(this, position));
        return newView;
    }

    private View buildEditTextField(int position) {
        View newView = layoutInflater.inflate(R.layout.ui_edittext, null);
        EditText editText = (EditText) newView.findViewById(R.id.ui_editText);

        // The label is used directly as the placeholder hint of the plain field.
        editText.setHint(formFields.get(position).getLabel());
        switch(formFields.get(position).getUnit()){
            case "name":
                String n = "";
                if(!TextUtils.isEmpty(n)){
                    editText.setText(n);
                    formFields.get(position).setHint("");
                }

                break;
            case "email":
                String e = "";
                if(!TextUtils.isEmpty(e)){
                    editText.setText(e);
                    formFields.get(position).setHint("");
                }
                break;
            case "mobile_no":
                String m = "";
                if(!TextUtils.isEmpty(m)){
                    editText.setText(m);
                    formFields.get(position).setHint("");
                }

                break;
            case "password":
                String p = "";
                if(!TextUtils.isEmpty(p)){
                    editText.setText(p);
                    formFields.get(position).setHint("");
                }
                break;
        }

        // The keyboard follows the input type: a phone pad for mobile_no, masked text for password
        // and confirm_password, email without suggestions for email, and digits for number. Each
        // of these also gets the shared text style and hint colour; any other type keeps the
        // layout's defaults.
        if(formFields.get(position).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getValue().equalsIgnoreCase("password") ||
                formFields.get(position).getValue().equalsIgnoreCase("confirm_password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getValue().equalsIgnoreCase("email")) {
            editText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formFields.get(position).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }



        // The watcher is created with this field's position.
        editText.addTextChangedListener(new GuestLoginFieldWatcherTwo(this, position));

        return newView;
    }

    private View buildButtonField(int position) {
        View newView = layoutInflater.inflate(R.layout.ui_button, null);
        Button btnAddress = (Button) newView.findViewById(R.id.ui_button);
        // The submit entry is drawn as a button whose label is passed through settings.capitalize.
        btnAddress.setText(settings.capitalize(formFields.get(position).getLabel()));
        btnAddress.setOnClickListener(new GuestLoginNoOpClickListener(this));
        return newView;
    }

    /**
     * Builds a Material text field for the form field at the given position.
     */
    private View buildMaterialField(int position) {
        View newView = layoutInflater.inflate(R.layout.ui_material_edittext, null);
        TextInputLayout textInputLayout = (TextInputLayout) newView.findViewById(R.id.ui_Material_EditText_TextInputLayout);
        EditText editText = (EditText) newView.findViewById(R.id.ui_Material_EditText_EditText);

        // In material fields the label goes on the TextInputLayout, which is also where
        // validateAndSubmit shows inline errors.
        textInputLayout.setHint(formFields.get(position).getLabel());

        switch(formFields.get(position).getUnit()){
            case "name":
                String n = "";
                if(!TextUtils.isEmpty(n)){
                    editText.setText(n);
                    formFields.get(position).setHint("");
                }

                break;
            case "email":
                String e = "";
                if(!TextUtils.isEmpty(e)){
                    editText.setText(e);
                    formFields.get(position).setHint("");

                }
                break;
            case "mobile_no":
                String m = "";
                if(!TextUtils.isEmpty(m)){
                    editText.setText(m);
                    formFields.get(position).setHint("");
                }

                break;
            case "password":
                String p = "";
                if(!TextUtils.isEmpty(p)){
                    editText.setText(p);
                    formFields.get(position).setHint("");
                }
                break;
        }

        // Uses the same keyboard mapping as the plain fields, extended to material_password,
        // material_confirm_password and material_email.
        if(formFields.get(position).getValue().equalsIgnoreCase("mobile_no")) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getValue().equalsIgnoreCase("password") ||
                formFields.get(position).getValue().equalsIgnoreCase("confirm_password") ||
                formFields.get(position).getValue().equalsIgnoreCase("material_password") ||
                formFields.get(position).getValue().equalsIgnoreCase("material_confirm_password")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }
        else if(formFields.get(position).getValue().equalsIgnoreCase("email") ||
                formFields.get(position).getValue().equalsIgnoreCase("material_email")) {
            editText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }else if(formFields.get(position).getValue().equalsIgnoreCase("number")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setTextAppearance(this, R.style.textStyle);
            editText.setHintTextColor(getResources().getColor(R.color.hint_color));
        }

        // Material fields get their own watcher class, also bound to this position.
        editText.addTextChangedListener(new GuestLoginFieldWatcherThree(this, position));

        return newView;
    }


    /**
     * Validates the form fields and, if they are valid, sends the guest login request.
     */
    final void validateAndSubmit() {

        // validate turns false at the first failing field. editTextToast is cleared when the error
        // is already shown inline on a TextInputLayout, so no toast repeats it.
        boolean validate = true;
        boolean editTextToast = true;
        String toastString = "";

        try{

            for (int i = 0; i < formFields.size(); i++) {

                // A required field fails when its hint, read as the entered text, is empty. For
                // example, a required field labelled Name that was left empty produces the toast
                // "Please enter Name", and the loop stops there.
                if(formFields.get(i).isSelected() && TextUtils.isEmpty(formFields.get(i).getHint())){
                    // required field left empty
                    if(formFields.get(i).getValue().equals("material_email")){
                        // getChildAt(i) depends on child view i belonging to record i.
                        View view = formContainer.getChildAt(i);
                        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.ui_Material_EditText_TextInputLayout);
                        textInputLayout.setError(getString(R.string.please_enter_email));
                        textInputLayout.setErrorEnabled(true);
                        editTextToast = false;
                        toastString = "Please enter ";
                    }else{
                        toastString = "Please enter "+formFields.get(i).getLabel();
                    }
                    validate = false;
                    break;
                }

                // A non-empty required material_email value must match Patterns.EMAIL_ADDRESS. For
                // example, "abc" fails and shows the valid-email error. A value that matches
                // clears any earlier error on that layout.
                if(formFields.get(i).isSelected() && formFields.get(i).getValue().equals("material_email")){
                    View view = formContainer.getChildAt(i);
                    TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.ui_Material_EditText_TextInputLayout);

                    if (!TextUtils.isEmpty(formFields.get(i).getHint())
                            && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getHint()).matches()) {
                        textInputLayout.setError(getString(R.string.please_enter_valid_email));
                        textInputLayout.setErrorEnabled(true);
                        editTextToast = false;
                        validate = false;
                        break;
                    }
                    textInputLayout.setErrorEnabled(false);
                }
            }

            if(validate){

                    progressDialog.setTitle(getResources().getString(R.string.create_account));
                    progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                    progressDialog.show();
                    // The whole formFields list is sent in serialized form with TAG guest_login.
                    // It uses request type 37, the same type as the init call, and the TAG tells
                    // the two apart.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TAG", getResources().getString(R.string.guest_login));
                    bundle.putSerializable(getResources().getString(R.string.list), formFields);
                    sendRequest(37, bundle);
            }else{
                // Only errors that were not already shown inline become a toast.
                if(editTextToast)
                showToast(toastString);
            }

        }catch (Exception e){
            new ErrorReporter(this,e,AppGlobals.settings.getAppId(),"",getClass().getSimpleName()).execute();
        }
    }

    /**
     * On success, the string stored under R.string.list is parsed as JSON and its "form" array
     * rebuilds the form. Otherwise the server's message is shown as a toast.
     */
    void handleFormResponse(Message msg) {
        Bundle dataBundle = msg.getData();
        if (dataBundle.getBoolean("REQUEST_STATUS")) {
            String json = dataBundle.getString(getString(R.string.list));
            try {
                JSONObject rootJsonObject = new JSONObject(json);
                buildForm(rootJsonObject.getJSONArray("form"));
            }catch (Exception e){
                new ErrorReporter(this,e,AppGlobals.settings.getAppId(),"",getClass().getSimpleName()).execute();
            }
        } else {
            try {
                showToast(dataBundle.getString(getResources().getString(R.string.message)));
            }catch (Exception e){
                new ErrorReporter(this,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName()).execute();
            }
        }
    }

    void handleRegisterResponse(Message msg) {
        // The dialog is closed first, whatever the outcome.
        progressDialog.cancel();
        Bundle dataBundle = msg.getData();
        boolean isSuccess = dataBundle.getBoolean("REQUEST_STATUS");
        String stringMessage = dataBundle.getString(getResources().getString(R.string.message));

        // On success the activity ends with RESULT_OK and the guest_login extra. The server
        // message is still shown as a toast afterwards whenever it is non-empty, on success as
        // well as on failure.
        if (isSuccess) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("guest_login",resultCode);
                setResult(RESULT_OK,returnIntent);
                finish();
                overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);

        }

        if (!TextUtils.isEmpty(stringMessage)) {
            showToast(stringMessage);
        }
    }

    public void sendRequest(int requestType, Bundle data) {
        // Every request carries this activity's messenger so the reply comes back to its handler.
        sendMessageToService(requestType, data, messenger);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // The form is requested only once the service is bound, with TAG init; the form itself
        // arrives later in a reply message.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TAG", getResources().getString(R.string.init));
        sendRequest(37,bundle);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
