/*
 * Holds compile-time boolean switches that turn app features on or off, such as webview screens,
 * pagination, coupons, filters and address editing. Interface fields are implicitly public static
 * final, so changing a value needs a rebuild.
 */
package ecommerce.privaza.zepo.common;

/**
 * define all the configurations to be applied in app
 */
public interface Config {

    boolean is_login_btn_req = true;
    boolean checkout_backpress = true;
    boolean productlist_title = true;
    boolean is_dependant_product_options=true;

    boolean is_checkout_webview =false;
    boolean is_track_order_webview =true;
    boolean is_myaccount_webview =true;
    boolean is_pagination = false;
    boolean is_discount_coupon_available=true;
    boolean is_filter_available = true;
    boolean shipping_charge = true;

    //billing Address
    boolean my_address_edit_avail=false;
    boolean my_address_remove_avail=false;
    boolean is_myaccount_avail = false;
    boolean track_order = true;
    boolean is_contact_us = true;
    boolean is_more_section= true;
}
