/*
 * Maps each view name to a fixed int value, so other code can name a view by a Java field instead
 * of a literal number. Most fields are compile-time constants set at their declaration. Twenty-six
 * are blank finals that the static block at the end assigns once, during class initialization, and
 * those cannot be used where Java demands a constant expression. The class has no methods and no
 * mutable state. Several names also exist in LayoutIds with different values, so the class prefix
 * decides which value is read.
 */
package privaza.android.gallery;

/**
 * contains all the ids of the views of the activity.
 */
public final class ViewIds {
    /**
     * Declarations follow the names alphabetically, but the values do not: action0 is 0x7f100340
     * while the next field, action_bar, is 0x7f100069. Code must not assume the values are sorted
     * or contiguous. Like every initialized field here, this value is inlined into the classes
     * that read it, so changing it requires recompiling them.
     */
    public static final int action0 = 0x7f100340;
    public static final int action_bar = 0x7f100069;
    public static final int action_bar_activity_content = 0x7f100000;
    public static final int action_bar_container = 0x7f100068;
    public static final int action_bar_root = 0x7f100064;
    public static final int action_bar_spinner = 0x7f100001;
    public static final int action_bar_subtitle = 0x7f10004a;
    public static final int action_bar_title = 0x7f100049;
    public static final int action_context_bar = 0x7f10006a;
    public static final int action_divider = 0x7f100344;
    public static final int action_menu_divider = 0x7f100002;
    public static final int action_menu_presenter = 0x7f100003;
    public static final int action_mode_bar = 0x7f100066;
    public static final int action_mode_bar_stub = 0x7f100065;
    public static final int action_mode_close_button = 0x7f10004b;
    public static final int activity_chooser_view_content = 0x7f10004c;
    /**
     * The five address_list fields take 0x7f100205 to 0x7f100209 in the order relativeLayout,
     * ImageView, TextView, seperater, listView, which is not their declaration order.
     */
    public static final int address_listView = 0x7f100209;
    public static final int address_list_client_address_ImageView = 0x7f100206;
    public static final int address_list_client_address_TextView = 0x7f100207;
    public static final int address_list_client_address_relativeLayout = 0x7f100205;
    public static final int address_list_seperater_TextView = 0x7f100208;
    public static final int adjust_height = 0x7f100033;
    public static final int adjust_width = 0x7f100034;

    public static final int alertTitle = 0x7f100058;

    public static final int always = 0x7f100038;

    public static final int auto = 0x7f100040;

    public static final int beginning = 0x7f100031;

    public static final int bottom = 0x7f10001d;

    /**
     * The nine browse_ fields take the run 0x7f10021a to 0x7f100222, starting with
     * browse_select_option_textView at 0x7f10021a and ending with the camera text view at
     * 0x7f100222.
     */
    public static final int browse_btnPost_camera_imageView = 0x7f100221;

    public static final int browse_btnPost_camera_relativeLayout = 0x7f100220;

    public static final int browse_btnPost_camera_textView = 0x7f100222;

    public static final int browse_btnPost_gallery_RelativeLayout = 0x7f10021c;

    public static final int browse_btnPost_gallery_imageView = 0x7f10021e;

    public static final int browse_btnPost_gallery_textView = 0x7f10021f;

    public static final int browse_select_divider_1_textView = 0x7f10021d;

    public static final int browse_select_divider_textView = 0x7f10021b;

    public static final int browse_select_option_textView = 0x7f10021a;

    /**
     * Not the same field as ui_button below. This one is 0x7f100264, just after error at
     * 0x7f100263, while ui_button is 0x7f100416.
     */
    public static final int button = 0x7f100264;

    public static final int buttonPanel = 0x7f100053;

    public static final int cancel_action = 0x7f100341;

    public static final int center = 0x7f10001e;

    public static final int center_horizontal = 0x7f10001f;

    public static final int center_vertical = 0x7f100020;

    public static final int checkbox = 0x7f100061;

    public static final int chronometer = 0x7f100347;

    public static final int clip_horizontal = 0x7f10002c;

    public static final int clip_vertical = 0x7f10002d;

    public static final int collapseActionView = 0x7f100039;

    /**
     * The picker, tooltip and settings fields fill the range 0x7f10022b to 0x7f100244.
     * picker_subtitle, at 0x7f10023a, also falls inside that range, although it is declared much
     * further down because its name sorts there.
     */
    public static final int com_facebook_body_frame = 0x7f10023d;

