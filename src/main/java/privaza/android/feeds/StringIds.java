/*
 * Gives fixed int values to string-style names as 346 public static final int fields, with no
 * methods or state, so callers use it only by reading a field. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it, and a changed value here
 * reaches a caller only once that caller is recompiled. Fields are mostly in alphabetical order of
 * name, while values come in blocks per name prefix. Neither order can be used to find the other,
 * so look a value up by its name.
 */
package privaza.android.feeds;

/**
 * The class is final and holds only static fields, so nothing in it depends on an instance. Its
 * constants can appear anywhere Java requires a constant expression, such as a switch case label
 * or an annotation argument.
 */
public final class StringIds {

    /**
     * Java names are case-sensitive, so Discount at 2131296332 and discount at 2131296556 are two
     * separate constants with different values. Choosing the wrong capitalisation still compiles
     * and silently yields the other number. Ok at 2131296334 and What_New at 2131296335 are the
     * other capitalised names; all three sit at the low end of the range rather than near the
     * lowercase names.
     */
    public static final int Discount = 2131296332;

    public static final int Ok = 2131296334;

    public static final int What_New = 2131296335;

    /**
     * The abc_ block has 19 fields, from here down to abc_toolbar_collapse_description, and runs
     * from 2131296256 to 2131296274 without a gap. Its first value, 2131296256, is the smallest in
     * the class.
     */
    public static final int abc_action_bar_home_description = 2131296256;

    public static final int abc_action_bar_home_description_format = 2131296257;

    public static final int abc_action_bar_home_subtitle_description_format = 2131296258;

    public static final int abc_action_bar_up_description = 2131296259;

    public static final int abc_action_menu_overflow_description = 2131296260;

    public static final int abc_action_mode_done = 2131296261;

    public static final int abc_activity_chooser_view_see_all = 2131296262;

    public static final int abc_activitychooserview_choose_application = 2131296263;

    public static final int abc_capital_off = 2131296264;

    public static final int abc_capital_on = 2131296265;

    public static final int abc_search_hint = 2131296266;

    public static final int abc_searchview_description_clear = 2131296267;

    public static final int abc_searchview_description_query = 2131296268;

    public static final int abc_searchview_description_search = 2131296269;

    public static final int abc_searchview_description_submit = 2131296270;

    public static final int abc_searchview_description_voice = 2131296271;

    public static final int abc_shareactionprovider_share_with = 2131296272;

    public static final int abc_shareactionprovider_share_with_application = 2131296273;

    public static final int abc_toolbar_collapse_description = 2131296274;

    /**
     * Within the action_ group the values jump: 2131296343, 2131296344, 2131296350, 2131296358,
     * 2131296360. The numbers between them belong to no field here, so no id can be reached by
     * stepping from a neighbour.
     */
    public static final int action_add_to_cart = 2131296343;

    public static final int action_add_to_favorite = 2131296344;

    public static final int action_edit_from_cart = 2131296350;

    public static final int action_remove_from_cart = 2131296358;

    public static final int action_settings = 2131296360;

    public static final int add = 2131296363;

    public static final int add_all = 2131296365;

    public static final int added_to_your_bag = 2131296372;

    public static final int adding_address = 2131296373;

    public static final int adding_to_cart = 2131296374;

    public static final int adding_to_wishlist = 2131296375;

    public static final int address = 2131296378;

    /**
     * This field has the same simple name as LayoutIds.address_list, but this one is 2131296379
     * and that one is 2130903100. Statically importing both makes an unqualified address_list fail
     * to compile, so write the class name to be sure which number is used.
     */
    public static final int address_list = 2131296379;

    public static final int alert_payment_option = 2131296381;

    public static final int all_product_list_title_zeppo = 2131296382;

    public static final int amount_no_decimals = 2131296383;

    /**
     * The analyticstxt_ group is consecutive, with its 12 fields running from 2131296384 to
     * 2131296395.
     */
    public static final int analyticstxt_address_click = 2131296384;

    public static final int analyticstxt_call_click = 2131296385;

    public static final int analyticstxt_direction_click = 2131296386;

    public static final int analyticstxt_failure = 2131296387;

    public static final int analyticstxt_plobalaboutus_email_click = 2131296388;

    public static final int analyticstxt_push_notification = 2131296389;

    public static final int analyticstxt_scan_click = 2131296390;

    public static final int analyticstxt_share_click = 2131296391;

    public static final int analyticstxt_sms_click = 2131296392;

    public static final int analyticstxt_submit_click = 2131296393;

