/*
 * Gives names to integer identifiers for drawable resources, one public static final int per name.
 * No method computes anything: callers read a field and pass the number to whatever resource
 * lookup they use. Most fields are constant expressions whose values the compiler can copy into
 * calling code. A few are blank finals filled in by the static block at the bottom, so their
 * values are read from this class at run time. Across the shown fields the values rise in the same
 * order as the alphabetized names.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be subclassed, and every member is static, so nothing needs an
 * instance or shares mutable state.
 */
public final class R$drawable
{

    /**
     * The only constructor is private, so other classes cannot create an instance. It does no
     * work, and no code in this class calls it.
     */
    private R$drawable()
    {
    }

    /**
     * Each initialized field is a compile-time constant. Code in other classes that reads it gets
     * the literal compiled into its own bytecode: for example, 0x7f070006, which is 2131165184 + 6
     * = 2131165190 in decimal. If a value here changes, callers built earlier keep the old number
     * until they are recompiled. Two fields must never share a value, or lookups by that number
     * could not tell them apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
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
    public static final int abc_ic_voice_search_api_material = 0x7f070027;
    public static final int abc_item_background_holo_dark = 0x7f070028;
    public static final int abc_item_background_holo_light = 0x7f070029;
    public static final int abc_list_divider_material = 0x7f07002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
    public static final int abc_list_focused_holo = 0x7f07002c;
    public static final int abc_list_longpressed_holo = 0x7f07002d;
    public static final int abc_list_pressed_holo_dark = 0x7f07002e;
    public static final int abc_list_pressed_holo_light = 0x7f07002f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
    public static final int abc_list_selector_holo_dark = 0x7f070034;
    public static final int abc_list_selector_holo_light = 0x7f070035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
    public static final int abc_popup_background_mtrl_mult = 0x7f070037;
    public static final int abc_ratingbar_indicator_material = 0x7f070038;
    public static final int abc_ratingbar_material = 0x7f070039;
    public static final int abc_ratingbar_small_material = 0x7f07003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
    public static final int abc_seekbar_thumb_material = 0x7f070040;
    public static final int abc_seekbar_tick_mark_material = 0x7f070041;
    public static final int abc_seekbar_track_material = 0x7f070042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
    public static final int abc_spinner_textfield_background_material = 0x7f070044;
    /**
     * The numbering is not contiguous: it steps from 0x7f070044 to 0x7f070047, so no field here
     * holds 0x7f070045 or 0x7f070046. Code must not derive an identifier by adding an offset to a
     * neighbouring field.
     */
    public static final int abc_switch_thumb_material = 0x7f070047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
    public static final int abc_tab_indicator_material = 0x7f070049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
    public static final int abc_text_cursor_material = 0x7f07004b;
    /**
     * Another jump, from 0x7f07004b to 0x7f07004f, shows again that neighbouring names do not
     * imply neighbouring numbers.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_material = 0x7f070053;
    public static final int abc_vector_test = 0x7f070054;
    public static final int avd_hide_password = 0x7f07005e;
    public static final int avd_show_password = 0x7f07005f;
    public static final int btn_checkbox_checked_mtrl = 0x7f070084;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070085;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070086;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070087;
    public static final int btn_radio_off_mtrl = 0x7f070088;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070089;
    public static final int btn_radio_on_mtrl = 0x7f07008a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008b;
    public static final int design_fab_background = 0x7f07008f;
    public static final int design_ic_visibility = 0x7f070090;
    public static final int design_ic_visibility_off = 0x7f070091;
    /**
     * This field has no initializer, so it is a blank final that the static block assigns. Because
     * it is not a constant expression, it cannot serve as a switch case label or an annotation
     * element value. Other classes read it from this class when their code runs instead of
     * embedding the number.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f070093;
    public static final int ic_clock_black_24dp = 0x7f0700a3;
    public static final int ic_keyboard_black_24dp = 0x7f0700c7;
    public static final int ic_m3_chip_check = 0x7f0700c9;
    public static final int ic_m3_chip_checked_circle = 0x7f0700ca;
    public static final int ic_m3_chip_close = 0x7f0700cb;
    public static final int ic_mtrl_checked_circle = 0x7f0700d0;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700d1;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700d2;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700d3;
    public static final int m3_appbar_background = 0x7f07010e;
    public static final int m3_popupmenu_background_overlay = 0x7f07010f;
    public static final int m3_radiobutton_ripple = 0x7f070110;
    public static final int m3_selection_control_ripple = 0x7f070111;
    public static final int m3_tabs_background = 0x7f070112;
    public static final int m3_tabs_line_indicator = 0x7f070113;
    public static final int m3_tabs_rounded_line_indicator = 0x7f070114;
    public static final int m3_tabs_transparent_background = 0x7f070115;
    public static final int material_cursor_drawable = 0x7f070116;
    /**
     * This is also a blank final, like the neighbouring uninitialized fields at 120, 128, 129,
     * 131, 133 and 137. Each must receive exactly one assignment in the static block below.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f070118;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07011a;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07011b;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07011c;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07011d;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07011e;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07011f;
    public static final int mtrl_dialog_background = 0x7f070120;
    /**
     * The two blank finals here sit between mtrl_dialog_background at 0x7f070120 and
     * mtrl_ic_arrow_drop_up at 0x7f070123. They receive 0x7f070121 and 0x7f070122, which keeps the
     * ascending order unbroken.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070123;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 0x7f070125;
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 0x7f070127;
    public static final int mtrl_popupmenu_background_overlay = 0x7f070128;
    public static final int mtrl_tabs_default_indicator = 0x7f070129;
    /**
     * This blank final falls between mtrl_tabs_default_indicator at 0x7f070129 and
     * notification_action_background at 0x7f07012b. The static block fills the single value
     * between them.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 0x7f07012b;
    public static final int notification_bg = 0x7f07012c;
    public static final int notification_bg_low = 0x7f07012d;
    public static final int notification_bg_low_normal = 0x7f07012e;
    public static final int notification_bg_low_pressed = 0x7f07012f;
    public static final int notification_bg_normal = 0x7f070130;
    public static final int notification_bg_normal_pressed = 0x7f070131;
    public static final int notification_icon_background = 0x7f070132;
    public static final int notification_template_icon_bg = 0x7f070133;
    public static final int notification_template_icon_low_bg = 0x7f070134;
    public static final int notification_tile_bg = 0x7f070135;
    public static final int notify_panel_notification_icon_bg = 0x7f070136;
    /**
     * This is an ordinary constant like the rest, so any caller holds its literal 0x7f070145
     * directly.
     */
    public static final int test_custom_background = 0x7f070145;
    public static final int tooltip_frame_dark = 0x7f070147;
    public static final int tooltip_frame_light = 0x7f070148;

    // Assigned here rather than inline, so these are not compile-time constants.
    static
    {
        design_password_eye = 0x7f070092;
        material_ic_calendar_black_24dp = 0x7f070117;
        material_ic_edit_black_24dp = 0x7f070119;
        // Java requires every blank static final to be definitely assigned by the end of the
        // initializer. Deleting any of these lines makes the class fail to compile, and so does
        // assigning the same field twice.
        mtrl_dropdown_arrow = 0x7f070121;
        mtrl_ic_arrow_drop_down = 0x7f070122;
        mtrl_ic_cancel = 0x7f070124;
        mtrl_navigation_bar_item_background = 0x7f070126;
        // This is the last of the eight assignments, one for each field declared without a value.
        // A new uninitialized field added above needs its own line here.
        navigation_empty_icon = 0x7f07012a;
    }
}
