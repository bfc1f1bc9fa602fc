/*
 * Collects a shipping address in a form and sends it to the service as an add request, pre-filling
 * name, mobile, address and pincode when a ProductInfo arrives in the intent. When online,
 * country, state and city are picked from spinners whose lists arrive later in handleResponse.
 * When offline, or when a list comes back empty or fails, matching text fields are shown instead.
 * The sizes of the countries, states and cities lists decide which fields validateAndSubmit checks
 * and where each value is read from. Requests go out through sendRequest as an action code plus a
 * bundle tagged with a string resource; the response handlers match replies on that tag and close
 * the shared progress dialog.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.ErrorReporter;

public class EditAddressActivity extends BaseActivity
{

	private Spinner countrySpinner, stateSpinner, citySpinner;
	private EditText pincodeEditText, nameEditText, emailEditText,
			mobileEditText, addressEditText, countryEditText, stateEditText,
			cityEditText, localityEditText;
	private Button verifyButton, submitButton;
	/**
	 * Reply target handed to the service with each request sent through sendRequest; it wraps an
	 * EditAddressHandler created in onCreate.
	 */
	private Messenger messenger;
	private NetworkManager networkChecker;
	private PlobalFunctions appUtils;



	/**
	 * One dialog reused for the pincode check and the add request; onCreate makes it
	 * non-cancelable and both response handlers close it first.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Countries from the last successful countries reply, in the order shown in the country
	 * spinner after its prompt row; while empty, validateAndSubmit reads the country from
	 * countryEditText.
	 */
	ArrayList<Variant> countries;

	/**
	 * States for the chosen country; its size, with the other two lists, selects the validation
	 * path in validateAndSubmit.
	 */
	ArrayList<Variant> states;

	/**
	 * Cities for the chosen state; when empty, the submitted city is read from cityEditText.
	 */
	ArrayList<Variant> cities;

	/**
	 * Pincodes from the last successful pincode reply; each entry's hint is compared with the
	 * typed pincode.
	 */
	ArrayList<Variant> pincodes;
	/**
	 * checkPincode asks the service only when the selected country text matches this value,
	 * ignoring case; for any other country it sends nothing.
	 */
	private String defaultCountry = "India";

	@Override
	protected void onResume()
	{

		super.onResume();
		// Reports this screen under its string resource name each time the activity resumes.
		appUtils.sendScreenView(getString(R.string.add_or_edit_address_screen));

	}

	@Override
	protected void onServiceConnected(ComponentName name, IBinder service)
	{

		// Any exception here, including a ClassCastException when the "TAG" extra is some other
		// type, is passed to ErrorReporter.
		try
		{
			// Offline, the form is not pre-filled even when an address was passed.
			if (networkChecker.isConnected())
			{
				ProductInfo address = (ProductInfo) getIntent()
						.getSerializableExtra("TAG");
				// A present extra switches to the edit title, which validateAndSubmit later reads;
				// without it the add title set in onCreate stays.
				if (address != null)
				{
					setTitle(getString(R.string.title_edit_address));
					populateFields(address);
				}
			}
			else
			{
				showToast(getString(R.string.please_check_internet));
			}
		}
		catch (Exception e)
		{
			new ErrorReporter(this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Same exit animation as after a successful add in handleResponse.
		overridePendingTransition(R.anim.shopify_left_in,
				R.anim.shopify_right_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		// The lists start empty rather than null because validateAndSubmit reads their sizes
		// before any reply arrives.
		countries = new ArrayList<Variant>();
		states = new ArrayList<Variant>();
		cities = new ArrayList<Variant>();
		pincodes = new ArrayList<Variant>();
		// Both helpers must exist before bindViews, which asks networkChecker whether to show
		// spinners or text fields.
		appUtils = PlobalFunctions.getInstance(this);
		networkChecker = NetworkManager.getInstance(getApplicationContext());
		bindViews();
		setTitle(getString(R.string.title_add_address));
		messenger = new Messenger(new EditAddressHandler(this));
		progressDialog = new ProgressDialog(this);
		// Non-cancelable, so the back key cannot dismiss it while a request is pending; the
		// response handlers cancel it.
		progressDialog.setCancelable(false);
	}

	private void bindViews()
	{
		/*
		 * Initialise the UI elements
		 */
		nameEditText = (EditText) findViewById(R.id.editaddressactivity_name_edittext);
		emailEditText = (EditText) findViewById(R.id.editaddressactivity_email_edittext);
		mobileEditText = (EditText) findViewById(R.id.editaddressactivity_mobile_edittext);
		addressEditText = (EditText) findViewById(R.id.editaddressactivity_addresses_edittext);
		localityEditText = (EditText) findViewById(R.id.editaddressactivity_locality_edittext);
		countryEditText = (EditText) findViewById(R.id.editaddressactivity_country_edittext);
		cityEditText = (EditText) findViewById(R.id.editaddressactivity_city_edittext);

		stateEditText = (EditText) findViewById(R.id.editaddressactivity_state_edittext);
		pincodeEditText = (EditText) findViewById(R.id.editaddressactivity_pincode_edittext);

		submitButton = (Button) findViewById(R.id.editaddressactivity_submit_button);
		verifyButton = (Button) findViewById(R.id.editaddressactivity_verify_button);
		citySpinner = (Spinner) findViewById(R.id.editaddressactivity_city_spinner);
		stateSpinner = (Spinner) findViewById(R.id.editaddressactivity_state_spinner);
		countrySpinner = (Spinner) findViewById(R.id.editaddressactivity_country_spinner);
		// The choice is made once, at creation: offline shows the text fields and leaves the
		// spinners without prompts or listeners.
		if (networkChecker.isConnected())
		{
			// Each spinner starts with a single prompt row; validation treats a selection equal to
			// that prompt text as no choice.
			showSpinnerPrompts();
			setSpinnerListeners();
		}
		else
		{
			showManualEntryFields();
		}
		submitButton.setOnClickListener(clickListener);
		verifyButton.setOnClickListener(clickListener);

	}

	/**
	 * Each spinner gets its own new list, so the three adapters never share one backing list.
	 */
	private void showSpinnerPrompts()
	{
		ArrayList<String> array = new ArrayList<String>();
		array.add(getString(R.string.please_select_city));
		setSpinnerItems(citySpinner, array);
		array = new ArrayList<String>();
		array.add(getString(R.string.please_select_state));
		setSpinnerItems(stateSpinner, array);
		array = new ArrayList<String>();
		array.add(getString(R.string.please_select_country));
		setSpinnerItems(countrySpinner, array);
	}

	private void setSpinnerListeners()
	{
		countrySpinner.setOnTouchListener(new CountryTouchListener(this));
		countrySpinner.setOnItemSelectedListener(new StateSelectListener(this));
		stateSpinner.setOnItemSelectedListener(new CitySelectListener(this));
	}

	/**
	 * Package-private. An empty pincode gives a toast; a missing selection or a country other than
	 * defaultCountry sends nothing. Otherwise action 25 goes out tagged with the pincode string,
	 * and the dialog stays up until handlePincodeResponse.
	 */
	final void checkPincode()
	{
		if (isEmpty(pincodeEditText))
		{
			showToast(getString(R.string.please_enter_pincode_address));
		}
		else if (countrySpinner.getSelectedItem() != null
				&& countrySpinner.getSelectedItem()
				.toString().equalsIgnoreCase(defaultCountry))
		{
			progressDialog.setMessage(getResources()
					.getString(R.string.please_wait_msg));
			progressDialog.show();
			Bundle bundle = new Bundle();
			bundle.putSerializable("TAG",
					getResources().getString(R.string.pincode));
			sendRequest(25, bundle);
		}

	}

	/**
	 * Reads the same ProductInfo fields that addAddress fills: name, brand as mobile, price as
	 * address line, origin as pincode; country, state and city are not restored.
	 */
	private void populateFields(ProductInfo address)
	{
		nameEditText.setText(address.getName());
		mobileEditText.setText(address.getBrand());
		addressEditText.setText(address.getPrice());
		pincodeEditText.setText(address.getOrigin());
	}

	/**
	 * A null list leaves the spinner's current adapter in place.
	 */
	private void setSpinnerItems(Spinner spinner, ArrayList<String> array)
	{
		if (array != null)
		{
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, array);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(dataAdapter);
		}
	}

	/**
	 * Package-private entry point for submission; it only delegates to validateAndSubmit.
	 */
	final void onSubmit()
	{
		validateAndSubmit();
	}

	/**
	 * Checks name, then mobile (present and accepted by isValidPhone), then address. It then takes
	 * one of four paths by which location lists are loaded: all three, countries and states,
	 * countries only, or none. Only the first failing rule is toasted. Example: countries and
	 * states loaded, cities empty, a real country and state chosen, cityEditText blank; the second
	 * path toasts please_enter_city.
	 */
	private void validateAndSubmit()
	{
		if (isEmpty(nameEditText))
		{
			showToast(getString(R.string.please_enter_name));
		}
		else if (isEmpty(mobileEditText))
		{
			showToast(getString(R.string.please_enter_mobile_number));
		}
		else if (!appUtils.isValidPhone(mobileEditText
				.getText().toString()))
		{
			showToast("" + getString(R.string.please_enter_valid_mobile));
		}
		else if (isEmpty(addressEditText))
		{
			showToast("" + getString(R.string.please_enter_address));
		}
		else if (countries.size() > 0 && states.size() > 0
				&& cities.size() > 0)
		{
			if (countrySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_country)))
			{
				showToast("" + getString(R.string.please_select_country));
			}
			else if (stateSpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_state)))
			{
				showToast("" + getString(R.string.please_select_state));
			}
			else if (citySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_city)))
			{
				showToast("" + getString(R.string.please_select_city));
			}
			else
			{
				if (isEmpty(pincodeEditText))
				{
					showToast(getString(R.string.please_enter_pincode_address));
				}
				else
				{
					if (networkChecker.isConnected())
					{
						// The edit title set in onServiceConnected leads to api_not_available, and
						// nothing is sent.
						if (!getTitle().equals(
								getString(R.string.title_edit_address)))
						{
							String name = nameEditText.getText().toString();
							String mobile = mobileEditText.getText()
									.toString();
							String address = addressEditText.getText()
									.toString();
							String country = countrySpinner
									.getSelectedItem().toString();
							String state = stateSpinner.getSelectedItem()
									.toString();
							String city = citySpinner.getSelectedItem()
									.toString();
							String pincode = pincodeEditText.getText()
									.toString();
							addAddress(name, mobile, address, country, state,
									city, pincode);
						}
						else
						{
							showToast(getString(R.string.api_not_available));
						}
					}
					else
					{
						showToast(getString(R.string.please_check_internet));
					}
				}
			}
		}
		else if (countries.size() > 0 && states.size() > 0)
		{
			if (countrySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_country)))
			{
				showToast("" + getString(R.string.please_select_country));
			}
			else if (stateSpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_state)))
			{
				showToast("" + getString(R.string.please_select_state));
			}
			else if (cities.size() > 0
					&& citySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_city)))
			{
				showToast("" + getString(R.string.please_select_city));
			}
			else if ((cities.size() == 0)
					&& cityEditText.getText().toString().trim().length() == 0)
			{
				showToast("" + getString(R.string.please_enter_city));
			}
			else
			{
				if (isEmpty(pincodeEditText))
				{
					showToast(getString(R.string.please_enter_pincode_address));
				}
				else
				{
					if (networkChecker.isConnected())
					{
						if (!getTitle().equals(
								getString(R.string.title_edit_address)))
						{
							String name = nameEditText.getText().toString();
							String mobile = mobileEditText.getText()
									.toString();
							String address = addressEditText.getText()
									.toString();
							String country = countrySpinner
									.getSelectedItem().toString();
							String state = stateSpinner.getSelectedItem()
									.toString();
							String pincode = pincodeEditText.getText()
									.toString();
							String city = cities.size() > 0 ? citySpinner.getSelectedItem()
									.toString() : cityEditText.getText()
									.toString();
							addAddress(name, mobile, address, country, state,
									city, pincode);
						}
						else
						{
							showToast(getString(R.string.api_not_available));
						}
					}
					else
					{
						showToast(getString(R.string.please_check_internet));
					}
				}
			}
		}
		else if (countries.size() > 0 && states.size() == 0
				&& cities.size() == 0)
		{
			if (countrySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_country)))
			{
				showToast("" + getString(R.string.please_select_country));
			}
			else if (states.size() > 0
					&& stateSpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_state)))
			{
				showToast("" + getString(R.string.please_select_state));
			}
			else if (states.size() == 0 && isEmpty(stateEditText))
			{
				showToast("" + getString(R.string.please_enter_state));
			}
			else if (cities.size() > 0
					&& citySpinner.getSelectedItem().toString()
					.equals(getString(R.string.please_select_city)))
			{
				showToast("" + getString(R.string.please_select_city));
			}
			else if (cities.size() == 0 && isEmpty(cityEditText))
			{
				showToast("" + getString(R.string.please_enter_city));
			}
			else
			{
				if (isEmpty(pincodeEditText))
				{
					showToast(getString(R.string.please_enter_pincode_address));
				}
				else
				{
					if (networkChecker.isConnected())
					{
						if (!getTitle().equals(
								getString(R.string.title_edit_address)))
						{
							String name = nameEditText.getText().toString();
							String mobile = mobileEditText.getText()
									.toString();
							String address = addressEditText.getText()
									.toString();
							String country = countrySpinner
									.getSelectedItem().toString();
							String pincode = pincodeEditText.getText()
									.toString();
							String city = cities.size() > 0 ? citySpinner.getSelectedItem()
									.toString() : cityEditText.getText()
									.toString();
							addAddress(
									name,
									mobile,
									address,
									country,
									states.size() > 0 ? stateSpinner
											.getSelectedItem().toString()
											: stateEditText.getText().toString(),
									city, pincode);
						}
						else
						{
							showToast(getString(R.string.api_not_available));
						}
					}
					else
					{
						showToast(getString(R.string.please_check_internet));
					}
				}
			}
		}
		else if (countries.size() == 0 && states.size() == 0
				&& cities.size() == 0)
		{
			if (isEmpty(countryEditText))
			{
				showToast("" + getString(R.string.please_enter_country));
			}
			else if (isEmpty(stateEditText))
			{
				showToast("" + getString(R.string.please_enter_state));
			}
			else if (isEmpty(cityEditText))
			{
				showToast("" + getString(R.string.please_enter_city));
			}
			else
			{
				if (networkChecker.isConnected())
				{
					if (!getTitle().equals(
							getString(R.string.title_edit_address)))
					{
						String name = nameEditText.getText().toString();
						String mobile = mobileEditText.getText().toString();
						String address = addressEditText.getText().toString();
						String country = countryEditText.getText()
								.toString();
						String state = stateEditText.getText().toString();
						String city = cityEditText.getText().toString();
						String pincode = pincodeEditText.getText().toString();
						addAddress(name, mobile, address, country, state, city,
								pincode);
					}
					else
					{
						showToast(getString(R.string.api_not_available));
					}
				}
				else
				{
					showToast(getString(R.string.please_check_internet));
				}
			}
		}
	}

	/**
	 * Packs the form into a ProductInfo by reusing its fields: brand holds the phone, price the
	 * address line, size the city, material the state, description the country and origin the
	 * pincode. The object goes in the bundle under the add string key, with TAG set to the same
	 * string, and is sent as action 22 so handleResponse can match the reply.
	 */
	private void addAddress(String name, String phone, String addressLine1,
							String country, String state, String city, String pincode)
	{
		try
		{
			ProductInfo address = new ProductInfo();
			address.setName(name);
			address.setBrand(phone);
			address.setPrice(addressLine1);
			address.setSize(city);
			address.setMaterial(state);
			address.setDescription(country);
			address.setOrigin(pincode);
			progressDialog
					.setTitle(getResources().getString(R.string.adding_address));
			progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
			// The dialog stays up until handleResponse cancels it.
			progressDialog.show();
			Bundle bundle = new Bundle();
			bundle.putString("TAG", getString(R.string.add));
			bundle.putSerializable(getString(R.string.add), address);
			sendRequest(22, bundle);
		}
		catch (Exception e)
		{
			new ErrorReporter(this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Whitespace-only input counts as empty: "  " trims to length 0.
	 */
	private boolean isEmpty(EditText editText)
	{
		return !(editText.getText().toString().trim().length() > 0);
	}

	/**
	 * Acts only on a successful reply tagged with the pincode string that carries a pincode list.
	 * The typed pincode is trimmed and compared exactly with each entry's hint, and only a miss
	 * shows a toast. Example: hints 560001 and 560002 with " 560002 " typed give a match and no
	 * toast.
	 */
	void handlePincodeResponse(Message msg)
	{
		progressDialog.cancel();
		try
		{
			Bundle bundle = msg.getData();
			String tag = bundle.getString("TAG");
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			if (tag.equalsIgnoreCase(getString(R.string.pincode)))
			{
				if (status)
				{
					if (bundle.containsKey(getString(R.string.pincode)))
					{
						// Replaces the list, so each check uses only the latest reply.
						pincodes = (ArrayList<Variant>) bundle.getSerializable(getString(R.string.pincode));
						boolean served = false;
						for (Variant pincode : pincodes)
							served |= pincode.getHint().equals(pincodeEditText.getText().toString().trim());
						if (!served)
						{
							showToast(getString(R.string.pincode_not_valid));
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			new ErrorReporter(this, e, "YOUR_APP_ID",
					"", this.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when bindViews attaches it to both buttons.
	 */
	private View.OnClickListener clickListener = new EditAddressClickListener(
			this);

	/**
	 * Dispatches on the TAG, ignoring case. For add, it closes the screen on success or toasts the
	 * reply's message. For countries, states and cities, it fills the matching spinner with a
	 * prompt row followed by each entry's hint, so spinner position p maps to list index p - 1
	 * (three countries give four rows). A missing TAG throws inside the try and is reported.
	 */
	void handleResponse(Message msg)
	{
		progressDialog.cancel();
		try
		{
			Bundle bundle = msg.getData();
			String tag = bundle.getString("TAG");
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			if (tag.equalsIgnoreCase(getString(R.string.add)))
			{
				String responseMessage = bundle.getString(getString(R.string.add));
				if (status)
				{
					showToast(getResources().getString(R.string.success_add_address));
					finish();
					overridePendingTransition(R.anim.shopify_left_in,
							R.anim.shopify_right_out);
				}
				else
				{
					showToast(responseMessage);
				}
			}
			else if (tag.equalsIgnoreCase(getString(R.string.countries)))
			{
				if (status)
				{
					// A successful reply without the key leaves the list and the views unchanged.
					if (bundle.containsKey(getString(R.string.countries)))
					{
						countries = (ArrayList<Variant>) bundle
								.getSerializable(getString(R.string.countries));
						if (countries.size() > 0)
						{
							ArrayList<String> array = new ArrayList<String>();
							array.add(getString(R.string.please_select_country));
							for (int i = 0; i < countries.size(); i++)
							{
								array.add(countries.get(i).getHint());
							}
							setSpinnerItems(countrySpinner, array);
						}
						else
						{
							showManualEntryFields();
						}
					}
				}
				else
				{
					// A failed countries request falls back to typing everything; countries keeps
					// its previous contents.
					showManualEntryFields();
					citySpinner.setVisibility(View.GONE);
					stateSpinner.setVisibility(View.GONE);
					stateEditText.setText("");
					cityEditText.setText("");
					pincodeEditText.setText("");
					stateEditText.setVisibility(View.VISIBLE);
					cityEditText.setVisibility(View.VISIBLE);
				}
			}
			else if (tag.equalsIgnoreCase(getString(R.string.states)))
			{
				if (status)
				{
					if (bundle.containsKey(getString(R.string.states)))
					{
						// Assigned even when empty, so its size reflects the latest answer when
						// validateAndSubmit picks its path.
						states = (ArrayList<Variant>) bundle
								.getSerializable(getString(R.string.states));
						if (states.size() > 0)
						{
							ArrayList<String> array = new ArrayList<String>();
							array.add(getString(R.string.please_select_state));
							for (int i = 0; i < states.size(); i++)
							{
								array.add(states.get(i).getHint());
							}
							setSpinnerItems(stateSpinner, array);
							stateSpinner.setVisibility(View.VISIBLE);
							citySpinner.setVisibility(View.VISIBLE);
							stateEditText.setVisibility(View.GONE);
							cityEditText.setVisibility(View.GONE);
						}
						else
						{
							// No states for this country: state and city fall back to text entry,
							// and the state, city and pincode entries are cleared.
							stateSpinner.setVisibility(View.GONE);
							citySpinner.setVisibility(View.GONE);
							stateEditText.setText("");
							cityEditText.setText("");
							pincodeEditText.setText("");
							stateEditText.setVisibility(View.VISIBLE);
							cityEditText.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					stateSpinner.setVisibility(View.GONE);
					citySpinner.setVisibility(View.GONE);
					stateEditText.setText("");
					stateEditText.setVisibility(View.VISIBLE);
					cityEditText.setText("");
					pincodeEditText.setText("");
					cityEditText.setVisibility(View.VISIBLE);
				}
			}
			else if (tag.equalsIgnoreCase(getString(R.string.cities)))
			{
				if (status)
				{
					if (bundle.containsKey(getString(R.string.cities)))
					{
						cities = (ArrayList<Variant>) bundle
								.getSerializable(getString(R.string.cities));
						if (cities.size() > 0)
						{
							ArrayList<String> array = new ArrayList<String>();
							array.add(getString(R.string.please_select_city));
							for (int i = 0; i < cities.size(); i++)
							{
								array.add(cities.get(i).getHint());
							}
							setSpinnerItems(citySpinner, array);
							citySpinner.setVisibility(View.VISIBLE);
							cityEditText.setVisibility(View.GONE);
						}
						else
						{
							// No cities: only the city and pincode entries are reset; the state
							// choice is kept.
							cityEditText.setText("");
							pincodeEditText.setText("");
							citySpinner.setVisibility(View.GONE);
							cityEditText.setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					cityEditText.setText("");
					pincodeEditText.setText("");
					citySpinner.setVisibility(View.GONE);
					cityEditText.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			new ErrorReporter(this, e, "YOUR_APP_ID",
					"", this.getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Hides all three spinners and shows all three text fields without clearing any text.
	 */
	private void showManualEntryFields()
	{
		countrySpinner.setVisibility(View.GONE);
		stateSpinner.setVisibility(View.GONE);
		citySpinner.setVisibility(View.GONE);
		countryEditText.setVisibility(View.VISIBLE);
		stateEditText.setVisibility(View.VISIBLE);
		cityEditText.setVisibility(View.VISIBLE);
	}
	/**
	 * Forwards the action code and bundle to the inherited sendMessageToService, together with
	 * this activity's messenger.
	 */
	public void sendRequest(int action, Bundle bundle)
	{
		sendMessageToService(action, bundle, messenger);
	}
}
