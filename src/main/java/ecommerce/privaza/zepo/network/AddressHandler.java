/*
 * Starts an AddAddressTask and turns an add-address outcome into a Message sent to replyMessenger
 * with the what code given to the constructor. onAddressSucceeded and onAddressFailed each build a
 * Bundle with REQUEST_STATUS, a TAG equal to the add string resource, and the message text stored
 * under a key that is also that string. A success reply that cannot be read is turned into a
 * failure reply.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class AddressHandler {

    /**
     * The what code stamped on every reply message.
     */
    private int replyWhat;
    Utility utility;
    private Messenger replyMessenger = null;
    Context context = null;

    ProductInfo callback;

    public AddressHandler(int what, Messenger messenger,
                          Context context, ProductInfo callback) {
        replyWhat = what;
        replyMessenger = messenger;
        this.context = context;
        this.utility =Utility.getInstance(context);
        this.callback = callback;
    }


    public void addAddress() {
        try {

            AddAddressTask task = new AddAddressTask(this);
            task.execute(new String[0]);
        } catch (Exception e) {
            new ErrorReporter(context, e, "zepo", "", getClass().getSimpleName());
        }
    }


    /**
     * Sends a reply with REQUEST_STATUS false. The message is the first entry of the response's
     * "messages" array, or the zepo_add_address_fail string when the body is not JSON or has no
     * such array; onAddressFailed("") therefore always sends that default.
     */
    public void onAddressFailed(String responseString) {

        Log.i("appdebug","Failed to Add Shipping address");
        Log.i("appdebug",responseString);
        Message msg = Message.obtain(null, replyWhat);
        Bundle b = new Bundle();
        b.putBoolean("REQUEST_STATUS", false); // something went wrong

        b.putString("TAG", context.getResources().getString(StringResourceIds.add));


        try {
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                message = jsonObject.getJSONArray("messages").getString(0);
            } catch (Exception e) {
                message = context.getResources().getString(StringResourceIds.zepo_add_address_fail);
            }
            b.putString(context.getResources().getString(StringResourceIds.add), message);
            msg.setData(b);
            replyMessenger.send(msg);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());

        }
    }


    /**
     * Reads the first entry of "messages" and replies with REQUEST_STATUS true. If the body cannot
     * be parsed or has no such array, the exception path sends a failure reply instead, using the
     * default text.
     */
    public void onAddressSucceeded(String response) {
        try {
            Message msg = Message.obtain(null, replyWhat);
            Bundle b = new Bundle();
            String message;


            Log.i("appdebug",response);

            JSONObject jsonObject = new JSONObject(response);
            message = jsonObject.getJSONArray("messages").getString(0);
            b.putBoolean("REQUEST_STATUS", true);

            b.putString(context.getResources().getString(StringResourceIds.add), message);
            b.putString("TAG", context.getResources().getString(StringResourceIds.add));
            msg.setData(b);
            replyMessenger.send(msg);

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
            onAddressFailed("");
        }
    }
}
