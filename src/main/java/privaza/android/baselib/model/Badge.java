package privaza.android.baselib.model;

/**
 * The result of an HTTP request: its status code and response body.
 */
public class Badge {
    /**
     * This is zero until set, and zero is not a valid HTTP status code.
     */
    private int statusCode;
    private String body;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