    public static final int analyticstxt_success = 2131296394;

    public static final int analyticstxt_website_click = 2131296395;

    public static final int api_not_available = 2131296398;

    public static final int app_inactive_message = 2131296401;

    public static final int app_name = 2131296402;

    public static final int app_share_message1 = 2131296403;

    public static final int appbar_scrolling_view_behavior = 2131296404;

    public static final int avail_soting_type_list = 2131296407;

    public static final int bank_deposit = 2131296409;

    public static final int base_url_failure = 2131296415;

    public static final int bnt_yes_proceed = 2131296417;

    public static final int bottom_sheet_behavior = 2131296421;

    /**
     * The btn_ fields run from 2131296422 to 2131296427 without a gap. The run continues through
     * the bundle_ fields and call_back up to call_conformation at 2131296433; caller_info then
     * skips 2131296434 and takes 2131296435.
     */
    public static final int btn_back = 2131296422;

    public static final int btn_change = 2131296423;

    public static final int btn_close = 2131296424;

    public static final int btn_rate = 2131296425;

    public static final int btn_retry = 2131296426;

    public static final int btn_submit_feedback = 2131296427;

    public static final int bundle_info = 2131296428;

    public static final int bundle_more = 2131296429;

    public static final int bundle_page_container = 2131296430;

    public static final int bundle_pdp_desc = 2131296431;

    public static final int call_back = 2131296432;

    public static final int call_conformation = 2131296433;

    public static final int caller_info = 2131296435;

    public static final int caller_more = 2131296436;

    public static final int camera = 2131296438;

    public static final int cancel_btn = 2131296439;

    public static final int cart = 2131296440;

    public static final int cartValid = 2131296441;

    public static final int cart_item = 2131296443;

    public static final int cart_order_details = 2131296444;

    public static final int cart_tab = 2131296447;

    public static final int category = 2131296453;

    public static final int category_product = 2131296460;

    public static final int category_tab = 2131296463;

    public static final int categorymodel = 2131296464;

    public static final int character_counter_pattern = 2131296466;

    public static final int check_internet = 2131296468;

    public static final int check_pincode = 2131296469;

    public static final int checkout_backpress = 2131296471;

    public static final int cities = 2131296477;

    public static final int clear_list = 2131296483;

    /**
     * The com_facebook_ fields follow name order, but their values do not. Twenty-five of them
     * fill 2131296307 to 2131296331 in sequence. The exception is com_facebook_tooltip_default at
     * 2131296487, which by value falls between clear_list at 2131296483 and config at 2131296488.
     */
    public static final int com_facebook_choose_friends = 2131296307;

    public static final int com_facebook_dialogloginactivity_ok_button = 2131296308;

    public static final int com_facebook_internet_permission_error_message = 2131296309;

    public static final int com_facebook_internet_permission_error_title = 2131296310;

    public static final int com_facebook_loading = 2131296311;

    public static final int com_facebook_loginview_cancel_action = 2131296312;

    public static final int com_facebook_loginview_log_in_button = 2131296313;

    public static final int com_facebook_loginview_log_out_action = 2131296314;

    public static final int com_facebook_loginview_log_out_button = 2131296315;

    public static final int com_facebook_loginview_logged_in_as = 2131296316;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131296317;

    public static final int com_facebook_logo_content_description = 2131296318;

    public static final int com_facebook_nearby = 2131296319;

    public static final int com_facebook_picker_done_button_text = 2131296320;

    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131296321;

    public static final int com_facebook_placepicker_subtitle_format = 2131296322;

    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131296323;

    public static final int com_facebook_requesterror_password_changed = 2131296324;

    public static final int com_facebook_requesterror_permissions = 2131296325;

    public static final int com_facebook_requesterror_reconnect = 2131296326;

    public static final int com_facebook_requesterror_relogin = 2131296327;

    public static final int com_facebook_requesterror_web_login = 2131296328;

    public static final int com_facebook_tooltip_default = 2131296487;

    public static final int com_facebook_usersettingsfragment_log_in_button = 2131296329;

    public static final int com_facebook_usersettingsfragment_logged_in = 2131296330;

    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131296331;

    /**
     * The 31 common_ fields, from common_google_play_services_api_unavailable_text to
     * common_signin_button_text_long, fill 2131296275 to 2131296305 directly after the abc_ block.
     * Together with status_bar_notification_info_overflow at 2131296306 and the com_facebook_ run,
     * this makes 2131296256 to 2131296332 one unbroken run that ends at Discount.
     */
    public static final int common_google_play_services_api_unavailable_text = 2131296275;

