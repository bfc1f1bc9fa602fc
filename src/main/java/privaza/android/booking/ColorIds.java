/*
 * Gathers named int constants in one final class so other code can refer to them by name instead
 * of by raw number. Five of them are blank finals set in a static initializer, and the rest carry
 * literal initializers. Only the latter are compile-time constants: their values are copied into
 * callers at compile time and may serve as switch case labels. The five are read at run time, and
 * reading one first triggers initialization of this class. Nothing else holds state, and the order
 * of declarations has no effect on any value.
 */
package privaza.android.booking;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries no
 * fields of its own, and every value is read through the class name.
 */
public final class ColorIds {

    /**
     * bluelight, green, purple, yellow and yellow_drak are declared final without a value, so the
     * static block below must assign each exactly once or the class does not compile.
     */
    public static final int bluelight;
    public static final int green;
    public static final int purple;
    public static final int yellow;
    public static final int yellow_drak;

    static {
        // These assignments run once, when the class is first initialized. Because these five are
        // not constant variables, a caller reads their current value at run time, so a change here
        // takes effect without recompiling the callers. For the same reason none of the five can
        // be used as a case label or an annotation value.
        bluelight = 2131689485;
        green = 2131689559;
        purple = 2131689614;
        yellow = 2131689659;
        // yellow at 2131689659 and yellow_drak at 2131689660 continue straight on from white_color
        // at 2131689658, so these five share the number sequence of the literal constants even
        // though they are assigned differently.
        yellow_drak = 2131689660;
    }

    /**
     * From here on every field has a literal initializer, so javac inlines its number into each
     * class that reads it; after a number is edited here, every class that uses it must be
     * recompiled or it keeps the old number.
     */
    public static final int letstalkviolet = 2131689575;

    public static final int img_remove_color = 2131689573;

    public static final int circle_gray_color = 2131689503;

    public static final int text_new_gray_color = 2131689641;

    public static final int red_circle = 2131689615;

    public static final int preview_main_color = 2131689604;

    public static final int more_page_background_color = 2131689599;

    public static final int border_color = 2131689486;

    public static final int orange_color = 2131689602;

    public static final int home_green_color = 2131689570;

    public static final int home_red_color = 2131689571;

    public static final int home_yellow_color = 2131689572;

    public static final int home_blue_color = 2131689569;

    public static final int list_divider_gray_color = 2131689578;

    public static final int divider_gray_color = 2131689551;

    public static final int button_search_back = 2131689498;

    public static final int transparent = 2131689648;

    public static final int menu_2_icon_color = 2131689593;

    public static final int menu_2_text_color = 2131689594;

    public static final int text_light_gray_color = 2131689640;

    public static final int no_more_product_background = 2131689600;

    public static final int no_more_product_textcolor = 2131689601;

    public static final int menu_3_button_color = 2131689595;

    public static final int button_border_black = 2131689495;

    public static final int button_border = 2131689494;

    public static final int remove_icon_color = 2131689617;

    public static final int main_background = 2131689580;

    public static final int text_gray_color = 2131689639;

    public static final int ring = 2131689618;

    public static final int shadow_color = 2131689627;

    public static final int gray_color = 2131689557;

    public static final int white_color = 2131689658;

    /**
     * Values rise with the alphabetical order of the names rather than with their place in this
     * file, e.g. black 2131689483, blackish_green 2131689484, bluelight 2131689485, border_color
     * 2131689486, bright_foreground_disabled_material_dark 2131689487.
     */
    public static final int black = 2131689483;

    public static final int title_background_color = 2131689643;

    public static final int title_light_background = 2131689645;

    public static final int title_black = 2131689644;

    public static final int sub_background = 2131689630;

    public static final int menu_7_icon_color = 2131689597;

    public static final int menu_7_text_color = 2131689598;

    public static final int green_color = 2131689560;

    public static final int green_dark_color = 2131689561;

    public static final int blackish_green = 2131689484;

    public static final int text_blue = 2131689638;

    public static final int text_pink = 2131689642;

    public static final int light_gray = 2131689576;

    public static final int gray_icon = 2131689558;

    public static final int product_discount_color = 2131689613;

    public static final int underline_grey = 2131689649;

    public static final int register_button_color = 2131689616;

    public static final int scan_button_color = 2131689621;

    public static final int logintextcolor = 2131689579;

    public static final int edittext_color = 2131689553;

    public static final int hint_color = 2131689566;

    public static final int dlg_background = 2131689552;

    public static final int fb_button_border = 2131689554;

    public static final int selected_product_color = 2131689626;

    public static final int com_facebook_blue = 2131689504;

    /**
     * The three abc_search_url_text_ state names sit at consecutive values 2131689473 to
     * 2131689475, while abc_search_url_text without a suffix is a separate entry at 2131689668
     * further down.
     */
    public static final int abc_search_url_text_normal = 2131689473;

