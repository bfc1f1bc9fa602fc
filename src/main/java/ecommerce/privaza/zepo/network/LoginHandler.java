/*
 * Logs a user in with an email and password and reports the result to a Messenger. startLogin
 * launches LoginTask, which posts the credentials and then calls handleLoginError or
 * handleLoginResponse on the main thread. A reply that contains an id counts as success, and the
 * user is stored. Then either the anonymous cart is merged, or the anonymous data is cleared and
 * the cart is fetched; both paths report under what code 9.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class LoginHandler {

    private Messenger messenger = null;
    private int requestCode;
    /**
     * These fields are package-private so LoginTask can read them when it builds the request.
     */
    Context context;
    Utility utility;
    String email,password;

    public LoginHandler(int requestCode, Messenger messenger, Context context, String email, String password) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        this.email = email;
        this.password = password;
        utility=Utility.getInstance(context);
    }

    public void startLogin(){
        new LoginTask(this).execute(new String[0]);
    }

    /**
     * Receives the error body, or null when no response came back.
     */
    public void handleLoginError(String response) {
        try {
            Log.d("appdebug", "Failed to login");
            Message message = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            // Parsing null, or a body without messages, falls back to zepo_login_fail; for
            // {"messages":["Wrong password"]} the first message is used. Unlike the register and
            // guest replies, no TAG is set in this class.
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                msg = jsonArray.getString(0);
            } catch (Exception ignored) {
                msg = context.getResources().getString(StringResourceIds.zepo_login_fail);
            }
            bundle.putString(context.getResources().getString(StringResourceIds.message), msg);
            bundle.putBoolean("REQUEST_STATUS", false);
           message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass()
                    .getSimpleName());
        }
    }

    public void handleLoginResponse(String response) {
        try {
            Message message = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            Log.d("appdebug", response);
            JSONObject jsonObj = new JSONObject(response);
            // Success is decided by the presence of id rather than by a success flag, so a body
            // such as {"id":"42"} takes this branch.
            if (jsonObj.has("id")) {
                Utility utility=Utility.getInstance(context);
                utility.storeUserDetails(jsonObj.optString("id"),jsonObj.optString("createdAt"),jsonObj.optString("email"),jsonObj.optString("status"),jsonObj.optString("storeId"),jsonObj.optString("userType"),jsonObj.optString("createdAtAsString"));
                bundle.putString(context.getResources().getString(StringResourceIds.message), "Login successful!");
                bundle.putBoolean("REQUEST_STATUS", true);
                // an anonymous cart exists: merge it, otherwise clear the anonymous data and load the cart
                if (!TextUtils.isEmpty(utility.getAnonymousUserId())
                        && !TextUtils.isEmpty(utility.getResultCode())) {

                    MergeAnonymousCartHandler icommerceMergeAnnonymousCartAsyncHandler = new MergeAnonymousCartHandler(9,
                            messenger, context);
                    icommerceMergeAnnonymousCartAsyncHandler.mergeCart();
                } else {
                    // Both values are cleared so that later checks see no anonymous cart.
                    // GetCartHandler gets false as its fourth argument here, while the merge path
                    // passes true.
                    utility.storeResultCode("");
                    utility.storeAnonymousUserId("");
                    GetCartHandler getCart = new GetCartHandler(9,
                            messenger, context, false);
                    getCart.requestCart();

                }

            } else {
                // messages is read with optString, so an array arrives as its JSON text, for
                // example ["Invalid credentials"], rather than as its first element.
                String success = jsonObj.optString("success");
                String code = jsonObj.optString("code");
                String msg = jsonObj.optString("messages");
                bundle.putString(context.getResources().getString(StringResourceIds.message), msg);
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            message.setData(bundle);
            // Sent after any merge or cart task is launched, so it comes before their replies on
            // the same Messenger.
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass()
                    .getSimpleName());
        }
    }







}
