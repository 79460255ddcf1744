/*
 * Maps drawable names to fixed int identifiers held in public static final fields, with no methods
 * and no mutable state. Sixty-two fields get their value in the declaration and are compile-time
 * constants, copied into reading code when it is compiled. The other forty-six are blank finals
 * assigned once in the static block, so they are read from the field at run time, and a read
 * triggers initialization of the class. In name order the values of both kinds rise by one per
 * entry from 2131230837 up to 2131230922, then continue in smaller groups separated by gaps.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; all members are static, so an instance would hold
 * nothing.
 */
public final class DrawableIds {
    
    /**
     * Blank final: its value 2131230837 comes from the static block and is the smallest in the
     * class; the initialized field after it takes 2131230838.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized in its declaration, so this is a constant expression: other classes see a new
     * value only after they are recompiled, unlike the blank finals around it.
     */
    public static final int abc_action_bar_item_background_material = 2131230838;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The next two initialized values, 2131230842 and 2131230843, follow the static-block values
     * 2131230840 and 2131230841 given to the two fields above.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230842;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230843;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230848;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230849;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230850;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230851;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230855;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    /**
     * Initialized value 2131230859 follows 2131230858, which the static block assigns to the field
     * just above; the two kinds are interleaved field by field, not split into separate ranges.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230859;
    public static final int abc_ic_clear_material = 2131230860;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230862;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230865;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230869;
    public static final int abc_ic_star_black_16dp = 2131230870;
    public static final int abc_ic_star_black_36dp = 2131230871;
    public static final int abc_ic_star_black_48dp = 2131230872;
    public static final int abc_ic_star_half_black_16dp = 2131230873;
    public static final int abc_ic_star_half_black_36dp = 2131230874;
    public static final int abc_ic_star_half_black_48dp = 2131230875;
    public static final int abc_ic_voice_search_api_material = 2131230876;
    public static final int abc_item_background_holo_dark = 2131230877;
    public static final int abc_item_background_holo_light = 2131230878;
    public static final int abc_list_divider_material = 2131230879;
    /**
     * The single blank final in this block of list fields; it takes 2131230880, between 2131230879
     * above and 2131230881 below.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230881;
    public static final int abc_list_longpressed_holo = 2131230882;
    public static final int abc_list_pressed_holo_dark = 2131230883;
    public static final int abc_list_pressed_holo_light = 2131230884;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230885;
    public static final int abc_list_selector_background_transition_holo_light = 2131230886;
    public static final int abc_list_selector_disabled_holo_dark = 2131230887;
    public static final int abc_list_selector_disabled_holo_light = 2131230888;
    public static final int abc_list_selector_holo_dark = 2131230889;
    public static final int abc_list_selector_holo_light = 2131230890;
    /**
     * Five blank finals in a row take 2131230891 through 2131230895 from the static block, closing
     * the space before the initialized 2131230896.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230896;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230897;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230898;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230899;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230900;
    /**
     * Eight consecutive blank finals, 2131230901 through 2131230908, are all assigned in the
     * static block.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230909;
    /**
     * The twelve fields from here down to abc_textfield_search_material take 2131230910 through
     * 2131230921 in the static block, between 2131230909 and 2131230922.
     */
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int abc_vector_test = 2131230922;
    /**
     * The unbroken run ends at 2131230922; this group starts at 2131230935, skipping twelve
     * numbers.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230935;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230936;
    public static final int btn_checkbox_unchecked_mtrl = 2131230937;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230938;
    /**
     * Small gap from 2131230938 to 2131230942, skipping three numbers.
     */
    public static final int btn_radio_off_mtrl = 2131230942;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230943;
    public static final int btn_radio_on_mtrl = 2131230944;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230945;
    /**
     * Jump from 2131230945 to 2131231212, leaving 266 numbers with no field here.
     */
    public static final int notification_action_background = 2131231212;
    public static final int notification_bg = 2131231213;
    public static final int notification_bg_low = 2131231214;
    public static final int notification_bg_low_normal = 2131231215;
    public static final int notification_bg_low_pressed = 2131231216;
    public static final int notification_bg_normal = 2131231217;
    public static final int notification_bg_normal_pressed = 2131231218;
    public static final int notification_icon_background = 2131231219;
    public static final int notification_template_icon_bg = 2131231220;
    public static final int notification_template_icon_low_bg = 2131231221;
    public static final int notification_tile_bg = 2131231222;
    public static final int notify_panel_notification_icon_bg = 2131231223;
    /**
     * Jump from 2131231223 to 2131231377, skipping 153 numbers; these last two fields hold the
     * highest values in the class.
     */
    public static final int tooltip_frame_dark = 2131231377;
    public static final int tooltip_frame_light = 2131231378;
    
