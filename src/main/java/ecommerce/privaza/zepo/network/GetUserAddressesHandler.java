/*
 * Fetches the user's shipping addresses with a signed GET and reports the outcome to a Messenger.
 * requestAddresses builds the request and passes this object to NetworkRequestSender as its
 * response callback, so onSuccess or onFailure runs later with the reply. Each reply becomes a
 * Message whose what is the constructor's requestCode and whose Bundle carries REQUEST_STATUS. On
 * success the Bundle also holds the parsed address list, under the key read from
 * StringResourceIds.list.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class GetUserAddressesHandler extends BaseResponseHandler {

    private Messenger messenger = null;
    /**
     * Copied into Message.what so the receiver can tell this reply apart from others sent to the
     * same Messenger.
     */
    private int requestCode;
    private Context context = null;
    private Utility utility;

    public GetUserAddressesHandler(int requestCode, Messenger messenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = messenger;
        this.context = context;
        utility=Utility.getInstance(context);
    }


    public void requestAddresses() {
        try {
            NetworkRequestSender sender = new NetworkRequestSender(this);
            // The same relative path goes into the URL and into the signature, so the
            // Authorization value matches the resource requested.
            String path=utility.getShipping_Addresses();
            String url =utility.getBaseUrl()+ path;
            String authorization = utility.getAuthorization("GET", path);
            sender.setAuthorization(authorization);
            sender.get(url);
        } catch (Exception e) {
            // A failure while building or sending is only reported here; no Message is sent, so
            // the receiver gets no reply in this case.
            new ErrorReporter(context, e, "zepo", "", getClass().getSimpleName());
        }
    }

    @Override
    public void onFailure(int StatusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        Log.i("zepo", "Failed to Fetch Shipping address");
        // A failure reply holds only REQUEST_STATUS false, with no TAG or list, so the receiver
        // must check the status before reading data.
        Message message = Message.obtain(null, requestCode);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", false);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
    }

    @Override
    public void onSuccess(int StatusCode, Header[] headers, byte[] responseBody) {
        try {
            Message message = Message.obtain(null, requestCode);
            // The body is decoded with the platform default charset and is expected to be an
            // object with a list array.
            String result=new String(responseBody);
            Log.d("appdebug","GetUserAddressesHandler response \n"+result);
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws when list is absent, which leads to the catch below and sends no
            // reply; an empty array yields an empty list with status true.
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            ArrayList<ProductInfo> user_addresses=new ArrayList<>();
            for(int i=0;i< jsonArray.length();i++){
                JSONObject json=jsonArray.getJSONObject(i);
                // ProductInfo is reused as an address holder: id and name keep their meaning,
                // price holds the street address, size the city, color the landmark, material the
                // state, origin the zip, brand the phone and description the country. Readers of
                // the list must use the same mapping. optString gives an empty string for any
                // missing key.
                ProductInfo address=new ProductInfo();
                address.setId(json.optString("id"));
                address.setName(json.optString("name"));
                address.setPrice(json.optString("address"));
                address.setSize(json.optString("city"));
                address.setColor(json.optString("landmark"));
                address.setMaterial(json.optString("state"));
                address.setOrigin(json.optString("zip"));
                address.setBrand(json.optString("phone"));
                address.setDescription(json.optString("country"));
                user_addresses.add(address);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            // TAG and the list key come from the same resource string, so the receiver can read
            // TAG and use it to fetch the list.
            bundle.putString("TAG", context.getString(StringResourceIds.list));
            bundle.putSerializable(context.getResources().getString(StringResourceIds.list), user_addresses);
            message.setData(bundle);
            messenger.send(message);
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
    }
}