    public static final int com_facebook_button_xout = 0x7f10023f;

    public static final int com_facebook_login_activity_progress_bar = 0x7f10022d;

    public static final int com_facebook_picker_activity_circle = 0x7f10022c;

    /**
     * LayoutIds has a field with this same name whose value is 0x7f030048; this one is 0x7f10022f,
     * so the two must not be swapped.
     */
    public static final int com_facebook_picker_checkbox = 0x7f10022f;

    public static final int com_facebook_picker_checkbox_stub = 0x7f100233;

    public static final int com_facebook_picker_divider = 0x7f100237;

    public static final int com_facebook_picker_done_button = 0x7f100236;

    public static final int com_facebook_picker_image = 0x7f100230;

    public static final int com_facebook_picker_list_section_header = 0x7f100234;

    public static final int com_facebook_picker_list_view = 0x7f10022b;

    public static final int com_facebook_picker_profile_pic_stub = 0x7f100231;

    public static final int com_facebook_picker_row_activity_circle = 0x7f10022e;

    public static final int com_facebook_picker_search_text = 0x7f10023c;

    public static final int com_facebook_picker_title = 0x7f100232;

    public static final int com_facebook_picker_title_bar = 0x7f100239;

    public static final int com_facebook_picker_title_bar_stub = 0x7f100238;

    public static final int com_facebook_picker_top_bar = 0x7f100235;

    public static final int com_facebook_search_bar_view = 0x7f10023b;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f100241;

    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f100240;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f10023e;

    public static final int com_facebook_usersettingsfragment_login_button = 0x7f100244;

    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f100242;

    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f100243;

    public static final int contentPanel = 0x7f100059;

    public static final int custom = 0x7f10005f;

    public static final int customPanel = 0x7f10005e;

    public static final int dark = 0x7f100041;

    public static final int decor_content_parent = 0x7f100067;

    public static final int default_activity_button = 0x7f10004f;

    public static final int design_bottom_sheet = 0x7f10024a;

    /**
     * This name also appears in LayoutIds as 0x7f03005b; this value, 0x7f100251, is a different
     * number.
     */
    public static final int design_menu_item_action_area = 0x7f100251;

    public static final int design_menu_item_action_area_stub = 0x7f100250;

    public static final int design_menu_item_text = 0x7f10024f;

    public static final int design_navigation_view = 0x7f10024e;

    public static final int disableHome = 0x7f10000e;

    public static final int edit_query = 0x7f10006b;

    public static final int editText1 = 0x7f100428;

    public static final int end = 0x7f100021;

    public static final int end_padder = 0x7f10034c;

    public static final int enterAlways = 0x7f100015;

    public static final int enterAlwaysCollapsed = 0x7f100016;

    /**
     * error_screen_view, image, title, description and retry_btn take 0x7f10025e to 0x7f100262,
     * and this field directly follows them at 0x7f100263.
     */
    public static final int error = 0x7f100263;

    public static final int error_screen_description = 0x7f100261;

    public static final int error_screen_image = 0x7f10025f;

    public static final int error_screen_retry_btn = 0x7f100262;

    public static final int error_screen_title = 0x7f100260;

    public static final int error_screen_view = 0x7f10025e;

    public static final int exitUntilCollapsed = 0x7f100017;

    public static final int expand_activities_button = 0x7f10004d;

    public static final int expanded_menu = 0x7f100060;

    /**
     * The feature_report_1 fields take 0x7f100265 to 0x7f10026c, starting at feature_report_1_row
     * and ending at the expand image view.
     */
    public static final int feature_report_1_expand_imageView = 0x7f10026c;

    public static final int feature_report_1_list_item_emoticons_imageView = 0x7f100268;

    public static final int feature_report_1_list_item_name_TextView = 0x7f100267;

    public static final int feature_report_1_list_item_progressBar = 0x7f10026b;

    public static final int feature_report_1_list_item_time_TextView = 0x7f100269;

    public static final int feature_report_1_list_item_user_Imageview = 0x7f100266;

    public static final int feature_report_1_list_itemkey_item_LinearLayout = 0x7f10026a;

    public static final int feature_report_1_row = 0x7f100265;

    /**
     * The three feedback fields sit at 0x7f100429 to 0x7f10042b, between editText1 at 0x7f100428
     * and ui_spinner at 0x7f10042c.
     */
    public static final int feedback_list_item_linearLayout = 0x7f100429;

