/*
 * Exposes the app's generated layout resource ids under the booking package, so booking code can
 * name layouts through Layout instead of importing the app's R class. Each field holds a copy of
 * the matching R.layout value, read when the field is initialized. No methods or state are
 * involved. Because every initializer names an R.layout entry, deleting or renaming a layout file
 * breaks compilation here until the matching field is changed too.
 */
package privaza.android.booking;

import ecommerce_77.android.app.R;

/**
 * Layout resource ids.
 */
public final class Layout {
	/**
	 * Action bar, action menu, alert dialog, list menu, popup menu, screen frame and search view
	 * layouts with the abc_ prefix. Each field keeps the exact R name, so a reader can look a
	 * field up in the resources by the same name. Callers may keep using these names, so renaming
	 * a field means updating every reference to it as well as the R name.
	 */
	public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
	public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
	public static final int abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
	public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
	public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
	public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
	public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
	public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
	public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
	public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
	public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
	public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
	public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
	public static final int abc_screen_simple = R.layout.abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view = R.layout.abc_search_view;
	public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;

	/**
	 * Reservation history activity layout. This id also works with StringId.reservation_history
	 * when the history screen and its menu entry are wired together.
	 */
	public static final int activity_reservation_history = R.layout.activity_reservation_history;


	/**
	 * Address list, image chooser and checkbox layouts. The image chooser name suggests a source
	 * pick between camera and gallery, but the choice itself is made by whatever code inflates it.
	 */
	public static final int address_list = R.layout.address_list;
	public static final int browse_camera_or_gallery_image = R.layout.browse_camera_or_gallery_image;
	public static final int check_box = R.layout.check_box;
	/**
	 * Layouts with the com_facebook_ prefix, for login, friend and place pickers, picker rows and
	 * checkboxes, search box, title bar and its stub, tooltip bubble and user settings. The id
	 * values come only from R, so they match whatever layout files are packaged with the app.
	 */
	public static final int com_facebook_friendpickerfragment = R.layout.com_facebook_friendpickerfragment;
	public static final int com_facebook_login_activity_layout = R.layout.com_facebook_login_activity_layout;
	public static final int com_facebook_picker_activity_circle_row = R.layout.com_facebook_picker_activity_circle_row;
	public static final int com_facebook_picker_checkbox = R.layout.com_facebook_picker_checkbox;
	public static final int com_facebook_picker_image = R.layout.com_facebook_picker_image;
	public static final int com_facebook_picker_list_row = R.layout.com_facebook_picker_list_row;
	public static final int com_facebook_picker_list_section_header = R.layout.com_facebook_picker_list_section_header;
	public static final int com_facebook_picker_search_box = R.layout.com_facebook_picker_search_box;
	public static final int com_facebook_picker_title_bar = R.layout.com_facebook_picker_title_bar;
	public static final int com_facebook_picker_title_bar_stub = R.layout.com_facebook_picker_title_bar_stub;
	public static final int com_facebook_placepickerfragment = R.layout.com_facebook_placepickerfragment;
	public static final int com_facebook_placepickerfragment_list_row = R.layout.com_facebook_placepickerfragment_list_row;
	public static final int com_facebook_search_bar_layout = R.layout.com_facebook_search_bar_layout;
	public static final int com_facebook_tooltip_bubble = R.layout.com_facebook_tooltip_bubble;
	public static final int com_facebook_usersettingsfragment = R.layout.com_facebook_usersettingsfragment;
	/**
	 * Layouts with the design_ prefix, for bottom sheet dialogs, snackbars, tab icons and text,
	 * and navigation menu items, headers, separators and subheaders.
	 */
	public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
	public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
	public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
	public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
	public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
	public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
	public static final int design_navigation_item = R.layout.design_navigation_item;
	public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
	public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
	public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
	public static final int design_navigation_menu = R.layout.design_navigation_menu;
	public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
	/**
	 * Error screen and exception handling layouts, used to show a failure to the user.
	 */
	public static final int error_screen = R.layout.error_screen;
	public static final int exception_handle = R.layout.exception_handle;
	/**
	 * List and contact layouts for reports and feeds. The feeds child item here pairs with
	 * feeds_1_contact_list_group_item, which is declared at the end of the class rather than
	 * beside it.
	 */
	public static final int feature_report_1_list_item = R.layout.feature_report_1_list_item;
	public static final int feeds_1_contact_list = R.layout.feeds_1_contact_list;
	public static final int feeds_1_contact_list_child_item = R.layout.feeds_1_contact_list_child_item;

