/*
 * Shows two tabs, orders and returns, with the orders layout visible first and its tab tinted with
 * the title background color. Every row is inflated from a layout with no service data: two order
 * rows and two return rows. Only the first row of each list gets click listeners, which open order
 * details, returns or exchanges. onServiceConnected is empty because nothing is loaded.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class MyOrdersActivity extends BaseActivity {

    /**
     * Holds the orders tab's own color, read before the tint is applied, for switching tabs back
     * to an unselected look.
     */
    int defaultTextColor = 0;
    TextView ordersTab = null;
    TextView returnsTab = null;
    LinearLayout ordersLayout = null, returnsLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        ordersLayout = (LinearLayout) findViewById(R.id.layout_orders);
        returnsLayout = (LinearLayout) findViewById(R.id.layout_returns);

        ordersLayout.setVisibility(View.VISIBLE);
        returnsLayout.setVisibility(View.GONE);

        ordersTab = (TextView) findViewById(R.id.txtView_my_orders);
        // Must be read before setTextColor, or it would capture the tint instead of the original
        // color.
        defaultTextColor = ordersTab.getTextColors().getDefaultColor();
        ordersTab.setTextColor(getResources().getColor(R.color.title_background_color));

        returnsTab = (TextView) findViewById(R.id.txtView_my_returns);

        ordersTab.setOnClickListener(new OpenOrdersTabListener(this));
        returnsTab.setOnClickListener(new PastOrdersTabListener(this));

        addOrderRows();
        addReturnRows();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    private void addOrderRows() {

        // Inflated without a parent, so the row's root layout attributes are not applied and it
        // takes the LinearLayout's default layout parameters.
        RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_orders_tab, null);
        ((ImageView) rl.findViewById(R.id.imgView_order_image)).setOnClickListener(new OpenOrderDetailsClickListener(this));
        ((TextView) rl.findViewById(R.id.txtView_return_option)).setOnClickListener(new OpenReturnOrderClickListener(this));
        ((TextView) rl.findViewById(R.id.txtView_exchange_option)).setOnClickListener(new OpenExchangeOrderClickListener(this));

        ordersLayout.addView(rl);

        // A second row from the same layout with no listeners, so taps on it do nothing.
        RelativeLayout rl2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_orders_tab, null);
        ordersLayout.addView(rl2);

    }

    private void addReturnRows() {

        // The return row is added before its image listener is set, which works because rl is the
        // same view object either way.
        RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_order_returns_tab, null);
        returnsLayout.addView(rl);

        ((ImageView) rl.findViewById(R.id.imgView_order_return_image)).setOnClickListener(new OpenReturnOrderAltClickListener(this));

        RelativeLayout rl2 = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_order_returns_tab, null);
        returnsLayout.addView(rl2);
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