    static {
        // Runs once during class initialization and gives each of the forty-six blank finals its
        // only value. Every line must match one field declared above; a missing or repeated
        // assignment is a compile error, and the order of the lines has no effect since none reads
        // another.
        abc_ab_share_pack_mtrl_alpha = 2131230837;
        abc_btn_borderless_material = 2131230839;
        abc_btn_check_material = 2131230840;
        abc_btn_check_material_anim = 2131230841;
        abc_btn_colored_material = 2131230844;
        abc_btn_default_mtrl_shape = 2131230845;
        abc_btn_radio_material = 2131230846;
        abc_btn_radio_material_anim = 2131230847;
        abc_cab_background_internal_bg = 2131230852;
        abc_cab_background_top_material = 2131230853;
        abc_cab_background_top_mtrl_alpha = 2131230854;
        abc_dialog_material_background = 2131230856;
        abc_edit_text_material = 2131230857;
        abc_ic_ab_back_material = 2131230858;
        abc_ic_commit_search_api_mtrl_alpha = 2131230861;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230863;
        abc_ic_menu_cut_mtrl_alpha = 2131230864;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230866;
        abc_ic_menu_selectall_mtrl_alpha = 2131230867;
        abc_ic_menu_share_mtrl_alpha = 2131230868;
        // Fills the single slot at 2131230880 between the initialized list fields above.
        abc_list_divider_mtrl_alpha = 2131230880;
        abc_menu_hardkey_panel_mtrl_mult = 2131230891;
        abc_popup_background_mtrl_mult = 2131230892;
        abc_ratingbar_indicator_material = 2131230893;
        abc_ratingbar_material = 2131230894;
        abc_ratingbar_small_material = 2131230895;
        abc_seekbar_thumb_material = 2131230901;
        abc_seekbar_tick_mark_material = 2131230902;
        abc_seekbar_track_material = 2131230903;
        abc_spinner_mtrl_am_alpha = 2131230904;
        abc_spinner_textfield_background_material = 2131230905;
        abc_switch_thumb_material = 2131230906;
        abc_switch_track_mtrl_alpha = 2131230907;
        abc_tab_indicator_material = 2131230908;
        abc_text_cursor_material = 2131230910;
        // The text-select-handle values run 2131230911 through 2131230916 in the same order as the
        // declarations, keeping the one-per-entry rise.
        abc_text_select_handle_left_mtrl_dark = 2131230911;
        abc_text_select_handle_left_mtrl_light = 2131230912;
        abc_text_select_handle_middle_mtrl_dark = 2131230913;
        abc_text_select_handle_middle_mtrl_light = 2131230914;
        abc_text_select_handle_right_mtrl_dark = 2131230915;
        abc_text_select_handle_right_mtrl_light = 2131230916;
        abc_textfield_activated_mtrl_alpha = 2131230917;
        abc_textfield_default_mtrl_alpha = 2131230918;
        abc_textfield_search_activated_mtrl_alpha = 2131230919;
        abc_textfield_search_default_mtrl_alpha = 2131230920;
        // Last assignment, 2131230921, one below the initialized 2131230922 that follows it in
        // name order; a new blank final needs both its declaration and a matching line in this
        // block.
        abc_textfield_search_material = 2131230921;
    }
}
