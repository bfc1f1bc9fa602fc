/*
 * Merges the cart of an anonymous session into the current user's cart and reports the result.
 * mergeCart launches MergeAnonymousCartTask. For a reply below 400, handleMergeResponse checks for
 * a cartId, clears the anonymous user id and fetches the cart; other outcomes show a toast.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class MergeAnonymousCartHandler extends BaseResponseHandler {

    Utility utility;
    private Messenger messenger = null;
    Context context = null;
    /**
     * Login and registration pass 9 here, so the merge reply and the cart reply that follows share
     * that what code.
     */
    private int requestCode;

    public MergeAnonymousCartHandler(int requestCode, Messenger messenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        utility=Utility.getInstance(context);
    }

    public void mergeCart() {
        new MergeAnonymousCartTask(this).execute(new String[0]);
    }

    /**
     * The argument is not read: the toast shows the fixed zepo_merge_anonymous_cart_failed_msg
     * text. No Message is sent, so the receiver gets no reply on this path.
     */
    public void showMergeFailure(String message) {
        try {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            StringResourceIds.zepo_merge_anonymous_cart_failed_msg),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "",
                    getClass().getSimpleName());
        }
    }

    public void handleMergeResponse(String response) {
        try {
            Message message = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            JSONObject obj = new JSONObject(response);
            // A cartId field marks success; for {"cartId":"7"} the anonymous id is cleared and the
            // cart is fetched again with GetCartHandler's flag set to true.
            if (obj.has("cartId")) {
                bundle.putBoolean("REQUEST_STATUS", true);
                // Only the anonymous id is cleared. The login and register checks need both
                // values, so an empty id is enough to skip a later merge.
                utility.storeAnonymousUserId("");
                GetCartHandler getCart = new GetCartHandler(9,
                        messenger, context,true);
                getCart.requestCart();
            } else {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                StringResourceIds.zepo_merge_anonymous_cart_failed_msg),
                        Toast.LENGTH_LONG).show();
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "",
                    getClass().getSimpleName());
        }
    }


}