    public static final int feedback_list_item_questionText = 0x7f10042a;

    public static final int feedback_list_item_ratingBar = 0x7f10042b;

    public static final int feeds_1_contact_list_child_item_TextView = 0x7f10027a;

    public static final int feeds_1_contact_list_child_item_imageView = 0x7f10027b;

    /**
     * Blank final, assigned 0x7f100276 in the static block. In a switch over an int ID, the
     * initialized fields can serve as case labels but this one cannot.
     */
    public static final int feeds_1_contact_list_client_call_ImageView;

    public static final int feeds_1_contact_list_client_call_TextView;

    public static final int feeds_1_contact_list_client_call_relativeLayout = 0x7f100275;

    /**
     * Blank final, assigned 0x7f100279 in the static block. It falls inside the
     * feeds_1_contact_list run, which goes from relativeLayout at 0x7f100275 to the group item
     * text view at 0x7f10027c.
     */
    public static final int feeds_1_contact_list_expandableListView;

    public static final int feeds_1_contact_list_group_item_TextView = 0x7f10027c;

    public static final int feeds_1_contact_list_seperater_TextView = 0x7f100278;

    public static final int fill = 0x7f10002e;

    public static final int fill_horizontal = 0x7f10002f;

    public static final int fill_vertical = 0x7f100022;

    public static final int fixed = 0x7f100043;

    /**
     * This and the next eighteen gallery fields are blank finals. The static block gives them the
     * unbroken run 0x7f1002af to 0x7f1002c1, nineteen values, assigned in an order that differs
     * from the declarations.
     */
    public static final int gallery_1_item_bottom;

    public static final int gallery_1_item_imgVw_1;

    public static final int gallery_1_item_main_relative;

    public static final int gallery_1_item_textview;

    public static final int gallery_1_layout_grid_view;

    public static final int gallery_1_layout_linearLayout;

    public static final int gallery_1_layout_progressBar;

    public static final int gallery_1_layout_scrollview;

    /**
     * LayoutIds has a gallery_2_imageview too, assigned 0x7f030078 there; this one becomes
     * 0x7f1002b8 in the static block, so the same name stands for two different numbers.
     */
    public static final int gallery_2_imageview;

    public static final int gallery_2_imageview_RelativeLayout;

    public static final int gallery_2_imageview_divider;

    public static final int gallery_2_item_imgVw_1;

    public static final int gallery_2_item_layer_textView;

    public static final int gallery_2_item_linearLayout;

    public static final int gallery_2_item_main_relative;

    public static final int gallery_2_item_textview;

    public static final int gallery_image_imageView;

    public static final int gallery_image_progressBar;

    public static final int gallery_image_rel;

    /**
     * The five map fields continue right after the gallery run, taking 0x7f1002c2 to 0x7f1002c6.
     */
    public static final int google_map_address_textView = 0x7f1002c5;

    public static final int google_map_direction_imageView = 0x7f1002c6;

    public static final int google_map_divider_textview = 0x7f1002c4;

    public static final int google_map_item_relativeLayout = 0x7f1002c2;

    public static final int google_map_name_textView = 0x7f1002c3;

    public static final int home = 0x7f100004;

    public static final int homeAsUp = 0x7f10000f;

    /**
     * The three home_screen values are 0x7f1002ca, 0x7f1002cd and 0x7f1002cb in declaration order,
     * so this group is neither contiguous nor sorted.
     */
    public static final int home_screen_collections_popular_product_end_view = 0x7f1002ca;

    public static final int home_screen_collections_popular_product_ends_textview = 0x7f1002cd;

    public static final int home_screen_collections_popular_product_progress = 0x7f1002cb;
    public static final int icon = 0x7f100051;
    public static final int icon_only = 0x7f10003d;

    public static final int ifRoom = 0x7f10003a;

    public static final int image = 0x7f10004e;

    public static final int info = 0x7f10034b;

    public static final int item_touch_helper_previous_elevation = 0x7f100005;

    /**
     * The three key_value fields take 0x7f100421 to 0x7f100423, inside the ui_ run that starts at
     * ui_button.
     */
    public static final int key_value_circle_textView = 0x7f100421;

    public static final int key_value_key_textView = 0x7f100422;

    public static final int key_value_value_textView = 0x7f100423;
    public static final int large = 0x7f100047;
    public static final int left = 0x7f100023;

    public static final int light = 0x7f100042;

