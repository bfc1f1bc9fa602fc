/*
 * Handles a tap on the call bar of the full-screen viewer: it logs an analytics event, reads the
 * call widget's locations and opens a contact picker in call mode, titled with the bar's text. Any
 * exception, including one from a null call widget, goes to ErrorReporter and is not rethrown.
 */
package privaza.android.gallery;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class CallClickListener implements View.OnClickListener {
    final FullImagesShowActivity activity;

    CallClickListener(FullImagesShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        try{
            activity.utils.sendEventWithValue(AppGlobals.settings.getEventCategory(), activity.getResources().getString(StringIds.analyticstxt_call_click), activity.featureName, 0);

            JSONObject element_json = activity.callWidget.getJSONObject("elements_json");
            // Without a locations array the tap only logs the event and shows no dialog.
            if(element_json.has("locations")){
                ArrayList<Setting> wholeList= activity.utils.parseLocations(element_json.getJSONArray("locations"));
                // Passing true makes a picked number lead to the call confirmation, not to an SMS
                // composer.
                activity.showContactList(wholeList,true,activity.callTextView.getText().toString());
            }
        }catch(Exception e){
            new ErrorReporter(activity, e,activity.appId,activity.apiKey,activity.layoutId).execute();
            e.printStackTrace();
        }
    }

}
