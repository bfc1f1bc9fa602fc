/*
 * Runs a message wall screen. onCreate parses the wall model and the feature and app JSON from the
 * intent, then builds the views, tiled background, title, avatar and header color. Each onResume
 * cancels the pending refresh and either opens Login1Activity when no user id or access token is
 * stored, or starts GetConversationAsyncTask when the network is available. The send button posts
 * the typed text through SendConversationAsyncTask after the same network and login checks.
 * scheduleDelayedLoad, parseConversation and markMessageFailed are non-private for use outside
 * this class, and refreshTimer is the single timer field that the scheduling and lifecycle methods
 * share.
 */
package privaza.android.wall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import privaza.android.baselib.BaseActivity;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.login.Login1Activity;
import privaza.android.wall.model.Conversation;
import privaza.android.wall.model.WallQuestion;

/**
 * Message Wall Feature
 */
public class LetsTalkActivity extends BaseActivity implements View.OnClickListener {

    String featureName; // Feature Name
    /**
     * Stays empty when the feature JSON has no app_feature_id key.
     */
    String appFeatureId = ""; // Feature ID
    WallQuestion wallModel; // Contains Model for Message Wall
    String baseUrl; // main server path
    TimeFormatter timeFormatter;
    private RelativeLayout rootLayout; // Parent View
    private RelativeLayout userLayout; // Top Chat Choice View
    EditText commentInput; // Chat Input Box
    private TextView titleText; // Title
    private TextView updateMessageText; // Update Message
    private ImageView sendButton; // Send Button
    LayoutInflater inflater;
    LinearLayout chatContainer; // Chat Parent Layout
    ImageView userProfileImage; // User Profile Image
    ScrollView scrollView; // Scroll View
    ProgressBar progressBar; // Progress Bar
    // Server Details
    String appId;
    /**
     * Read from the app_details JSON; together with appId and layoutId it is passed to
     * ErrorReporter, so a report raised before these are read carries nulls.
     */
    String apiKey;
    String layoutId;

    // Request Codes
    protected final int loginRequestCode = 10;

    /**
     * onClick tells its two buttons apart by comparing the clicked view with this reference.
     */
    LinearLayout backButton;

