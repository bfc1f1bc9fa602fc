/*
 * Gives fixed int values to layout-style names as 99 public static final int fields and nothing
 * else, so callers use it only by reading a field. Each field is a compile-time constant, and
 * javac copies its value into every class that reads it. A changed value here therefore reaches a
 * caller only after that caller is recompiled, and a class that is not rebuilt keeps the old
 * number silently. The fields are grouped by name prefix, not by value, so position in the file
 * says nothing about numeric order.
 */
package privaza.android.feeds;

/**
 * Being final and holding only static fields, the class keeps no per-instance state, and every
 * read goes straight to a constant without needing an object of the class.
 */
public final class LayoutIds {

    /**
     * Values are not consecutive across the table. This one is 2130903100 and the next field is
     * 2130903104, so 2130903101 to 2130903103 belong to no field here, and one id cannot be
     * derived from another by adding an offset.
     */
    public static final int address_list = 2130903100;

    public static final int browse_camera_or_gallery_image = 2130903104;

    public static final int check_box = 2130903108;

    /**
     * From here through com_facebook_usersettingsfragment the values run without a gap, 2130903109
     * up to 2130903123, one step per field in declaration order.
     */
    public static final int com_facebook_friendpickerfragment = 2130903109;

    public static final int com_facebook_login_activity_layout = 2130903110;

    public static final int com_facebook_picker_activity_circle_row = 2130903111;

    public static final int com_facebook_picker_checkbox = 2130903112;

    public static final int com_facebook_picker_image = 2130903113;

    public static final int com_facebook_picker_list_row = 2130903114;

    public static final int com_facebook_picker_list_section_header = 2130903115;

    public static final int com_facebook_picker_search_box = 2130903116;

    public static final int com_facebook_picker_title_bar = 2130903117;

    public static final int com_facebook_picker_title_bar_stub = 2130903118;

    public static final int com_facebook_placepickerfragment = 2130903119;

    public static final int com_facebook_placepickerfragment_list_row = 2130903120;

    public static final int com_facebook_search_bar_layout = 2130903121;

    public static final int com_facebook_tooltip_bubble = 2130903122;

    public static final int com_facebook_usersettingsfragment = 2130903123;

    /**
     * The design_ group likewise runs from 2130903126 to 2130903137 without a gap, after
     * 2130903124 and 2130903125 are skipped.
     */
    public static final int design_bottom_sheet_dialog = 2130903126;

    public static final int design_layout_snackbar = 2130903127;

    public static final int design_layout_snackbar_include = 2130903128;

    public static final int design_layout_tab_icon = 2130903129;

    public static final int design_layout_tab_text = 2130903130;

    public static final int design_menu_item_action_area = 2130903131;

    public static final int design_navigation_item = 2130903132;

    public static final int design_navigation_item_header = 2130903133;

    public static final int design_navigation_item_separator = 2130903134;

    public static final int design_navigation_item_subheader = 2130903135;

    public static final int design_navigation_menu = 2130903136;

    public static final int design_navigation_menu_item = 2130903137;

    public static final int error_screen = 2130903142;

    public static final int exception_handle = 2130903143;

    public static final int feature_report_1_list_item = 2130903144;

    public static final int feeds_1_contact_list = 2130903147;

    public static final int feeds_1_contact_list_child_item = 2130903148;

    public static final int feeds_1_contact_list_group_item = 2130903149;

    public static final int feeds_1_layout = 2130903150;

    public static final int feeds_1_list_item = 2130903151;

    public static final int feeds_1_profile_header = 2130903152;

    public static final int feeds_1_widget_item = 2130903153;

    public static final int google_map_list_item = 2130903163;

    public static final int load_more_footer = 2130903173;

    public static final int main = 2130903176;

    public static final int notification_media_action = 2130903185;

    public static final int notification_media_cancel_action = 2130903186;

    public static final int notification_template_big_media = 2130903187;

    public static final int notification_template_big_media_narrow = 2130903188;

    public static final int notification_template_lines = 2130903189;

    public static final int notification_template_media = 2130903190;

    public static final int notification_template_part_chronometer = 2130903191;

    public static final int notification_template_part_time = 2130903192;

    public static final int select_dialog_item_material = 2130903208;

    public static final int select_dialog_multichoice_material = 2130903209;

    public static final int select_dialog_singlechoice_material = 2130903210;

    public static final int single_update_layout = 2130903219;

    /**
     * Declaration order is not value order. The abc_ group, 2130903040 to 2130903064, holds the
     * smallest values in the class, yet it follows single_update_layout at 2130903219. Anything
     * that needs the ids in order must sort them by value.
     */
    public static final int abc_action_bar_title_item = 2130903040;

    public static final int abc_action_bar_up_container = 2130903041;

    public static final int abc_action_bar_view_list_nav_layout = 2130903042;

    public static final int abc_action_menu_item_layout = 2130903043;

    public static final int abc_action_menu_layout = 2130903044;

    public static final int abc_action_mode_bar = 2130903045;

    public static final int abc_action_mode_close_item_material = 2130903046;

    public static final int abc_activity_chooser_view = 2130903047;

    public static final int abc_activity_chooser_view_list_item = 2130903048;

    public static final int abc_alert_dialog_button_bar_material = 2130903049;

    public static final int abc_alert_dialog_material = 2130903050;

    public static final int abc_dialog_title_material = 2130903051;

    public static final int abc_expanded_menu_layout = 2130903052;

    public static final int abc_list_menu_item_checkbox = 2130903053;

    public static final int abc_list_menu_item_icon = 2130903054;

    public static final int abc_list_menu_item_layout = 2130903055;

    public static final int abc_list_menu_item_radio = 2130903056;

    public static final int abc_popup_menu_item_layout = 2130903057;

    public static final int abc_screen_content_include = 2130903058;

    public static final int abc_screen_simple = 2130903059;

    public static final int abc_screen_simple_overlay_action_mode = 2130903060;

    public static final int abc_screen_toolbar = 2130903061;

    public static final int abc_search_dropdown_item_icons_2line = 2130903062;

    public static final int abc_search_view = 2130903063;

    public static final int abc_select_dialog_material = 2130903064;

    public static final int support_simple_spinner_dropdown_item = 2130903222;

    /**
     * The ui_ group has 18 fields and runs from 2130903230 to 2130903247 without a gap.
     */
    public static final int ui_button = 2130903230;

    public static final int ui_datepicker = 2130903231;

    public static final int ui_datepicker_button = 2130903232;

    public static final int ui_edittext = 2130903233;

    public static final int ui_empty_textview = 2130903234;

    public static final int ui_expire = 2130903235;

    public static final int ui_full_image = 2130903236;

    public static final int ui_home_page_footer = 2130903237;

    public static final int ui_key_values_item = 2130903238;

    public static final int ui_material_edittext = 2130903239;

    public static final int ui_midtext = 2130903240;

    public static final int ui_no_of_people = 2130903241;

    public static final int ui_rating_bar = 2130903242;

    public static final int ui_spinner = 2130903243;

    public static final int ui_spinner_textview = 2130903244;

    public static final int ui_timepicker = 2130903245;

    public static final int ui_timepicker_btn = 2130903246;

    /**
     * This is the largest value in the class. All 99 values lie between 2130903040 and 2130903247,
     * far below Integer.MAX_VALUE of 2147483647, and no two are equal. Every field can therefore
     * serve as a distinct case label in one switch without a duplicate-label compile error.
     */
    public static final int ui_toolbar = 2130903247;
}
