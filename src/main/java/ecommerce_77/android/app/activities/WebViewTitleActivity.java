/*
 * Shows a web page under a title bar with a close icon. onCreate binds the views and configures
 * the WebView: JavaScript on, pinch zoom without on-screen controls, a wide viewport at initial
 * scale 1, and a TitleWebViewClient. The page address and the title text come from the url and
 * title intent extras. Any setup failure is sent to ErrorReporter and leaves the screen partly
 * built.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

public class WebViewTitleActivity extends android.support.v7.app.AppCompatActivity {

    private ImageView closeImageView;
    private TextView titleText;
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_title);

        setupWebView();
    }

    private void setupWebView() {
        try{
             closeImageView= (ImageView) findViewById(R.id.webview_close_iv);
             // Tints the close icon black whatever colour its drawable has.
             closeImageView.setColorFilter(Color.parseColor("#000000"));
            closeImageView.setOnClickListener(new WebViewCloseListener(this));

            titleText = (TextView) findViewById(R.id.webview_title_name_tv);

             progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
             webView = (WebView) findViewById(R.id.webview_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // With a wide viewport, this very small initial scale starts the page zoomed out as
            // far as the WebView allows.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);


            // setDisplayZoomControls exists only from API 11, so older devices keep the default
            // zoom controls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setDisplayZoomControls(false);
            }

            // The client is set before loadUrl, so it sees the first navigation too.
            webView.setWebViewClient(new TitleWebViewClient(this));

            String webViewUrl = getIntent().getStringExtra("url");
            webView.loadUrl(webViewUrl);


            // The title is set after the load starts; if setup throws earlier, the title stays
            // empty.
            String title = getIntent().getStringExtra("title");
            titleText.setText(title);


        }catch (Exception e){
            new ErrorReporter(this, e,
                    getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_webview_title, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item falls through to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }
}
