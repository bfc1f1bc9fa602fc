/*
 * Polls the server for the conversation of the LetsTalkActivity's current wall question and
 * appends new messages to the chat view. doInBackground builds a POST request; once the activity
 * holds messages, it also sends the id of the last one as the "pull" value. onPostExecute parses
 * the JSON on the UI thread. Each message is added to the activity's shared conversations list and
 * rendered as a row from either the "me" or the "you" layout, and then the scroll view is moved to
 * the bottom. Each completed task schedules the next poll through the activity.
 */
package privaza.android.wall;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.wall.model.Conversation;

/**
 * Fetches new conversation messages from the server and renders them
 *
 */
public class GetConversationAsyncTask extends AsyncTask {

    /**
     * Activity whose session, ids, conversation list and views this task reads and writes; all
     * view changes happen in onPostExecute on the main thread.
     */
    final LetsTalkActivity activity;

    public GetConversationAsyncTask(LetsTalkActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // fetchConversation is called with no arguments, so execute parameters play no part; the
        // request comes wholly from activity state.
        return this.fetchConversation();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the raw response text; TextUtils.isEmpty in the parser treats null and
        // empty alike and skips parsing for both.
        String json = (String) result;
        this.parseConversationResponse(json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Get user messages
     * @param params
     */
    protected String fetchConversation(String... params) {



        String url = activity.baseUrl + "conversation";
        List<NameValuePair> requestParams =new ArrayList<NameValuePair>();

        // Preparing post params

        requestParams.add(new BasicNameValuePair("user_id",Config.getUserId()));
        requestParams.add(new BasicNameValuePair("access_token",Config.getAccessToken()));

        // The question id ties the fetched messages to the wall question this chat belongs to.
        requestParams.add(new BasicNameValuePair("question_id",activity.wallModel.getQuestionId()));
        requestParams.add(new BasicNameValuePair("app_feature_id",activity.appFeatureId));

        // On the first poll the list is empty and no "pull" value is sent. Afterwards the newest
        // held message's id is sent. Example: with three messages held, the id at index 2 is sent.
        if (activity.conversations != null && activity.conversations.size() > 0) {
            Conversation message = activity.conversations.get(activity.conversations.size() - 1);
            requestParams.add(new BasicNameValuePair("pull", message.getId()));
            Log.d("", "Requesting for :" + message.getTime());
        }



        // The same parameters are encoded into the URL as a UTF-8 query string and are also passed
        // to executePost.
        if(requestParams != null)
            url += "?" + URLEncodedUtils.format(requestParams, "utf-8");

        // Blocking network call on the background thread, sent with the activity's API key and app
        // id.
        String text = activity.sessionManager.executePost(url, requestParams, activity.apiKey, activity.appId);

        Log.i("", "Response of GetConversationAsyncTask" + text);
        return text;

    }

    protected void parseConversationResponse(String text){

        super.onPostExecute(text);



        // Hides the initial loading spinner once a response arrives; later polls find it already
        // hidden.
        if (activity.progressBar != null && activity.progressBar.isShown()){
            activity.progressBar.setVisibility(View.GONE);
        }

        // Schedule the next update of the messages
        activity.scheduleDelayedLoad(5000);

        // The rescheduling above runs before this check, so polling continues after an empty,
        // malformed or error response.
        if (!TextUtils.isEmpty(text)) {


            try {

                JSONObject json;
                try {
                    json = new JSONObject(text);
                    // Success Tag
                    String TAG_SUCCESS = "error";
                    // Message Tag
                    String TAG_MESSAGE = "message";
                    // Success is "error" equal to "0". getString throws JSONException if either
                    // key is missing, and that exception goes to the reporter below.
                    String success = json.getString(TAG_SUCCESS);
                    String message = json.getString(TAG_MESSAGE);

                    if (success.equals("0")) {


                        // An empty list means nothing from the server has been rendered yet, so
                        // any views already in the container are cleared before the first batch is
                        // drawn.
                        if (activity.conversations.size() == 0) {
                            activity.chatContainer.removeAllViews();



                        }


                        renderConversation(json);

                    }

                } catch (JSONException e) {
                    // JSON errors are handed to ErrorReporter with the app id, key and layout id;
                    // the outer catch handles every other exception the same way.
                    new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();
                    e.printStackTrace();

                }

            } catch (Exception e) {
                new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();


                e.printStackTrace();

            }

        }
    }

    /**
     * Appends each element of the "conversation" array, in array order, both to the activity's
     * list and as a row at the bottom of chatContainer. The last element therefore supplies the
     * "pull" value of the next poll.
     */
    private void renderConversation(JSONObject json){
        JSONArray jArray = null;
        try {

            jArray = json.getJSONArray("conversation");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                // Parsing is delegated to the activity, so this task and the send task build
                // Conversation objects the same way.
                Conversation message = activity.parseConversation(obj);
                activity.conversations.add(message);

                // A message whose user id equals the logged-in user's id uses the "me" layout,
                // labelled "Me". A null user id falls to the other branch.
                if (message.getUserId() != null && message.getUserId().equals(Config.getUserId())){

                    View holder = activity.inflater.inflate(Layouts.lets_talk_row_me, null);
                    TextView userText = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe);
                    TextView user = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe_name);
                    TextView time = (TextView) holder.findViewById(ResourceIds.tvlets_talkRow_time);
                    time.setText(activity.timeFormatter.formatTimeAgo(message.getTime()));
                    userText.setText(message.getMessage());
                    user.setText("Me");
                    activity.chatContainer.addView(holder);
                } else {

                    View holder = activity.inflater.inflate(Layouts.lets_talk_row_you, null);
                    TextView userText = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe);
                    TextView user = (TextView) holder.findViewById(ResourceIds.tvlets_talkRowMe_name);
                    userText.setText(message.getMessage());
                    TextView time = (TextView) holder.findViewById(ResourceIds.tvlets_talkRow_time);
                    time.setText(activity.timeFormatter.formatTimeAgo(message.getTime()));
                    // Among other users' messages, those whose app id equals this activity's app
                    // id are labelled with the app name instead of the sender's name.
                    if (message.getAppId() != null && message.getAppId().equals(activity.appId)){
                        user.setText(activity.appName);
                    } else {
                        user.setText(message.getName());
                    }

                    activity.chatContainer.addView(holder);
                }

            }


            // Make sure the scroll view is scrolled to the bottom
            activity.scrollView.post(new ScrollAfterLoadRunnable(this));

        } catch (Exception e) {
            // Any failure, such as a missing key in one element, stops the loop; messages handled
            // before it stay rendered and in the list, and the final scroll is skipped.
            new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();
            e.printStackTrace();
        }
    }
}
