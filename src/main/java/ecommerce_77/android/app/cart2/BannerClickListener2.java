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

class BannerClickListener2 implements View.OnClickListener {

    final HomePagerAdapter owner;

    BannerClickListener2(HomePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int position = Integer.parseInt(view.getTag().toString());
        if (position != -1 && owner.owner.featuredProducts != null) {
            DetailItem tag = owner.owner.featuredProducts.get(position);
            String itemId = tag.getId();
            String itemType = tag.getType();
            if (tag.getType().equalsIgnoreCase(owner.owner.getString(R.string.category))) {
                try {
                    owner.owner.appConfig
                            .sendEvent(owner.owner.getString(R.string.category_home),
                                    owner.owner.getString(R.string.action_banner_click),
                                    itemId + "_" + itemType + "_cId" + itemId,
                                    1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", tag.getId());
                intent.putExtra(owner.owner.getString(R.string.title), tag.getTitle());
                intent.putExtra(owner.owner.getString(R.string.categorymodel), tag.getCategoryModel());
                owner.owner.startActivity(intent);
            } else if (tag.getType().equalsIgnoreCase(owner.owner.getString(R.string.sub_categories))) {
                try {
                    owner.owner.appConfig
                            .sendEvent(owner.owner.getString(R.string.category_home),
                                    owner.owner.getString(R.string.action_banner_click),
                                    itemId + "_" + itemType + "_cId" + itemId,
                                    1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(view.getContext(), ProductActivity.class);
                intent.putExtra("ID", tag.getId());
                intent.putExtra(owner.owner.getString(R.string.title), tag.getTitle());
                intent.putExtra(owner.owner.getString(R.string.categorymodel), tag.getCategoryModel());
                owner.owner.startActivity(intent);
            } else if (tag.getType().equalsIgnoreCase(owner.owner.getString(R.string.product))) {
                try {
                    String productId = owner.owner.appConfig3.toBaseInfo(tag).getId();
                    owner.owner.appConfig.sendEvent(owner.owner.getString(R.string.category_home), owner.owner.getString(R.string.action_banner_click), itemId + "_" + itemType + "_pId" + productId, 1L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {

                    Intent intent = new Intent(owner.owner.activity,
                            ProductDetailsActivity.class);
                    intent.putExtra("TAG", owner.owner.appConfig3.toBaseInfo(tag));
                    intent.putExtra("ID", 0);
                    owner.owner.startActivity(intent);
                } catch (Exception e) {
                    new ErrorReporter(owner.owner.activity, e, owner.owner.getResources()
                            .getString(R.string.app_id),
                            owner.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName())
                            .execute();
                }
            } else if (tag.getType().equalsIgnoreCase(owner.owner.getString(R.string.webview))) {
                try {
                    if (!TextUtils.isEmpty(tag.getUrl()) && !tag.getUrl().equalsIgnoreCase("null")) {
                        try {
                            String url = tag.getUrl();
                            if (!TextUtils.isEmpty(itemId)) {
                                owner.owner.appConfig.sendEvent(owner.owner.getString(R.string.category_home), owner.owner.getString(R.string.action_banner_click), itemId + "_" + itemType + "_" + url, 1L);
                            } else {
                                owner.owner.appConfig.sendEvent(owner.owner.getString(R.string.category_home), owner.owner.getString(R.string.action_banner_click), itemType + "_" + url, 1L);
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }


                        final JSONObject objectTag = new JSONObject();
                        if (!TextUtils.isEmpty(tag.getTitle())) {
                            objectTag.put("feature_name", tag.getTitle());
                        } else {
                            objectTag.put("feature_name", " ");
                        }
                        objectTag.put("container_id", "4");
                        objectTag.put("app_details", owner.owner.appConfig3.buildAppInfo());
                        JSONObject elementsJson = new JSONObject();
                        elementsJson.put("webview_url", tag.getUrl());
                        objectTag.put("elements_json", elementsJson);

                        Intent intent = new Intent(owner.owner.activity, MainActivityContainer.class);
                        intent.putExtra("feature_details", objectTag.toString());
                        owner.owner.startActivity(intent);

                    }
                } catch (Exception e) {
                    new ErrorReporter(owner.owner.getActivity(), e, owner.owner.getResources().getString(R.string.app_id), owner.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                }
            }
        } else {
            Toast.makeText(owner.owner.getActivity(), owner.owner.getString(R.string.product_not_available), Toast.LENGTH_SHORT).show();
        }
    }


}
