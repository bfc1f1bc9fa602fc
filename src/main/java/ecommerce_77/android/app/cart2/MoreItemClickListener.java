/*
 * Handles taps on rows of the More page. A row tagged with the customtabview string opens the
 * item's url in a custom tab, coloured with the app's primary colour and given a back-arrow close
 * icon. Any other row wraps its whole JSON item in a feature descriptor with container_id "3" and
 * opens the container activity. Both paths then apply the right-in, left-out slide, and any
 * failure goes to ErrorReporter.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MainActivityContainer;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class MoreItemClickListener implements View.OnClickListener{

    final MoreFragment fragment;
    /**
     * The row's full JSON entry, kept so that a click can pass it on unchanged.
     */
    final JSONObject item;

    MoreItemClickListener(MoreFragment fragment, JSONObject item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null or empty tag, or any value other than customtabview, takes the container
            // path.
            String tag = (String) v.getTag();
            if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(fragment.getString(R.string.customtabview))) {

                // The url is read again from the JSON, so a row built from body_html or body never
                // reaches this path.
                Uri uri = Uri.parse(item.getString("url"));

                android.support.customtabs.CustomTabsIntent.Builder customTabsBuilder = new android.support.customtabs.CustomTabsIntent.Builder();
                customTabsBuilder.setToolbarColor(fragment.appConfig.getPrimaryColor());
                customTabsBuilder.setShowTitle(true);

                customTabsBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.back_arrow));

                customTabsBuilder.enableUrlBarHiding();

                customTabsBuilder.build().launchUrl(fragment.getActivity(), uri);

                fragment.activity
                        .overridePendingTransition(
                                R.anim.shopify_right_in,
                                R.anim.shopify_left_out);

            } else {

                // A missing title gives an empty feature_name, unlike the single space used for
                // banners.
                JSONObject featureDetails = new JSONObject();
                if (item.has("title")) {
                    featureDetails.put("feature_name", item.getString("title"));
                } else {
                    featureDetails.put("feature_name", "");
                }
                featureDetails.put("container_id", "3");
                // The whole item is nested as a JSON object, so the container receives url,
                // body_html, body and any other fields it has.
                featureDetails.put("elements_json", item);
                Intent intent = new Intent(fragment.getActivity()
                        .getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details",
                        featureDetails.toString());
                fragment.getActivity().startActivity(intent);

                fragment.getActivity()
                        .overridePendingTransition(
                                R.anim.shopify_right_in,
                                R.anim.shopify_left_out);

            }
        } catch (Exception e) {
            new ErrorReporter(fragment.getActivity(),
                    e, fragment.getResources().getString(R.string.app_id),
                    fragment.getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }
}
