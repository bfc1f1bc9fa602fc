/*
 * Registers a new account and reports the outcome to a Messenger. startRegister launches a
 * RegisterTask with this handler, and handleRegisterError and handleRegisterResponse turn a reply
 * into a Message. Each Message has the constructor's requestCode and a text message, and a parsed
 * reply also carries the register string as TAG. On success the user is stored, and when an
 * anonymous id and a result code exist, a cart merge with what code 9 follows.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class RegisterHandler {

    private Messenger messenger = null;
    private int requestCode;
    Context context=null;
    Utility utility;
    /**
     * These are form entries handed to RegisterTask; this class does not read them itself.
     */
    ArrayList<Variant> entries;

    public RegisterHandler(int requestCode, Messenger messenger, Context context, ArrayList<Variant> entries) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        this.entries = entries;
        utility=Utility.getInstance(context);
    }

    public void startRegister(){
        new RegisterTask(this).execute(new String[0]);
    }

    public void handleRegisterError(String response){
        Log.i("zepo", "Failed to register");
        Message message = Message.obtain(null, requestCode);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        bundle.putString("TAG", context.getString(StringResourceIds.register));
        try {
            // For example, {"messages":["Email already registered"]} yields that text, while null,
            // empty or non-JSON input yields zepo_register_fail.
            String msg = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                msg = jsonArray.getString(0);
            } catch (Exception ignored) {
                msg = context.getResources().getString(StringResourceIds.zepo_register_fail);
            }
            bundle.putString(context.getString(StringResourceIds.message), msg);
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass()
                    .getSimpleName());
        }
    }

    public void handleRegisterResponse(String response){
        try {
            Message message = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            JSONObject object = new JSONObject(response);
            // getString throws if success is missing, and getJSONArray or getString(0) throw if
            // messages is missing or empty; the catch then reports and no Message is sent. A
            // boolean true reads as the text true.
            String success = object.getString("success");
            JSONArray jsonArray = object.getJSONArray("messages");
            String message_string=jsonArray.getString(0);
            bundle.putString("TAG", context.getString(StringResourceIds.register));
            bundle.putString(context.getString(StringResourceIds.message),message_string);
            if (success.equalsIgnoreCase("true")) {
                String userId = object.optString("id");
                String userCreatedAt = object
                        .optString("createdAt");
                String emailId = object.optString("email");
                String status = object.optString("status");
                String storeId = object.optString("storeId");
                String userType = object
                        .optString("userType");
                String createdAt = object.optString("createdAtAsString");
                // Stored before the merge check, because the merge request reads the user id from
                // Utility.
                utility.storeUserDetails(userId, userCreatedAt, emailId, status, storeId, userType, createdAt);

                bundle.putBoolean("REQUEST_STATUS", true);
                if (!TextUtils.isEmpty(utility.getAnonymousUserId()) && !TextUtils.isEmpty(utility.getResultCode())) {
                    MergeAnonymousCartHandler mergeAnonymous = new MergeAnonymousCartHandler(9, messenger, context);
                    mergeAnonymous.mergeCart();
                }
            } else {
                // The server's first message is already in the bundle, so a refused registration
                // still carries its text.
                bundle.putBoolean("REQUEST_STATUS", false);
            }
            message.setData(bundle);
            // Sent after the merge task is launched, so the merge reply arrives later.
            messenger.send(message);

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass()
                    .getSimpleName());
        }

    }




}