    public static final int common_google_play_services_enable_button = 2131296276;

    public static final int common_google_play_services_enable_text = 2131296277;

    public static final int common_google_play_services_enable_title = 2131296278;

    public static final int common_google_play_services_install_button = 2131296279;

    public static final int common_google_play_services_install_text_phone = 2131296280;

    public static final int common_google_play_services_install_text_tablet = 2131296281;

    public static final int common_google_play_services_install_title = 2131296282;

    public static final int common_google_play_services_invalid_account_text = 2131296283;

    public static final int common_google_play_services_invalid_account_title = 2131296284;

    public static final int common_google_play_services_network_error_text = 2131296285;

    public static final int common_google_play_services_network_error_title = 2131296286;

    public static final int common_google_play_services_notification_ticker = 2131296287;

    public static final int common_google_play_services_resolution_required_text = 2131296288;

    public static final int common_google_play_services_resolution_required_title = 2131296289;

    public static final int common_google_play_services_restricted_profile_text = 2131296290;

    public static final int common_google_play_services_restricted_profile_title = 2131296291;

    public static final int common_google_play_services_sign_in_failed_text = 2131296292;

    public static final int common_google_play_services_sign_in_failed_title = 2131296293;

    public static final int common_google_play_services_unknown_issue = 2131296294;

    public static final int common_google_play_services_unsupported_text = 2131296295;

    public static final int common_google_play_services_unsupported_title = 2131296296;

    public static final int common_google_play_services_update_button = 2131296297;

    public static final int common_google_play_services_update_text = 2131296298;

    public static final int common_google_play_services_update_title = 2131296299;

    public static final int common_google_play_services_updating_text = 2131296300;

    public static final int common_google_play_services_updating_title = 2131296301;

    public static final int common_google_play_services_wear_update_text = 2131296302;

    public static final int common_open_on_phone = 2131296303;

    public static final int common_signin_button_text = 2131296304;

    public static final int common_signin_button_text_long = 2131296305;

    /**
     * The config_ block is 25 consecutive values, from 2131296488 for config through 2131296512
     * for config_webview. Here alphabetical and numeric order agree.
     */
    public static final int config = 2131296488;

    public static final int config_about_plobal_apps = 2131296489;

    public static final int config_aboutus = 2131296490;

    public static final int config_enquries = 2131296491;

    public static final int config_events = 2131296492;

    public static final int config_feedback = 2131296493;

    public static final int config_feeds = 2131296494;

    public static final int config_gallery = 2131296495;

    public static final int config_location = 2131296496;

    public static final int config_login = 2131296497;

    public static final int config_loyalty = 2131296498;

    public static final int config_notification = 2131296499;

    public static final int config_privacy_policy = 2131296500;

    public static final int config_private_wall = 2131296501;

    public static final int config_reservation = 2131296502;

    public static final int config_review = 2131296503;

    public static final int config_settings = 2131296504;

    public static final int config_shop_cart = 2131296505;

    public static final int config_shop_categories = 2131296506;

    public static final int config_shop_home = 2131296507;

    public static final int config_shop_more = 2131296508;

    public static final int config_shop_profile = 2131296509;

    public static final int config_testimonials = 2131296510;

    public static final int config_wall = 2131296511;

    public static final int config_webview = 2131296512;

    public static final int confirm_noted_bank_details = 2131296515;

    public static final int contact_address = 2131296517;

    public static final int contact_number = 2131296518;

    public static final int countries = 2131296524;

    public static final int coupon = 2131296528;

    public static final int coupon_discount = 2131296530;

    public static final int create_account = 2131296532;

    public static final int custom_collection = 2131296538;

    public static final int customtabview = 2131296539;

    public static final int deep_link_product_suburl = 2131296543;

    public static final int deeplink_referrer_url = 2131296544;

    public static final int default_title = 2131296546;

    public static final int delete = 2131296547;

    public static final int dialog_logout_message = 2131296553;

    public static final int discount = 2131296556;

    public static final int dont_show = 2131296558;

    public static final int edit = 2131296559;

    public static final int error = 2131296570;

    public static final int error_msg = 2131296571;

    public static final int favorite_tab = 2131296586;

    public static final int filter = 2131296587;

    public static final int gallery = 2131296594;

    public static final int get_banners = 2131296597;

    public static final int get_url = 2131296598;

    public static final int get_view_type = 2131296599;