    String appName;
    // Conversations
    ArrayList<Conversation> conversations = new ArrayList<Conversation>();
    /**
     * At most one refresh is pending at a time: scheduleDelayedLoad cancels the old Timer before
     * creating a new one, and onResume and onDestroy both cancel it.
     */
    private Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_lets_talk);

        // baseUrlPrefs comes from BaseActivity; the value is an empty string when no base_url has
        // been saved.
        baseUrl = baseUrlPrefs.getString("base_url", "");
        timeFormatter = TimeFormatter.getInstance();

        // The order matters because initViews reads wallModel, so the intent has to be parsed
        // first.
        readIntentExtras(); // Read Intent from Feature Layout row
        initViews(); // Initialize views
    }

    /**
     * Reads Intent from previous activity.
     * Includes Feature Details
     * Includes Model for Message Wall
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {

                wallModel = (WallQuestion) getIntent().getExtras()
                        .getSerializable("wallmodel");

                String featureDetails = intent.getStringExtra("feature_details");
                // new JSONObject throws for a null or malformed string, so when feature_details is
                // missing every field read after this point keeps its default.
                JSONObject obj = new JSONObject(featureDetails);

                // Read without a has() check, so a missing feature_name also aborts the rest of
                // this method, including the app_details parsing.
                featureName = obj.getString("feature_name");

                if (obj.has("app_feature_id")) {
                    appFeatureId = obj.getString("app_feature_id");
                }

                if (obj.has("layout_id")) {
                    layoutId = obj.getString("layout_id");
                }

                // Reached only after the feature JSON parsed, so the app credentials depend on it
                // succeeding.
                String appCreds = intent.getStringExtra("app_details");
                JSONObject appObj = new JSONObject(appCreds);
                if (appObj.has("app_id")) {
                    appId = appObj.getString("app_id");
                }
                if (appObj.has("app_name")) {
                    appName = appObj.getString("app_name");
                }
                if (appObj.has("api_key")) {
                    apiKey = appObj.getString("api_key");
                }
            }
        } catch (Exception e) {
            // Reports using whatever appId, apiKey and layoutId were read before the failure.
            new ErrorReporter(this, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }
    }

    /**
     * Initialize Views
     * Sets Data to View Elements
     */
    private void initViews() {

        progressBar = (ProgressBar) findViewById(ResourceIds.lets_talk_1_progressBar);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.relativeLayout_lets_talkUser_root);
        userLayout = (RelativeLayout) findViewById(ResourceIds.relativeLayout_lets_talkUser);

        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                Drawables.lets_talk_back);

        // Create a new BitmapDrawable from the original bitmap
        BitmapDrawable tileBg = new BitmapDrawable(getResources(), bm);

        // Repeat the background in both x and y directions
        tileBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        rootLayout.setBackgroundDrawable(tileBg);
        scrollView = (ScrollView) findViewById(ResourceIds.scrollView_lets_talk);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleText = (TextView) findViewById(ResourceIds.txtTitle_lets_talk);
        userProfileImage = (ImageView) findViewById(ResourceIds.imgUserProfile_lets_talk);
        updateMessageText = (TextView) findViewById(ResourceIds.txtUpdateMsg_lets_talk);
        chatContainer = (LinearLayout) findViewById(ResourceIds.linearLayoutForAddingChat);
        commentInput = (EditText) findViewById(ResourceIds.etSendComment_lets_talk);

        commentInput.setOnFocusChangeListener(new FocusBackgroundListener(this));

        backButton = (LinearLayout) findViewById(ResourceIds.linear_lay_back_button_imageview);
        backButton.setOnClickListener(this);
        sendButton = (ImageView) findViewById(ResourceIds.btnSend_lets_talk);
        sendButton.setOnClickListener(this);

        // wallModel is used without a null check, so this relies on readIntentExtras having found
        // a wallmodel extra.
        titleText.setText(wallModel.getTitle());
        updateMessageText.setText(wallModel.getUpdateMessage());

        // With a URL, Picasso loads the image into a BitmapLoadTarget; without one, the default
        // avatar from appConfig is shown at once.
        if (!TextUtils.isEmpty(wallModel.getProfileImageUrl())) {
            Picasso.with(this)
                    .load(wallModel.getProfileImageUrl())
                    .into(new BitmapLoadTarget(this));


        } else {
            userProfileImage.setImageBitmap(this.appConfig.getDefaultAvatar());
        }

        // If Color of Top is Customized
        int defaultColor = Color.parseColor("#007771");
        // Falls back to #007771 when no theme color is set or when Color.parseColor rejects the
        // value; a rejected value is still reported.
        if (!TextUtils.isEmpty(AppGlobals.settings.getThemeColor())) {
            try {
                defaultColor = Color.parseColor(AppGlobals.settings
                        .getThemeColor());
            } catch (Exception e) {
                new ErrorReporter(this, e, appId, apiKey, layoutId).execute();
                e.printStackTrace();
            }
        }
        userLayout.setBackgroundColor(defaultColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Menus.lets_talk, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            this.finish();
        } else if (v == sendButton) {
            if (networkManager.isNetworkAvailable()) {
                // When the user is not logged in, a click opens login instead of sending, and the
                // typed text stays in the box.
                if (TextUtils.isEmpty(Config.getUserId())
                        || TextUtils.isEmpty(Config.getAccessToken())) {
                    final Intent intent = new Intent(this, Login1Activity.class);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("api_key", apiKey);
                    startActivityForResult(intent, loginRequestCode);
                } else {
                    // Whitespace-only input sends nothing, but the untrimmed text is what gets
                    // sent; for example, "  hi " is sent as "  hi ".
                    if (!TextUtils.isEmpty(commentInput.getText().toString()
                            .trim())) {
                        new SendConversationAsyncTask(this,
                                commentInput.getText().toString()).execute();
                    }
                }
            } else {
                showToast("Please check Internet connection!!!");
            }
        }
    }

    /**
     * Schedules a delayed refresh task.
     *
     * @param delay delay in milliseconds
     */
    void scheduleDelayedLoad(int delay) {
        // For example, calling this with 5000 and then with 3000 leaves only the 3000 ms task,
        // because the first timer is cancelled; the task runs on the Timer's background thread,
        // not the main thread.
        if (refreshTimer != null)
            refreshTimer.cancel();
        // A cancelled java.util.Timer cannot schedule again, so each call needs a new one.
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this), delay);
    }

    /**
     * Callback for Login Result
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isOk = false;
        switch (requestCode) {
            case loginRequestCode:
                if (resultCode == RESULT_OK) {
                    // A login counts as successful only when the result carries an "error" extra
                    // of exactly "0".
                    if (data.hasExtra("error")
                            && data.getStringExtra("error").equals("0")) {
                        isOk = true;
                    }
                }
                break;
        }
        // after a login, onResume (which follows) loads the conversation
        if (!isOk) {
            // isOk starts false, so a cancelled login, a failed login or any other request code
            // finishes the wall.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If Refresh Timer Still Exists,Then Destroy it
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stop the pending refresh; the load below starts polling again
        if (refreshTimer != null)
            refreshTimer.cancel();

        // Checked on every resume, so the screen keeps sending the user to login until a user id
        // and access token are stored.
        if (TextUtils.isEmpty(Config.getUserId())
                || TextUtils.isEmpty(Config.getAccessToken())) {
            final Intent intent = new Intent(this, Login1Activity.class);
            intent.putExtra("app_id", appId);

            intent.putExtra("api_key", apiKey);
            startActivityForResult(intent, loginRequestCode);
        } else {

            if (networkManager.isNetworkAvailable()) {
                new GetConversationAsyncTask(this).execute();
            } else {
                showToast("Please check Internet connection!!!");
            }
        }
    }

    /**
     * Builds a conversation model from its JSON form.
     *
     * @param conversation JSON object of one conversation
     * @return the parsed conversation; fields missing in the JSON stay unset
     */
    public Conversation parseConversation(JSONObject conversation) {
        // Each getString throws on a missing key, and the empty catch returns the partly filled
        // object; for example, with both ids but no message, the message, status and addedDate
        // stay unset.
        Conversation c = new Conversation();
        try {
            c.setConversationId(conversation.getString("conversation_id"));
            c.setQuestionId(conversation.getString("question_id"));

            // When user_id is present, name, email and phone_no are read as well; app_id is read
            // only when user_id is absent.
            if (conversation.has("user_id")) {
                c.setUserId(conversation.getString("user_id"));
                c.setName(conversation.getString("name"));
                c.setEmail(conversation.getString("email"));
                c.setPhoneNo(conversation.getString("phone_no"));
            } else if (conversation.has("app_id")) {
                c.setAppId(conversation.getString("app_id"));
            }

            c.setMessage(conversation.getString("message"));
            c.setStatus(conversation.getString("status"));
            c.setAddedDate(conversation.getString("added_date"));

        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Marks a message row as failed and offers to retry sending it.
     *
     * @param position index of the row in the chat container
     */
    final void markMessageFailed(final int position) {
        // position indexes chatContainer's children directly, so it has to match a row that is
        // currently added there.
        final View view = LetsTalkActivity.this.chatContainer
                .getChildAt(position);
        ImageView imgFailed = (ImageView) view
                .findViewById(ResourceIds.tvlets_talkRowMe_message_failed);
        imgFailed.setVisibility(View.VISIBLE);
        // After the dialog closes, clicking the failed row goes to RowClickListener.
        view.setOnClickListener(new RowClickListener(this));

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Message Sending Failed!!");

        // Retry is wired to ReplyTextDialogListener with the failed row's view, so the listener
        // knows which row it is retrying.
        alertDialog.setPositiveButton(getString(Strings.btn_retry),
                new ReplyTextDialogListener(this, view));

        alertDialog.setNegativeButton("Cancel",
                new CancelDialogListener(this));

        AlertDialog alert = alertDialog.create();

        alert.show();
    }
}
