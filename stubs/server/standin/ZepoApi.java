/*
 * Each call is routed by its method and path: store-front pages go to front, and every other call
 * must name the store id and carry the "ZEPO <api key>:" prefix. An optional user/{id} segment
 * selects the cart, and the route string then picks a handler, with patterned paths tried last.
 * Carts, addresses and orders live in memory, and a single counter numbers new carts, users,
 * addresses and orders. Cart replies recompute the summary each time: a 10 percent coupon on 500
 * of eligible items takes off 50, and shipping is free once the sub-total minus the discount
 * reaches freeAbove. A variant quantity of -1 never limits stock, while orders count any other
 * quantity down, after checking that every item is still in stock.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in servers (see StandInServer): the Zepo store API under /store/{store_id}
 * (Authorization "ZEPO <api key>:..."), and the store front's payment gateway page. Products,
 * categories, pages, shipping places, payment options, coupons and users come from store.json;
 * carts per user id, addresses and orders are kept, stock is counted down by orders, and every cart
 * reply carries the summary computed from the cart and the store's shipping and coupon rules.
 * Errors come as {"messages": [...]} with a 4xx status.
 */
public final class ZepoApi {

    private static final String[] ADDRESS_FIELDS = {"name", "address", "city", "state", "zip", "phone", "country"};

    /** The zepo part of store.json as it now stands (products with their stock, users, addresses). */
    public final JSONObject store;
    /** The carts by user id: {cartId, resultCode, items: [{productId, code, productOptionId, quantity}], couponCode, shippingAddress}. */
    public final Map<String, JSONObject> carts = new HashMap<>();
    public final JSONArray orders = new JSONArray();
    private int lastId = 1000;

    ZepoApi(JSONObject store) {
        this.store = store;
    }

    void handle(Call call) throws Exception {
        String[] path = call.path.substring(1).split("/");
        if (path[0].equals("front")) {
            front(call, path);
            return;
        }
        if (path.length < 2 || !path[0].equals("store") || !path[1].equals(store.getString("store_id"))) {
            fail(call, 404, "Store not found");
            return;
        }
        if (!call.header("Authorization").startsWith("ZEPO " + store.getString("api_key") + ":")) {
            fail(call, 401, "Invalid API key");
            return;
        }
        String user = path.length > 3 && path[2].equals("user") ? path[3] : "";
        String[] rest = Arrays.copyOfRange(path, user.isEmpty() ? 2 : 4, path.length);
        String route = call.method + " " + (user.isEmpty() ? "" : "user/") + String.join("/", rest);
        switch (route) {
            case "GET ":
                call.reply(200, store.getJSONObject("info"));
                return;
            case "GET categories":
                call.reply(200, store.getJSONArray("categories"));
                return;
            case "GET products":
                products(call, null, "true".equals(call.p("featured")));
                return;
            case "POST products/search":
                search(call, call.json());
                return;
            case "GET pages":
                call.reply(200, Call.obj("pages", store.getJSONArray("pages")));
                return;
            case "GET settings/shipping/countries":
            case "GET settings/shipping/cities":
            case "GET settings/shipping/pincodes":
                call.reply(200, store.getJSONArray(rest[2]));
                return;
            case "GET settings/paymentOptions":
                paymentOptions(call);
                return;
            case "POST users/signin":
            case "POST users/signup":
                signIn(call, call.json(), rest[1].equals("signup"));
                return;
            case "GET user/cart":
                call.reply(200, summary(cart(user)));
                return;
            case "PUT user/cart":
                coupon(call, cart(user), call.json().optString("couponCode").trim());
                return;
            case "PUT user/cart/update_product":
                update(call, cart(user), call.json());
                return;
            case "PUT user/cart/merge":
                merge(call, user, call.json());
                return;
            case "PUT user/cart/sync":
                for (JSONObject item : Call.list(cart(user).getJSONArray("items"))) {
                    int stock = stock(variant(item));
                    if (stock >= 0 && item.getInt("quantity") > stock) item.put("quantity", stock);
                }
                drop(cart(user), null);
                call.reply(200, summary(cart(user)));
                return;
            case "GET user/cart/validate":
                validate(call, cart(user));
                return;
            case "PUT user/cart/ship_bill_address":
                address(call, user, call.json().optJSONObject("shippingAddress"));
                return;
            case "PUT user/cart/finish_cart_process":
                cart(user).put("items", new JSONArray()).put("couponCode", "");
                call.reply(200, Call.obj("messages", new JSONArray().put("Your cart is empty")));
                return;
            case "GET user/shipping_addresses":
                call.reply(200, Call.obj("list", addresses(user)));
                return;
            case "POST user/order":
                order(call, user, cart(user), call.json());
                return;
        }
        if (route.matches("GET products/[^/]+")) {
            JSONObject product = Call.find(store.getJSONArray("products"), "productId", rest[1]);
            if (product == null) fail(call, 404, "Product not found");
            else call.reply(200, product);
        } else if (route.matches("GET categories/[^/]+/products")) {
            products(call, rest[1], "true".equals(call.p("featured")));
        } else if (route.matches("GET settings/shipping/countries/[^/]+/states")) {
            JSONArray states = store.getJSONObject("states").optJSONArray(rest[3]);
            call.reply(200, states == null ? new JSONArray() : states);
        } else if (route.matches("DELETE user/cart/delete/[^/]+/[^/]+")) {
            JSONObject item = item(cart(user), rest[2], rest[3]);
            if (item == null) {
                fail(call, 404, "This product is not in your cart");
            } else {
                drop(cart(user), item);
                call.reply(200, summary(cart(user)));
            }
        } else {
            fail(call, 404, "Unknown request " + route);
        }
    }