    public static final int abc_search_url_text_pressed = 2131689474;

    public static final int abc_search_url_text_selected = 2131689475;

    /**
     * abc_input_method_navigation_guard holds 2131689472, the lowest value in the class, and sits
     * just below abc_search_url_text_normal at 2131689473.
     */
    public static final int abc_input_method_navigation_guard = 2131689472;

    public static final int size_chart_border = 2131689628;

    public static final int size_chart_text = 2131689629;

    /**
     * The com_facebook_ entries here and com_facebook_blue above form the run 2131689504 to
     * 2131689510, in a different order from the file: picker_search_bar_background is 2131689506
     * although it is declared after picker_search_bar_text at 2131689507.
     */
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131689508;

    public static final int com_facebook_usersettingsfragment_connected_text_color = 2131689509;

    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131689510;

    public static final int com_facebook_loginview_text_color = 2131689505;

    public static final int com_facebook_picker_search_bar_text = 2131689507;

    public static final int com_facebook_picker_search_bar_background = 2131689506;

    public static final int common_action_bar_splitter = 2131689511;

    /**
     * The material_ names form the unbroken run 2131689581 to 2131689592, ordered as text rather
     * than by number, so material_grey_50 at 2131689588 falls after material_grey_300 at
     * 2131689587.
     */
    public static final int material_blue_grey_800 = 2131689581;

    public static final int material_blue_grey_900 = 2131689582;

    public static final int material_blue_grey_950 = 2131689583;

    public static final int material_deep_teal_200 = 2131689584;

    public static final int material_deep_teal_500 = 2131689585;

    public static final int material_grey_100 = 2131689586;

    public static final int material_grey_300 = 2131689587;

    public static final int material_grey_50 = 2131689588;

    public static final int material_grey_600 = 2131689589;

    public static final int material_grey_800 = 2131689590;

    public static final int material_grey_850 = 2131689591;

    public static final int material_grey_900 = 2131689592;

    /**
     * The per-state common_google_signin_btn_text_ and common_plus_signin_btn_text_ names take
     * 2131689512 to 2131689527, while the four names without a state suffix, declared further
     * down, take 2131689671 to 2131689674.
     */
    public static final int common_google_signin_btn_text_dark_default = 2131689512;

    public static final int common_google_signin_btn_text_dark_disabled = 2131689513;

    public static final int common_google_signin_btn_text_dark_focused = 2131689514;

    public static final int common_google_signin_btn_text_dark_pressed = 2131689515;

    public static final int common_google_signin_btn_text_light_default = 2131689516;

    public static final int common_google_signin_btn_text_light_disabled = 2131689517;

    public static final int common_google_signin_btn_text_light_focused = 2131689518;

    public static final int common_google_signin_btn_text_light_pressed = 2131689519;

    public static final int common_plus_signin_btn_text_dark_default = 2131689520;

    public static final int common_plus_signin_btn_text_dark_disabled = 2131689521;

    public static final int common_plus_signin_btn_text_dark_focused = 2131689522;

    public static final int common_plus_signin_btn_text_dark_pressed = 2131689523;

    public static final int common_plus_signin_btn_text_light_default = 2131689524;

    public static final int common_plus_signin_btn_text_light_disabled = 2131689525;

    public static final int common_plus_signin_btn_text_light_focused = 2131689526;

    public static final int common_plus_signin_btn_text_light_pressed = 2131689527;

    /**
     * A second block starts here above yellow_drak:
     * abc_background_cache_hint_selector_material_dark at 2131689661 through
     * abc_secondary_text_material_light at 2131689670, apart from the lower abc_ run that starts
     * at 2131689472.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131689661;

    public static final int abc_background_cache_hint_selector_material_light = 2131689662;

    public static final int abc_color_highlight_material = 2131689663;

    public static final int abc_primary_text_disable_only_material_dark = 2131689664;

    public static final int abc_primary_text_disable_only_material_light = 2131689665;

    public static final int abc_primary_text_material_dark = 2131689666;

    public static final int abc_primary_text_material_light = 2131689667;

    public static final int abc_search_url_text = 2131689668;

    public static final int abc_secondary_text_material_dark = 2131689669;

    public static final int abc_secondary_text_material_light = 2131689670;

    public static final int grid_background_color = 2131689562;

    public static final int grid_item_background_color = 2131689563;

    public static final int tab_selection_color = 2131689636;

    public static final int tab_unselection_color = 2131689637;

    public static final int tab_background_color = 2131689635;

    public static final int toolbar_background_color = 2131689647;

    /**
     * Each _dark name in these groups sits one below its _light partner, e.g. accent_material_dark
     * 2131689476 and accent_material_light 2131689477, or background_material_dark 2131689481 and
     * background_material_light 2131689482.
     */
    public static final int accent_material_dark = 2131689476;