    public static final int line1 = 0x7f100345;

    public static final int line3 = 0x7f100349;

    public static final int listMode = 0x7f10000b;

    public static final int list_item = 0x7f100050;

    /**
     * Shares its name with LayoutIds.load_more_footer, which is 0x7f030085; this value is
     * 0x7f1002e3, with the progress bar next to it at 0x7f1002e4.
     */
    public static final int load_more_footer = 0x7f1002e3;

    public static final int load_more_progressBar = 0x7f1002e4;

    public static final int main_menu_1_toolbar = 0x7f10042e;

    public static final int media_actions = 0x7f100343;

    public static final int middle = 0x7f100032;

    public static final int mini = 0x7f100030;

    public static final int multiply = 0x7f100027;

    public static final int navigation_header_container = 0x7f10024d;

    public static final int never = 0x7f10003b;

    public static final int none = 0x7f100010;

    public static final int normal = 0x7f10000c;

    /**
     * Blank final, assigned 0x7f1003ee in the static block, directly before the show_pager fields
     * that follow it at 0x7f1003ef to 0x7f1003f2.
     */
    public static final int pager1;

    public static final int parallax = 0x7f10001b;

    public static final int parentPanel = 0x7f100055;

    public static final int picker_subtitle = 0x7f10023a;

    public static final int pin = 0x7f10001c;

    // progress
    public static final int progress_circular = 0x7f100006;

    public static final int progress_horizontal = 0x7f100007;

    public static final int radio = 0x7f100063;

    public static final int right = 0x7f100024;

    public static final int screen = 0x7f100028;

    public static final int scroll = 0x7f100018;

    public static final int scrollIndicatorDown = 0x7f10005d;

    public static final int scrollIndicatorUp = 0x7f10005a;

    public static final int scrollView = 0x7f10005b;

    public static final int scrollable = 0x7f100044;

    public static final int search_badge = 0x7f10006d;

    // search view
    public static final int search_bar = 0x7f10006c;

    public static final int search_button = 0x7f10006e;

    public static final int search_close_btn = 0x7f100073;

    public static final int search_edit_frame = 0x7f10006f;

    public static final int search_go_btn = 0x7f100075;

    public static final int search_mag_icon = 0x7f100070;

    public static final int search_plate = 0x7f100071;

    public static final int search_src_text = 0x7f100072;

    public static final int search_voice_btn = 0x7f100076;

    public static final int select_dialog_listview = 0x7f100077;

    public static final int shortcut = 0x7f100062;

    public static final int showCustom = 0x7f100011;

    public static final int showHome = 0x7f100012;

    public static final int showTitle = 0x7f100013;

    // show pager
    public static final int show_pager_call_imageView = 0x7f1003f1;

    /**
     * Blank final, assigned 0x7f1003ef. Among the show_pager fields only
     * show_pager_call_imageView, at 0x7f1003f1, has an initializer, so it is the only one of them
     * usable as a constant expression.
     */
    public static final int show_pager_call_relative;

    public static final int show_pager_call_textView;

    public static final int show_pager_caption_textView;

    public static final int small = 0x7f100048;
    public static final int snackbar_action = 0x7f10024c;
    public static final int snackbar_text = 0x7f10024b;

    public static final int snap = 0x7f100019;
    public static final int spacer = 0x7f100054;

    public static final int split_action_bar = 0x7f100008;
    public static final int src_atop = 0x7f100029;
    public static final int src_in = 0x7f10002a;
    public static final int src_over = 0x7f10002b;

    public static final int standard = 0x7f10003e;

    public static final int start = 0x7f100025;

    public static final int status_bar_latest_event_content = 0x7f100342;

    public static final int submit_area = 0x7f100074;

    public static final int tabMode = 0x7f10000d;
    public static final int text = 0x7f10034a;

    public static final int text2 = 0x7f100348;

    public static final int textSpacerNoButtons = 0x7f10005c;

    public static final int textView1 = 0x7f100427;

    public static final int time = 0x7f100346;

    public static final int title = 0x7f100052;

    public static final int title_template = 0x7f100057;

    public static final int top = 0x7f100026;

    public static final int topPanel = 0x7f100056;

    public static final int touch_outside = 0x7f100249;

    /**
     * Starts a block of values from 0x7f100416 to 0x7f10042e, which also holds the key_value,
     * feedback, editText1 and textView1 fields and main_menu_1_toolbar. ui_empty_textView, at
     * 0x7f100102, lies outside it. The same name in LayoutIds is 0x7f0300be.
     */
    public static final int ui_button = 0x7f100416;