    /** A page of the featured (or all) products, of one category when given. */
    private void products(Call call, String category, boolean featured) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : Call.list(store.getJSONArray("products"))) {
            if ((!featured || product.optBoolean("featured")) && (category == null || product.getString("categoryId").equals(category))) found.add(product);
        }
        reply(call, found, found, call.p("page"), call.p("pageSize"));
    }

    /** Search by words (q), category or sub-category and the facets' values; the facets describe the products before the facet filters. */
    private void search(Call call, JSONObject query) throws Exception {
        JSONObject filters = query.optJSONObject("filters") == null ? new JSONObject() : query.getJSONObject("filters");
        String words = query.optString("q").toLowerCase(Locale.US);
        List<JSONObject> scope = new ArrayList<>();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : Call.list(store.getJSONArray("products"))) {
            String text = (product.optString("name") + " " + product.optString("description") + " " + product.optString("code")).toLowerCase(Locale.US);
            if (!text.contains(words) || !allows(filters, "F_categoryId", product.getString("categoryId"))
                    || !allows(filters, "F_subCategoryId", product.getString("subCategoryId"))) continue;
            scope.add(product);
            boolean kept = true;
            for (String facet : keys(filters)) {
                JSONArray wanted = filters.getJSONArray(facet);
                if (facet.startsWith("F_categoryId") || facet.startsWith("F_subCategoryId") || wanted.length() == 0) continue;
                boolean any = false;
                for (int i = 0; i < wanted.length(); i++) any |= options(product).contains(facet + "=" + wanted.getString(i));
                kept &= any;
            }
            if (kept) found.add(product);
        }
        reply(call, scope, found, query.optString("page"), query.optString("pageSize"));
    }

    private static boolean allows(JSONObject filters, String key, String value) throws JSONException {
        JSONArray allowed = filters.optJSONArray(key);
        if (allowed == null || allowed.length() == 0) return true;
        for (int i = 0; i < allowed.length(); i++) if (allowed.getString(i).equals(value)) return true;
        return false;
    }

    /** The product's option values, as "F_<optionType>=<name>". */
    private static Set<String> options(JSONObject product) throws JSONException {
        Set<String> values = new TreeSet<>();
        for (JSONObject option : Call.list(product.optJSONArray("productOptions"))) {
            values.add("F_" + option.getString("optionType") + "=" + option.getString("name"));
            for (JSONObject sub : Call.list(option.optJSONArray("subProductOptions"))) {
                values.add("F_" + sub.getString("optionType") + "=" + sub.getString("name"));
            }
        }
        return values;
    }

    private void reply(Call call, List<JSONObject> scope, List<JSONObject> found, String page, String pageSize) throws Exception {
        Map<String, JSONObject> facets = new HashMap<>();
        JSONArray filters = new JSONArray();
        for (JSONObject product : scope) {
            for (String value : options(product)) {
                String name = value.substring(0, value.indexOf('='));
                if (!facets.containsKey(name)) {
                    facets.put(name, Call.obj("facetName", name, "displayName", name.substring(2), "facetType", "multiselect", "facetValues", new JSONArray()));
                    filters.put(facets.get(name));
                }
                JSONArray values = facets.get(name).getJSONArray("facetValues");
                JSONObject counted = Call.find(values, "key", value.substring(name.length() + 1));
                if (counted == null) values.put(counted = Call.obj("key", value.substring(name.length() + 1), "displayName", value.substring(name.length() + 1), "value", "0"));
                counted.put("value", String.valueOf(Integer.parseInt(counted.getString("value")) + 1));
            }
        }
        int size = pageSize.isEmpty() ? 10 : Integer.parseInt(pageSize);
        int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * size;
        JSONArray products = new JSONArray();
        for (int i = Math.max(from, 0); i < found.size() && i < from + size; i++) products.put(found.get(i));
        call.reply(200, Call.obj("products", products, "facets", Call.obj("filters", filters)));
    }

    private void paymentOptions(Call call) throws Exception {
        JSONObject cart = cart(call.p("storeUserId"));
        boolean cod = !"true".equals(call.p("isInternationalShipping")) && pincode(call.p("shippingPincode"));
        JSONArray options = new JSONArray();
        for (JSONObject option : Call.list(store.getJSONArray("paymentOptions"))) {
            JSONObject offered = Call.copy(option);
            if (offered.getString("paymentOptionType").equals("COD")) offered.put("enabled", cod && option.optBoolean("enabled", true));
            if (offered.getString("paymentOptionType").equals("BANK_DEPOSIT")) offered.put("payableAmount", money(total(summary(cart))));
            options.put(offered);
        }
        call.reply(200, options);
    }

    private boolean pincode(String zip) throws JSONException {
        JSONArray pincodes = store.getJSONArray("pincodes");
        for (int i = 0; i < pincodes.length(); i++) if (pincodes.getString(i).equals(zip)) return true;
        return false;
    }

    /** users/signin for registered users ({email, password}) and guests ({userType: "1", email}); users/signup. */
    private void signIn(Call call, JSONObject request, boolean signUp) throws Exception {
        String email = request.optString("email").trim();
        String type = signUp ? "0" : request.optString("userType", "0");
        JSONObject user = null;
        for (JSONObject known : Call.list(store.getJSONArray("users"))) {
            if (known.getString("email").equalsIgnoreCase(email) && known.getString("userType").equals(type)) user = known;
        }
        String message = "Login successful";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            fail(call, 400, "Please enter a valid email");
            return;
        } else if (signUp && user != null) {
            fail(call, 409, "An account with this email already exists");
            return;
        } else if (signUp && (request.optString("password").isEmpty() || !request.optString("password").equals(request.optString("confirmPassword")))) {
            fail(call, 400, "The passwords do not match");
            return;
        } else if (type.equals("0") && !signUp && (user == null || !user.getString("password").equals(request.optString("password")))) {
            call.reply(401, Call.obj("success", "false", "messages", new JSONArray().put("Invalid email or password")));
            return;
        } else if (user == null) {
            user = Call.obj("id", String.valueOf(++lastId), "email", email, "password", request.optString("password"), "userType", type,
                    "status", "1", "storeId", store.getString("store_id"), "createdAt", String.valueOf(System.currentTimeMillis()), "createdAtAsString", "today");
            store.getJSONArray("users").put(user);
            message = signUp ? "Registration successful" : "Welcome, guest";
        }
        JSONObject reply = Call.copy(user).put("success", "true").put("messages", new JSONArray().put(message));
        reply.remove("password");
        call.reply(200, reply);
    }

    private JSONObject cart(String user) throws JSONException {
        if (!carts.containsKey(user)) {
            int id = ++lastId;
            carts.put(user, Call.obj("cartId", String.valueOf(id), "resultCode", "RC" + id, "items", new JSONArray(), "couponCode", ""));
        }
        return carts.get(user);
    }

    private JSONObject item(JSONObject cart, String productId, String code) throws JSONException {
        for (JSONObject item : Call.list(cart.getJSONArray("items"))) {
            if (item.getString("productId").equals(productId) && item.getString("code").equals(code)) return item;
        }
        return null;
    }

    /** Removes that item, or every item of no quantity when item is null. */
    private static void drop(JSONObject cart, JSONObject item) throws JSONException {
        JSONArray kept = new JSONArray();
        for (JSONObject each : Call.list(cart.getJSONArray("items"))) if (each != item && each.getInt("quantity") > 0) kept.put(each);
        cart.put("items", kept);
    }

    /** The variant a code names: a product option, a sub-option, or the product itself when it has no options. */
    private static JSONObject variant(JSONObject product, String code) throws JSONException {
        if (product == null) return null;
        for (JSONObject option : Call.list(product.optJSONArray("productOptions"))) {
            JSONArray subs = option.optJSONArray("subProductOptions");
            if ((subs == null || subs.length() == 0) && option.getString("code").equals(code)) return option;
            for (JSONObject sub : Call.list(subs)) if (sub.getString("code").equals(code)) return sub;
        }
        boolean plain = product.optJSONArray("productOptions") == null || product.getJSONArray("productOptions").length() == 0;
        return plain && product.getString("code").equals(code) ? product : null;
    }

    private JSONObject variant(JSONObject item) throws JSONException {
        return variant(product(item.getString("productId")), item.getString("code"));
    }

    private JSONObject product(String id) throws JSONException {
        return Call.find(store.getJSONArray("products"), "productId", id);
    }

    /** The stock left of a variant; -1 is unlimited. */
    private static int stock(JSONObject variant) throws JSONException {
        return Integer.parseInt(variant.getString("quantity"));
    }

    private void update(Call call, JSONObject cart, JSONObject request) throws Exception {
        String productId = request.optString("productId");
        String code = request.optString("code");
        JSONObject variant = variant(product(productId), code);
        if (variant == null) {
            fail(call, 404, "Product not found");
            return;
        }
        JSONObject item = item(cart, productId, code);
        int before = item == null ? 0 : item.getInt("quantity");
        int change = request.optInt("quantity");
        int after = stock(variant) >= 0 ? Math.min(before + change, stock(variant)) : before + change;
        if (change > 0 && after <= before) {
            fail(call, 400, stock(variant) == 0 ? "Sorry, this product is out of stock" : "Only " + stock(variant) + " left in stock");
            return;
        }
        if (item == null) cart.getJSONArray("items").put(item = Call.obj("productId", productId, "code", code, "productOptionId", request.optString("productOptionId")));
        item.put("quantity", Math.max(after, 0));
        drop(cart, null);
        JSONObject reply = summary(cart).put("resultCode", cart.getString("resultCode"));
        reply.put("currentProductJson", Call.obj("quantity", Math.max(after, 0), "applicablePrice", variant.getString("applicablePrice"), "productId", productId, "code", code));
        call.reply(200, reply);
    }

    private void coupon(Call call, JSONObject cart, String code) throws Exception {
        JSONObject coupon = null;
        for (JSONObject known : Call.list(store.getJSONArray("coupons"))) if (known.getString("couponCode").equalsIgnoreCase(code)) coupon = known;
        if (!code.isEmpty() && coupon == null) {
            fail(call, 400, "Invalid coupon code");
            return;
        }
        cart.put("couponCode", coupon == null ? "" : coupon.getString("couponCode"));
        JSONObject summary = summary(cart);
        if (coupon != null && !summary.getBoolean("couponDiscountStatus")) {
            cart.put("couponCode", "");
            fail(call, 400, summary.getString("couponDiscountValidationMsg"));
        } else {
            call.reply(200, summary);
        }
    }

    /** Moves an anonymous cart (named by its resultCode) into the signed-in user's cart. */
    private void merge(Call call, String anonymous, JSONObject request) throws Exception {
        JSONObject from = carts.get(anonymous);
        if (from == null || !from.getString("resultCode").equals(request.optString("resultCode"))) {
            fail(call, 400, "No cart to merge");
            return;
        }
        JSONObject into = cart(request.optString("newStoreUserId"));
        for (JSONObject moved : Call.list(from.getJSONArray("items"))) {
            JSONObject item = item(into, moved.getString("productId"), moved.getString("code"));
            if (item == null) into.getJSONArray("items").put(item = Call.copy(moved).put("quantity", 0));
            int stock = stock(variant(moved));
            int quantity = item.getInt("quantity") + moved.getInt("quantity");
            item.put("quantity", stock >= 0 ? Math.min(quantity, stock) : quantity);
        }
        drop(into, null);
        carts.remove(anonymous);
        call.reply(200, Call.obj("cartId", into.getString("cartId"), "messages", new JSONArray().put("Your carts were merged")));
    }

    private void validate(Call call, JSONObject cart) throws Exception {
        JSONObject reply = summary(cart);
        JSONArray changed = new JSONArray();
        for (JSONObject item : Call.list(cart.getJSONArray("items"))) {
            int stock = stock(variant(item));
            if (stock >= 0 && item.getInt("quantity") > stock) {
                changed.put(line(item).put("quantity", String.valueOf(stock)).put("showVlMsgQuantity", true).put("vlMsgQuantity", "Only " + stock + " left in stock"));
            }
        }
        JSONObject address = cart.optJSONObject("shippingAddress");
        boolean valid = cart.getJSONArray("items").length() > 0 && changed.length() == 0 && address != null;
        reply.put("cartValid", String.valueOf(valid)).put("currencyId", store.getString("currencyId"));
        reply.put("isInternationalShipping", address != null && international(address));
        if (address != null) reply.put("shippingAddress", address);
        if (!valid) reply.put("productJson", changed);
        call.reply(200, reply);
    }

    private boolean international(JSONObject address) throws JSONException {
        String home = store.getString("homeCountry");
        String country = address.getString("country");
        return !country.equalsIgnoreCase(home) && !country.equalsIgnoreCase(Call.find(store.getJSONArray("countries"), "id", home).getString("name"));
    }

    private JSONArray addresses(String user) throws JSONException {
        if (!store.getJSONObject("addresses").has(user)) store.getJSONObject("addresses").put(user, new JSONArray());
        return store.getJSONObject("addresses").getJSONArray(user);
    }

    /** Sets the cart's shipping (and billing) address and keeps it among the user's addresses. */
    private void address(Call call, String user, JSONObject address) throws Exception {
        for (String field : ADDRESS_FIELDS) {
            if (address == null || address.optString(field).trim().isEmpty()) {
                fail(call, 400, "Please enter the " + field);
                return;
            }
        }
        JSONObject kept = null;
        for (JSONObject known : Call.list(addresses(user))) {
            boolean same = true;
            for (String field : ADDRESS_FIELDS) same &= known.optString(field).equals(address.getString(field));
            if (same) kept = known;
        }
        if (kept == null) addresses(user).put(kept = Call.copy(address).put("id", String.valueOf(++lastId)));
        cart(user).put("shippingAddress", kept);
        call.reply(200, Call.obj("messages", new JSONArray().put("Shipping address saved")));
    }

    /** Places the cart as an order: checks address, payment mode and stock, counts the stock down and empties the cart. */
    private void order(Call call, String user, JSONObject cart, JSONObject request) throws Exception {
        JSONObject address = cart.optJSONObject("shippingAddress");
        String mode = request.optString("paymentMode");
        JSONObject option = Call.find(store.getJSONArray("paymentOptions"), "paymentOptionType", mode);
        if (cart.getJSONArray("items").length() == 0) {
            fail(call, 400, "Your cart is empty");
            return;
        } else if (address == null) {
            fail(call, 400, "Please add a shipping address");
            return;
        } else if (option == null || mode.equals("COD") && (international(address) || !pincode(address.getString("zip")))) {
            fail(call, 400, "This payment option is not available");
            return;
        }
        for (JSONObject item : Call.list(cart.getJSONArray("items"))) {
            int stock = stock(variant(item));
            if (stock >= 0 && item.getInt("quantity") > stock) {
                fail(call, 400, product(item.getString("productId")).getString("name") + " is not available in this quantity");
                return;
            }
        }
        for (JSONObject item : Call.list(cart.getJSONArray("items"))) {
            JSONObject variant = variant(item);
            if (stock(variant) >= 0) variant.put("quantity", String.valueOf(stock(variant) - item.getInt("quantity")));
        }
        JSONObject summary = summary(cart);
        String id = String.valueOf(++lastId);
        double codCharge = mode.equals("COD") ? request.optDouble("codCharge", 0) : 0;
        JSONObject order = Call.obj("orderId", id, "orderCode", "ZP" + id, "storeUserId", user, "paymentMode", mode,
                "status", mode.equals("PAYPAL") ? "awaiting payment" : "placed", "items", summary.getJSONArray("productJson"),
                "couponCode", cart.getString("couponCode"), "total", money(total(summary) + codCharge), "shippingAddress", address);
        orders.put(order);
        cart.put("items", new JSONArray()).put("couponCode", "");
        call.reply(200, Call.obj("orderId", id, "orderCode", "ZP" + id, "message", "Thank you! Your order ZP" + id + " has been placed."));
    }

    /** The store front: the payment gateway page marks a PayPal order paid and sends the browser to the payment_success page. */
    private void front(Call call, String[] path) throws Exception {
        String page = path.length > 1 ? path[1] : "";
        JSONObject order = Call.find(orders, "orderCode", call.p("orderCode"));
        if (page.equals("payment-gateway-redirect.html")) {
            if (order != null) order.put("status", "paid");
            String next = order != null ? "/payment_success?orderCode=" + order.getString("orderCode") + "&message=Payment+received"
                    : "/payment_failure?message=Order+not+found";
            call.exchange.getResponseHeaders().set("Location", store.getJSONObject("info").getString("storeUrl") + next);
            call.send(302, "text/html", new byte[0]);
        } else {
            call.send(200, "text/html", ("<html><body>" + call.p("message") + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** A cart item as the product it names, with only the chosen variant and the cart's quantity. */
    private JSONObject line(JSONObject item) throws JSONException {
        JSONObject product = Call.copy(product(item.getString("productId")));
        JSONArray chosen = new JSONArray();
        for (JSONObject option : Call.list(product.optJSONArray("productOptions"))) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : Call.list(option.optJSONArray("subProductOptions"))) if (sub.getString("code").equals(item.getString("code"))) subs.put(sub);
            if (subs.length() > 0) chosen.put(option.put("subProductOptions", subs));
            else if (option.getString("code").equals(item.getString("code"))) chosen.put(option);
        }
        if (product.has("productOptions")) product.put("productOptions", chosen);
        return product.put("quantity", String.valueOf(item.getInt("quantity")));
    }

    /** The cart's items and summary: sub-total, the shipping rule's charge, and the coupon's discount when it applies. */
    private JSONObject summary(JSONObject cart) throws JSONException {
        JSONObject coupon = Call.find(store.getJSONArray("coupons"), "couponCode", cart.getString("couponCode"));
        JSONArray lines = new JSONArray();
        List<String> excluded = new ArrayList<>();
        double subTotal = 0;
        double eligible = 0;
        for (JSONObject item : Call.list(cart.getJSONArray("items"))) {
            double amount = Double.parseDouble(variant(item).getString("applicablePrice")) * item.getInt("quantity");
            subTotal += amount;
            JSONArray only = coupon == null ? null : coupon.optJSONArray("productIds");
            if (only == null || only.toString().contains("\"" + item.getString("productId") + "\"")) eligible += amount;
            else excluded.add(product(item.getString("productId")).getString("name"));
            lines.put(line(item));
        }
        double discount = 0;
        String problem = null;
        if (coupon != null && subTotal < coupon.optDouble("minSubTotal", 0)) {
            problem = "This coupon needs an order of at least " + money(coupon.getDouble("minSubTotal"));
        } else if (coupon != null && eligible == 0) {
            problem = "This coupon does not apply to the products in your cart";
        } else if (coupon != null) {
            discount = coupon.getString("type").equals("percent") ? eligible * coupon.getDouble("value") / 100 : Math.min(coupon.getDouble("value"), eligible);
        }
        JSONObject shipping = store.getJSONObject("shipping");
        boolean free = lines.length() == 0 || subTotal - discount >= shipping.getDouble("freeAbove");
        JSONObject summary = Call.obj("productJson", lines, "subTotal", money(subTotal), "policyBasedFreeShippingStatus", free,
                "showShippingChargePerProduct", false, "policyBasedShippingCharge", money(free ? 0 : shipping.getDouble("charge")),
                "couponDiscountStatus", discount > 0, "couponCode", cart.getString("couponCode"));
        if (coupon != null) summary.put("couponDiscountAmount", Math.round(discount * 100) / 100.0);
        if (discount > 0 && !excluded.isEmpty()) summary.put("couponNotApplicableOnProducts", String.join(", ", excluded));
        if (problem != null) summary.put("couponDiscountValidationMsg", problem).put("partialUpdateErrorMessages", new JSONArray().put(problem).toString());
        return summary;
    }

    private static double total(JSONObject summary) throws JSONException {
        return summary.getDouble("subTotal") - summary.optDouble("couponDiscountAmount", 0) + summary.getDouble("policyBasedShippingCharge");
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static Iterable<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private static void fail(Call call, int status, String message) throws Exception {
        call.reply(status, Call.obj("messages", new JSONArray().put(message)));
    }
}
