/*
 * Maps each drawable resource name to the int ID it has in the app's compiled resource table, as
 * public static final constants that callers pass to resource lookups such as setting a view's
 * background or icon. The class has no state and no methods, and each member is an independent
 * constant, so no call order applies. Each ID follows the usual Android 0xPPTTEEEE layout: package
 * 0x7f, resource type 0x07 for every entry here, and a 16-bit entry index. The constants are
 * compile-time values, so javac inlines them into any class compiled against them.
 */
package com.velrimex.app.widget;

/**
 * Being final, the class cannot be subclassed, and its only members are constants. Their values
 * must equal the IDs in the built resource table, because a lookup with an ID the table lacks
 * fails when it runs, not when the code compiles. Because of inlining, a class compiled against an
 * older value keeps that value until it is recompiled.
 */
public final class R$drawable {
  /**
   * Worked example of the layout: 0x7f070006 splits into package 0x7f, type 0x07 and entry 0x0006,
   * so the first name listed here has entry index 6, not 0.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  public static final int abc_btn_check_material = 0x7f070009;
  /**
   * The _anim suffix changes only the name: the type field is 0x07 as for every other entry, so
   * the ID alone does not set these apart from the rest.
   */
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  public static final int abc_btn_colored_material = 0x7f07000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  public static final int abc_btn_radio_material = 0x7f07000f;
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  /**
   * Digits such as _00001 and _00012 are part of the resource name and carry no meaning in the ID;
   * the two entries still sit at adjacent indices 0x0013 and 0x0014.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  public static final int abc_cab_background_top_material = 0x7f070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_dialog_material_background = 0x7f070019;
  public static final int abc_edit_text_material = 0x7f07001a;
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  public static final int abc_item_background_holo_light = 0x7f07002f;
  public static final int abc_list_divider_material = 0x7f070030;
  public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
  public static final int abc_list_focused_holo = 0x7f070032;
  public static final int abc_list_longpressed_holo = 0x7f070033;
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
  public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
  public static final int abc_ratingbar_indicator_material = 0x7f07003e;
  public static final int abc_ratingbar_material = 0x7f07003f;
  public static final int abc_ratingbar_small_material = 0x7f070040;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  public static final int abc_seekbar_thumb_material = 0x7f070046;
  public static final int abc_seekbar_tick_mark_material = 0x7f070047;
  public static final int abc_seekbar_track_material = 0x7f070048;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
  public static final int abc_spinner_textfield_background_material = 0x7f07004a;
  public static final int abc_switch_thumb_material = 0x7f07004b;
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
  public static final int abc_tab_indicator_material = 0x7f07004d;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  public static final int abc_text_cursor_material = 0x7f07004f;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
  public static final int abc_textfield_search_material = 0x7f07005a;
  public static final int abc_vector_test = 0x7f07005b;
  /**
   * Within this listing the IDs rise in step with the names' alphabetical order, but each name's
   * value comes from the resource table, not from its place in the list.
   */
  public static final int avd_hide_password = 0x7f07005c;
  public static final int avd_show_password = 0x7f07005d;
  /**
   * The entry index jumps from 0x005d to 0x006e here, so the IDs are not contiguous; never derive
   * one drawable's ID by adding an offset to another's, and read the named constant instead.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f07006e;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07006f;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070070;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070071;
  public static final int btn_radio_off_mtrl = 0x7f070072;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070073;
  public static final int btn_radio_on_mtrl = 0x7f070074;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070075;
  /**
   * Another gap, from 0x0075 to 0x007a; the entries whose names start with cpv_ take the five
   * indices 0x007a through 0x007e.
   */
  public static final int cpv_alpha = 0x7f07007a;
  public static final int cpv_btn_background = 0x7f07007b;
  public static final int cpv_btn_background_pressed = 0x7f07007c;
  public static final int cpv_ic_arrow_right_black_24dp = 0x7f07007d;
  public static final int cpv_preset_checked = 0x7f07007e;
  public static final int design_bottom_navigation_item_background = 0x7f07007f;
  public static final int design_fab_background = 0x7f070080;
  public static final int design_ic_visibility = 0x7f070081;
  public static final int design_ic_visibility_off = 0x7f070082;
  public static final int design_password_eye = 0x7f070083;
  public static final int design_snackbar_background = 0x7f070084;
  /**
   * From 0x008a onward, indices skip values inside the ic_ group itself (0x008b, 0x008f and 0x0091
   * to 0x009b), so neighbouring names do not imply neighbouring IDs.
   */
  public static final int ic_arrow_down_24dp = 0x7f07008a;
  public static final int ic_calendar_black_24dp = 0x7f07008c;
  public static final int ic_clear_black_24dp = 0x7f07008d;
  public static final int ic_common_item_arrow = 0x7f07008e;
  public static final int ic_edit_black_24dp = 0x7f070090;
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f07009c;
  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f07009d;
  public static final int ic_menu_arrow_down_black_24dp = 0x7f0700a3;
  public static final int ic_menu_arrow_up_black_24dp = 0x7f0700a4;
  public static final int ic_mtrl_checked_circle = 0x7f0700a9;
  public static final int ic_mtrl_chip_checked_black = 0x7f0700aa;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700ab;
  public static final int ic_mtrl_chip_close_circle = 0x7f0700ac;
  /**
   * The widest jump in the listing, from 0x00ac to 0x0154, sits between the ic_mtrl_ entries and
   * the mdtp_ entries.
   */
  public static final int mdtp_done_background_color = 0x7f070154;
  public static final int mdtp_done_background_color_dark = 0x7f070155;
  public static final int mdtp_ic_chevron_left_black_24dp = 0x7f070156;
  public static final int mdtp_ic_chevron_right_black_24dp = 0x7f070157;
  public static final int mdtp_material_button_background = 0x7f070158;
  public static final int mdtp_material_button_selected = 0x7f070159;
  public static final int mdtp_month_arrow_background = 0x7f07015a;
  /**
   * The mtrl_ entries fill 0x015b to 0x0163 with no gap and continue directly after the last mdtp_
   * index, 0x015a.
   */
  public static final int mtrl_dialog_background = 0x7f07015b;
  public static final int mtrl_dropdown_arrow = 0x7f07015c;
  public static final int mtrl_ic_arrow_drop_down = 0x7f07015d;
  public static final int mtrl_ic_arrow_drop_up = 0x7f07015e;
  public static final int mtrl_ic_cancel = 0x7f07015f;
  public static final int mtrl_ic_error = 0x7f070160;
  public static final int mtrl_popupmenu_background = 0x7f070161;
  public static final int mtrl_popupmenu_background_dark = 0x7f070162;
  public static final int mtrl_tabs_default_indicator = 0x7f070163;
  public static final int navigation_empty_icon = 0x7f070164;
  /**
   * The notification_ entries run without a break from 0x0165 to 0x016f, and the single notify_
   * entry continues at 0x0170.
   */
  public static final int notification_action_background = 0x7f070165;
  public static final int notification_bg = 0x7f070166;
  public static final int notification_bg_low = 0x7f070167;
  public static final int notification_bg_low_normal = 0x7f070168;
  public static final int notification_bg_low_pressed = 0x7f070169;
  public static final int notification_bg_normal = 0x7f07016a;
  public static final int notification_bg_normal_pressed = 0x7f07016b;
  public static final int notification_icon_background = 0x7f07016c;
  public static final int notification_template_icon_bg = 0x7f07016d;
  public static final int notification_template_icon_low_bg = 0x7f07016e;
  public static final int notification_tile_bg = 0x7f07016f;
  public static final int notify_panel_notification_icon_bg = 0x7f070170;
  public static final int preference_list_divider_material = 0x7f070173;
  /**
   * The six ripple_white entries hold consecutive indices 0x0182 to 0x0187; a name that differs
   * only by a _normal or _pressed suffix is still a separate resource with its own ID.
   */
  public static final int ripple_white = 0x7f070182;
  public static final int ripple_white_corner_5 = 0x7f070183;
  public static final int ripple_white_corner_5_normal = 0x7f070184;
  public static final int ripple_white_corner_5_pressed = 0x7f070185;
  public static final int ripple_white_normal = 0x7f070186;
  public static final int ripple_white_pressed = 0x7f070187;
  /**
   * Indices jump from 0x0187 to 0x0194 and again to 0x0197 around these two entries.
   */
  public static final int shape_scrollbar = 0x7f070194;
  public static final int test_custom_background = 0x7f070197;
  public static final int tooltip_frame_dark = 0x7f070198;
  public static final int tooltip_frame_light = 0x7f070199;
  /**
   * The widget_ entries start at 0x01b4, after a gap that follows 0x0199, and take ten consecutive
   * indices through 0x01bd.
   */
  public static final int widget_bg_dialog = 0x7f0701b4;
  public static final int widget_bg_tip_toast_error = 0x7f0701b5;
  public static final int widget_bg_tip_toast_success = 0x7f0701b6;
  public static final int widget_ic_loading_toast = 0x7f0701b7;
  public static final int widget_ic_search = 0x7f0701b8;
  public static final int widget_ic_selected = 0x7f0701b9;
  public static final int widget_ic_settings_tips = 0x7f0701ba;
  public static final int widget_ic_top_bar_back = 0x7f0701bb;
  public static final int widget_ic_un_selected = 0x7f0701bc;
  /**
   * This last constant has the highest entry index in the listing, 0x01bd, which is 445 in
   * decimal; a 16-bit entry field allows indices up to 0xffff.
   */
  public static final int widget_loading_progress = 0x7f0701bd;
}
