/*
 * Handles taps on the header's navigation widgets by reading the entry JSON that addNavWidgets
 * stored as the view's tag. Entries with a widget_id go to the fragment's handleWidget. Other
 * entries are looked up by app_feature_id through appConfig, and the resulting feature JSON is
 * passed to the hosting activity.
 */
package privaza.android.feeds;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class WidgetClickListener implements View.OnClickListener {
    final FeedsFragment fragment;


    WidgetClickListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = (JSONObject) v.getTag();
        if(jsonObject.has("widget_id")) {
            fragment.handleWidget(jsonObject);
        }else{
            try {
                String featureJson = fragment.appConfig.getFeatureJson(jsonObject.getString("app_feature_id"));
                // An empty lookup result means no stored feature for that id, and the tap does
                // nothing. A parse failure is reported using the fragment's app and layout ids.
                if (!TextUtils.isEmpty(featureJson)) {
                    JSONObject jsonObject1 = new JSONObject(featureJson);
                    fragment.host.onJson(jsonObject1);
                }

            } catch (Exception ex) {
                new ErrorReporter(fragment.activity, ex, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
                ex.printStackTrace();
            }
        }
    }
}
