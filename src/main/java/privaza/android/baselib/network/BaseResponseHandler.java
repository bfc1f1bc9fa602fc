package privaza.android.baselib.network;

import com.b.a.a.h;

import org.apache.http.Header;

public abstract class BaseResponseHandler extends h {
    @Override
    public void a(int statusCode, Header[] headers, byte[] response) {
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
    }

    @Override
    public void a(int retryNo) {
    }
}