    public static final int guest_login = 2131296601;

    public static final int hello_world = 2131296604;

    public static final int high_to_low = 2131296610;

    public static final int home_tab = 2131296614;

    public static final int info = 2131296619;

    public static final int init = 2131296625;

    /**
     * The four input_type_ fields take 2131296626 to 2131296629 in declaration order, immediately
     * after init at 2131296625.
     */
    public static final int input_type_email = 2131296626;

    public static final int input_type_star_rate = 2131296627;

    public static final int input_type_submit = 2131296628;

    public static final int input_type_text = 2131296629;

    /**
     * The nine is_ fields run from 2131296632 to 2131296640 without a gap.
     */
    public static final int is_contact_us = 2131296632;

    public static final int is_desc_url = 2131296633;

    public static final int is_help_showed = 2131296634;

    public static final int is_login_btn_req = 2131296635;

    public static final int is_more_section = 2131296636;

    public static final int is_myaccount_avail = 2131296637;

    public static final int is_pagination = 2131296638;

    public static final int is_show_your_love = 2131296639;

    public static final int is_user_loged_in = 2131296640;

    public static final int keywords = 2131296643;

    public static final int list = 2131296648;

    public static final int loading_payment_options = 2131296654;

    public static final int login = 2131296659;

    public static final int logout = 2131296664;

    public static final int low_to_high = 2131296665;

    /**
     * The menu_type_ values run from 2131296669 to 2131296675 for suffixes 1 to 7. Since no
     * menu_type_8 is declared, menu_type_9 takes the very next value, 2131296676. The suffix
     * cannot be turned into an id by arithmetic: menu_type_1 plus 8 gives 2131296677, which is
     * merge.
     */
    public static final int menu_type_1 = 2131296669;

    public static final int menu_type_2 = 2131296670;

    public static final int menu_type_3 = 2131296671;

    public static final int menu_type_4 = 2131296672;

    public static final int menu_type_5 = 2131296673;

    public static final int menu_type_6 = 2131296674;

    public static final int menu_type_7 = 2131296675;

    public static final int menu_type_9 = 2131296676;

    public static final int merge = 2131296677;

    public static final int message = 2131296678;

    public static final int more = 2131296683;

    public static final int more_page = 2131296685;

    public static final int more_page_title = 2131296686;

    public static final int more_tab = 2131296687;

    public static final int my_address_edit_avail = 2131296704;

    public static final int my_address_remove_avail = 2131296705;

    public static final int my_currency_unit = 2131296708;

    public static final int no_address_added = 2131296716;

    public static final int no_categories = 2131296718;

    public static final int no_data_msg = 2131296719;

    public static final int no_more_products = 2131296722;

    public static final int no_prod_for_category = 2131296723;

    public static final int no_prod_for_filter = 2131296724;

    public static final int no_quantity = 2131296725;

    public static final int param = 2131296757;

    public static final int pincode = 2131296768;

    public static final int pincode_not_valid = 2131296771;

    public static final int play_store_base = 2131296777;

    public static final int please_check_internet = 2131296779;

    public static final int please_enter_address = 2131296780;

    /**
     * The please_enter_ values skip 2131296782, 2131296784, 2131296787 and 2131296791, so the
     * prompts line up here by name only, not by any numeric step.
     */
    public static final int please_enter_city = 2131296781;

    public static final int please_enter_country = 2131296783;

    public static final int please_enter_mobile_number = 2131296785;

    public static final int please_enter_name = 2131296786;

    public static final int please_enter_pincode = 2131296788;

    public static final int please_enter_pincode_address = 2131296789;

    public static final int please_enter_state = 2131296790;

    public static final int please_enter_valid_mobile = 2131296792;

    public static final int please_select = 2131296794;

    /**
     * Every field is a plain int, so the compiler cannot tell a value from this class apart from a
     * layout id or any other number. Passing LayoutIds.main where a value from this class is
     * expected still compiles.
     */
    public static final int plobal_currency_format = 2131296801;

    public static final int plobal_currency_format_integer = 2131296802;

    public static final int popular_product_end_error = 2131296804;

    public static final int preview_activity_preview_code = 2131296806;

    public static final int preview_fail_msg = 2131296807;

    public static final int preview_force_update = 2131296808;

    public static final int product = 2131296812;

    public static final int product_fetch_fail = 2131296817;

    public static final int product_list = 2131296821;

    /**
     * product_list_title, product_list_title_shoppify and product_list_title_zeppo are
     * consecutive, 2131296823 to 2131296825, while all_product_list_title_zeppo sits far away at
     * 2131296382.
     */
    public static final int product_list_end = 2131296822;