	/**
	 * Map list item, load-more footer, login screen and main layouts.
	 */
	public static final int google_map_list_item = R.layout.google_map_list_item;
	public static final int load_more_footer = R.layout.load_more_footer;
	public static final int login_1_layout = R.layout.login_1_layout;
	public static final int main = R.layout.main;
	/**
	 * Layouts with the notification_ prefix, for media notifications, their actions and cancel
	 * action, line templates, chronometer and time parts.
	 */
	public static final int notification_media_action = R.layout.notification_media_action;
	public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
	public static final int notification_template_big_media = R.layout.notification_template_big_media;
	public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
	public static final int notification_template_lines = R.layout.notification_template_lines;
	public static final int notification_template_media = R.layout.notification_template_media;
	public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
	public static final int notification_template_part_time = R.layout.notification_template_part_time;

	/**
	 * Reservation form, reservation contact number view and reservation list row, the screens most
	 * tied to the booking flow.
	 */
	public static final int reservation_1_layout = R.layout.reservation_1_layout;
	public static final int reservation_contact_no_view = R.layout.reservation_contact_no_view;
	public static final int reservation_list_item = R.layout.reservation_list_item;
	/**
	 * Item layouts for plain, multi-choice and single-choice select dialogs.
	 */
	public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
	public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
	public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
	/**
	 * Single update view and the spinner dropdown item layout.
	 */
	public static final int single_update = R.layout.single_update;
	public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
	/**
	 * Reusable form widget layouts with the ui_ prefix: button, date and time pickers with their
	 * buttons, plain and material edit texts, empty and middle text views, expiry, full image,
	 * home page footer, key-value item, number of people, rating bar, spinner, spinner text view
	 * and toolbar. Screens that build forms from pieces would inflate these by id.
	 */
	public static final int ui_button = R.layout.ui_button;
	public static final int ui_datepicker = R.layout.ui_datepicker;
	public static final int ui_datepicker_button = R.layout.ui_datepicker_button;
	public static final int ui_edittext = R.layout.ui_edittext;
	public static final int ui_empty_textview = R.layout.ui_empty_textview;
	public static final int ui_expire = R.layout.ui_expire;
	public static final int ui_full_image = R.layout.ui_full_image;
	public static final int ui_home_page_footer = R.layout.ui_home_page_footer;
	public static final int ui_key_values_item = R.layout.ui_key_values_item;
	public static final int ui_material_edittext = R.layout.ui_material_edittext;
	public static final int ui_midtext = R.layout.ui_midtext;
	public static final int ui_no_of_people = R.layout.ui_no_of_people;
	public static final int ui_rating_bar = R.layout.ui_rating_bar;
	public static final int ui_spinner = R.layout.ui_spinner;
	public static final int ui_spinner_textview = R.layout.ui_spinner_textview;
	public static final int ui_timepicker = R.layout.ui_timepicker;
	public static final int ui_timepicker_btn = R.layout.ui_timepicker_btn;
	public static final int ui_toolbar = R.layout.ui_toolbar;
	
	/**
	 * Group-row layout for the feeds contact list, the partner of the child-row id declared with
	 * the other feeds layouts. It sits out of alphabetical order, so a search for a feeds layout
	 * in this class should reach the end of the list.
	 */
	public static final int feeds_1_contact_list_group_item = R.layout.feeds_1_contact_list_group_item;

}
