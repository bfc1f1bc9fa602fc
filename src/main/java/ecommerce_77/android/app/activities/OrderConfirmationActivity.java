/*
 * Shows the order summary before payment: the chosen address from the launching intent, an item
 * count from AppState, and one row per item fetched from the service. After the service connects,
 * it fills the address views and sends request 27 tagged list. handleItemsMessage stores the
 * returned items in AppState, and showOrderItems rebuilds the rows and the total. A back press
 * returns the selected address to the caller as RESULT_OK and saves it with AppState.setConfig.
 */
package ecommerce_77.android.app.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

public class OrderConfirmationActivity extends BaseActivity {

	private AppDispatcher appDataManager;
	private Messenger messenger;
	ArrayList<Rating> cartItems;

	TextView addressLine1;
	TextView addressLine2;
	TextView addressLine3;
	TextView addressLine4;
	TextView addressLine5;
	TextView mobileNumberView;
	TextView editAddressView;
	TextView addAddressView;

	private LinearLayout itemsLayout;

	/**
	 * Null until loadAddressFromIntent succeeds; finishing before then returns a null address
	 * extra.
	 */
	private ProductInfo selectedAddress;
	private AppState cartStore;

	private Button continueButton = null;

	private ArrayList<Order> datas = null;

	@Override
	protected void onResume() {
		super.onResume();
		settings.sendScreenView(getString(R.string.order_confirmation_screen));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirmation);

		cartStore = AppState.getInstance(this);
		appDataManager = AppDispatcher.getInstance(this);
		messenger = new Messenger(new OrderConfirmationHandler(this));

		itemsLayout = (LinearLayout) findViewById(R.id.order_confirmation_order_details_items_LinearLayout);

		cartItems = new ArrayList<Rating>();

		addressLine1 = (TextView) findViewById(R.id.txtView_Address_line_1);
		addressLine2 = (TextView) findViewById(R.id.txtView_Address_line_2);
		addressLine3 = (TextView) findViewById(R.id.txtView_Address_line_3);
		addressLine4 = (TextView) findViewById(R.id.txtView_Address_line_4);
		addressLine5 = (TextView) findViewById(R.id.txtView_Address_line_5);
		mobileNumberView = (TextView) findViewById(R.id.txtView_mobile_number_value);

		editAddressView = (TextView) findViewById(R.id.txtView_edit_change_address);
		editAddressView
				.setOnClickListener(new ConfirmationToAddressesClickListener(this));

		addAddressView = (TextView) findViewById(R.id.txtView_add_address);

		addAddressView
				.setOnClickListener(new ConfirmationEditAddressClickListener(this));

		continueButton = (Button) findViewById(R.id.btn_continue_to_payment);
		continueButton
				.setOnClickListener(new ConfirmToPaymentClickListener(this));

		TextView txt_shopping_cart = (TextView) findViewById(R.id.txt_item_count);

		// Read once here; the count sums getStatus over all entries, e.g. statuses 2 and 3 show
		// "5" in msg_items_count_normal. An entry that throws is reported and skipped, and a null
		// or empty list hides the label.
		datas = cartStore.getBookmarks();

