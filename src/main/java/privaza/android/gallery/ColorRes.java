/*
 * Holds named int constants, one per color entry, so other code can refer to each entry by name.
 * Every field is a public static final int set from a literal, so each is a compile-time constant
 * that the compiler copies into the code that uses it. Changing a value here has no effect on that
 * code until it is recompiled too. Fields are declared mostly in alphabetical order of name, but
 * their values do not follow declaration order everywhere, so nothing should rely on position or
 * on arithmetic between values.
 */
package privaza.android.gallery;

/**
 * Color resource identifiers.
 */
public final class ColorRes {

    /**
     * Ten abc_ fields, this one among them, hold values from 0x7f0f00bd to 0x7f0f00c6, above the
     * long middle run. They are interleaved with four low-valued abc_ fields, so value order and
     * declaration order differ in this stretch.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0f00bd;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f0f00be;

    /**
     * Because each value is a compile-time constant, it can serve as a case label in a switch, and
     * two names with the same value in one switch would not compile. Every value in this class is
     * currently distinct, which keeps that possible.
     */
    public static final int abc_color_highlight_material = 0x7f0f00bf;

    /**
     * Value 0x7f0f0000 starts the low run. From here on, skipping the high-valued abc_ fields,
     * values rise with each declaration up to yellow_drak.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0f0000;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f0f00c0;

    public static final int abc_primary_text_disable_only_material_light = 0x7f0f00c1;

    public static final int abc_primary_text_material_dark = 0x7f0f00c2;

    public static final int abc_primary_text_material_light = 0x7f0f00c3;

    /**
     * Shares its prefix with the three fields below but sits in the high block, while the _normal,
     * _pressed and _selected fields take 0x7f0f0001 to 0x7f0f0003. Use each by its exact name.
     */
    public static final int abc_search_url_text = 0x7f0f00c4;

    public static final int abc_search_url_text_normal = 0x7f0f0001;

    public static final int abc_search_url_text_pressed = 0x7f0f0002;

    public static final int abc_search_url_text_selected = 0x7f0f0003;

    public static final int abc_secondary_text_material_dark = 0x7f0f00c5;

    public static final int abc_secondary_text_material_light = 0x7f0f00c6;

    /**
     * Many entries come as _dark and _light twins with adjacent values, the _dark one lower. They
     * are separate constants with nothing linking them, so code that chooses by theme must choose
     * the name itself.
     */
    public static final int accent_material_dark = 0x7f0f0004;

    public static final int accent_material_light = 0x7f0f0005;

    public static final int background_floating_material_dark = 0x7f0f0006;

    public static final int background_floating_material_light = 0x7f0f0007;

    public static final int background_gray_color = 0x7f0f0008;

    public static final int background_material_dark = 0x7f0f0009;

    public static final int background_material_light = 0x7f0f000a;

    public static final int black = 0x7f0f000b;

    public static final int blackish_green = 0x7f0f000c;

    public static final int bluelight = 0x7f0f000d;

    public static final int border_color = 0x7f0f000e;

    public static final int bright_foreground_disabled_material_dark = 0x7f0f000f;

    public static final int bright_foreground_disabled_material_light = 0x7f0f0010;

    public static final int bright_foreground_inverse_material_dark = 0x7f0f0011;

    public static final int bright_foreground_inverse_material_light = 0x7f0f0012;

    public static final int bright_foreground_material_dark = 0x7f0f0013;

    public static final int bright_foreground_material_light = 0x7f0f0014;

    public static final int button_background = 0x7f0f0015;

    public static final int button_border = 0x7f0f0016;

    public static final int button_border_black = 0x7f0f0017;

    public static final int button_material_dark = 0x7f0f0018;

    public static final int button_material_light = 0x7f0f0019;

    public static final int button_search_back = 0x7f0f001a;

    public static final int circle_gray_color = 0x7f0f001f;

    public static final int com_facebook_blue = 0x7f0f0020;

    public static final int com_facebook_loginview_text_color = 0x7f0f0021;

    public static final int com_facebook_picker_search_bar_background = 0x7f0f0022;

    public static final int com_facebook_picker_search_bar_text = 0x7f0f0023;

    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f0f0024;

    public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f0f0025;

    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f0f0026;

    public static final int common_action_bar_splitter = 0x7f0f0027;

