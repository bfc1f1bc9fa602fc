/*
 * Handles a tap on a home-screen banner: it reads the banner's index from the tapped view's tag,
 * looks that DetailItem up in the fragment's offerProducts list, and routes by the item's note
 * text. A note matching the category or sub_categories string opens ProductActivity with the item
 * key, subtitle and category. A product note opens ProductDetailsActivity, and a webview note
 * opens MainActivityContainer with a JSON feature description that carries the memo as its URL.
 * Each route first sends a banner-click analytics event through the fragment's appConfig, and a
 * note matching none of these does nothing.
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
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONObject;

/**
 * One instance can serve any number of banner views, since everything a tap needs comes from the
 * view tag and the fragment.
 */
class BannerClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    BannerClickListener(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // The tag is parsed through toString, so it must hold an integer-like value; a view
        // without a tag or with a non-numeric tag throws here, and -1 means no banner.
        int position = Integer.parseInt(view.getTag().toString());
        Intent intent;
        // Past this check, position must also be a valid index into offerProducts, because it is
        // used without a bounds check.
        if (position != -1 && this.fragment.offerProducts != null) {
            DetailItem item = this.fragment.offerProducts.get(position);

            // The note is compared with the localized resource text ignoring case, so a note of
            // "CATEGORY" matches a resource value of "Category".
            if (item.getNote().equalsIgnoreCase(this.fragment.getString(R.string.category))) {
                // The analytics call is wrapped on its own, so a key that Long.valueOf cannot
                // parse only drops the event and navigation still happens.
                try {
                    this.fragment.appConfig.sendEvent("banner-click", "category", this.fragment.offerProducts.get(position).getMemo(), Long.valueOf(this.fragment.offerProducts.get(position).getKey()).longValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The category and sub-category routes launch the same screen with the same three
                // extras; only the analytics label differs between them.
                intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", this.fragment.offerProducts.get(position).getKey());
                intent.putExtra(this.fragment.getString(R.string.title), this.fragment.offerProducts.get(position).getSubtitle());
                intent.putExtra(this.fragment.getString(R.string.categorymodel), item.getCategory());
                this.fragment.startActivity(intent);
                // The transition override is called right after startActivity so that it applies
                // to that launch.
                this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

            } else if (item.getNote().equalsIgnoreCase(this.fragment.getString(R.string.sub_categories))) {
                try {
                    this.fragment.appConfig.sendEvent("banner-click", this.fragment.getString(R.string.sub_categories), this.fragment.offerProducts.get(position).getMemo(), Long.valueOf(this.fragment.offerProducts.get(position).getKey()).longValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", this.fragment.offerProducts.get(position).getKey());
                intent.putExtra(this.fragment.getString(R.string.title), this.fragment.offerProducts.get(position).getSubtitle());
                intent.putExtra(this.fragment.getString(R.string.categorymodel), item.getCategory());
                this.fragment.startActivity(intent);
                this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

            } else if (item.getNote().equalsIgnoreCase(this.fragment.getString(R.string.product))) {
                try {
                    this.fragment.appConfig.sendEvent("banner-click", "Product Detail", this.fragment.offerProducts.get(position).getMemo(), Long.valueOf(this.fragment.offerProducts.get(position).getKey()).longValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This route passes the item converted by dispatcher.toBaseInfo under TAG and
                    // a fixed ID of 0. Any failure here, including one in that conversion, goes to
                    // ErrorReporter instead of propagating.
                    intent = new Intent(this.fragment.activity, ProductDetailsActivity.class);
                    intent.putExtra("TAG", this.fragment.dispatcher.toBaseInfo(item));
                    intent.putExtra("ID", 0);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    (new ErrorReporter(this.fragment.activity, e, this.fragment.getResources().getString(R.string.app_id), this.fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName())).execute();
                }

            } else if (item.getNote().equalsIgnoreCase(this.fragment.getString(R.string.webview))) {

                try {
                    // A memo that is empty or is the literal text null means there is no URL, so
                    // the tap is dropped with no analytics and no navigation.
                    if (TextUtils.isEmpty(item.getMemo()) || item.getMemo().equalsIgnoreCase("null")) {
                        return;
                    }

                    try {
                        this.fragment.appConfig.sendEvent("banner-click", "webview", this.fragment.offerProducts.get(position).getMemo(), Long.valueOf(this.fragment.offerProducts.get(position).getKey()).longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject featureDetails = new JSONObject();
                    // A blank subtitle is replaced by a single space, so feature_name is present
                    // in every description.
                    if (!TextUtils.isEmpty(item.getSubtitle())) {
                        featureDetails.put("feature_name", item.getSubtitle());
                    } else {
                        featureDetails.put("feature_name", " ");
                    }

                    // container_id is the fixed string 4 on this route, and app_details comes from
                    // dispatcher.buildAppInfo.
                    featureDetails.put("container_id", "4");
                    featureDetails.put("app_details", this.fragment.dispatcher.buildAppInfo());
                    JSONObject elementsJson = new JSONObject();
                    elementsJson.put("webview_url", item.getMemo());
                    featureDetails.put("elements_json", elementsJson);
                    // The receiving screen gets the whole description as one string extra, shaped
                    // like {feature_name, container_id, app_details, elements_json:{webview_url}}.
                    Intent intent1 = new Intent(this.fragment.activity, MainActivityContainer.class);
                    intent1.putExtra("feature_details", featureDetails.toString());
                    this.fragment.startActivity(intent1);

                } catch (Exception e) {
                    (new ErrorReporter(this.fragment.getActivity(), e, this.fragment.getResources().getString(R.string.app_id), this.fragment.getResources().getString(R.string.api_key), this.getClass().getSimpleName())).execute();
                }
            }

        } else {
            // Reached when the tag is -1 or when the fragment has no offerProducts list.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        }

    }
}
