/*
 * Shows an order's checkout summary, lets the user choose a payment option, and then opens the
 * screen that the reply names for that option. initViews reads the delivery details and line items
 * from the launching Intent, fills the address views, counts the cart and renders each line with a
 * running total. When the service connects, a request tagged with the list string goes out with
 * this activity's Messenger. handleResponse sorts replies by that TAG: it either fills the options
 * adapter or, for a view-type reply, opens the thank-you, web checkout or bank deposit screen with
 * the computed total and order id. Failures go to ErrorReporter or to a retry/back dialog.
 */
package ecommerce_77.android.app.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.view.CustomListView;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentOptionsActivity extends BaseActivity {

	NetworkManager networkManager;
	ProgressDialog progressDialog = null;
	private TextView amountTextView;
	private TextView finalTotalTextView;
	private TextView itemCountTextView;
	private TextView deliveryToTextView;
	private TextView deliveryAddressTextView;
	private TextView cityTextView;
	private TextView stateTextView;
	private TextView countryTextView;
	private TextView mobileTextView;
	private CustomListView itemsListView;
	private Button payNowButton;
	private LinearLayout itemsContainer;
	/**
	 * Signed sum of the line amounts, computed by renderOrderItems. handleResponse sends it on as
	 * payment_amount, so it stays 0 if rendering never ran.
	 */
	private float totalAmount;
	/**
	 * Line items from the Intent's list extra. Each becomes one row and is added to or subtracted
	 * from totalAmount by its isAddition flag.
	 */
	private ArrayList<Rating> itemList;
	/**
	 * Entries from AppState.getBookmarks, used only to compute the item count shown in
	 * showItemCount.
	 */
	private ArrayList<Order> cartItems = null;
	private AppState cartManager;
	private AppDispatcher dispatcher;
	PaymentOptionAdapter adapter;
	/**
	 * Sent along with every request so that replies can be delivered back through
	 * PaymentOptionsHandler.
	 */
	private Messenger messenger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_options);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		messenger = new Messenger(new PaymentOptionsHandler(this));

		dispatcher = AppDispatcher.getInstance(PaymentOptionsActivity.this);
		itemsContainer = (LinearLayout) findViewById(R.id.payment_options_order_details_items_LinearLayout);
		itemList = new ArrayList<Rating>();
		// Must be non-null before renderOrderItems runs, because its rows are rendered after
		// itemList and counted in the same total.
		extraItemList = new ArrayList<Rating>();
		progressDialog = new ProgressDialog(this);
		// Non-cancelable, so the loading dialog stays until handleResponse cancels it when a reply
		// arrives.
		progressDialog.setCancelable(false);
		setTitle(getString(R.string.title_payment_mode));
		networkManager = NetworkManager.getInstance(getApplicationContext());
		amountTextView = (TextView) findViewById(R.id.payment_amount_textview);
		itemCountTextView = (TextView) findViewById(R.id.item_count_textview);
		finalTotalTextView = (TextView) findViewById(R.id.order_final_total_value_textview);
		deliveryToTextView = (TextView) findViewById(R.id.delivery_to_textview);
		deliveryAddressTextView = (TextView) findViewById(R.id.delivery_to_address_textview);
		cityTextView = (TextView) findViewById(R.id.address_city_textview);
		stateTextView = (TextView) findViewById(R.id.address_state_textview);
		countryTextView = (TextView) findViewById(R.id.address_country_textview);
		mobileTextView = (TextView) findViewById(R.id.mobile_number_value_textview);
		itemsListView = (CustomListView) findViewById(R.id.layout_payment_mode_listview);
		payNowButton = (Button) findViewById(R.id.pay_now_button);

        // The options list starts empty; handleResponse swaps in the server's groups through
        // adapter.setItems.
        ArrayList<Group> canditems = new ArrayList<Group>();
		adapter = new PaymentOptionAdapter(this, PaymentOptionsActivity.this, canditems);
		itemsListView.setAdapter(adapter);

		Intent intent = getIntent();

		if (intent != null) {
			try {
				// Both extras are looked up under string-resource keys. A missing ProductInfo
				// throws on the first setText, and the catch below then reports it.
				ProductInfo pInfo = (ProductInfo) intent.getSerializableExtra(getString(R.string.add));
				itemList = (ArrayList<Rating>) intent.getSerializableExtra(getString(R.string.list));
				deliveryToTextView.setText(pInfo.getName());
				deliveryAddressTextView.setText(pInfo.getAddress());
				cityTextView.setText(pInfo.getCity());
				stateTextView.setText(pInfo.getState());
				countryTextView.setText(String.format("%s %s", pInfo.getCountry(), pInfo.getZipCode()));
				mobileTextView.setText(pInfo.getMobileNumber());

				// Any exception in these calls skips the ones after it, so a failed listener setup
				// also leaves the count and item rows unrendered.
				setListeners();
				showItemCount();
				renderOrderItems();

			} catch (Exception e) {
                // The exception is reported with the app id, API key and this class's simple name,
                // and the screen stays open with whatever was filled so far.
                new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                        R.string.api_key), getClass().getSimpleName()).execute();
			}
		}

	}

	/**
	 * Adds up getStatus across the stored entries; for example, statuses 2 and 3 give "5" in the
	 * count text. With a null or empty list the text is left unchanged.
	 */
	private void showItemCount() {
		cartManager = AppState.getInstance(this);
		cartItems = cartManager.getBookmarks();
		try {
			if (cartItems != null && cartItems.size() > 0) {
				int itemCount = 0;
				for (int i = 0; i < cartItems.size(); i++) {
					try {
						// A failing entry is reported and skipped, so the loop still counts the
						// rest.
						itemCount = itemCount + cartItems.get(i).getStatus();
					} catch (Exception e) {
                        new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                R.string.api_key), getClass().getSimpleName()).execute();
					}
				}
				itemCountTextView.setText(String.format(getString(R.string.msg_items_count_normal), String.valueOf(itemCount)));
			}
		} catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Rebuilds the item rows from scratch and recomputes the total. For example, items of 10.00
	 * (addition) and 2.50 (not addition) give 7.50, which is formatted as "7.50" and passed
	 * through formatCurrency.
	 */
	final void renderOrderItems() {
		// Clearing first keeps rows from doubling up if this runs again, and the total is reset
		// for the same reason.
		itemsContainer.removeAllViews();
		this.totalAmount = 0;

		// dynamically add item to list
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int itemCount = itemList.size();
		for (int i = 0; i < itemCount; i++) {
			Rating itemData = itemList.get(i);
			// Each row inflates a fresh order_details_item layout with no parent, and addView
			// attaches it below.
			View rowView = layoutInflater.inflate(R.layout.order_details_item, null);

			TextView itemNameTextView = (TextView) rowView.findViewById(R.id.order_details_item_name_textview);
			TextView itemAmountTextView = (TextView) rowView.findViewById(R.id.order_details_item_value_textview);

			itemNameTextView.setText(itemData.getName());
			itemAmountTextView.setText(dispatcher.formatCurrency(String.format(
					"%.02f", itemData.getAmount())));
			// The sign is decided by isAddition rather than by the sign of the amount, so discount
			// lines are expected to carry positive amounts.
			if (itemData.isAddition()) {
				this.totalAmount = itemData.getAmount() + this.totalAmount;
			} else {
				this.totalAmount = this.totalAmount - itemData.getAmount();
			}
			itemsContainer.addView(rowView);
		}

		itemCount = extraItemList.size();
		for (int i = 0; i < itemCount; i++) {
			Rating itemData = extraItemList.get(i);
			View rowView = layoutInflater.inflate(R.layout.order_details_item, null);

			TextView itemNameTextView = (TextView) rowView.findViewById(R.id.order_details_item_name_textview);
			TextView itemAmountTextView = (TextView) rowView.findViewById(R.id.order_details_item_value_textview);

			itemNameTextView.setText(itemData.getName());
			itemAmountTextView.setText(dispatcher.formatCurrency(String.format(
					"%.02f", itemData.getAmount())));
			if (itemData.isAddition()) {
				this.totalAmount = itemData.getAmount() + this.totalAmount;
			} else {
				this.totalAmount = this.totalAmount - itemData.getAmount();
			}
			itemsContainer.addView(rowView);
		}
		// The same total fills both the final-total field and the amount field.
		finalTotalTextView.setText(dispatcher.formatCurrency(String.format(
				"%.02f", this.totalAmount)));
		amountTextView.setText(dispatcher.formatCurrency(String.format(
				"%.02f", this.totalAmount)));
	}

	private void setListeners() {
		itemsListView.setOnItemClickListener(new PaymentOptionItemClickListener(this));
		payNowButton.setOnClickListener(new PaymentSubmitClickListener(this));
	}

	/**
	 * Non-cancelable, so the user must pick one of the two buttons; both labels are shown in upper
	 * case.
	 */
	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage(message)
				.setPositiveButton(getString(R.string.btn_retry).toUpperCase(), new PaymentLoadDialogListener(this))
				.setNegativeButton(getString(R.string.btn_back).toUpperCase(), new PaymentCancelDialogListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds the prompt by joining the alert text, the option's name and a question mark;
	 * confirming hands the chosen Group to PaymentOptionsLoadListener.
	 */
	void showConfirmDialog(Group grp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.alert_payment_option) + grp.getName() + "?")
				.setPositiveButton(getString(R.string.yes_button), new PaymentOptionsLoadListener(this, grp))
				.setNegativeButton(getString(R.string.cancel_btn).toUpperCase(), new PaymentOptionsCancelListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onServiceConnected(ComponentName className, IBinder service) {

		// When offline, no request is sent; the retry/back dialog is shown instead of the progress
		// dialog.
		if (networkManager.isNetworkAvailable()) {
			progressDialog.setTitle(getResources().getString(R.string.loading_payment_options));
			progressDialog.setMessage(getResources().getString(R.string.please_wait_msg));
			progressDialog.show();

			Bundle data = new Bundle();
			// This TAG comes back in the reply and selects the options-list branch in
			// handleResponse.
			data.putSerializable("TAG", getResources().getString(R.string.list));
			// request the available payment options
			sendRequest(26, data);
		} else {
			showErrorDialog(getResources().getString(R.string.internet_unavailble));
		}
	}

	@Override
	public void onBackPressed() {
		// The exit animation is applied after super so it replaces the default transition of the
		// closing activity.
		super.onBackPressed();
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Logs a screen view under the payment option screen name on every resume, not only on
        // first creation.
        settings.sendScreenView(getString(R.string.payment_option_screen));
	}

	/**
	 * Forwards the request type and data to the base activity together with this activity's
	 * Messenger, so every caller shares the same reply path.
	 */
	public void sendRequest(int requestType, Bundle data) {

		sendMessageToService(requestType, data, messenger);

	}

	ArrayList<Rating> extraItemList;

	@SuppressWarnings("unchecked")
	void handleResponse(Message msg) {
		// Cancelled before parsing, so a reply that throws still closes the loading dialog.
		progressDialog.cancel();
		try {

			Bundle data = msg.getData();

			boolean isSuccess = data.getBoolean("REQUEST_STATUS");
			String tag = data.getString("TAG");
			// A reply without a TAG throws here, and the outer catch reports it.
			if (tag.equalsIgnoreCase(getString(R.string.list))) {
				if (isSuccess) {

					ArrayList<Group> catList = (ArrayList<Group>) data.getSerializable(getResources().getString(
							R.string.list));
					// A null or empty options list leaves the adapter as it is, with no error
					// shown.
					if (catList != null && catList.size() > 0) {
						adapter.setItems(catList);
					}
				} else {
					showErrorDialog(getResources().getString(R.string.api_failure));
				}
			} else if (tag.equalsIgnoreCase(getString(R.string.get_view_type))) {
				if (isSuccess) {
					String viewType = data.getString(getString(R.string.get_view_type));
					String orderId = data.getString("orderId");

					// Each view type logs an analytics event first, in its own try so that a
					// logging failure does not block navigation; a view type that matches none of
					// the three does nothing.
					if (viewType.equalsIgnoreCase(getString(R.string.thank_you))) {
						try {
                            settings.sendEventWithAction(
                                    getString(R.string.platform_payment),
                                    getString(R.string.action_payment_option),
                                    AppGlobals.settings.getAppName() + "_" + getString(R.string.cash_on_delivery),
                                    1,
                                    "mode_of_payment_click");
						} catch (Exception e) {
                            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                    R.string.api_key), getClass().getSimpleName()).execute();
						}
						Intent i = new Intent(PaymentOptionsActivity.this, ThankYouActivity.class);
						i.putExtra("payment_amount", this.totalAmount);
						i.putExtra("orderId", orderId);
						// Finishing before the thank-you screen starts removes this screen from
						// the back stack, so Back cannot return to payment selection after the
						// order.
						finish();
						startActivity(i);
						overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
					} else if (viewType.equalsIgnoreCase(getString(R.string.get_url))) {
						try {
							String url = data.getString(getString(R.string.get_url));
							// Describes a Checkout feature in container 1. Its elements hold the
							// web checkout URL and, when present, the param value, and
							// MainActivityContainer receives it as the feature_details string.
							JSONObject jObj = new JSONObject();
							jObj.put("feature_name", "Checkout");
							jObj.put("container_id", "1");
							JSONObject jSubObj = new JSONObject();

							jSubObj.put("webview_url", url);

							if (data.containsKey(getString(R.string.param))) {
								jSubObj.put(getString(R.string.param), data.getString(getString(R.string.param)));
							}
							jObj.put("elements_json", jSubObj);
							jObj.put("app_details", dispatcher.buildAppInfo());

							try {
                                settings.sendEventWithAction(
                                        getString(R.string.platform_payment),
                                        getString(R.string.action_payment_option),
                                        AppGlobals.settings.getAppName() + "_"
                                                + getString(R.string.website_checkout), 1,
                                        "mode_of_payment_click");
							} catch (Exception e) {
                                new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                        R.string.api_key), getClass().getSimpleName()).execute();
							}
							Intent i = new Intent(PaymentOptionsActivity.this, MainActivityContainer.class);
							i.putExtra("feature_details", jObj.toString());
							i.putExtra("payment_amount", this.totalAmount);
							i.putExtra("orderId", orderId);
							// Unlike the thank-you path, this screen stays open, so the user can
							// come back from web checkout.
							startActivity(i);
							overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
						} catch (Exception e) {
                            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                    R.string.api_key), getClass().getSimpleName()).execute();
						}
					} else if (viewType.equalsIgnoreCase(getString(R.string.bank_deposit))) {
						try {
                            settings.sendEventWithAction(
                                    getString(R.string.platform_payment),
                                    getString(R.string.action_payment_option),
                                    AppGlobals.settings.getAppName() + "_" + getString(R.string.bank_deposit), 1,
                                    "mode_of_payment_click");
						} catch (Exception e) {
                            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                    R.string.api_key), getClass().getSimpleName()).execute();
						}
						try {
							// The param value must be a valid JSON object. It is parsed and then
							// reserialized, so malformed detail throws and the bank deposit screen
							// is not opened.
							String bankDepositDetail = data.getString(getResources().getString(R.string.param));
							JSONObject jObj = new JSONObject(bankDepositDetail);
							Intent i = new Intent(PaymentOptionsActivity.this, BankDepositActivity.class);
							i.putExtra("bank_deposit_detail", jObj.toString());
							i.putExtra("payment_amount", this.totalAmount);
							i.putExtra("orderId", orderId);
							startActivity(i);
							overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
						} catch (Exception e) {
							e.printStackTrace();
                            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                                    R.string.api_key), getClass().getSimpleName()).execute();
						}

					}

				} else {
					// The server's own message is preferred; the generic API-failure text is used
					// only when the reply has none.
					if (data.containsKey(getString(R.string.message))) {
						showErrorDialog(data.getString(getString(R.string.message)));
					} else {
						showErrorDialog(getResources().getString(R.string.api_failure));
					}

				}

			}
		} catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
		}
	}
}
