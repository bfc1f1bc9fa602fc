/*
 * Maps each layout name to a fixed int value, so other code can name a layout by a Java field
 * instead of a literal number. Most fields are compile-time constants set where they are declared.
 * Seven are blank finals that the static block at the end assigns once, when the class is
 * initialized, and those behave differently for callers. The class has no methods and no mutable
 * state, so no call order matters.
 */
package privaza.android.gallery;

/**
 * contains IDs of the Layout folders.
 */
public final class LayoutIds {

    /**
     * Because each field with an initializer is a compile-time constant, its value is copied into
     * every class that reads it when that class is compiled; changing a value here does not reach
     * those classes until they are recompiled as well. The values rise in declaration order, from
     * 0x7f030000 here to 0x7f0300cf for ui_toolbar, but with gaps.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;
    public static final int abc_action_bar_up_container = 0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
    public static final int abc_action_menu_item_layout = 0x7f030003;
    public static final int abc_action_menu_layout = 0x7f030004;
    public static final int abc_action_mode_bar = 0x7f030005;
    public static final int abc_action_mode_close_item_material = 0x7f030006;
    public static final int abc_activity_chooser_view = 0x7f030007;
    public static final int abc_activity_chooser_view_list_item = 0x7f030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
    public static final int abc_alert_dialog_material = 0x7f03000a;
    public static final int abc_dialog_title_material = 0x7f03000b;
    public static final int abc_expanded_menu_layout = 0x7f03000c;
    public static final int abc_list_menu_item_checkbox = 0x7f03000d;
    public static final int abc_list_menu_item_icon = 0x7f03000e;
    public static final int abc_list_menu_item_layout = 0x7f03000f;
    public static final int abc_list_menu_item_radio = 0x7f030010;
    public static final int abc_popup_menu_item_layout = 0x7f030011;
    public static final int abc_screen_content_include = 0x7f030012;
    public static final int abc_screen_simple = 0x7f030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;
    public static final int abc_screen_toolbar = 0x7f030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;
    public static final int abc_search_view = 0x7f030017;
    public static final int abc_select_dialog_material = 0x7f030018;
    /**
     * The values are not contiguous: after abc_select_dialog_material at 0x7f030018 the next value
     * is 0x7f03003c, so no ID can be worked out from a neighbour by adding or subtracting.
     */
    public static final int address_list = 0x7f03003c;
    public static final int browse_camera_or_gallery_image = 0x7f030040;
    public static final int check_box = 0x7f030044;
    /**
     * The picker, search bar, tooltip and settings layouts take one unbroken run of fifteen
     * values, 0x7f030045 through 0x7f030053.
     */
    public static final int com_facebook_friendpickerfragment = 0x7f030045;
    public static final int com_facebook_login_activity_layout = 0x7f030046;
    public static final int com_facebook_picker_activity_circle_row = 0x7f030047;
    public static final int com_facebook_picker_checkbox = 0x7f030048;
    public static final int com_facebook_picker_image = 0x7f030049;
    public static final int com_facebook_picker_list_row = 0x7f03004a;
    public static final int com_facebook_picker_list_section_header = 0x7f03004b;
    public static final int com_facebook_picker_search_box = 0x7f03004c;
    public static final int com_facebook_picker_title_bar = 0x7f03004d;
    public static final int com_facebook_picker_title_bar_stub = 0x7f03004e;
    public static final int com_facebook_placepickerfragment = 0x7f03004f;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f030050;
    public static final int com_facebook_search_bar_layout = 0x7f030051;
    public static final int com_facebook_tooltip_bubble = 0x7f030052;
    public static final int com_facebook_usersettingsfragment = 0x7f030053;
    public static final int design_bottom_sheet_dialog = 0x7f030056;
    public static final int design_layout_snackbar = 0x7f030057;
    public static final int design_layout_snackbar_include = 0x7f030058;
    public static final int design_layout_tab_icon = 0x7f030059;
    public static final int design_layout_tab_text = 0x7f03005a;
    public static final int design_menu_item_action_area = 0x7f03005b;
    public static final int design_navigation_item = 0x7f03005c;
    public static final int design_navigation_item_header = 0x7f03005d;
    public static final int design_navigation_item_separator = 0x7f03005e;
    public static final int design_navigation_item_subheader = 0x7f03005f;
    public static final int design_navigation_menu = 0x7f030060;
    public static final int design_navigation_menu_item = 0x7f030061;
    public static final int error_screen = 0x7f030066;

