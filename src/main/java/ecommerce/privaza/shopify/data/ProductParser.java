/*
 * Turns product JSON into a Product with its images, variants and options. parseProduct first
 * builds the image list with parseImages, which calls parseImage for each entry. It then passes
 * that list to parseVariants so each variant can pick out its own images, and ends with
 * parseOptions. Each helper catches its own exceptions and returns what it has built so far, and
 * parseProduct returns null on any failure. The tag helpers split a lowercased URL path segment on
 * '+' and store the trimmed words on a Category. The Context is used for shop-domain lookup and
 * error reporting, and the private no-arg constructor leaves it null.
 */
package ecommerce.privaza.shopify.data;

import android.content.Context;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class ProductParser {

    /**
     * Used for the Utility shop-domain lookup in parseProduct and for every ErrorReporter call; it
     * is null when built through the no-arg constructor.
     */
    private Context context;


    public ProductParser(Context context) {
        this.context = context;
    }

    private ProductParser(){

    }



    /**
     * Returns null when published_at is empty or the text "null", and also when any exception
     * occurs. That includes a missing "variants" or "options" array, because getJSONArray throws
     * for those.
     */
    public Product parseProduct(JSONObject jobj) {
        Product product = null;
        boolean isVisible = true;
        try {
            product = new Product();
            // Strips CDATA markers from the body, so "a// <![CDATA[b]]>" becomes "ab".
            String body_html  = jobj.optString("body_html"); body_html =body_html.replace("// <![CDATA[","");
            body_html =body_html.replace("]]>","");
            String created_at = "";
            created_at = jobj.optString("created_at");
            String id = "";
            id = jobj.optString("id");
            String product_type ="";
            product_type = jobj.optString("product_type");
            String published_at = "";
            published_at = jobj.optString("published_at");

            // Only published products are built; the second check rejects the literal text "null".
            if(!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null")) {
                String title="";
                if (!jobj.isNull("title"))
                    title = jobj.optString("title");

                String updated_at="";
                if (!jobj.isNull("updated_at"))
                    updated_at = jobj.optString("updated_at");

                String vendor="";
                if (!jobj.isNull("vendor"))
                    vendor = jobj.optString("vendor");


                String tags="";
                if (!jobj.isNull("tags"))
                    tags= jobj.optString("tags");

                String handle="";
                if (!jobj.isNull("handle"))
                    handle = jobj.optString("handle");

                ArrayList<Coupon> coupons;
                // The image array is parsed only when the key is present, not "null" and
                // non-empty; otherwise an empty list is used, because parseImages would return
                // null for an empty array.
                if(jobj.has("images") && !jobj.getString("images").equals("null") && jobj.getJSONArray("images").length()>0)
                {
                    coupons = parseImages(jobj.getJSONArray("images"));
                }else{
                    coupons = new ArrayList<>();
                }

                // The images are passed in so each variant can attach the ones whose id equals its
                // image_id.
                ArrayList<Offer> offersArray = parseVariants(jobj.getJSONArray("variants"),coupons);

                // Enabled stays true only when every variant is not visible and has a count of 0
                // or less. The first visible variant, or the first with a positive count, sets it
                // false and stops the loop. For example, counts [0, 3] with neither variant
                // visible end false at the second variant.
                for(int j=0;j<offersArray.size();j++) {
                    if(!offersArray.get(j).isVisible()) {
                        isVisible = false;
                        break;
                    }
                    if(offersArray.get(j).getCount() > 0) {
                        isVisible = false;
                        break;
                    }
                }
                product.setEnabled(isVisible);
                // parseOptions returns null for an empty array, so setOptions may receive null.
                ArrayList<Option> options = parseOptions(jobj.getJSONArray("options"));
                if(jobj.has("image") && !jobj.getString("image").equals("null"))
                {
                    parseImage(jobj.getJSONObject("image"));
                }
                product.setInStock(false);
                product.setOptions(options);
                product.setImages(offersArray);

                // Source fields are stored under unrelated setter names: created_at as model, body
                // as productName, id as manufacturer, published_at as barcode, title as weight,
                // tags as sellerName, updated_at as dimensions, vendor as color, and the whole
                // JSON as shortDescription. Code reading a Product must use this same mapping.
                product.setModel(created_at);
                product.setProductName(body_html);
                product.setManufacturer(id);
                product.setBarcode(published_at);
                product.setWeight(title);
                product.setSellerName(tags);
                product.setDimensions(updated_at);
                product.setColor(vendor);
                product.setOffers(coupons);
                product.setShortDescription(jobj.toString());
                product.setSku(handle);
                Utility utility=Utility.getInstance(context);
                String shopUrl=utility.getShopDomain();
                if(TextUtils.isEmpty(shopUrl)) {
                    shopUrl = utility.getShop_url();
                }
                String trackingUrl="http://"+shopUrl +"/products/"+handle;
                product.setTrackingId(trackingUrl);

            } else {
                product = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            product = null;
        }
        return product;
    }

    /**
     * Builds one Option for each JSON object entry and skips entries that are not objects. It
     * returns null for an empty array. On an exception it reports the error and returns the
     * options built so far.
     */
    private ArrayList<Option> parseOptions(JSONArray jarray)
    {
        ArrayList<Option> optionArrayList= null;
        int length = jarray.length();
        if (length != 0) {
            try {
                optionArrayList= new ArrayList<Option>(length);
                for (int i = 0; i < length; i++) {
                    if (jarray.get(i) instanceof JSONObject) {
                        JSONObject jobj = jarray.getJSONObject(i);
                        Option option = new Option();

                        String id = jobj.optString("id");
                        String name = jobj.optString("name");
                        String productId = jobj.optString("product_id");
                        ArrayList<String> choices= new ArrayList<>();
                        // getJSONArray throws when "values" is missing, which jumps to the catch
                        // and leaves the later options unparsed.
                        JSONArray jsonArray =jobj.getJSONArray("values");
                        if(jsonArray!=null){
                            int lengthOfValues = jsonArray.length();
                            if(lengthOfValues!=0){
                                for (int j=0;j<lengthOfValues;j++){
                                    String choice= jsonArray.optString(j);
                                    choices.add(choice);
                                }
                            }
                        }
                        // product_id goes into sku, id into name and name into label. Quantity
                        // holds the array index i, which still counts any skipped non-object
                        // entries.
                        option.setSku(productId);
                        option.setName(id);
                        option.setLabel(name);
                        option.setQuantity(i);
                        option.setChoices(choices);
                        optionArrayList.add(option);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                new ErrorReporter(context,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
        }
    }
        return optionArrayList;

    }

    /**
     * Builds one Coupon for each JSON object image and returns null for an empty array. If an
     * entry throws, the coupons added so far are returned after the error is reported.
     */
    public ArrayList<Coupon> parseImages(JSONArray jarray) {
        ArrayList<Coupon> coupons = null;
        int length = jarray.length();
        if (length != 0) {
            try {
                coupons = new ArrayList<Coupon>(length);
                for (int i = 0; i < length; i++) {
                    if (jarray.get(i) instanceof JSONObject) {
                        JSONObject jobj = jarray.getJSONObject(i);
                        Coupon coupon = parseImage(jobj);
                        coupons.add(coupon);
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
                new ErrorReporter(context,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());

            }
        }
        return coupons;
    }
    /**
     * Absent or JSON-null fields default to "" or 0. If getInt fails on a non-numeric position,
     * the catch runs before any setter, so the returned Coupon has no values set.
     */
    private Coupon parseImage(JSONObject jobj){
        Coupon coupon = new Coupon();
        try{

            String created_at= "";
            if (!jobj.isNull("created_at"))
                created_at = jobj.optString("created_at");

            String id="";
            if (!jobj.isNull("id"))
                id = jobj.optString("id");

            int position= 0;
            if (!jobj.isNull("position"))
                position = jobj.getInt("position");

            String product_id="";
            if (!jobj.isNull("product_id"))
                product_id = jobj.optString("product_id");

            String updated_at= "";
            if (!jobj.isNull("updated_at"))
                updated_at = jobj.optString("updated_at");

            String src="";
            if (!jobj.isNull("src"))
                src = jobj.optString("src");

            // couponName holds the image id, which parseVariantsWithScale compares against each
            // variant's image_id.
            coupon.setEndDate(updated_at);
            coupon.setCouponCode(created_at);
            coupon.setStartDate(product_id);
            coupon.setCouponName(id);
            coupon.setDiscount(position);
            coupon.setTerms(src);



        } catch(JSONException e) {
            e.printStackTrace();
            new ErrorReporter(context,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());

        }
        return coupon;
    }
    /**
     * Delegates with scaling off, so prices are used exactly as parsed.
     */
    public ArrayList<Offer> parseVariants(final JSONArray jarray,final ArrayList<Coupon> coupons) {
        return parseVariantsWithScale(jarray, coupons, false);
    }

    // isScale - true if prices must be divided by 100
    public ArrayList<Offer> parseVariantsWithScale(final JSONArray jarray, final ArrayList<Coupon> coupons, final boolean isScale) {
        // Returns null for an empty array. If a variant throws, the error is reported and the
        // variants parsed before it are returned.
        ArrayList<Offer> images = null;
        int length = jarray.length();
        if (length != 0 ) {
            try {
                images = new ArrayList<Offer>(length);

                for (int i = 0; i < length; i++) {
                    Offer offer = new Offer();

                    ArrayList<Option> options = new ArrayList<>();
                    JSONObject jobj = jarray.getJSONObject(i);

                    String barcode = "";
                    if (!jobj.isNull("barcode"))
                        barcode = jobj.optString("barcode");
                    String compare_at_price = "";
                    if (!jobj.isNull("compare_at_price"))
                        compare_at_price = jobj.getString("compare_at_price");
                    // The compare-at price stays 0 when absent or unparsable; with isScale, "1999"
                    // becomes 19.99.
                    float f_compare_at_price = 0;
                    if (!TextUtils.isEmpty(compare_at_price)) {
                        try {
                            f_compare_at_price = Float.parseFloat(compare_at_price);
                            if(isScale) {
                                f_compare_at_price = f_compare_at_price / 100; // if using the scale then price in cents
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ErrorReporter(context,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());

                        }
                    }
                    String created_at = "";
                    if (!jobj.isNull("created_at"))
                        created_at = jobj.optString("created_at");

                    String id = "";
                    if (!jobj.isNull("id"))
                        id = jobj.optString("id");


                    // This reads the key when present, even if it is JSON null; the value matters
                    // only when it equals "Shopify" ignoring case.
                    String inventory_management_string = "";
                    if (jobj.has("inventory_management")) {
                        inventory_management_string = jobj.getString("inventory_management");
                    }


                    String option1 = "";
                    if (!jobj.isNull("option1"))
                        option1 = jobj.optString("option1");


                    String option2 = "";
                    if (!jobj.isNull("option2"))
                        option2 = jobj.optString("option2");


                    String option3 = "";
                    if (!jobj.isNull("option3"))
                        option3 = jobj.optString("option3");

                    int position = 0;
                    if (!jobj.isNull("position"))
                        position = jobj.optInt("position");


                    String price = "";
                    if (!jobj.isNull("price"))
                        price = jobj.getString("price");

                    // a failure here resets weight unit and price, keeping the variant
                    float weight = 0;
                    String weight_unit = "";
                    float f_price = 0;
                    try {
                        if (!jobj.isNull("weight"))
                            weight = Float.parseFloat(jobj.optString("weight"));

                        if (!jobj.isNull("weight_unit"))
                            weight_unit = jobj.optString("weight_unit");

                        // A non-numeric price such as "abc" throws here and leaves f_price at 0.
                        // Because weight is parsed first, a bad weight also leaves the price at 0.
                        if (!TextUtils.isEmpty(price)) {
                            f_price = Float.parseFloat(price);
                            if(isScale) {
                                f_price = f_price / 100; // if using the scale then price in cents
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", getClass().getSimpleName());
                        f_price = 0;
                    }
                    String productId ="";
                    productId = jobj.optString("product_id");

                    boolean requires_shipping = false;
                    if (!jobj.isNull("requires_shipping"))
                        requires_shipping = jobj.getBoolean("requires_shipping");

                    String sku = "";
                    if (!jobj.isNull("sku"))
                        sku = jobj.optString("sku");

                    boolean taxable = false;

                    // Only a true taxable flag sets expired and a zero ratio; false or absent
                    // leaves both untouched.
                    if (!jobj.isNull("taxable")) {
                        taxable = jobj.getBoolean("taxable");
                        if (taxable) {
                            offer.setExpired(taxable);
                            offer.setRatio(Float.valueOf(0));
                        }
                    }

                    String title = "";
                    if (!jobj.isNull("title"))
                        title = jobj.optString("title");

                    String updated_at = "";
                    if (!jobj.isNull("updated_at"))
                        updated_at = jobj.optString("updated_at");

                    int inventory_quantity = 0;
                    if (!jobj.isNull("inventory_quantity"))
                        inventory_quantity = jobj.getInt("inventory_quantity");


                    String image_id="";
                    if (!jobj.isNull("image_id"))
                        image_id = jobj.optString("image_id");

                    // Each non-empty option value becomes an Option with its slot (0, 1 or 2) as
                    // quantity and the value as label. So option1 "Red", option2 "" and option3
                    // "L" give two options, with quantities 0 and 2.
                    if (!TextUtils.isEmpty(option1) && !option1.equalsIgnoreCase("null")) {
                        Option option = new Option();
                        option.setQuantity(0);
                        option.setLabel(option1);
                        options.add(option);
                    }
                    if (!TextUtils.isEmpty(option2) && !option2.equalsIgnoreCase("null")) {
                        Option option = new Option();
                        option.setQuantity(1);
                        option.setLabel(option2);
                        options.add(option);
                    }
                    if (!TextUtils.isEmpty(option3) && !option3.equalsIgnoreCase("null")) {
                        Option option = new Option();
                        option.setQuantity(2);
                        option.setLabel(option3);
                        options.add(option);
                    }


                    // Collects every image whose id equals image_id, ignoring case. Coupons stay
                    // unset when the variant has no image_id or the image list is null or empty.
                    if(!TextUtils.isEmpty(image_id) && coupons!=null && coupons.size()>0){
                        ArrayList<Coupon> variantImages = new ArrayList<>();
                        for(int j=0;j<coupons.size();j++){
                            Coupon coupon = coupons.get(j);
                            if(!TextUtils.isEmpty(coupon.getCouponName()) && coupon.getCouponName().equalsIgnoreCase(image_id)){
                                variantImages.add(coupon);
                            }

                        }
                        offer.setCoupons(variantImages);
                    }

                    // Mapping: product_id goes into summary, position into stock, created_at into
                    // code, barcode into headline, sku into startTime, title into endTime,
                    // weight_unit into badgeText, weight into rating, id into label and updated_at
                    // into imageUrl.
                    offer.setOptions(options);
                    offer.setSummary(productId);
                    offer.setStock(position);
                    offer.setCode(created_at);
                    offer.setHeadline(barcode);
                    offer.setStartTime(sku);
                    offer.setEndTime(title);
                    offer.setBadgeText(weight_unit);
                    offer.setRating(weight);
                    offer.setLabel(id);
                    offer.setImageUrl(updated_at);
                    // Visible is true only when inventory is managed by "Shopify" and the policy
                    // is "deny"; every other case is false. parseProduct reads this flag when
                    // deciding whether the product is enabled.
                    if(!TextUtils.isEmpty(inventory_management_string) && inventory_management_string.equalsIgnoreCase("Shopify")){
                        String inventory_policy= jobj.optString("inventory_policy");
                        if(inventory_policy.equalsIgnoreCase("deny")){
                            offer.setVisible(true);
                        }else{
                            offer.setVisible(false);
                        }
                    }else{
                        offer.setVisible(false);
                    }


                    offer.setCount(inventory_quantity);
                    // price holds the compare-at price, and discountRate holds the actual selling
                    // price.
                    offer.setPrice(f_compare_at_price);
                    offer.setDiscountRate(f_price);

                    // Weight holds the discount percentage: a compare-at of 20 and a price of 15
                    // give (20-15)*100/20 = 25. The step is skipped when compare-at is 0 so
                    // nothing is divided by zero.
                    if (f_compare_at_price != 0) {
                        offer.setWeight((f_compare_at_price - f_price) * 100 / f_compare_at_price);
                    }

                    offer.setFlagged(requires_shipping);

                    // Tax is set to 0 only for variants that require shipping; other variants keep
                    // the Offer's default.
                    if (requires_shipping) {
                        offer.setTax(0);
                    }

                    images.add(offer);
                }
                } catch(Exception e) {
                    e.printStackTrace();
                    new ErrorReporter(context,e, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
                }
            }
            return images;
        }


    /**
     * Trims each element in order. A null element throws, which is reported, and the method then
     * returns null.
     */
    public ArrayList<String> toTrimmedList(String[] array) {
        try {
            if (array.length > 0) {
                ArrayList<String> response = new ArrayList<String>();
                for (int i = 0 ; i < array.length; i++) {
                    String str = array[i];
                    response.add(str.trim());
                }
                return response;
            }
            new ArrayList<String>();
        } catch (Exception ex) {
            new ErrorReporter(context,ex, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Takes the fourth '/'-separated part, lowercases it and splits it on '+'. For example,
     * "/collections/shoes/Red+ Blue" gives parts ["", "collections", "shoes", "Red+ Blue"] and the
     * tags ["red", "blue"].
     */
    private ArrayList<String> parseTagsFromUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String[] parts = url.split("/");
                if (parts.length >= 4) {
                    String taglist = parts[3];
                    taglist = taglist.toLowerCase();
                    return toTrimmedList(taglist.split("\\+"));
                }
                new ArrayList<String>();
            }
        } catch (Exception ex) {
            new ErrorReporter(context,ex, AppGlobals.settings.getAppId(),"",getClass().getSimpleName());
        }
        return null;
    }

    /**
     * The category's tags are replaced only when parsing yields a list; otherwise its existing
     * tags are left as they were.
     */
    public void applyTagsFromUrl(Category category, final String url) {
        ArrayList<String> tags = parseTagsFromUrl(url);
        if (tags != null) {
            category.setTags(tags);
        }
    }
}
