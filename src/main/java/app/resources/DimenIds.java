/*
 * Maps dimension names to fixed int identifiers held in public static final fields, with no
 * methods and no mutable state. Most fields get their value in the declaration, which makes them
 * compile-time constants: code that reads them has the number copied in when it is compiled. The
 * rest are blank finals assigned once in the static block, so reads of those go to the field at
 * run time and trigger initialization of the class. Taken in name order, the values of both kinds
 * rise by one per entry, with larger jumps between name groups.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; every member is static, so an instance would carry no
 * data.
 */
public final class DimenIds {
    
    /**
     * Initialized in its declaration, so this field and every one like it is a constant
     * expression. A changed value reaches other classes only after they are recompiled, and the
     * field can be used as a switch case label.
     */
    public static final int abc_action_bar_content_inset_material = 2131165188;
    public static final int abc_action_bar_content_inset_with_nav = 2131165189;
    public static final int abc_action_bar_default_height_material = 2131165190;
    public static final int abc_action_bar_default_padding_end_material = 2131165191;
    public static final int abc_action_bar_default_padding_start_material = 2131165192;
    public static final int abc_action_bar_elevation_material = 2131165193;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165196;
    /**
     * Blank final with no initializer here; it gets its value in the static block, and the
     * compiler rejects the class if that assignment is missing or repeated. Its value 2131165197
     * and the next field's 2131165198 fill the space between 2131165196 above and 2131165199
     * below, so the run stays unbroken.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;
    public static final int abc_action_button_min_height_material = 2131165201;
    public static final int abc_action_button_min_width_material = 2131165202;
    public static final int abc_action_button_min_width_overflow_material = 2131165203;
    public static final int abc_alert_dialog_button_bar_height = 2131165204;
    public static final int abc_alert_dialog_button_dimen = 2131165205;
    public static final int abc_button_inset_horizontal_material = 2131165206;
    public static final int abc_button_inset_vertical_material = 2131165207;
    public static final int abc_button_padding_horizontal_material = 2131165208;
    public static final int abc_button_padding_vertical_material = 2131165209;
    /**
     * Another static-block pair: 2131165210 and 2131165211 sit between 2131165209 above and
     * 2131165212 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165212;
    public static final int abc_control_inset_material = 2131165213;
    public static final int abc_control_padding_material = 2131165214;
    public static final int abc_dialog_corner_radius_material = 2131165215;
    public static final int abc_dialog_fixed_height_major = 2131165216;
    public static final int abc_dialog_fixed_height_minor = 2131165217;
    public static final int abc_dialog_fixed_width_major = 2131165218;
    public static final int abc_dialog_fixed_width_minor = 2131165219;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;
    public static final int abc_dialog_list_padding_top_no_title = 2131165221;
    public static final int abc_dialog_min_width_major = 2131165222;
    public static final int abc_dialog_min_width_minor = 2131165223;
    public static final int abc_dialog_padding_material = 2131165224;
    public static final int abc_dialog_padding_top_material = 2131165225;
    public static final int abc_dialog_title_divider_material = 2131165226;
    public static final int abc_disabled_alpha_material_dark = 2131165227;
    public static final int abc_disabled_alpha_material_light = 2131165228;
    /**
     * Static-block pair 2131165229 and 2131165230 slots between 2131165228 and 2131165231. Because
     * these two are not constant expressions, they cannot serve as switch case labels, unlike
     * their initialized neighbours.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165231;
    public static final int abc_edit_text_inset_bottom_material = 2131165232;
    public static final int abc_edit_text_inset_horizontal_material = 2131165233;
    public static final int abc_edit_text_inset_top_material = 2131165234;
    public static final int abc_floating_window_z = 2131165235;
    public static final int abc_list_item_height_large_material = 2131165236;
    public static final int abc_list_item_height_material = 2131165237;
    public static final int abc_list_item_height_small_material = 2131165238;
    public static final int abc_list_item_padding_horizontal_material = 2131165239;
    public static final int abc_panel_menu_list_width = 2131165240;
    public static final int abc_progress_bar_height_material = 2131165241;
    /**
     * Pair assigned 2131165242 and 2131165243 in the static block, between 2131165241 above and
     * 2131165244 below.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165244;
    public static final int abc_seekbar_track_progress_height_material = 2131165245;
    public static final int abc_select_dialog_padding_start_material = 2131165246;
    public static final int abc_switch_padding = 2131165247;
    public static final int abc_text_size_body_1_material = 2131165248;
    public static final int abc_text_size_body_2_material = 2131165249;
    public static final int abc_text_size_button_material = 2131165250;
    public static final int abc_text_size_caption_material = 2131165251;
    public static final int abc_text_size_display_1_material = 2131165252;
    public static final int abc_text_size_display_2_material = 2131165253;
    public static final int abc_text_size_display_3_material = 2131165254;
    public static final int abc_text_size_display_4_material = 2131165255;
    public static final int abc_text_size_headline_material = 2131165256;
    public static final int abc_text_size_large_material = 2131165257;
    public static final int abc_text_size_medium_material = 2131165258;
    public static final int abc_text_size_menu_header_material = 2131165259;
    public static final int abc_text_size_menu_material = 2131165260;
    public static final int abc_text_size_small_material = 2131165261;
    public static final int abc_text_size_subhead_material = 2131165262;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
    public static final int abc_text_size_title_material = 2131165264;
    public static final int abc_text_size_title_material_toolbar = 2131165265;
    /**
     * The sequence jumps here from 2131165265 to 2131165276, so the ten numbers 2131165266 through
     * 2131165275 belong to no field of this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165276;
    public static final int compat_button_inset_vertical_material = 2131165277;
    public static final int compat_button_padding_horizontal_material = 2131165278;
    public static final int compat_button_padding_vertical_material = 2131165279;
    public static final int compat_control_corner_material = 2131165280;
    public static final int compat_notification_large_icon_max_height = 2131165281;
    public static final int compat_notification_large_icon_max_width = 2131165282;
    /**
     * Jump from 2131165282 to 2131165334; the 51 numbers in between have no field here.
     */
    public static final int disabled_alpha_material_dark = 2131165334;
    public static final int disabled_alpha_material_light = 2131165335;
    /**
     * Jump from 2131165335 to 2131165342, leaving six numbers unused by this class.
     */
    public static final int highlight_alpha_material_colored = 2131165342;
    public static final int highlight_alpha_material_dark = 2131165343;
    public static final int highlight_alpha_material_light = 2131165344;
    public static final int hint_alpha_material_dark = 2131165345;
    public static final int hint_alpha_material_light = 2131165346;
    public static final int hint_pressed_alpha_material_dark = 2131165347;
    public static final int hint_pressed_alpha_material_light = 2131165348;
    /**
     * Largest gap in the class: from 2131165348 to 2131165541, leaving 192 numbers with no field
     * here.
     */
    public static final int notification_action_icon_size = 2131165541;
    public static final int notification_action_text_size = 2131165542;
    public static final int notification_big_circle_margin = 2131165543;
    public static final int notification_content_margin_start = 2131165544;
    public static final int notification_large_icon_height = 2131165545;
    public static final int notification_large_icon_width = 2131165546;
    public static final int notification_main_column_padding_top = 2131165547;
    public static final int notification_media_narrow_margin = 2131165548;
    public static final int notification_right_icon_size = 2131165549;
    public static final int notification_right_side_padding_top = 2131165550;
    public static final int notification_small_icon_background_padding = 2131165551;
    public static final int notification_small_icon_size_as_large = 2131165552;
    public static final int notification_subtext_size = 2131165553;
    public static final int notification_top_pad = 2131165554;
    public static final int notification_top_pad_large_text = 2131165555;
    /**
     * Jump from 2131165555 to 2131165589, skipping 33 numbers.
     */
    public static final int tooltip_corner_radius = 2131165589;
    public static final int tooltip_horizontal_padding = 2131165590;
    public static final int tooltip_margin = 2131165591;
    /**
     * These two take 2131165592 and 2131165593 from the static block, between tooltip_margin at
     * 2131165591 and tooltip_vertical_padding at 2131165594.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165594;
    /**
     * The last two fields, 2131165595 and 2131165596, are also assigned in the static block, so
     * the highest value in the class is set there and not in a declaration.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;
    
    static {
        // Runs once during class initialization, which the first read of any of these twelve blank
        // finals triggers. Each line must assign exactly one of them, exactly once; the order of
        // the lines has no effect because none reads another.
        abc_action_bar_stacked_max_height = 2131165197;
        abc_action_bar_stacked_tab_max_width = 2131165198;
        abc_cascading_menus_min_smallest_width = 2131165210;
        abc_config_prefDialogWidth = 2131165211;
        abc_dropdownitem_icon_width = 2131165229;
        abc_dropdownitem_text_padding_left = 2131165230;
        abc_search_view_preferred_height = 2131165242;
        abc_search_view_preferred_width = 2131165243;
        tooltip_precise_anchor_extra_offset = 2131165592;
        tooltip_precise_anchor_threshold = 2131165593;
        tooltip_y_offset_non_touch = 2131165595;
        // As everywhere in the class, each value is its predecessor's plus one within a group,
        // here 2131165595 then 2131165596. Since the values only ever rise, no two fields share a
        // number, and a new entry keeps that property only if it uses a number not already taken.
        tooltip_y_offset_touch = 2131165596;
    }
}