    public static final int accent_material_light = 2131689477;

    public static final int background_floating_material_dark = 2131689478;

    public static final int background_floating_material_light = 2131689479;

    public static final int background_gray_color = 2131689480;

    public static final int background_material_dark = 2131689481;

    public static final int background_material_light = 2131689482;

    public static final int bright_foreground_disabled_material_dark = 2131689487;

    public static final int bright_foreground_disabled_material_light = 2131689488;

    public static final int bright_foreground_inverse_material_dark = 2131689489;

    public static final int bright_foreground_inverse_material_light = 2131689490;

    public static final int bright_foreground_material_dark = 2131689491;

    public static final int bright_foreground_material_light = 2131689492;

    public static final int button_background = 2131689493;

    public static final int button_material_dark = 2131689496;

    public static final int button_material_light = 2131689497;

    /**
     * The design_fab_ names take the consecutive values 2131689537 to 2131689543, followed by
     * design_snackbar_background_color at 2131689544 and the design_textinput_error_ pair at
     * 2131689545 and 2131689546.
     */
    public static final int design_fab_shadow_end_color = 2131689537;

    public static final int design_fab_shadow_mid_color = 2131689538;

    public static final int design_fab_shadow_start_color = 2131689539;

    public static final int design_fab_stroke_end_inner_color = 2131689540;

    public static final int design_fab_stroke_end_outer_color = 2131689541;

    public static final int design_fab_stroke_top_inner_color = 2131689542;

    public static final int design_fab_stroke_top_outer_color = 2131689543;

    public static final int design_snackbar_background_color = 2131689544;

    public static final int design_textinput_error_color_dark = 2131689545;

    public static final int design_textinput_error_color_light = 2131689546;

    public static final int dim_foreground_disabled_material_dark = 2131689547;

    public static final int dim_foreground_disabled_material_light = 2131689548;

    public static final int dim_foreground_material_dark = 2131689549;

    public static final int dim_foreground_material_light = 2131689550;

    public static final int foreground_material_dark = 2131689555;

    public static final int foreground_material_light = 2131689556;

    public static final int highlighted_text_material_dark = 2131689564;

    public static final int highlighted_text_material_light = 2131689565;

    public static final int hint_foreground_material_dark = 2131689567;

    public static final int hint_foreground_material_light = 2131689568;

    /**
     * menu_7_divider is declared far from menu_7_icon_color and menu_7_text_color, but its value
     * 2131689596 sits directly before theirs, 2131689597 and 2131689598, and directly after
     * menu_3_button_color at 2131689595.
     */
    public static final int menu_7_divider = 2131689596;

    public static final int common_google_signin_btn_text_dark = 2131689671;

    public static final int common_google_signin_btn_text_light = 2131689672;

    public static final int common_plus_signin_btn_text_dark = 2131689673;

    public static final int common_plus_signin_btn_text_light = 2131689674;

    public static final int light_gray_text_color = 2131689577;

    public static final int page_indicator_color = 2131689603;

    /**
     * The primary_ dark/light names fill 2131689605 to 2131689612 without a gap, and are followed
     * by product_discount_color at 2131689613 and purple at 2131689614.
     */
    public static final int primary_dark_material_dark = 2131689605;

    public static final int primary_dark_material_light = 2131689606;

    public static final int primary_material_dark = 2131689607;

    public static final int primary_material_light = 2131689608;

    public static final int primary_text_default_material_dark = 2131689609;

    public static final int primary_text_default_material_light = 2131689610;

    public static final int primary_text_disabled_material_dark = 2131689611;

    public static final int primary_text_disabled_material_light = 2131689612;

    public static final int ripple_material_dark = 2131689619;

    public static final int ripple_material_light = 2131689620;

    public static final int secondary_text_default_material_dark = 2131689622;

    public static final int secondary_text_default_material_light = 2131689623;

    public static final int secondary_text_disabled_material_dark = 2131689624;

    public static final int secondary_text_disabled_material_light = 2131689625;

    public static final int switch_thumb_disabled_material_dark = 2131689631;

    public static final int switch_thumb_disabled_material_light = 2131689632;

    /**
     * switch_thumb_material_dark and switch_thumb_material_light, at 2131689675 and 2131689676,
     * belong to the upper block and are the highest values here. The disabled and normal variants
     * stay in the lower run, at 2131689631 to 2131689634.
     */
    public static final int switch_thumb_material_dark = 2131689675;

    public static final int switch_thumb_material_light = 2131689676;

    public static final int switch_thumb_normal_material_dark = 2131689633;

    public static final int switch_thumb_normal_material_light = 2131689634;

    /**
     * title_text_color at 2131689646 follows title_background_color 2131689643, title_black
     * 2131689644 and title_light_background 2131689645. Value order, not declaration order, shows
     * where these names sit relative to each other.
     */
    public static final int title_text_color = 2131689646;
}
