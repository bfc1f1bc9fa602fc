/*
 * Sends blocking HTTP requests through one shared instance. executeGet and executePost use Apache
 * HttpClient, add the Api-Key, App-Id, Platform and Code-Version headers, and return the body as a
 * string. sendRequest and sendRequestWithValues use HttpURLConnection with any method, and wrap
 * the status code and body in a Badge. All four read bodies through readStream and report
 * unexpected exceptions through ErrorReporter with the Context stored by the first getInstance
 * call. Every request needs AppGlobals.settings to be set first.
 */
package privaza.android.baselib.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class HttpRequester {
	private static HttpRequester instance;
	private String logTag = "HttpConnectRequest";
	/**
	 * Static and set only once, when the instance is created; used only for error reports.
	 */
	private static Context context;

	private String codeVersionHeader = "Code-Version";

	/**
	 * Only the first call stores its Context; later calls return the same instance and ignore
	 * their argument.
	 */
	public static HttpRequester getInstance(Context c) {
		if (instance == null) {
			HttpRequester.context = c;
			instance = new HttpRequester();
		}
		return instance;

	}

	/**
	 * Returns the raw body whatever the status code. If an exception occurs before the body is
	 * read, it returns "".
	 */
	public String executeGet(String url, List<NameValuePair> getParams, String key, String appKey) {
		String response = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 25 * 1000;
			// Both timeouts are 25 s here; executePost sets no timeouts of its own.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 25 * 1000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			// Parameters are form-encoded as UTF-8 and appended after "?", so [(a,1),(b,"x y")]
			// gives url?a=1&b=x+y. The url must therefore have no query string of its own.
			if (getParams != null) {
				String param = URLEncodedUtils.format(getParams, "utf-8");
				url += "?" + param;
			}

			Log.d("appdebug", "POST");
			Log.d("appdebug", "Url " + url);

			if (getParams != null) {
				for (NameValuePair entry : getParams) {
					Log.d("appdebug", entry.getName() + " " + entry.getValue());
				}
			}
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("Api-Key", key);
			httpGet.setHeader("App-Id", appKey);
			httpGet.setHeader("Platform", "ANDROID");
			httpGet.setHeader(codeVersionHeader, AppGlobals.settings.getCodeVersion());


			if (httpClient != null) {

				HttpResponse httpResponse = httpClient.execute(httpGet);
				InputStream inputStream = httpResponse.getEntity().getContent();
				response = readStream(inputStream);
				response.contains("Undefined index:");
			} else {
				response = null;
			}
		} catch (Exception ex){
			new ErrorReporter(context, ex, appKey, key, "").execute();

		}
		return response;
	}

	/**
	 * The body is the UTF-8 form encoding of postParams. Unknown-host and refused-connection
	 * errors return "" without a report; any other exception is reported and also returns "".
	 */
	public String executePost(String url, List<NameValuePair> postParams, String key, String appKey) {
		String response = "";
		HttpClient httpClient = null;
		try {
			if (postParams != null) {
				Log.d("appdebug", "POST");
				Log.d("appdebug", "Url " + url);

				if (postParams != null) {
					for (NameValuePair entry : postParams) {
						Log.d("appdebug", entry.getName() + " " + entry.getValue());
					}
				}
			}
			httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Api-Key", key);
			httpPost.setHeader("App-Id", appKey);
			httpPost.setHeader("Platform", "ANDROID");
			httpPost.setHeader(codeVersionHeader, AppGlobals.settings.getCodeVersion());

			httpPost.setEntity(new UrlEncodedFormEntity(postParams, HTTP.UTF_8));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			InputStream inputStream = httpResponse.getEntity().getContent();
			response = readStream(inputStream);
		} catch (UnknownHostException e) {
			response = "";
		} catch (HttpHostConnectException ex) {
			response = "";
		} catch (Exception ex){
			new ErrorReporter(context, ex, appKey, key, "").execute();
			response = "";
		}
		return response;
	}

	/**
	 * Joins the lines without their terminators, so "a\nb" becomes "ab". A null stream gives "".
	 * An IOException mid-read returns the text read so far, and the reader is closed in every
	 * case.
	 */
	public String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer("");
		if (in == null) {
			return response.toString();
		}
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response.toString();
	}

	/**
	 * Returns a Badge holding the status and body. A timeout becomes status 408 with an empty
	 * body. Unknown-host, refused-connection and other exceptions return null, so callers must
	 * check for null.
	 */
	public Badge sendRequest(String theUrl, String contentType, String request_type, String authorization, String data){
		Badge responseObj = null;
		HttpURLConnection httpCon;
		URL url;
		DataOutputStream wr = null;
		String response = null;
		int responseCode = 0;

		Log.d("appdebug","request_type " + request_type);
		Log.d("appdebug","URL " + theUrl);
		if(!TextUtils.isEmpty(data))
			Log.d("appdebug", "Data " + data);

		if(!TextUtils.isEmpty(authorization))
			Log.d("appdebug", "Authorization header present");

		try {
			responseObj = new Badge();

			url = new URL(theUrl);
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setConnectTimeout(60000);
			httpCon.setReadTimeout(60000);

			// Up to KitKat a DELETE request must not enable output
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && request_type.equalsIgnoreCase("DELETE")){

			}else{
				// On KitKat and earlier, DELETE is sent without output enabled; every other method
				// and API level enables it.
				httpCon.setDoOutput(true);
			}

			if(!TextUtils.isEmpty(contentType))
				httpCon.setRequestProperty("Content-Type", contentType);

			if(!TextUtils.isEmpty(authorization))
				httpCon.setRequestProperty("Authorization", authorization);

			// The method and headers must be set before getOutputStream or getResponseCode opens
			// the connection; HttpURLConnection rejects changes after that.
			httpCon.setRequestMethod(request_type);

			if(!TextUtils.isEmpty(data)) {
				wr = new DataOutputStream(httpCon.getOutputStream());
				// writeBytes keeps only the low byte of each char, so data must be single-byte
				// text. CRLF CRLF is appended to it.
				wr.writeBytes(data + "\r\n\r\n");
			}

			responseCode = httpCon.getResponseCode();
			Log.d("appdebug", "response_code " + responseCode);
			responseObj.setStatusCode(responseCode);

			// For codes of 400 and above getInputStream throws, so the error stream is read
			// instead; a null error stream reads as "".
			if (responseCode >= 400) {
				response = readStream(httpCon.getErrorStream());
			}else{
				response = readStream(httpCon.getInputStream());
			}

			responseObj.setBody(response);

			// The output stream is flushed and closed only after the response has been read.
			if(wr != null) {
				wr.flush();
				wr.close();
			}

		}  catch (SocketTimeoutException e){
			// Mapping a timeout to 408 lets callers treat it like an HTTP status instead of null.
			Log.d("appdebug","SocketTimeout");
			responseObj = new Badge();
			responseObj.setStatusCode(408);
			responseObj.setBody("");
		} catch (UnknownHostException e) {

			return null;
		}catch (HttpHostConnectException ex) {
			return null;
		} catch (Exception ex){
			new ErrorReporter(context,ex,AppGlobals.settings.getAppId(),"", this.getClass().getSimpleName());
			return null;
		}

		return responseObj;
	}

	/**
	 * Same flow as sendRequest, but with 7 s timeouts and output always enabled. Each
	 * ContentValues entry is sent as a request header via toString, so values and its entries must
	 * be non-null. Every exception except a timeout returns null.
	 */
	public Badge sendRequestWithValues(String theUrl, String contentType, String request_type, String authorization, String data, ContentValues values){
		Badge responseObj = null;
		HttpURLConnection httpCon;
		URL url;
		DataOutputStream wr = null;
		String response = null;
		int responseCode = 0;

		Log.d("appdebug","request_type " + request_type);
		Log.d("appdebug","URL " + theUrl);
		if(!TextUtils.isEmpty(data))
			Log.d("appdebug", "Data " + data);

		if(!TextUtils.isEmpty(authorization))
			Log.d("appdebug", "Authorization header present");

		try {
			responseObj = new Badge();

			url = new URL(theUrl);
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setConnectTimeout(7000);
			httpCon.setReadTimeout(7000);

			httpCon.setDoOutput(true);


			if(!TextUtils.isEmpty(contentType))
				httpCon.setRequestProperty("Content-Type", contentType);

			if(!TextUtils.isEmpty(authorization))
				httpCon.setRequestProperty("Authorization", authorization);

			httpCon.setRequestMethod(request_type);

			// addRequestProperty appends instead of replacing, so a key such as Content-Type ends
			// up sent twice.
			for (String key : values.keySet()) {
				httpCon.addRequestProperty(key, values.get(key).toString());
			}

			if(!TextUtils.isEmpty(data)) {
				wr = new DataOutputStream(httpCon.getOutputStream());
				wr.writeBytes(data + "\r\n\r\n");
			}

			responseCode = httpCon.getResponseCode();
			Log.d("appdebug", "response_code " + responseCode);
			responseObj.setStatusCode(responseCode);

			if (responseCode >= 400) {
				response = readStream(httpCon.getErrorStream());
			}else{
				response = readStream(httpCon.getInputStream());
			}

			responseObj.setBody(response);

			if(wr != null) {
				wr.flush();
				wr.close();
			}

		}  catch (SocketTimeoutException e){
			Log.d("appdebug","SocketTimeout");
			responseObj = new Badge();
			responseObj.setStatusCode(408);
			responseObj.setBody("");
		} catch (Exception ex){
			new ErrorReporter(context,ex,AppGlobals.settings.getAppId(),"", this.getClass().getSimpleName());
			return null;
		}

		return responseObj;
	}

}
