/*
 * Lists the user's saved addresses and drives the step from choosing one to order confirmation,
 * talking to a bound service through sendMessageToService with a Messenger reply channel. Once the
 * service connects it requests the configuration and the address list, and later resumes request
 * the list again. handleResponseMessage takes list, config and add replies: it fills the adapter,
 * switches between loading, list and empty views, and reads whether editing and removing are
 * allowed. A successful add shows a progress dialog and sends a validate request.
 * handleValidateMessage then either opens OrderConfirmationActivity or returns a result to the
 * caller.
 */
package ecommerce_77.android.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAddressesActivity extends BaseActivity {

	private TextView emptyView;

	private RelativeLayout addAddressView;

	/**
	 * onResume sends the list request only once this is true, so the first load is left to
	 * onServiceConnected.
	 */
	private boolean serviceBound = false;

	private ProgressBar progressBar;
	private ListView listView;
	private Button confirmButton;

	private Messenger messenger;
	private NetworkManager networkChecker;
	/**
	 * Its addresses list and selectedPosition pick the address carried forward after validation.
	 */
	AddressListAdapter addressAdapter;
	/**
	 * False until a config reply arrives; a failed config request sets both this and
	 * removeAvailable to true.
	 */
	boolean editAvailable;
	boolean removeAvailable;
	/**
	 * Non-cancelable; shown while validation runs and cancelled at the start of every reply either
	 * handler processes.
	 */
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_addresses);
		// Passed with every request so the service has a channel for its reply Messages.
		messenger = new Messenger(new MyAddressesHandler(this));

		networkChecker = NetworkManager.getInstance(getApplicationContext());
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		progressBar = (ProgressBar) findViewById(R.id.myaddresses_progressbar);
		confirmButton = (Button) findViewById(R.id.my_addresses_confirm_button);

		emptyView = (TextView) findViewById(R.id.listview_no_data_available_textview);

		confirmButton.setOnClickListener(new ContinueAddressClickListener(this));

		listView = (ListView) findViewById(R.id.myaddresses_listview);
		ArrayList<ProductInfo> customAddresses = new ArrayList<>();
		// Starts with an empty list that setAddresses replaces once the list reply arrives.
		addressAdapter = new AddressListAdapter(this, this, customAddresses);
		listView.setAdapter(addressAdapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));

		addAddressView = (RelativeLayout) findViewById(R.id.my_addresses_add_address_view);
		// The listener field is initialized at construction, before onCreate's body runs, so it is
		// already non-null here.
		addAddressView.setOnClickListener(addAddressClickListener);
	}

	/* define on click listeners */

	View.OnClickListener addAddressClickListener = new AddAddressClickListener(
			this);

	// state: 1 = loading, 2 = address list, 3 = empty
	public void setViewState(int state) {
		// Hides all three views first so at most one is visible afterward; a state other than 1, 2
		// or 3 leaves all of them hidden.
		try {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);

			if (state == 1) {
				progressBar.setVisibility(View.VISIBLE);
			} else if (state == 2) {
				listView.setVisibility(View.VISIBLE);
			} else if (state == 3) {
				emptyView.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Sends two requests of type 22 that differ only by the TAG, config and list, which is what
	 * handleResponseMessage switches on. Without network it sends nothing and shows the empty
	 * state with a toast.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {
		serviceBound = true;
		if (networkChecker.isNetworkAvailable()) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("TAG",
					getResources().getString(R.string.config));
			sendRequest(22, bundle);

			Bundle bundleCategory = new Bundle();
			bundleCategory.putSerializable("TAG",
					getResources().getString(R.string.list));
			sendRequest(22, bundleCategory);

		} else {
			setViewState(3);
			showToast(getString(R.string.please_check_internet));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Re-fetches the list so changes made elsewhere appear, but only after the first
			// connection; offline it just shows a toast and keeps the current view.
			if (serviceBound) {
				if (networkChecker.isNetworkAvailable()) {
					Bundle bundleCategory = new Bundle();
					bundleCategory.putSerializable("TAG",
							getResources().getString(R.string.list));
					sendRequest(22, bundleCategory);
				} else
					showToast(getString(R.string.please_check_internet));
			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
		// Reported on every resume, whether or not the list request succeeded.
		settings.sendScreenView(getString(R.string.my_address_screen));

	}

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}

	/**
	 * Send handler requests..
	 */
	public void sendRequest(int typeOfRequest, Bundle bundle) {
		sendMessageToService(typeOfRequest, bundle, messenger);
	}

    /**
     * Acts only on replies tagged validate, and a failed validation does nothing beyond closing
     * the dialog. A null tag throws, is reported, and switches to the empty view.
     */
    void handleValidateMessage(Message msg) {
        try {
            if (progressDialog != null) progressDialog.cancel();
            Bundle resBundle = msg.getData();
            boolean requestStatus = resBundle.getBoolean("REQUEST_STATUS");
            String tag = resBundle.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.validate))) {

                if (requestStatus) {
                    String validateCart = resBundle.getString(getString(R.string.cartValid));
                    // Constant-first equals handles a null cartValid, which falls into the else
                    // branch like any value other than "true".
                    if ("true".equals(validateCart)) {
                        Intent i = new Intent(MyAddressesActivity.this,
                                OrderConfirmationActivity.class);
                        // Assumes selectedPosition indexes a loaded address; an out-of-range index
                        // throws into the catch.
                        i.putExtra(getString(R.string.add), addressAdapter.addresses.get(addressAdapter.selectedPosition));
                        MyAddressesActivity.this.startActivity(i);
                        MyAddressesActivity.this.finish();
                        overridePendingTransition(R.anim.shopify_right_in,
                                R.anim.shopify_left_out);
                    } else {
                        // Any cartValid other than "true" stores the returned list and the
                        // selected address in AppState, then returns them with the cartValid value
                        // to the caller as RESULT_OK.
                        Intent i = new Intent();
                        ArrayList cartItemsList = (ArrayList) resBundle.getSerializable(getResources().getString(R.string.list));
                        i.putExtra(getResources().getString(R.string.validate_list), cartItemsList);
                        AppState.getInstance(MyAddressesActivity.this).setScreens(cartItemsList);
                        ProductInfo selAdd = addressAdapter.addresses.get(addressAdapter.selectedPosition);
                        AppState.setConfig(selAdd);
                        i.putExtra(getString(R.string.cartValid), validateCart);
                        i.putExtra(getResources().getString(R.string.add), selAdd);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
            setViewState(3);
        }
    }

/**
 * Dispatches on the tag, ignoring case, to list, config or add; any other tag only closes the
 * dialog. Any exception, such as a null tag or malformed config JSON, is reported and switches to
 * the empty view.
 */
void handleResponseMessage(Message msg) {
    try {
        if (progressDialog != null) progressDialog.cancel();
        Bundle resBundle = msg.getData();
        boolean requestStatus = resBundle.getBoolean("REQUEST_STATUS");
        String tag = resBundle.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.list))) {

                if (requestStatus) {
                    ArrayList<ProductInfo> listAddress = (ArrayList<ProductInfo>) resBundle.getSerializable(getResources().getString(R.string.list));
                    // A null or empty list, e.g. zero saved addresses, shows the empty view
                    // instead of the list.
                    if (listAddress != null && listAddress.size() > 0) {
                        addressAdapter.setAddresses(listAddress);
                        setViewState(2);
                    } else {
                        setViewState(3);
                    }
                } else {
                    setViewState(3);
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.config))) {
                if (requestStatus) {
                    String configJson = resBundle.getString(getString(R.string.config));
                    JSONObject jObj = new JSONObject(configJson);
                    // getBoolean throws if either key is missing, and the catch then shows the
                    // empty view even if the list had already loaded.
                    editAvailable = jObj.getBoolean(getString(R.string.my_address_edit_avail));
                    removeAvailable = jObj.getBoolean(getString(R.string.my_address_remove_avail));
                } else {

                    editAvailable = true;
                    removeAvailable = true;
                }
            } else if (tag.equalsIgnoreCase(getString(R.string.add))) {
                // On failure this text is shown to the user as a toast.
                String source = resBundle.getString(getString(R.string.add));
                if (requestStatus) {
                    progressDialog.setTitle("Loading..");
                    progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
                    progressDialog.show();
                    Bundle bundle = new Bundle();
                    // Tagged validate, the only tag handleValidateMessage accepts, and sent as
                    // request type 31 with send_order_details set.
                    bundle.putString("TAG", getString(R.string.validate));
                    bundle.putBoolean("send_order_details", true);
                    sendRequest(31, bundle);
                } else {
                    showToast(source);
                }
            }

    } catch (Exception e) {
        new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                R.string.api_key), getClass().getSimpleName()).execute();
        setViewState(3);
    }
}

}