    public static final int exception_handle = 0x7f030067;
    public static final int feature_report_1_list_item = 0x7f030068;
    /**
     * Has no initializer and gets 0x7f03006b in the static block, so it is not a compile-time
     * constant. It cannot be a switch case label or an annotation value, and reading it from
     * another class first runs this class's static initializer.
     */
    public static final int feeds_1_contact_list;
    public static final int feeds_1_contact_list_child_item = 0x7f03006c;

    public static final int feeds_1_contact_list_group_item = 0x7f03006d;

    /**
     * This and the next four gallery layouts are blank finals like feeds_1_contact_list. The
     * static block gives them the consecutive values 0x7f030076 to 0x7f03007a, which keeps the
     * ascending order between 0x7f03006d above and 0x7f03007b below.
     */
    public static final int gallery_1_item;
    public static final int gallery_1_layout;
    public static final int gallery_2_imageview;
    public static final int gallery_2_item;
    public static final int gallery_image;
    public static final int google_map_list_item = 0x7f03007b;
    public static final int load_more_footer = 0x7f030085;

    public static final int main = 0x7f030088;
    public static final int notification_media_action = 0x7f030091;
    public static final int notification_media_cancel_action = 0x7f030092;
    public static final int notification_template_big_media = 0x7f030093;
    public static final int notification_template_big_media_narrow = 0x7f030094;
    public static final int notification_template_lines = 0x7f030095;
    public static final int notification_template_media = 0x7f030096;
    public static final int notification_template_part_chronometer = 0x7f030097;
    public static final int notification_template_part_time = 0x7f030098;
    public static final int select_dialog_item_material = 0x7f0300a8;
    public static final int select_dialog_multichoice_material = 0x7f0300a9;
    public static final int select_dialog_singlechoice_material = 0x7f0300aa;

    /**
     * Blank final, assigned 0x7f0300b1 in the static block, which places it between 0x7f0300aa
     * above and 0x7f0300b6 below.
     */
    public static final int show_pager_images;

    public static final int support_simple_spinner_dropdown_item = 0x7f0300b6;
    // common

    public static final int ui_button = 0x7f0300be;

    /**
     * The ui_ layouts from ui_button down to ui_toolbar take the unbroken run 0x7f0300be to
     * 0x7f0300cf. Several share a name with a ViewIds field that has another value: ui_button is
     * 0x7f0300be here and 0x7f100416 there. Both are plain ints, so passing the field from the
     * wrong class still compiles.
     */
    public static final int ui_datepicker = 0x7f0300bf;

    public static final int ui_datepicker_button = 0x7f0300c0;

    public static final int ui_edittext = 0x7f0300c1;

    public static final int ui_empty_textview = 0x7f0300c2;

    public static final int ui_expire = 0x7f0300c3;

    public static final int ui_full_image = 0x7f0300c4;

    public static final int ui_home_page_footer = 0x7f0300c5;

    public static final int ui_key_values_item = 0x7f0300c6;

    public static final int ui_material_edittext = 0x7f0300c7;
    public static final int ui_midtext = 0x7f0300c8;

    public static final int ui_no_of_people = 0x7f0300c9;

    public static final int ui_rating_bar = 0x7f0300ca;

    public static final int ui_spinner = 0x7f0300cb;

    public static final int ui_spinner_textview = 0x7f0300cc;

    /**
     * ViewIds has ui_timePicker, which differs from this name only in case; Java names are
     * case-sensitive, so the two stay separate fields with separate values.
     */
    public static final int ui_timepicker = 0x7f0300cd;

    public static final int ui_timepicker_btn = 0x7f0300ce;

    public static final int ui_toolbar = 0x7f0300cf;

    static {
        // Runs once during class initialization. Java requires each blank final static field to be
        // assigned exactly once here, so dropping a declaration means dropping its assignment too,
        // and a second assignment will not compile.
        feeds_1_contact_list = 0x7f03006b;
        gallery_1_item = 0x7f030076;
        gallery_1_layout = 0x7f030077;
        gallery_2_imageview = 0x7f030078;
        gallery_2_item = 0x7f030079;
        gallery_image = 0x7f03007a;
        // Reading any of these seven fields from outside triggers this block, while reading a
        // constant such as main at 0x7f030088 does not, because its value is already inlined.
        show_pager_images = 0x7f0300b1;
    }

}
