/*
 * Turns a {"products": [...]} response into Product objects for a ProductListHandler, reading the
 * owner's context for ProductParser and its requiredTags as a filter. When requiredTags is set, a
 * product is kept only if its comma-separated "tags" include every required tag. The product's
 * tags are lowercased and trimmed before the check. It returns null when the array is missing or
 * empty, or when the JSON is invalid.
 */
package ecommerce.privaza.shopify.api;

import android.text.TextUtils;

import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Product;

class ProductListParser extends JsonHolder {
    final ProductListHandler owner;
    String json = null;

    ProductListParser(ProductListHandler owner, String json) {
        super(json);
        this.owner = owner;
        this.json = json;
    }

    public ArrayList<Product> getProducts() {
        return parseProducts();
    }

    private ArrayList<Product> parseProducts() {
        ArrayList<Product> products = null;
        JSONArray productArray = null;
        try {
            JSONObject rootObject = new JSONObject(json);
            productArray = rootObject.optJSONArray("products");
            ProductParser parserObject = new ProductParser(owner.context);
            if (productArray != null && productArray.length() > 0) {
                int count = productArray.length();
                products = new ArrayList<Product>(count);
                for (int i = 0; i < count; i++) {
                    JSONObject productObject = productArray.getJSONObject(i);
                    if (owner.requiredTags != null) {
                        String tag = "";
                        if (!productObject.isNull("tags")) {
                            tag = productObject.optString("tags");
                        }
                        if (!TextUtils.isEmpty(tag)) {
                            // Example: tags "Sale, Red" become "sale" and "red". Required ["sale"]
                            // keeps the product and ["sale","blue"] skips it. ["Sale"] never
                            // matches, because required tags are not lowercased.
                            String tags[] = tag.toLowerCase().split(",");
                            ArrayList<String> checkForTags = parserObject.toTrimmedList(tags);
                            int count_ = 0;
                            for (int j = 0; j < owner.requiredTags.size(); j++) {
                                if (checkForTags.contains(owner.requiredTags.get(j))) {
                                    count_++;
                                }
                            }
                            // Each required entry is counted on its own, so the product passes
                            // only when every entry, duplicates included, was found.
                            boolean flag = count_ == owner.requiredTags.size();
                            if (!flag)
                                continue;
                        } else {
                            // A product with no tags is dropped when any tag is required; an empty
                            // requiredTags list keeps every product.
                            if (owner.requiredTags.size() > 0)
                                continue;
                        }
                    }
                    Product product = parserObject.parseProduct(productObject);
                    if (product != null)
                        products.add(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

            ErrorReporter errorReporter = new ErrorReporter(owner.context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
        }
        return products;
    }


}
