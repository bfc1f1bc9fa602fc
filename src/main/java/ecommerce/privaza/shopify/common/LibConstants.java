/*
 * Collects the preference keys, endpoint paths and integer request and response codes shared
 * across the shop code. Utility.getURL maps a REQUEST_TYPE code to one of the URL entries and
 * builds the final address from the stored shop URL, so a request code only gets a real path if
 * getURL has a case for it. The MESSAGES shop keys name both the fields storeEcomm reads from its
 * JSON argument and the SharedPreferences entries those values are stored under.
 */
package ecommerce.privaza.shopify.common;

public class LibConstants {

    public static final String RESPONSE = "RESPONSE";
    public static final String SHOP_RESPONSE = "SHOP_RESPONSE";
    public static final String PAGE_RESPONSE = "PAGE_RESPONSE";
    public static final String POLICIES_RESPONSE = "POLICIES_RESPONSE";

    public static class URL {
        public static final String SMART_COLLECTION_URL = "/admin/smart_collections.json";
        /**
         * Ends in an open collection_id parameter, so the collection id is appended to the URL
         * that getURL returns.
         */
        public static final String PRODUCT_URL = "/admin/products.json?collection_id=";
        public static final String PRODUCT_ALL_URL = "/admin/products.json";
        public static final String PRODUCT_SEARCH_URL = "/admin/products.json?title=";
        public static final String CUSTOM_COLLECTION_URL = "/admin/custom_collections.json";
        public static final String ORDER_URL = "/admin/orders.json";
        public static final String TRANSACTION_URL = "/admin/orders/@order_id/transactions.json";
        public static final String SHOP_JSON_URL = "/admin/shop.json";
        public static final String PAGE_URL = "/admin/pages.json";
        public static final String POLICIES_URL = "/admin/policies.json";
        public static final String LOGIN_URL = "/account/login/";
        /**
         * Already an absolute address, so getURL returns it unchanged and adds no shop URL in
         * front.
         */
        public static final String INIT_URL = "https://appmaker.example/apps/app3/api/shopify/init";

        public static final String ALL_CATEGORY_URL = "?func=getNavigationLinks";
        public static final String CATEGORY_SUBCATEGORY_PRODUCTS_URL = "?func=getProductsListing&categories_url=";
        /**
         * Ends in an open ids parameter, so the product id or ids are appended after the URL is
         * built.
         */
        public static final String SINGLE_PRODUCT_URL = "/admin/products.json?ids=";
        public static final String HOME_PAGE_BANNERS_URL = "?func=getHomePageResources";
        public static final String FEATURED_PRODUCT_URL = "?func=getPaginatedProductsByCollection&collection=featured_mobile_products";
        /**
         * Ends in an open auth parameter, so a value is appended after the URL is built.
         */
        public static final String PAGES_URL = "?func=getPages&auth=";
    }

    /**
     * Codes 1 to 12 repeat the REQUEST_TYPE values of the same names. Product search (7) has no
     * response counterpart here.
     */
    public static class RESPONSE_TYPE {
        public static final int SMART_COLLECTION_RESPONSE = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_RESPONSE = 2;
        public static final int PRODUCT_RESPONSE = 3;
        public static final int ORDER_RESPONSE = 4;
        public static final int TRANSACTION_RESPONSE = 5;
        public static final int CUSTOM_COLLECTION_RESPONSE = 6;
        public static final int LOGIN_RESPONSE = 8;
        public static final int SHOP_JSON_RESPONSE = 9;
        public static final int PAGE_RESPONSE = 10;
        public static final int ALL_PRODUCT_RESPONSE = 11;
        public static final int POLICIES_RESPONSE = 12;
    }

    /**
     * These are the values passed to Utility.getURL to pick an endpoint. Codes from 13 up have no
     * RESPONSE_TYPE counterpart.
     */
    public static class REQUEST_TYPE {
        public static final int SMART_COLLECTION_REQUEST = 1;
        public static final int SMART_COLLECTION_IMAGE_DOWNLOAD_REQUEST = 2;
        public static final int PRODUCT_REQUEST = 3;
        public static final int ORDER_REQUEST = 4;
        public static final int TRANSACTION_REQUEST = 5;
        public static final int CUSTOM_COLLECTION_REQUEST = 6;
        public static final int PRODUCT_SEARCH_REQUEST = 7;
        public static final int LOGIN_REQUEST = 8;
        public static final int SHOP_JSON_REQUEST = 9;
        public static final int PAGE_REQUEST = 10;
        public static final int ALL_PRODUCT_REQUEST = 11;
        public static final int POLICIES_REQUEST = 12;
        public static final int INIT_REQUEST = 13;

        public static final int ALL_CATEGORY_REQUEST = 15;
        public static final int CATEGORY_SUBCATEGORY_PRODUCTS_REQUEST = 16;
        public static final int SINGLE_PRODUCT_REQUEST = 17;
        public static final int CART_OUTOFSTOCK_REQUEST = 18;
        public static final int HOME_PAGE_BANNERS_REQUEST = 19;
        public static final int PAGES_REQUEST = 20;
        public static final int FEATURED_PRODUCTS = 21;
    }

    public static class MESSAGES {

        //app messages

        public static final String STATUS = "STATUS";
        public static final String IMG_URL = "IMG_URL";
        public static final String INDEX = "INDEX";
        public static final String VARIANT_INDEX = "VARIANT_INDEX";
        public static final String PRODUCT = "PRODUCT";


        //shop messages
        public static final String shop_name="shop_name";
        /**
         * Each shop key serves twice: as the field name storeEcomm reads from its JSON argument,
         * and as the SharedPreferences key the value is saved under.
         */
        public static final String app_api_key="app_api_key";
        public static final String app_token="app_token";
        /**
         * storeEcomm writes none of mobile_api_key, mobile_channel_id or shop_domain, so their
         * getters return "" unless some other code stores them.
         */
        public static final String mobile_api_key="mobile_api_key";
        public static final String mobile_channel_id="mobile_channel_id";
        public static final String shop_domain="shop_domain";
        public static final String shop_url="shop_url";
        public static final String proxy_url="proxy_url";

    }

}
