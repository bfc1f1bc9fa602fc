package privaza.android.baselib.listener;

import org.json.JSONObject;

//Implemented by the menu activities that host the feature fragments
public interface ResponseListener {
    //Opens the feature described by the json
    void onJson(JSONObject json);

    //Shows the text as the title
    void onText(String text);

    void setupToolbar();
}
