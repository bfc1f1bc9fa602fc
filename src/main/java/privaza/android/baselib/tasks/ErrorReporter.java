/*
 * Builds a report of a caught exception and posts it as JSON through ApiRequest. All the work
 * happens in the constructor: it captures the stack trace, formats device and firmware blocks,
 * fetches PlobalFunctions and calls sendReport. The AsyncTask methods add nothing, since
 * runInBackground returns "" and handleResult only calls the default. The report is only sent when
 * the stored base url makes the target address contain "http".
 */
package privaza.android.baselib.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import privaza.android.baselib.StringResourceIds;

/**
 * Sends a report of a caught exception, with device and firmware
 * information, to the server.
 */
public class ErrorReporter extends AsyncTask<String,Void,String>
{
    private String deviceInfo = "";
    private String firmware = "";
    private String causeOfError = "";

    private String apiKey;
    private String appId;
    private String layoutId;

    private final String lineSeparator = "\n";
    private PlobalFunctions appInfo;
    private Context context;

    /**
     * The order matters: deviceInfo, firmware and appInfo are all assigned before sendReport reads
     * them. Calling it earlier would send empty blocks and fail on a null appInfo.
     */
    public ErrorReporter(Context context, Exception exception, String appId, String apiKey, String layoutId) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Writing the trace into a StringWriter keeps the full text, including any "Caused by"
        // sections, as one string.
        exception.printStackTrace(printWriter);
        this.context = context;
        this.causeOfError = stringWriter.toString();
        this.apiKey = apiKey;
        this.appId = appId;
        this.layoutId = layoutId;

        this.deviceInfo = this.buildDeviceInfo();
        this.firmware = this.buildFirmwareInfo();
        this.appInfo = PlobalFunctions.getInstance(context);
        this.sendReport();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    /**
     * Returns "" at once, so executing this task does no background work.
     */
    protected String runInBackground(String... params)
    {
        return "";
    }

    @SuppressWarnings("deprecation")
    protected void handleResult(String response) {
        super.onPostExecute(response);
    }

    /**
     * Each field goes on its own line with a blank-line prefix, e.g. "\n*** header\nBrand:
     * x\n...\n", so the blocks can be joined without extra separators.
     */
    private String buildDeviceInfo() {
        return new StringBuilder()
                .append(lineSeparator)
                .append("************ DEVICE INFORMATION ***********")
                .append(lineSeparator)
                .append("Brand: " + Build.BRAND)
                .append(lineSeparator)
                .append("Device: " + Build.DEVICE)
                .append(lineSeparator)
                .append("Model: " + Build.MODEL)
                .append(lineSeparator)
                .append("Id: " + Build.ID)
                .append(lineSeparator)
                .append("Product: " + Build.PRODUCT)
                .append(lineSeparator)
                .toString();
    }

    private String buildFirmwareInfo() {
        return new StringBuilder()
                .append(lineSeparator)
                .append("************ FIRMWARE ************")
                .append(lineSeparator)
                .append("SDK: " + Build.VERSION.SDK)
                .append(lineSeparator)
                .append("Release: " + Build.VERSION.RELEASE)
                .append(lineSeparator)
                .append("Incremental: " + Build.VERSION.INCREMENTAL)
                .append(lineSeparator)
                .toString();
    }

    private void sendReport() {
        SharedPreferences settings = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        String baseUrl = settings.getString("base_url", "");
        String url = baseUrl + "exception";

        if(url.toLowerCase().contains("http")) {
            try {
                JSONObject error = new JSONObject();
                error.put("device_info", this.deviceInfo);
                error.put("firmware", this.firmware);
                error.put("cause_of_error", this.causeOfError);
                // The app name comes from a string resource; a failed lookup lands in the catch
                // below, like any failure while building the body.
                error.put("app_name", context.getResources().getString(StringResourceIds.app_name));
                error.put("app_version", String.valueOf(appInfo.getVersionCodeSafe()));
                error.put("platform", "ANDROID");
                error.put("type", "CaughtException");
                error.put("layout_id", layoutId);
                error.put("app_id", appId);

                // ApiRequest.send catches its own exceptions, so the catch here only covers
                // building the JSON body.
                new ApiRequest(this.context, url, error, this.apiKey, this.appId).send();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
