/*
 * Shows the outcome of a placed order. When the service connects, it sends request 28 with the
 * order id taken from the url extra, and replies arrive through a messenger built on
 * ThankYouHandler. handleStatusResponse reads a status reply: it sets the title and message, asks
 * for the cart to be cleared, sends a payment success or failure analytics event, and decides
 * whether the track order button shows. Tapping that button sends request 17, and
 * handleTrackOrderResponse turns a matching reply into a MainActivityContainer launch that shows a
 * web page.
 */
package ecommerce_77.android.app.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * This class holds ThankYou activity methods
 */
public class ThankYouActivity extends BaseActivity implements
        View.OnClickListener {

    private Button trackOrderButton;
    private Button okButton;
    private ImageView bannerView;
    private TextView orderPlacedText;
    private TextView orderNumberText;
    /**
     * Passed as the reply target with every request sent through sendRequest.
     */
    private Messenger messenger;
    /**
     * Read from the payment_amount extra; it is used, cut to a long, as the value of each
     * analytics event.
     */
    private float paymentAmount;
    private String orderId;

    private ProgressDialog progressDialog = null;

    /*
    *handle on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thank_you);
        readExtrasAndBindViews();
        // Wraps a ThankYouHandler tied to this activity; every request below passes it as the
        // reply target.
        messenger = new Messenger(new ThankYouHandler(this));
        this.setTitle(getString(R.string.thank_you));

        settings.sendScreenView(getString(R.string.thank_you_screen));


    }

    /*
   * reads the intent extras and binds the views
    */
    private void readExtrasAndBindViews()
    {
        // A missing payment_amount defaults to 0.0, so the analytics events then carry zero.
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0.0f);
        orderId = getIntent().getStringExtra("orderId");

        bannerView = (ImageView) findViewById(R.id.thank_you_banner_imageview);
        orderPlacedText = (TextView) findViewById(R.id.thank_you_order_placed_textview);
        orderNumberText = (TextView) findViewById(R.id.thank_you_order_number_textview);
        trackOrderButton = (Button) findViewById(R.id.thank_you_order_trackorder_button);
        okButton = (Button) findViewById(R.id.ok_button);
        trackOrderButton.setOnClickListener(this);
        // The OK button gets its own listener, while the track order button is handled by this
        // activity's onClick.
        okButton.setOnClickListener(new ThankYouContinueListener(this));
    }

     /*
   *handle back press event
    */
    @Override
    public void onBackPressed() {
        // super is not called, so back only plays the transition and the screen stays open.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

     /*
   * handle service connection
    */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        Intent data = getIntent();
        String orderNumber = "";
        // Without a url extra, or with an empty one, the request goes out with no ID key at all.
        if (data != null && data.hasExtra("url")) {
            orderNumber = data.getStringExtra("url");
        }
        Bundle mBundle = new Bundle();
        if (!TextUtils.isEmpty(orderNumber)) mBundle.putString("ID", orderNumber);
        sendRequest(28, mBundle);
    }

     /*
   *send request with bundle
    */
    public void sendRequest(int what,Bundle bundle)
    {
        sendMessageToService(what, bundle, messenger);
    }



     /*
   *handles start
    */

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Removing the navigation icon hides the toolbar's up arrow; any failure here, such as
            // a missing toolbar, is ignored.
            toolbar.setNavigationIcon(null);
        }catch (Exception e){
            e.getLocalizedMessage();
        }
    }

    /*
    * handles options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The shared toolbar menu is reused with its search action removed.
        menu.removeItem(R.id.action_search);
        return true;
    }

    /**
     * Acts only on a successful reply, parsing its config JSON for track_order_status, message and
     * an optional title, with every key name taken from string resources. shouldClearCart starts
     * true, so a reply without a title clears the cart. With a title, the cart is cleared only
     * when the title contains the thank-you text.
     */
    void handleStatusResponse(Message msg)
    {
        String config = "";
        String getTitle = "";
        boolean shouldClearCart = true;
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS"))
            {
                config = bundle.getString(getString(R.string.config));
                // getBoolean and getString throw when a key is missing; that skips everything
                // below and lands in the outer catch.
                JSONObject json = new JSONObject(config);
                boolean track_order_status = json.getBoolean(getString(R.string.track_order_status));
                String message = json.getString(getString(R.string.message));

                if (json.has(getString(R.string.title)))
                {
                    getTitle = json.getString(getString(R.string.title));
                    setTitle(getTitle);
                    // contains is case-sensitive here, unlike the lowercase checks used for
                    // analytics below, so a title that differs only in case keeps the cart.
                    shouldClearCart = getTitle.contains(getString(R.string.thank_you));
                }

                if (shouldClearCart)
                {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("TAG", getString(R.string.clear_list));
                    // Request 9 carries the clear_list tag so the service can tell this request
                    // apart.
                    sendRequest(9, bundle2);
                }

                try {
                    // An exact "Payment Failure" title, in any case, sends the failure event.
                    // Otherwise, the thank-you text in the title or the message, ignoring case,
                    // sends the success event, and anything else sends failure. The event value is
                    // paymentAmount cut to a long, so 19.99 is sent as 19.
                    if (getTitle.equalsIgnoreCase("Payment Failure"))
                    {
                        settings.sendEventWithAction(getString(R.string.platform_payment), getString(R.string.action_payment_fail), AppGlobals.settings.getLabelPrefix()+"_"+settings.getCurrencyUnit(), (long) paymentAmount, "conversions_failed_pageview");
                    }
                    else if (getTitle.toLowerCase().contains(getString(R.string.thank_you).toLowerCase()) ||
                            message.toLowerCase().contains(getString(R.string.thank_you).toLowerCase())
                    ) {
                        String orderEventId = orderId+"_"+settings.formatCurrency(paymentAmount+"");
                        try
                        {

                            // This inner catch reports an analytics failure without stopping the
                            // message and button update below.
                            settings.sendEventWithAction(getString(R.string.platform_payment), getString(R.string.action_payment_success), AppGlobals.settings.getLabelPrefix()+"_"+settings.getCurrencyUnit(), (long) paymentAmount, "conversions_successful_pageview");
                        }
                        catch (Exception e)
                        {
                            new ErrorReporter(ThankYouActivity.this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                        }
                    }
                    else
                    {
                        String orderEventId = orderId+"_"+settings.formatCurrency(paymentAmount+"");

                        try {
                            settings.sendEventWithAction(getString(R.string.platform_payment), getString(R.string.action_payment_fail), AppGlobals.settings.getLabelPrefix()+"_"+settings.getCurrencyUnit(), (long) paymentAmount, "conversions_failed_pageview");
                        }catch (Exception e){
                            new ErrorReporter(ThankYouActivity.this, e,
                                    getResources().getString(R.string.app_id),
                                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                        }
                    }
                }
                catch (Exception e) {
                            new ErrorReporter(ThankYouActivity.this, e,
                                    getResources().getString(R.string.app_id),
                                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                }


                // The message is URL-decoded as UTF-8 before display, so "+" becomes a space and
                // %XX sequences become characters. A malformed escape throws and skips the button
                // update.
                String parsedString = java.net.URLDecoder.decode(message, "UTF-8");
                orderPlacedText.setText(parsedString);
                trackOrderButton.setVisibility( View.GONE);
                // A false track_order_status shows the button, and true keeps it hidden.
                if(!track_order_status){
                    trackOrderButton.setVisibility( View.VISIBLE);
                }
                else{
                    trackOrderButton.setVisibility( View.GONE);
                }

            }
        } catch (Exception e) {
            new ErrorReporter(this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Acts only on a successful reply whose ID equals the get_view_type string, ignoring case, and
     * whose boolean TAG is true. It wraps the url in a feature_details JSON with feature name
     * "Track Order", container id "4" and an elements_json object holding webview_url, and opens
     * MainActivityContainer with it.
     */
    void handleTrackOrderResponse(Message msg)
    {
        try {
            Bundle bundle = msg.getData();
            if (bundle.getBoolean("REQUEST_STATUS"))
            {
                String configuration = bundle.getString("ID");
                // A reply without an ID gives null here, and equalsIgnoreCase then throws, which
                // the catch reports.
                if (configuration.equalsIgnoreCase(getString(R.string.get_view_type)) && bundle.getBoolean("TAG")) {

                    // A missing url becomes an empty string, and the container screen still opens.
                    String url = bundle.getString(getString(R.string.get_url),"");

                    JSONObject data = new JSONObject();
                    data.put("feature_name", "Track Order");
                    data.put("container_id", "4");

                    JSONObject obj = new JSONObject();
                    obj.put("webview_url", url);

                    data.put("elements_json", obj);

                    Intent intent = new Intent(this, MainActivityContainer.class);
                    intent.putExtra("feature_details", data.toString());
                    this.startActivity(intent);
                    this.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    @Override
    public void onClick(View v) {

        // Only the track order button is handled here. Its request carries get_view_type as ID,
        // the same value handleTrackOrderResponse checks before opening the page.
        if (v == trackOrderButton) {
            try {
                Bundle b = new Bundle();
                b.putString("ID", getString(R.string.get_view_type));
                sendRequest(17, b);
            } catch (Exception e) {
                new ErrorReporter(this, e,
                        getResources().getString(R.string.app_id),
                        getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        }

    }


}