    public static final int common_google_signin_btn_text_dark_default = 0x7f0f0028;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0f0029;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0f002a;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0f002b;

    public static final int common_google_signin_btn_text_light_default = 0x7f0f002c;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f0f002d;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0f002e;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f0f002f;

    public static final int common_plus_signin_btn_text_dark_default = 0x7f0f0030;

    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0f0031;

    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0f0032;

    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0f0033;

    public static final int common_plus_signin_btn_text_light_default = 0x7f0f0034;

    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0f0035;

    public static final int common_plus_signin_btn_text_light_focused = 0x7f0f0036;

    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0f0037;

    public static final int design_fab_shadow_end_color = 0x7f0f0041;

    public static final int design_fab_shadow_mid_color = 0x7f0f0042;

    public static final int design_fab_shadow_start_color = 0x7f0f0043;

    public static final int design_fab_stroke_end_inner_color = 0x7f0f0044;

    public static final int design_fab_stroke_end_outer_color = 0x7f0f0045;

    public static final int design_fab_stroke_top_inner_color = 0x7f0f0046;

    public static final int design_fab_stroke_top_outer_color = 0x7f0f0047;

    public static final int design_snackbar_background_color = 0x7f0f0048;

    public static final int design_textinput_error_color_dark = 0x7f0f0049;

    public static final int design_textinput_error_color_light = 0x7f0f004a;

    public static final int dim_foreground_disabled_material_dark = 0x7f0f004b;

    public static final int dim_foreground_disabled_material_light = 0x7f0f004c;

    public static final int dim_foreground_material_dark = 0x7f0f004d;

    public static final int dim_foreground_material_light = 0x7f0f004e;

    public static final int divider_gray_color = 0x7f0f004f;

    public static final int dlg_background = 0x7f0f0050;

    public static final int edittext_color = 0x7f0f0051;

    public static final int fb_button_border = 0x7f0f0052;

    public static final int foreground_material_dark = 0x7f0f0053;

    public static final int foreground_material_light = 0x7f0f0054;

    public static final int gray_color = 0x7f0f0055;

    public static final int gray_icon = 0x7f0f0056;

    public static final int green = 0x7f0f0057;

    public static final int green_color = 0x7f0f0058;

    public static final int green_dark_color = 0x7f0f0059;

    public static final int grid_background_color = 0x7f0f005a;

    public static final int grid_item_background_color = 0x7f0f005b;

    public static final int highlighted_text_material_dark = 0x7f0f005c;

    public static final int highlighted_text_material_light = 0x7f0f005d;

    public static final int hint_color = 0x7f0f005e;

    public static final int hint_foreground_material_dark = 0x7f0f005f;

    public static final int hint_foreground_material_light = 0x7f0f0060;

    public static final int home_blue_color = 0x7f0f0061;

    public static final int home_green_color = 0x7f0f0062;

    public static final int home_red_color = 0x7f0f0063;

    public static final int home_yellow_color = 0x7f0f0064;

    public static final int img_remove_color = 0x7f0f0065;

    public static final int letstalkviolet = 0x7f0f0067;

    public static final int light_gray = 0x7f0f0068;

    public static final int light_gray_text_color = 0x7f0f0069;

    public static final int list_divider_gray_color = 0x7f0f006a;

    public static final int main_background = 0x7f0f006c;

    public static final int material_blue_grey_800 = 0x7f0f006d;

    public static final int material_blue_grey_900 = 0x7f0f006e;

    public static final int material_blue_grey_950 = 0x7f0f006f;

    public static final int material_deep_teal_200 = 0x7f0f0070;

    public static final int material_deep_teal_500 = 0x7f0f0071;

    /**
     * The material_grey_ fields are ordered as strings, so 50 comes after 300 in both name and
     * value. The numeric suffix is not an ordering key.
     */
    public static final int material_grey_100 = 0x7f0f0072;

    public static final int material_grey_300 = 0x7f0f0073;

    public static final int material_grey_50 = 0x7f0f0074;

    public static final int material_grey_600 = 0x7f0f0075;

    public static final int material_grey_800 = 0x7f0f0076;

    public static final int material_grey_850 = 0x7f0f0077;

    public static final int material_grey_900 = 0x7f0f0078;

    public static final int menu_2_icon_color = 0x7f0f0079;

    public static final int menu_2_text_color = 0x7f0f007a;

    public static final int menu_3_button_color = 0x7f0f007b;

