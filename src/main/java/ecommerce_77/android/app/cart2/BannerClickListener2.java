/*
 * Handles taps on home-page banner views. It reads the banner's index from the view's tag, looks
 * up that entry in the fragment's featured list through the adapter, and acts on the entry's type.
 * Category and sub-category banners open the product listing screen. Product banners are converted
 * by the dispatcher and open the details screen. Webview banners are wrapped in a JSON feature
 * descriptor and opened in the container activity. Each branch logs an analytics event in its own
 * try block, so a failed event is only printed and the screen still opens.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Keeps no state of its own: the featured list, analytics config, dispatcher and activity are all
 * read through adapter.fragment at tap time.
 */
class BannerClickListener2 implements View.OnClickListener {

    /**
     * Gives access to the fragment's current featured list at click time, so the banner is
     * resolved when tapped, not when the listener is built.
     */
    final HomePagerAdapter adapter;

    BannerClickListener2(HomePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a decimal string; a tag of "2" selects featuredProducts.get(2). A null
        // or non-numeric tag throws here, outside any try block.
        int position = Integer.parseInt(view.getTag().toString());
        // -1 marks a view with no banner; that case and a null featured list both end in the "not
        // available" toast.
        if (position != -1 && adapter.fragment.featuredProducts != null) {
            DetailItem banner = adapter.fragment.featuredProducts.get(position);
            String itemId = banner.getId();
            String itemType = banner.getType();
            // Types are matched case-insensitively against string resources, so a type that
            // matches none of the four resources does nothing.
            if (banner.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.category))) {
                try {
                    // The event label repeats the id. For example, id "12" with type "Category"
                    // gives "12_Category_cId12".
                    adapter.fragment.appConfig
                            .sendEvent(adapter.fragment.getString(R.string.category_home),
                                    adapter.fragment.getString(R.string.action_banner_click),
                                    itemId + "_" + itemType + "_cId" + itemId,
                                    1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // "ID" is a literal key, while the title and category-model keys come from string
                // resources; the receiving screen must read the same keys.
                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", banner.getId());
                intent.putExtra(adapter.fragment.getString(R.string.title), banner.getTitle());
                intent.putExtra(adapter.fragment.getString(R.string.categorymodel), banner.getCategoryModel());
                adapter.fragment.startActivity(intent);
            } else if (banner.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.sub_categories))) {
                try {
                    adapter.fragment.appConfig
                            .sendEvent(adapter.fragment.getString(R.string.category_home),
                                    adapter.fragment.getString(R.string.action_banner_click),
                                    itemId + "_" + itemType + "_cId" + itemId,
                                    1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", banner.getId());
                intent.putExtra(adapter.fragment.getString(R.string.title), banner.getTitle());
                intent.putExtra(adapter.fragment.getString(R.string.categorymodel), banner.getCategoryModel());
                adapter.fragment.startActivity(intent);
            } else if (banner.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.product))) {
                try {
                    // The product id in the label comes from the dispatcher's converted item.
                    // toBaseInfo is called separately here and again for the intent.
                    String productId = adapter.fragment.dispatcher.toBaseInfo(banner).getId();
                    adapter.fragment.appConfig.sendEvent(adapter.fragment.getString(R.string.category_home), adapter.fragment.getString(R.string.action_banner_click), itemId + "_" + itemType + "_pId" + productId, 1L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {

                    Intent intent = new Intent(adapter.fragment.activity,
                            ProductDetailsActivity.class);
                    intent.putExtra("TAG", adapter.fragment.dispatcher.toBaseInfo(banner));
                    // Here "ID" is the int 0. The category branches put a String under the same
                    // key.
                    intent.putExtra("ID", 0);
                    adapter.fragment.startActivity(intent);
                } catch (Exception e) {
                    // A failure to build or start the details screen is sent to ErrorReporter
                    // along with the app id, the API key and this class's simple name.
                    new ErrorReporter(adapter.fragment.activity, e, adapter.fragment.getResources()
                            .getString(R.string.app_id),
                            adapter.fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName())
                            .execute();
                }
            } else if (banner.getType().equalsIgnoreCase(adapter.fragment.getString(R.string.webview))) {
                try {
                    // An empty URL, or the literal text "null", skips both the event and
                    // navigation, and no toast is shown.
                    if (!TextUtils.isEmpty(banner.getUrl()) && !banner.getUrl().equalsIgnoreCase("null")) {
                        try {
                            String url = banner.getUrl();
                            // The id part of the label is dropped when it is empty. For example,
                            // type "webview" with url "u" gives "webview_u".
                            if (!TextUtils.isEmpty(itemId)) {
                                adapter.fragment.appConfig.sendEvent(adapter.fragment.getString(R.string.category_home), adapter.fragment.getString(R.string.action_banner_click), itemId + "_" + itemType + "_" + url, 1L);
                            } else {
                                adapter.fragment.appConfig.sendEvent(adapter.fragment.getString(R.string.category_home), adapter.fragment.getString(R.string.action_banner_click), itemType + "_" + url, 1L);
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }


                        // The descriptor carries the title, or a single space when the title is
                        // empty, plus container_id "4", the app info and the URL under
                        // elements_json. It is passed as a JSON string extra.
                        final JSONObject featureDetails = new JSONObject();
                        if (!TextUtils.isEmpty(banner.getTitle())) {
                            featureDetails.put("feature_name", banner.getTitle());
                        } else {
                            featureDetails.put("feature_name", " ");
                        }
                        featureDetails.put("container_id", "4");
                        featureDetails.put("app_details", adapter.fragment.dispatcher.buildAppInfo());
                        JSONObject elementsJson = new JSONObject();
                        elementsJson.put("webview_url", banner.getUrl());
                        featureDetails.put("elements_json", elementsJson);

                        Intent intent = new Intent(adapter.fragment.activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", featureDetails.toString());
                        adapter.fragment.startActivity(intent);

                    }
                } catch (Exception e) {
                    new ErrorReporter(adapter.fragment.getActivity(), e, adapter.fragment.getResources().getString(R.string.app_id), adapter.fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                }
            }
        } else {
            // Reached only when the index is -1 or the featured list is null.
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        }
    }


}