    public static final int ui_datePicker = 0x7f100417;

    public static final int ui_datepicker_btn = 0x7f100418;

    public static final int ui_editText = 0x7f10041a;

    public static final int ui_empty_textView = 0x7f100102;

    public static final int ui_expire_RelativeLayout = 0x7f10041b;

    public static final int ui_expire_imageView = 0x7f10041c;

    public static final int ui_expire_textView = 0x7f10041d;

    /**
     * The full image fields take pager 0x7f10041e, caption 0x7f10041f and share 0x7f100420, though
     * caption is declared first.
     */
    public static final int ui_full_image_caption_textView = 0x7f10041f;

    public static final int ui_full_image_pager = 0x7f10041e;

    public static final int ui_full_image_share_textView = 0x7f100420;

    public static final int ui_midText = 0x7f100426;

    // material edit text
    public static final int ui_Material_EditText_TextInputLayout = 0x7f100424;

    public static final int ui_Material_EditText_EditText = 0x7f100425;

    // spinner list
    public static final int ui_spinner = 0x7f10042c;

    /**
     * Differs only in case from LayoutIds.ui_timepicker, which is 0x7f0300cd; since Java names are
     * case-sensitive, this is a separate field worth 0x7f10042d.
     */
    public static final int ui_timePicker = 0x7f10042d;

    public static final int ui_timepicker_btn = 0x7f100419;

    public static final int up = 0x7f100009;

    public static final int useLogo = 0x7f100014;

    public static final int view_offset_helper = 0x7f10000a;

    public static final int wide = 0x7f10003f;

    public static final int withText = 0x7f10003c;
    public static final int wrap_content = 0x7f10001a;

    static {
        // Runs once during class initialization and must assign each of the 26 blank finals
        // exactly once; an extra or missing assignment will not compile. Reading any of these from
        // another class triggers this block, while reading an initialized constant does not.
        feeds_1_contact_list_client_call_ImageView = 0x7f100276;
        feeds_1_contact_list_client_call_TextView = 0x7f100277;
        feeds_1_contact_list_expandableListView = 0x7f100279;

        // The gallery values here form one unbroken run: gallery_1_item_main_relative at
        // 0x7f1002af, its image at 0x7f1002b0, its text at 0x7f1002b1, its bottom at 0x7f1002b2,
        // then the gallery_1_layout views up to 0x7f1002b6.
        gallery_1_item_bottom = 0x7f1002b2;
        gallery_1_item_imgVw_1 = 0x7f1002b0;
        gallery_1_item_main_relative = 0x7f1002af;
        gallery_1_item_textview = 0x7f1002b1;
        gallery_1_layout_grid_view = 0x7f1002b4;
        gallery_1_layout_linearLayout = 0x7f1002b6;
        gallery_1_layout_progressBar = 0x7f1002b3;
        gallery_1_layout_scrollview = 0x7f1002b5;

        // The gallery_2 values continue the same run, from 0x7f1002b7 for the RelativeLayout to
        // 0x7f1002be for the layer text view.
        gallery_2_imageview = 0x7f1002b8;
        gallery_2_imageview_RelativeLayout = 0x7f1002b7;
        gallery_2_imageview_divider = 0x7f1002b9;
        gallery_2_item_imgVw_1 = 0x7f1002bb;
        gallery_2_item_layer_textView = 0x7f1002be;
        gallery_2_item_linearLayout = 0x7f1002bd;
        gallery_2_item_main_relative = 0x7f1002ba;
        gallery_2_item_textview = 0x7f1002bc;

        // The gallery_image values close the run at 0x7f1002bf to 0x7f1002c1; the next field
        // outside this block, at 0x7f1002c2, starts the map group.
        gallery_image_imageView = 0x7f1002c1;
        gallery_image_progressBar = 0x7f1002c0;
        gallery_image_rel = 0x7f1002bf;

        // Together with the initialized show_pager_call_imageView at 0x7f1003f1, these four values
        // make the unbroken run 0x7f1003ee to 0x7f1003f2.
        pager1 = 0x7f1003ee;
        show_pager_call_relative = 0x7f1003ef;
        show_pager_call_textView = 0x7f1003f0;
        show_pager_caption_textView = 0x7f1003f2;
    }

}