		if (datas != null && datas.size() > 0) {
			int count = 0;
			for (int i = 0; i < datas.size(); i++) {
				try {
					count = count + datas.get(i).getStatus();
				} catch (Exception e) {
					new ErrorReporter(OrderConfirmationActivity.this, e,
							getResources().getString(R.string.app_id),
							getResources().getString(R.string.api_key),
							getClass().getSimpleName()).execute();
				}
			}
			txt_shopping_cart.setText(String.format(
					getString(R.string.msg_items_count_normal),
					String.valueOf(count)));

		} else {
			txt_shopping_cart.setVisibility(View.GONE);
		}

	}

	private void sendRequest(int typeOfRequest, Bundle bundle) {
		sendMessageToService(typeOfRequest, bundle, messenger);
	}

    /**
     * Acts only on successful replies tagged list; a null or empty list leaves the rows and
     * AppState unchanged. Exceptions, including a null tag, are reported.
     */
    void handleItemsMessage(Message msg) {
        try {
            Bundle resBundle = msg.getData();
            boolean requestStatus = resBundle.getBoolean("REQUEST_STATUS");
            String tag = resBundle.getString("TAG");
            if (requestStatus) {
                if (tag.equalsIgnoreCase(getString(R.string.list))) {
						cartItems = ((ArrayList<Rating>) resBundle.getSerializable(getResources().getString(R.string.list)));
						if (cartItems != null && cartItems.size() > 0) {

							showOrderItems();

							cartStore.setSections(cartItems);
						}
				}
            }

        } catch (Exception e) {
            new ErrorReporter(OrderConfirmationActivity.this, e, getResources()
                    .getString(R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

	/**
	 * Clears existing rows first so a repeated reply does not duplicate them, then adds one row
	 * per item with getComment as the name and getScore formatted to two decimals.
	 */
	private void showOrderItems() {

		itemsLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) OrderConfirmationActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		float totalOrderValue=0;

		for (int i = 0; i < cartItems.size(); i++) {
			Rating item = cartItems.get(i);
			View view = inflater.inflate(R.layout.order_details_item, null);
			TextView name_textView = (TextView) view
					.findViewById(R.id.order_details_item_name_textview);
			TextView value_textView = (TextView) view
					.findViewById(R.id.order_details_item_value_textview);

			name_textView.setText(item.getComment());
			value_textView.setText(appDataManager.formatCurrency(String.format("%.02f", item.getScore())));
			
			// Verified items add to the total and others subtract, e.g. 100.0 verified and 15.5
			// unverified give 84.50.
			if(item.isVerified())
				totalOrderValue=totalOrderValue+item.getScore();
			else
				totalOrderValue=totalOrderValue-item.getScore();
			
			itemsLayout.addView(view);

		}
		TextView totalValueTextView=(TextView) findViewById(R.id.txt_order_final_total_value);
		
		totalValueTextView.setText(appDataManager.formatCurrency(String.format("%.02f", totalOrderValue)));
	}

	/**
	 * The address is loaded first; loadAddressFromIntent catches its own errors, so the list
	 * request is still sent if the address is missing.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {
		try {
			Intent i = this.getIntent();

			loadAddressFromIntent(i);

			{
				Bundle bundle = new Bundle();
				bundle.putString("TAG",
						getResources().getString(R.string.list));
				sendRequest(27, bundle);
			}

		} catch (Exception e) {
			new ErrorReporter(OrderConfirmationActivity.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Maps ProductInfo getters onto the address lines: name, price, size, description, origin
	 * through the pincode format, and brand as the mobile number. A missing extra leaves
	 * selectedAddress null, and the NPE is reported with the views left blank.
	 */
	private void loadAddressFromIntent(Intent i) {
		try {
			selectedAddress = (ProductInfo) i
					.getSerializableExtra(getString(R.string.add));

			addressLine1.setText(selectedAddress.getName());
			addressLine2.setText(selectedAddress.getPrice());
			addressLine3.setText(selectedAddress.getSize());
			addressLine4.setText(selectedAddress.getDescription());
			addressLine5
					.setText(String.format(
							getString(R.string.order_confirmination_pincode),
							selectedAddress.getOrigin()));
			mobileNumberView.setText(selectedAddress.getBrand());
		} catch (Exception e) {
			new ErrorReporter(OrderConfirmationActivity.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reattached on every start, so toolbar navigation goes to ConfirmationClickListener
		// instead of the default behavior.
		toolbar.setNavigationOnClickListener(new ConfirmationClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// super is not called because finishWithSelectedAddress finishes the activity itself after
		// setting the result.
		finishWithSelectedAddress();
	}

	/**
	 * Saves the selected address in AppState and returns it as RESULT_OK before finishing, so the
	 * caller receives it even if it is null.
	 */
	final void finishWithSelectedAddress() {
		try {
			Intent in = new Intent();
			in.putExtra(getString(R.string.add), selectedAddress);
			AppState.setConfig(selectedAddress);
			this.setResult(Activity.RESULT_OK, in);
			finish();
			overridePendingTransition(R.anim.shopify_left_in,
					R.anim.shopify_right_out);
		} catch (Exception e) {
			new ErrorReporter(OrderConfirmationActivity.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

}
