/*
 * Gives AsyncHttpResponseHandler empty success, failure and retry callbacks, so a subclass such as
 * a NetworkRequestSender handler overrides only the ones it needs.
 */
package privaza.android.baselib.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
    }

    @Override
    public void onRetry(int retryNo) {
    }
}
