/*
 * Each call first has its Basic credentials (api key and token) checked; admin paths refuse a call
 * without them, and any other path must equal proxy_url or gets 404. On the proxy, getPages also
 * accepts those credentials as an auth parameter, while getPaginatedProductsByCollection takes
 * only the header. Admin lists are cut by page and limit, so page 2 with limit 50 gives items 50
 * to 99. Proxy listings start after the given product id and hold at most ten products, with each
 * variant price turned into cents: "19.99" becomes 1999.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Part of the stand-in servers (see StandInServer): the Shopify store, served over HTTPS. The admin
 * API (shop, policies, custom and smart collections, products; Basic authorization with the app's
 * api key and token) and the app proxy at proxy_url (func=getPages, getNavigationLinks,
 * getHomePageResources, getProductsListing, getPaginatedProductsByCollection). A smart collection
 * holds the products that carry all its rules' tags, a custom collection the products it lists
 * (product_ids, the store's collects); admin lists page (page, limit 50) and filter as the admin API
 * does, proxy lists page after a product id and give prices in cents.
 */
public final class ShopApi {

    private static final int PROXY_PAGE = 10;

    /** The shop part of store.json. */
    public final JSONObject store;

    ShopApi(JSONObject store) {
        this.store = store;
    }

    void handle(Call call) throws Exception {
        String credentials = store.getString("api_key") + ":" + store.getString("token");
        boolean authorized = call.header("Authorization").equals("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(UTF_8)));
        if (call.path.startsWith("/admin/") && !authorized) {
            call.reply(401, Call.obj("errors", "[API] Invalid API key or access token (unrecognized login or wrong password)"));
            return;
        }
        switch (call.path) {
            case "/admin/shop.json":
                call.reply(200, Call.obj("shop", store.getJSONObject("shop")));
                return;
            case "/admin/policies.json":
                call.reply(200, Call.obj("policies", store.getJSONArray("policies")));
                return;
            case "/admin/custom_collections.json":
            case "/admin/smart_collections.json":
                String name = call.path.substring(7, call.path.length() - 5);
                call.reply(200, Call.obj(name, page(call, Call.list(store.getJSONArray(name)))));
                return;
            case "/admin/products.json":
                products(call);
                return;
        }
        if (!call.path.equals(store.getString("proxy_url"))) {
            call.reply(404, Call.obj("errors", "Not Found"));
            return;
        }
        switch (call.p("func")) {
            case "getPages":
                if (authorized || call.p("auth").equals(credentials)) call.reply(200, Call.obj("pages", store.getJSONArray("pages")));
                else call.reply(401, Call.obj("error", "Unauthorized"));
                return;
            case "getNavigationLinks":
                call.reply(200, Call.obj("links", store.getJSONArray("links")));
                return;
            case "getHomePageResources":
                call.reply(200, Call.obj("banners", store.getJSONArray("banners"), "promo_banners", store.getJSONArray("promo_banners")));
                return;
            case "getProductsListing":
                call.reply(200, listing(call.p("categories_url"), call.p("product_id")));
                return;
            case "getPaginatedProductsByCollection":
                if (authorized) call.reply(200, listing("/collections/" + call.p("collection"), call.p("product_id")));
                else call.reply(401, Call.obj("error", "Unauthorized"));
                return;
            default:
                call.reply(400, Call.obj("error", "Unknown func " + call.p("func")));
        }
    }

    /** /admin/products.json with collection_id, ids, title, order ("field direction"), page and limit. */
    private void products(Call call) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONObject collection = Call.find(store.getJSONArray("smart_collections"), "id", call.p("collection_id"));
        JSONObject custom = Call.find(store.getJSONArray("custom_collections"), "id", call.p("collection_id"));
        List<String> ids = Arrays.asList(call.p("ids").split(","));
        for (JSONObject product : Call.list(store.getJSONArray("products"))) {
            boolean member = collection != null ? inCollection(product, collection)
                    : custom != null && listed(product, custom);
            if (!call.p("collection_id").isEmpty() && !member) continue;
            if (!call.p("ids").isEmpty() && !ids.contains(product.getString("id"))) continue;
            if (!product.getString("title").toLowerCase(Locale.US).contains(call.p("title").toLowerCase(Locale.US))) continue;
            found.add(product);
        }
        String[] order = call.p("order").split(" ");
        if (!order[0].isEmpty()) {
            Comparator<JSONObject> by = order[0].equals("price") ? Comparator.comparingDouble(ShopApi::price) : Comparator.comparing(product -> product.optString(order[0]));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? by.reversed() : by);
        }
        call.reply(200, Call.obj("products", page(call, found)));
    }

    /** The page of a list that the call's page and limit (default 50) ask for. */
    private static JSONArray page(Call call, List<JSONObject> found) {
        int limit = call.p("limit").isEmpty() ? 50 : Integer.parseInt(call.p("limit"));
        int from = ((call.p("page").isEmpty() ? 1 : Integer.parseInt(call.p("page"))) - 1) * limit;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < found.size() && i < from + limit; i++) page.put(found.get(i));
        return page;
    }

    private static double price(JSONObject product) {
        try {
            return Double.parseDouble(product.getJSONArray("variants").getJSONObject(0).getString("price"));
        } catch (JSONException e) {
            return 0;
        }
    }

    private static List<String> tags(JSONObject product) {
        List<String> tags = new ArrayList<>();
        for (String tag : product.optString("tags").split(",")) tags.add(tag.trim().toLowerCase(Locale.US));
        return tags;
    }

    private static boolean inCollection(JSONObject product, JSONObject collection) throws JSONException {
        for (JSONObject rule : Call.list(collection.getJSONArray("rules"))) {
            if (!tags(product).contains(rule.getString("condition").toLowerCase(Locale.US))) return false;
        }
        return true;
    }

    private static boolean listed(JSONObject product, JSONObject custom) throws JSONException {
        JSONArray ids = custom.getJSONArray("product_ids");
        for (int i = 0; i < ids.length(); i++) if (ids.getString(i).equals(product.getString("id"))) return true;
        return false;
    }

    /**
     * The published products under a store front URL such as /collections/men/shirts+sale (a
     * collection handle, "all" for every product, then tags joined by "+", which a query string turns into spaces), the page after the
     * product whose id is given, as the app proxy gives them.
     */
    private JSONArray listing(String url, String after) throws JSONException {
        String[] parts = url.split("/");
        String handle = parts.length > 2 ? parts[2] : "all";
        List<String> wanted = parts.length > 3 ? Arrays.asList(parts[3].toLowerCase(Locale.US).split("[+ ]")) : new ArrayList<>();
        JSONObject collection = Call.find(store.getJSONArray("smart_collections"), "handle", handle);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : Call.list(store.getJSONArray("products"))) {
            boolean member = handle.equals("all") || collection != null && inCollection(product, collection);
            if (member && !product.isNull("published_at") && tags(product).containsAll(wanted)) found.add(product);
        }
        int from = 0;
        for (int i = 0; i < found.size(); i++) if (found.get(i).getString("id").equals(after)) from = i + 1;
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && i < from + PROXY_PAGE; i++) page.put(proxied(found.get(i)));
        return page;
    }

    private static JSONObject proxied(JSONObject product) throws JSONException {
        JSONArray images = new JSONArray();
        for (JSONObject image : Call.list(product.getJSONArray("images"))) images.put(image.getString("src"));
        JSONArray variants = new JSONArray();
        for (JSONObject variant : Call.list(product.getJSONArray("variants"))) {
            JSONObject cents = Call.copy(variant).put("price", Math.round(Double.parseDouble(variant.getString("price")) * 100));
            if (!variant.isNull("compare_at_price")) cents.put("compare_at_price", Math.round(Double.parseDouble(variant.getString("compare_at_price")) * 100));
            variants.put(cents);
        }
        return Call.obj("id", product.get("id"), "title", product.get("title"), "handle", product.get("handle"), "description", product.get("body_html"),
                "published_at", product.get("published_at"), "vendor", product.get("vendor"), "type", product.get("product_type"),
                "created_at", product.get("created_at"), "tags", product.get("tags"), "images", images, "variants", variants);
    }
}
