/*
 * Holds app-wide boolean feature switches. Interface fields are implicitly public static final, so
 * each value here is a compile-time constant.
 */
package ecommerce.privaza.shopify.common;

public interface Config {
    /**
     * Compile-time constants are inlined into any class that reads them, so changing one means
     * recompiling those classes.
     */
    public boolean productlist_title = true;
    public boolean shipping_charge = true;
    public boolean is_pagination = true;
    public boolean is_myaccount_avail = true;
    public boolean is_login_btn_req = false;
    public boolean checkout_backpress = true;
    public boolean is_checkout_webview = true;
    public boolean is_dependant_product_options = true;
    public boolean is_myaccount_webview = true;
    public boolean is_track_order_webview = true;
    public boolean is_discount_coupon_available = false;
    public boolean is_filter_available = false;
    public boolean track_order = false;
    public boolean is_more_section =true;
    public boolean is_contact_us =true;


}