    public static final int product_list_title = 2131296823;

    public static final int product_list_title_shoppify = 2131296824;

    public static final int product_list_title_zeppo = 2131296825;

    public static final int product_share_message1 = 2131296829;

    public static final int product_shipping_charges = 2131296830;

    public static final int product_update_to_cart = 2131296843;

    public static final int quantity_difference = 2131296846;

    public static final int rate_our_app = 2131296847;

    public static final int rate_us_dontshow = 2131296848;

    public static final int rate_us_message = 2131296849;

    public static final int rate_us_visit = 2131296850;

    public static final int register = 2131296856;

    public static final int remove = 2131296859;

    public static final int remove_from_wishlist = 2131296860;

    public static final int review_client_details = 2131296874;

    public static final int search = 2131296878;

    public static final int select_date_text = 2131296885;

    public static final int select_payment_mode = 2131296888;

    public static final int select_time_text = 2131296891;

    public static final int share_app = 2131296895;

    public static final int shipping_applicable = 2131296898;

    /**
     * shipping_charge at 2131296899 and shipping_charges at 2131296900 differ only by a trailing s
     * and have neighbouring values. A slip between the two names compiles and yields the adjacent
     * id.
     */
    public static final int shipping_charge = 2131296899;

    public static final int shipping_charges = 2131296900;

    public static final int smart_collection = 2131296913;

    public static final int sort = 2131296915;

    public static final int states = 2131296922;

    public static final int status = 2131296923;

    /**
     * status_bar_notification_info_overflow is placed by name among values above 2131296900. Its
     * value, 2131296306, belongs to the low run next to the common_ block.
     */
    public static final int status_bar_notification_info_overflow = 2131296306;

    public static final int sub_categories = 2131296925;

    public static final int sub_total = 2131296926;

    public static final int sync_cart_list = 2131296934;

    /**
     * The tag_ block has 29 fields, from tag_apply to tag_sync_list, and runs from 2131296935 to
     * 2131296963 without a gap. It continues straight on from sync_cart_list at 2131296934.
     */
    public static final int tag_apply = 2131296935;

    public static final int tag_banner_limit = 2131296936;

    public static final int tag_description = 2131296937;

    public static final int tag_details = 2131296938;

    public static final int tag_displayShppingCharges = 2131296939;

    public static final int tag_favourites = 2131296940;

    public static final int tag_favourites_subtab = 2131296941;

    public static final int tag_feature_product_label = 2131296942;

    public static final int tag_featured_products = 2131296943;

    public static final int tag_info = 2131296944;

    public static final int tag_info_title = 2131296945;

    public static final int tag_is_category = 2131296946;

    public static final int tag_is_category_banner = 2131296947;

    public static final int tag_more = 2131296948;

    public static final int tag_moreInfoFromPDP = 2131296949;

    public static final int tag_more_title = 2131296950;

    public static final int tag_myAccount = 2131296951;

    public static final int tag_my_account_show = 2131296952;

    public static final int tag_page_info = 2131296953;

    public static final int tag_pagination = 2131296954;

    public static final int tag_policy_info = 2131296955;

    public static final int tag_promo_limit = 2131296956;

    public static final int tag_showContactUs = 2131296957;

    public static final int tag_showContactUs_title = 2131296958;

    public static final int tag_show_banner_images_on_home = 2131296959;

    public static final int tag_show_love = 2131296960;

    public static final int tag_show_love_title = 2131296961;

    public static final int tag_show_promo_images_on_home = 2131296962;

    public static final int tag_sync_list = 2131296963;

    public static final int thank_you = 2131296966;

    public static final int title = 2131296968;

    public static final int title_payment_options = 2131296990;

    public static final int track_order_status = 2131296999;

    public static final int tryagain = 2131297000;

    public static final int type = 2131297003;

    public static final int update = 2131297005;

    public static final int updated_successfully = 2131297008;

    public static final int validate = 2131297012;

    public static final int validate_list = 2131297013;

    public static final int verify_login = 2131297018;

    public static final int website_checkout = 2131297020;

    public static final int webview = 2131297021;

    /**
     * This is the largest value in the class. All 346 fields fall between 2131296256 and
     * 2131297023, a span of 768 numbers, so most numbers in that span have no field here. Every
     * value stays well below Integer.MAX_VALUE of 2147483647.
     */
    public static final int wish_list = 2131297023;
}