    public static final int menu_7_divider = 0x7f0f007c;

    public static final int menu_7_icon_color = 0x7f0f007d;

    public static final int menu_7_text_color = 0x7f0f007e;

    public static final int more_page_background_color = 0x7f0f007f;

    public static final int no_more_product_background = 0x7f0f0080;

    public static final int no_more_product_textcolor = 0x7f0f0081;

    public static final int orange_color = 0x7f0f0082;

    public static final int page_indicator_color = 0x7f0f0083;

    public static final int preview_main_color = 0x7f0f0084;

    public static final int primary_dark_material_dark = 0x7f0f0085;

    public static final int primary_dark_material_light = 0x7f0f0086;

    public static final int primary_material_dark = 0x7f0f0087;

    public static final int primary_material_light = 0x7f0f0088;

    public static final int primary_text_default_material_dark = 0x7f0f0089;

    public static final int primary_text_default_material_light = 0x7f0f008a;

    public static final int primary_text_disabled_material_dark = 0x7f0f008b;

    public static final int primary_text_disabled_material_light = 0x7f0f008c;

    public static final int product_discount_color = 0x7f0f008d;

    public static final int purple = 0x7f0f008e;

    public static final int red_circle = 0x7f0f008f;

    public static final int register_button_color = 0x7f0f0090;

    public static final int remove_icon_color = 0x7f0f0091;

    public static final int ring = 0x7f0f0092;

    public static final int ripple_material_dark = 0x7f0f0093;

    public static final int ripple_material_light = 0x7f0f0094;

    public static final int scan_button_color = 0x7f0f0095;

    public static final int secondary_text_default_material_dark = 0x7f0f0096;

    public static final int secondary_text_default_material_light = 0x7f0f0097;

    public static final int secondary_text_disabled_material_dark = 0x7f0f0098;

    public static final int secondary_text_disabled_material_light = 0x7f0f0099;

    public static final int selected_product_color = 0x7f0f009a;

    public static final int shadow_color = 0x7f0f009b;

    public static final int size_chart_border = 0x7f0f009c;

    public static final int size_chart_text = 0x7f0f009d;

    public static final int sub_background = 0x7f0f009e;

    public static final int switch_thumb_disabled_material_dark = 0x7f0f009f;

    public static final int switch_thumb_disabled_material_light = 0x7f0f00a0;

    public static final int switch_thumb_normal_material_dark = 0x7f0f00a1;

    public static final int switch_thumb_normal_material_light = 0x7f0f00a2;

    public static final int tab_background_color = 0x7f0f00a3;

    public static final int tab_selection_color = 0x7f0f00a4;

    public static final int tab_unselection_color = 0x7f0f00a5;

    public static final int text_blue = 0x7f0f00a6;

    public static final int text_gray_color = 0x7f0f00a7;

    public static final int text_light_gray_color = 0x7f0f00a8;

    public static final int text_new_gray_color = 0x7f0f00a9;

    public static final int text_pink = 0x7f0f00aa;

    public static final int title_background_color = 0x7f0f00ab;

    public static final int title_black = 0x7f0f00ac;

    public static final int title_light_background = 0x7f0f00ad;

    public static final int title_text_color = 0x7f0f00ae;

    public static final int toolbar_background_color = 0x7f0f00af;

    public static final int transparent = 0x7f0f00b0;

    public static final int underline_grey = 0x7f0f00b1;

    public static final int white_color = 0x7f0f00ba;

    public static final int yellow = 0x7f0f00bb;

    /**
     * Ends the ascending run at 0x7f0f00bc; the high-block values begin right after it.
     */
    public static final int yellow_drak = 0x7f0f00bc;

    /**
     * The last six fields break both name order and the twin pattern: each _light field is
     * declared before its _dark twin but holds the larger value, as 0x7f0f00cc against 0x7f0f00cb
     * here.
     */
    public static final int switch_thumb_material_light = 0x7f0f00cc;

    public static final int switch_thumb_material_dark = 0x7f0f00cb;

    public static final int common_google_signin_btn_text_light = 0x7f0f00c8;

    public static final int common_google_signin_btn_text_dark = 0x7f0f00c7;

    public static final int common_plus_signin_btn_text_light = 0x7f0f00ca;

    public static final int common_plus_signin_btn_text_dark = 0x7f0f00c9;

}
