/*
 * Dispatches messages on the product activity's thread by message code. Codes 5, 10, 12, 13, 33
 * and 34 each go to their own handler method on ProductActivity. Any other code falls back to
 * Handler's default handling. The handler keeps a reference to the activity so each reply can
 * update that activity's state.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProductHandler extends Handler {
    final ProductActivity productActivity;

    ProductHandler(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                productActivity.handleProductsPage(msg);
                break;

            case 10:
                productActivity.handleRequestStatus(msg);
                break;

            case 12:
                productActivity.handleSortTypes(msg);
                break;

            case 13:
                productActivity.handleProductsLoaded(msg);
                break;

            case 33:
                productActivity.handleFilterData(msg);
                break;

            case 34:
                productActivity.handleFilterStatus(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
