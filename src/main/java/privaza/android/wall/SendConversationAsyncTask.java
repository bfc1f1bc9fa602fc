/*
 * Sends one chat message for the LetsTalkActivity's wall question and updates the row shown for it
 * before the reply. onPreExecute records the container's child count, adds a "me" row reading
 * "Now", clears the input and scrolls down. doInBackground POSTs the message, and onPostExecute
 * parses the reply. On success the returned conversation joins the shared list, and the row at the
 * recorded index gets the server time plus an analytics event. An error code of "1" or malformed
 * JSON marks that row failed through the activity.
 */
package privaza.android.wall;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.wall.model.Conversation;

/**
 * Send the message to sever. Called when send button is tapped
 *
 */
public class SendConversationAsyncTask extends AsyncTask {

    /**
     * Index the local row will occupy: with 4 existing rows, the new row is child 4. Later lookups
     * rely on no row being inserted before it meanwhile.
     */
    int rowCountBefore;
    final LetsTalkActivity activity;
    /**
     * Text captured at construction, so clearing the input in onPreExecute does not change what is
     * sent.
     */
    String messageText;

    @Override
    protected Object doInBackground(Object[] params) {
        return this.sendConversation();
    }

    @Override
    protected void onPostExecute(Object result) {
        String json = (String) result;
        this.parseSendResponse(json);
    }

    public SendConversationAsyncTask(LetsTalkActivity activity, String messageText){
        this.activity = activity;
        this.messageText = messageText;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Inflate processing view
        this.rowCountBefore = activity.chatContainer.getChildCount();

        // Render text locally
        View holder = activity.inflater.inflate(Layouts.lets_talk_row_me, null);
        TextView userText = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe);
        TextView user = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe_name);
        TextView time = (TextView) holder.findViewById(ResourceIds.tvlets_talkRow_time);
        time.setText("Now");
        userText.setText(messageText);

        user.setText("Me");
        activity.chatContainer.addView(holder);

        // Clearing the input before the request lets the user type the next message while this one
        // is in flight.
        activity.commentInput.setText("");

        // Make sure the scroll view is scrolled to the bottom
        activity.scrollView.post(new ScrollAfterAddRunnable(this));
    }

    /**
     * Send the message to the server
     * @param params
     */
    protected String sendConversation(String... params) {
        String url = activity.baseUrl + "conversation";
        List<NameValuePair> requestParams =new ArrayList<NameValuePair>();

        // Preparing post params

        requestParams.add(new BasicNameValuePair("user_id",Config.getUserId()));
        requestParams.add(new BasicNameValuePair("access_token",Config.getAccessToken()));

        // Unlike the fetch request, this one carries the message text and the question's location
        // id, with no "pull" value and no query string.
        requestParams.add(new BasicNameValuePair("message",messageText));
        requestParams.add(new BasicNameValuePair("question_id",activity.wallModel.getQuestionId()));
        requestParams.add(new BasicNameValuePair("location_id",activity.wallModel.getLocationId()));
        requestParams.add(new BasicNameValuePair("app_feature_id",activity.appFeatureId));

        // Blocking network call on the background thread.
        String text = activity.sessionManager.executePost(url, requestParams,activity.apiKey, activity.appId);

        Log.i("", "Response of SendConversationAsyncTask" + text);
        return text;

    }

    protected void parseSendResponse(String text) {
        super.onPostExecute(text);



        // A null response changes nothing: the row keeps its "Now" label and is not marked failed.
        if (text != null) {


            try {

                JSONObject json;
                try {
                    json = new JSONObject(text);
                    // Success Tag
                    String TAG_SUCCESS = "error";
                    // Message Tag
                    String TAG_MESSAGE = "message";
                    String success = json.getString(TAG_SUCCESS);
                    String message = json.getString(TAG_MESSAGE);

                    if (success.equals("0")) {


                        // The reply carries the stored message as a "conversation" object. Adding
                        // it to the shared list makes its id the next "pull" value sent by the
                        // fetch task.
                        JSONObject obj = json.getJSONObject("conversation");
                        Conversation conversation = activity.parseConversation(obj);

                        // Add this to array for recheck
                        activity.conversations.add(conversation);


                        // Updating the processing view
                        View holder = activity.chatContainer.getChildAt(rowCountBefore);

                        // If no row sits at the recorded index, the display is left unchanged and
                        // no analytics event is sent, but the message is still in the list.
                        if (holder != null) {
                            TextView user = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe_name);
                            TextView time = (TextView) holder.findViewById(ResourceIds.tvlets_talkRow_time);
                            // The placeholder "Now" is replaced with the formatted server
                            // timestamp.
                            time.setText(activity.timeFormatter.formatTimeAgo(conversation.getTime()));
                            user.setText("Me");



                            activity.commentInput.setText("");

                            // Make sure the scroll view is scrolled to the bottom
                            activity.scrollView.post(new ScrollAfterSendRunnable(this));

                            // Analytics event named "lets_talk_" plus the submit-click string,
                            // labelled with the feature name and carrying the value 1.
                            activity.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(),"lets_talk_"+ activity.getResources().getString(Strings.analyticstxt_submit_click), activity.featureName, 1);

                        }

                    }else if(success.equals("1")){
                        // Only "1" marks failure; any other error code leaves the row as it is.
                        activity.markMessageFailed(rowCountBefore);
                    }

                } catch (JSONException e) {
                    // Malformed JSON also marks the row failed before it is reported; other
                    // exceptions go to the outer catch and are only reported.
                    activity.markMessageFailed(rowCountBefore);
                    new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();
                    e.printStackTrace();

                }

            } catch (Exception e) {
                new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();
                e.printStackTrace();

            }

        }
    }
}
