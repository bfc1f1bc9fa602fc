/*
 * Loads a page of products in one of four modes chosen by constructor flags and sends the results
 * to a Messenger. Filtered listing, category browsing and keyword search POST a JSON body through
 * ProductRequestTask. The featured list is a signed GET through NetworkRequestSender. Both routes
 * end in handleResponse or sendError. handleResponse parses the products, sends them under
 * replyWhat with paging data, then sends the reply's facets under what code 33. parseProducts sets
 * productCount, which sendProducts reads, and sendProducts may lower the page field. An empty
 * first featured page switches the featured flag in AppState and retries with a new handler.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Section;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

public class ProductListHandler extends BaseResponseHandler {
    private Messenger messenger = null;
    /**
     * Package-private so ProductRequestTask can use the context and utility when it signs and
     * sends the POST.
     */
    Context context = null;
    private boolean search = false;
    private String collectionId = null;
    private String keywords, page;
    private int replyWhat;
    Utility utility;
    private boolean featuredOnly;
    private Category category;
    private boolean hasFilters;
    private ArrayList<Section> filters;
    /**
     * Timeout in milliseconds, applied only to the featured GET.
     */
    private final int requestTimeout = 60000;
    /**
     * Number of keys in the filters object last sent; sendProducts checks for exactly one.
     */
    private int filterCount = 0;
    /**
     * Raw length of the last products array parsed, counting entries the parser dropped; zero
     * marks the end of the listing.
     */
    private int productCount = 0;

    /**
     * Base constructor: every other constructor chains here. With no flags set, requestProducts
     * does a collection browse.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int replyWhat
    ) {
        this.messenger = messenger;
        this.context = context;
        this.collectionId = collectionId;
        this.replyWhat = replyWhat;
        this.page = page;
        utility = Utility.getInstance(context);
    }

    /**
     * featuredOnly selects the GET for featured products, unless hasFilters is also set.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int replyWhat,
                              boolean featuredOnly

    ) {
        this(messenger, context, collectionId, page, replyWhat);
        this.featuredOnly = featuredOnly;
    }

    /**
     * search selects the keyword POST, where keywords becomes the q field.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String keywords, String page, int replyWhat,
                              boolean search) {
        this(messenger, context, collectionId, page, replyWhat);
        this.keywords = keywords;
        this.search = search;
    }

    /**
     * A category with a non-empty name makes collectionId a subcategory filter; otherwise it is
     * sent as a category filter.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int replyWhat,
                              Category category) {
        this(messenger, context, collectionId, page, replyWhat);
        this.category = category;
    }

    /**
     * hasFilters takes precedence over every other mode in requestProducts.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int replyWhat,
                              Category category, ArrayList<Section> filters,
                              boolean hasFilters) {
        this(messenger, context, collectionId, page, replyWhat, category);
        this.filters = filters;
        this.hasFilters = hasFilters;
    }

    /**
     * Request the product for the collection. Uses the network requestsender to send the
     * request to the server and returns immediately with out waiting for the response
     */
    public void requestProducts() {
        try {
            // Filtered mode wins over featuredOnly and search, which are only looked at in the
            // else branch.
            if (hasFilters) {
                NetworkRequestSender httpRequester = new NetworkRequestSender(this);
                String path = utility.getURLSearch() + "?includeHttp=true";
                String BASE_URL = utility.getBaseUrl();
                String url = BASE_URL + path;
                JSONObject json = new JSONObject();
                json.put("page", page);
                // Page size is sent as the string "10", like page.
                json.put("pageSize", 10+"");


                JSONArray facet_value;
                JSONObject filterObj = new JSONObject();
                if(filters != null){
                    for(int i = 0; i < filters.size(); i++){
                        Section section = filters.get(i);
                        // Only sections with a positive position go into the filters. Each adds
                        // its id as a key mapped to the units of its selected variants, possibly
                        // an empty array. A section "size" with small selected and large not
                        // selected gives {"size":["small"]}.
                        if(section.getPosition() > 0){
                            facet_value = new JSONArray();
                            if(section.getItems() != null)
                            for(int j = 0; j < section.getItems().size(); j++){
                                Variant variant = section.getItems().get(j);
                                if(variant.isSelected()){
                                    facet_value.put(variant.getUnit());
                                }
                            }

                            filterObj.put(section.getId(), facet_value);

                        }
                    }

                    // The category filter is added only when filters is non-null, since it sits
                    // inside that check.
                    if(category != null) {
                        facet_value = new JSONArray();
                        facet_value.put(collectionId);
                        if(!TextUtils.isEmpty(category.getName())){
                            filterObj.put("F_subCategoryId", facet_value);
                        } else {
                            filterObj.put("F_categoryId", facet_value);
                        }
                    }
                    // For example, one qualifying section plus a category gives 2, so sendProducts
                    // will not add the filter flag.
                    filterCount = filterObj.length();
                    json.put("filters", filterObj);

                }

                Log.d("appdebug", "json : "+ json.toString());
                new ProductRequestTask(this , url, path, json.toString()).execute();
            } else {
                if (featuredOnly) {
                    NetworkRequestSender httpRequester = new NetworkRequestSender(this);

                    // For page 2 the path ends in /?page=2&pageSize=10&featured=true, and the
                    // signature covers all of it.
                    String path = utility.getURLProductList(collectionId) + "/?page=" + page + "&pageSize=10";
                    path += "&featured=true";

                    String authorization = utility.getAuthorization("GET", path);
                    httpRequester.setAuthorization(authorization);
                    httpRequester.setTimeout(requestTimeout);
                    httpRequester.get(utility.getBaseUrl() + path);

                } else {
                    if (!search) {
                        NetworkRequestSender httpRequester = new NetworkRequestSender(this);
                        String path = utility.getURLSearch() + "?includeHttp=true";
                        String BASE_URL = utility.getBaseUrl();
                        String url = BASE_URL + path;
                        JSONObject json = new JSONObject();
                        json.put("page", page);
                        json.put("pageSize", 10+"");

                        JSONArray facet_value = new JSONArray();
                        facet_value.put(collectionId);
                        JSONObject filterObj = new JSONObject();
                        // Without a category the body carries only page and pageSize, with no
                        // filters object.
                        if(category!=null) {
                            if(!TextUtils.isEmpty(category.getName())){
                                filterObj.put("F_subCategoryId", facet_value);
                                json.put("filters", filterObj);

                            } else {
                                filterObj.put("F_categoryId", facet_value);
                                json.put("filters", filterObj);
                            }
                        }

                        new ProductRequestTask(this , url, path, json.toString()).execute();
                    } else {
                        String path = utility.getURLSearch() + "?includeHttp=true";
                        String url = utility.getBaseUrl() + path;
                        JSONObject json = new JSONObject();
                        json.put("q", keywords);
                        json.put("page", page);
                        // Keyword search asks for 50 products per page, unlike the 10 used by the
                        // other modes.
                        json.put("pageSize", 50+"");
                        new ProductRequestTask(this , url, path, json.toString()).execute();
                    }

                }
            }
        } catch (Exception e) {
            // A JSONException from building the body lands here; nothing is sent to the Messenger
            // in that case.
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        try {
            sendError("");

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }
    }

    /**
     * Also called by ProductRequestTask. An empty message falls back to the product_fetch_fail
     * string. Keywords are echoed so the receiver can match the failure to its search.
     */
    void sendError(String message){
        Log.i("shopify", "Failed to get the custom collection");
        Message msg = Message.obtain(null, replyWhat);
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(message)) {
            data.putString(context.getResources().getString(
                    StringResourceIds.message), message);
        } else {
            data.putString(context.getResources().getString(
                    StringResourceIds.message), context.getResources().getString(
                    StringResourceIds.product_fetch_fail));
        }
        data.putBoolean("REQUEST_STATUS", false);
        if(!TextUtils.isEmpty(keywords)) {
            data.putString(context.getString(StringResourceIds.keywords), keywords);
        }
        msg.setData(data);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {

            String resp = new String(response);
            // GET replies take the same path as POST replies handed over by ProductRequestTask.
            handleResponse(resp);
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }

    }

    void handleResponse(String resp) {
        try {
            ArrayList<Product> list = parseProducts(resp);

            // A null list means parsing failed; it is still sent, with REQUEST_STATUS true and a
            // null product list.
            if(list != null){
                if(list.size() == 0){
                    if (featuredOnly) {
                        // An empty first page of featured products sets the featured flag in
                        // AppState to false. It then retries with a new handler whose featuredOnly
                        // is whatever AppState now reports. The retry replies on the same
                        // Messenger and replyWhat, and this handler sends no product Message of
                        // its own.
                        if(page.equalsIgnoreCase("1")) {
                            AppState appState = AppState.getInstance(context);
                            appState.setEnabled(false);
                            ProductListHandler productListHandler = new ProductListHandler(messenger, context,
                                    collectionId, page, replyWhat, appState.isEnabled());
                            productListHandler.requestProducts();
                        } else {
                            sendProducts(list);
                        }
                    } else {
                        sendProducts(list);
                    }
                } else {
                    sendProducts(list);
                }

            } else{
                sendProducts(list);
            }

            // Runs on every path, after the product Message or the retry, so facets are always
            // sent after the products.
            sendFacets(resp);

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }
    }

    private void sendFacets(String resp) {
        try{
            if(!TextUtils.isEmpty(resp)) {
                JSONObject obj = new JSONObject(resp);
                // A reply without facets or filters throws here; the catch below then sends an
                // empty section list with status true.
                JSONObject facets = obj.getJSONObject("facets");
                JSONArray filters = facets.getJSONArray("filters");
                ArrayList<Section> sections = new ArrayList<Section>();
                for(int i=0; i < filters.length() ; i++){
                    JSONObject filter = filters.getJSONObject(i);

                    Section section = new Section();
                    // The facet name becomes the section id and each value's key becomes the
                    // variant unit. These are the fields requestProducts writes into the filters
                    // object when the user's choices come back.
                    section.setId(filter.getString("facetName"));
                    section.setTitle(filter.getString("displayName"));
                    section.setSubtitle(filter.getString("facetType"));

                    JSONArray facetValues = filter.getJSONArray("facetValues");
                    ArrayList<Variant> variants = new ArrayList<Variant>();
                    for( int j =0 ; j < facetValues.length(); j++){
                        JSONObject obj1 = facetValues.getJSONObject(j);
                        Variant variant = new Variant();
                        variant.setUnit(obj1.getString("key"));
                        variant.setLabel(obj1.getString("displayName"));
                        variant.setHint(obj1.getString("value"));
                        variants.add(variant);
                    }
                    section.setItems(variants);
                    sections.add(section);
                }
                // Facets always go out under what code 33, apart from the product replies that use
                // replyWhat.
                Message msg = Message.obtain(null, 33);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", true);
                data.putString("TAG", context.getString(StringResourceIds.list));
                data.putSerializable(context.getResources().getString(StringResourceIds.list), sections);
                msg.setData(data);

                messenger.send(msg);

            }

        } catch (Exception e){
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
            try {
                Message msg = Message.obtain(null, 33);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", true);
                data.putString("TAG", context.getString(StringResourceIds.list));
                data.putSerializable(context.getResources().getString(StringResourceIds.list), new ArrayList<Section>());
                msg.setData(data);
                messenger.send(msg);
            } catch (RemoteException e1) {
                new ErrorReporter(context, e1, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
            }
        }
    }

    private void sendProducts(ArrayList<Product> list) {
        try {
            Message msg = Message.obtain(null, replyWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            if (!TextUtils.isEmpty(keywords)) {
                data.putString(context.getString(StringResourceIds.keywords), keywords);
            }
            // The filter flag is set to false only in filtered mode when exactly one filter key
            // was sent.
            if(hasFilters && filterCount == 1){
                data.putBoolean(context.getResources().getString(StringResourceIds.filter), false);
            }
            data.putSerializable(context.getResources().getString(
                    StringResourceIds.product_list), list);

            // productCount comes from the last parseProducts call. If parsing failed before it was
            // set, it keeps its previous value, initially 0.
            if(productCount > 0) {
                data.putBoolean("products_end", false);
            } else {
                data.putBoolean("products_end", true);
                // On the final, empty page the page number is stepped back so TAG holds the last
                // page that had data; page "3" becomes "2". A non-numeric page makes parseInt
                // throw, and no Message is sent.
                page = (Integer.parseInt(page) -1 )+"";
            }
            data.putString("TAG", page);


            msg.setData(data);
            messenger.send(msg);
        } catch (Exception e){
            new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }
    }

    public ArrayList<Product> parseProducts(String json) {
        ArrayList<Product> list = new ArrayList<Product>();
        try {
            ProductParser productParser = new ProductParser(context);
            JSONObject obj1 = new JSONObject(json);
            // A missing products key throws and the method returns null instead of an empty list.
            JSONArray productarray = obj1.getJSONArray("products");
            int length = productarray.length();
            // Set before parsing, so products the parser rejects still count toward the
            // end-of-list check.
            productCount = length;
            for (int i = 0; i < length; i++) {
                JSONObject productObj = productarray
                        .getJSONObject(i);

                Product product = productParser
                        .parseProduct(productObj, false);
                // Products the parser returns as null are skipped, so the list can be shorter than
                // productCount.
                if (product != null) {
                    list.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
