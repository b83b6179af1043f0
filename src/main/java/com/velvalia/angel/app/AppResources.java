/*
 * Declares named int constants in three nested holder classes, one each for colour, string and
 * array entries, so other code can refer to an entry by field name instead of by a raw number.
 * Nothing here runs. There are no methods, no mutable state and no setup order to respect. Every
 * field is public static final with a literal initializer, so each is a compile-time constant that
 * javac copies into any class that reads it. A changed value therefore reaches callers only after
 * they are recompiled too.
 */
package com.velvalia.angel.app;

/**
 * Holds no fields or methods of its own, only the three nested classes, so it works purely as a
 * namespace. Because it is final it cannot be subclassed. The three groups use ranges that never
 * overlap in this code: strings run from 2131361792 to 2131362214, colours from 2131689475 to
 * 2131689838, and arrays from 2131755010 to 2131755019. All are plain int, though, so the compiler
 * will not object if a string constant is passed where a colour constant is expected.
 */
public final class AppResources {

    /**
     * Colour-named constants. Names are in plain character order almost to the end, but values do
     * not follow that order. They come from a main band of 2131689619 to 2131689806, a higher band
     * of 2131689807 to 2131689838, and one outlier at 2131689475. Code must not assume the values
     * ascend in declaration order, for example when binary-searching them or deriving one entry
     * from a neighbour by adding an offset.
     */
    public static final class ColorResources {

        /**
         * The abc_ entries mostly sit in the higher band from 2131689807 to 2131689827 and step by
         * one down the list. The exceptions are the navigation-guard entry and the three
         * search_url_text_* variants, which fall in the lower band.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131689807;
        public static final int abc_background_cache_hint_selector_material_light = 2131689808;
        public static final int abc_btn_colored_borderless_text_material = 2131689809;
        public static final int abc_btn_colored_text_material = 2131689810;
        public static final int abc_color_highlight_material = 2131689811;
        public static final int abc_hint_foreground_material_dark = 2131689812;
        public static final int abc_hint_foreground_material_light = 2131689813;
        /**
         * Its value, 2131689619, lies below both neighbours (2131689813 above it and 2131689814
         * below it), so the value order breaks in the middle of the sorted names.
         */
        public static final int abc_input_method_navigation_guard = 2131689619;
        public static final int abc_primary_text_disable_only_material_dark = 2131689814;
        public static final int abc_primary_text_disable_only_material_light = 2131689815;
        public static final int abc_primary_text_material_dark = 2131689816;
        public static final int abc_primary_text_material_light = 2131689817;
        /**
         * The base name has 2131689818, while its _normal, _pressed and _selected variants on the
         * next three lines have 2131689620, 2131689621 and 2131689622. Shared name prefixes say
         * nothing about numeric closeness.
         */
        public static final int abc_search_url_text = 2131689818;
        public static final int abc_search_url_text_normal = 2131689620;
        public static final int abc_search_url_text_pressed = 2131689621;
        public static final int abc_search_url_text_selected = 2131689622;
        public static final int abc_secondary_text_material_dark = 2131689819;
        public static final int abc_secondary_text_material_light = 2131689820;
        public static final int abc_tint_btn_checkable = 2131689821;
        public static final int abc_tint_default = 2131689822;
        public static final int abc_tint_edittext = 2131689823;
        public static final int abc_tint_seek_thumb = 2131689824;
        public static final int abc_tint_spinner = 2131689825;
        public static final int abc_tint_switch_thumb = 2131689826;
        public static final int abc_tint_switch_track = 2131689827;
        /**
         * From here through button_material_light the values rise by exactly one per line, from
         * 2131689623 to 2131689641. Even so, each value is a separate literal and not computed
         * from the line before it.
         */
        public static final int accent_material_dark = 2131689623;
        public static final int accent_material_light = 2131689624;
        public static final int background_floating_material_dark = 2131689625;
        public static final int background_floating_material_light = 2131689626;
        public static final int background_material_dark = 2131689627;
        public static final int background_material_light = 2131689628;
        /**
         * The four black* names share a prefix and take consecutive values 2131689629 to
         * 2131689632. blackTransparent2 is a separate constant from blackTransparent, not a
         * parameter or variant of it.
         */
        public static final int black = 2131689629;
        public static final int blackPremium = 2131689630;
        public static final int blackTransparent = 2131689631;
        public static final int blackTransparent2 = 2131689632;
        public static final int blue = 2131689633;
        public static final int bright_foreground_disabled_material_dark = 2131689634;
        public static final int bright_foreground_disabled_material_light = 2131689635;
        public static final int bright_foreground_inverse_material_dark = 2131689636;
        public static final int bright_foreground_inverse_material_light = 2131689637;
        public static final int bright_foreground_material_dark = 2131689638;
        public static final int bright_foreground_material_light = 2131689639;
        public static final int button_material_dark = 2131689640;
        public static final int button_material_light = 2131689641;
        /**
         * After button_material_light (2131689641) the next value used is 2131689646. The cast_
         * run then counts up by one through 2131689656.
         */
        public static final int cast_expanded_controller_ad_container_white_stripe_color = 2131689646;
        public static final int cast_expanded_controller_ad_label_background_color = 2131689647;
        public static final int cast_expanded_controller_background_color = 2131689648;
        public static final int cast_expanded_controller_progress_text_color = 2131689649;
        public static final int cast_expanded_controller_seek_bar_progress_background_tint_color = 2131689650;
        public static final int cast_expanded_controller_text_color = 2131689651;
        public static final int cast_intro_overlay_background_color = 2131689652;
        public static final int cast_intro_overlay_button_background_color = 2131689653;
        public static final int cast_libraries_material_featurehighlight_outer_highlight_default_color = 2131689654;
        public static final int cast_libraries_material_featurehighlight_text_body_color = 2131689655;
        public static final int cast_libraries_material_featurehighlight_text_header_color = 2131689656;
        /**
         * These three camelCase names sort by plain character comparison among the snake_case
         * ones. For example, "colorAccent" falls before "common_" because 'l' comes before 'm'.
         */
        public static final int colorAccent = 2131689657;
        public static final int colorPrimary = 2131689658;
        public static final int colorPrimaryDark = 2131689659;
        /**
         * Like abc_search_url_text, this base name is in the higher band (2131689830) while its
         * _default, _disabled, _focused and _pressed variants run 2131689698 to 2131689701. The
         * light variant follows the same split with 2131689831 against 2131689702 to 2131689705.
         */
        public static final int common_google_signin_btn_text_dark = 2131689830;
        public static final int common_google_signin_btn_text_dark_default = 2131689698;
        public static final int common_google_signin_btn_text_dark_disabled = 2131689699;
        public static final int common_google_signin_btn_text_dark_focused = 2131689700;
        public static final int common_google_signin_btn_text_dark_pressed = 2131689701;
        public static final int common_google_signin_btn_text_light = 2131689831;
        public static final int common_google_signin_btn_text_light_default = 2131689702;
        public static final int common_google_signin_btn_text_light_disabled = 2131689703;
        public static final int common_google_signin_btn_text_light_focused = 2131689704;
        public static final int common_google_signin_btn_text_light_pressed = 2131689705;
        /**
         * The design_ names mix both bands. design_error (2131689832) and
         * design_tint_password_toggle (2131689833) are high, while the shadow, stroke, snackbar
         * and text-input entries run 2131689707 to 2131689717.
         */
        public static final int design_bottom_navigation_shadow_color = 2131689707;
        public static final int design_error = 2131689832;
        public static final int design_fab_shadow_end_color = 2131689708;
        public static final int design_fab_shadow_mid_color = 2131689709;
        public static final int design_fab_shadow_start_color = 2131689710;
        public static final int design_fab_stroke_end_inner_color = 2131689711;
        public static final int design_fab_stroke_end_outer_color = 2131689712;
        public static final int design_fab_stroke_top_inner_color = 2131689713;
        public static final int design_fab_stroke_top_outer_color = 2131689714;
        public static final int design_snackbar_background_color = 2131689715;
        public static final int design_textinput_error_color_dark = 2131689716;
        public static final int design_textinput_error_color_light = 2131689717;
        /**
         * The value 2131689833 here directly follows design_error's 2131689832, although six other
         * design_ lines sit between them in the list.
         */
        public static final int design_tint_password_toggle = 2131689833;
        public static final int dim_foreground_disabled_material_dark = 2131689718;
        public static final int dim_foreground_disabled_material_light = 2131689719;
        public static final int dim_foreground_material_dark = 2131689720;
        public static final int dim_foreground_material_light = 2131689721;
        public static final int foreground_material_dark = 2131689722;
        public static final int foreground_material_light = 2131689723;
        /**
         * green and the three grey* names run 2131689730 to 2131689733. greyLight2 is a distinct
         * constant from greyLight with the next value.
         */
        public static final int green = 2131689730;
        public static final int greyDark = 2131689731;
        public static final int greyLight = 2131689732;
        public static final int greyLight2 = 2131689733;
        public static final int highlighted_text_material_dark = 2131689734;
        public static final int highlighted_text_material_light = 2131689735;
        /**
         * The material_ run goes 2131689743 to 2131689754. Names sort as text, so material_grey_50
         * (2131689750) comes after material_grey_300 rather than first. The numeric suffix in
         * these names does not set their order or their values.
         */
        public static final int material_blue_grey_800 = 2131689743;
        public static final int material_blue_grey_900 = 2131689744;
        public static final int material_blue_grey_950 = 2131689745;
        public static final int material_deep_teal_200 = 2131689746;
        public static final int material_deep_teal_500 = 2131689747;
        public static final int material_grey_100 = 2131689748;
        public static final int material_grey_300 = 2131689749;
        public static final int material_grey_50 = 2131689750;
        public static final int material_grey_600 = 2131689751;
        public static final int material_grey_800 = 2131689752;
        public static final int material_grey_850 = 2131689753;
        public static final int material_grey_900 = 2131689754;
        /**
         * At 2131689475 this is the smallest value in the colour group, more than a hundred below
         * the next lowest (2131689619). Range checks over colour values must start this low to
         * include it.
         */
        public static final int notification_action_color_filter = 2131689475;
        public static final int notification_icon_bg_color = 2131689758;
        public static final int notification_material_background_media_default_color = 2131689759;
        public static final int orange = 2131689760;
        /**
         * The name place_autocomplete_search_hint also appears in StringResources with a different
         * value (2131361910 there, 2131689764 here). The two are unrelated constants, so a
         * reference must be qualified by its nested class to pick the right one.
         */
        public static final int place_autocomplete_prediction_primary_text = 2131689761;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131689762;
        public static final int place_autocomplete_prediction_secondary_text = 2131689763;
        public static final int place_autocomplete_search_hint = 2131689764;
        public static final int place_autocomplete_search_text = 2131689765;
        public static final int place_autocomplete_separator = 2131689766;
        /**
         * The primary_ and secondary_ text entries continue the one-step run from 2131689771 to
         * 2131689786, with redLight at 2131689779 and the ripple_ pair at 2131689781 and
         * 2131689782 in between.
         */
        public static final int primary_dark_material_dark = 2131689771;
        public static final int primary_dark_material_light = 2131689772;
        public static final int primary_material_dark = 2131689773;
        public static final int primary_material_light = 2131689774;
        public static final int primary_text_default_material_dark = 2131689775;
        public static final int primary_text_default_material_light = 2131689776;
        public static final int primary_text_disabled_material_dark = 2131689777;
        public static final int primary_text_disabled_material_light = 2131689778;
        public static final int redLight = 2131689779;
        public static final int ripple_material_dark = 2131689781;
        public static final int ripple_material_light = 2131689782;
        public static final int secondary_text_default_material_dark = 2131689783;
        public static final int secondary_text_default_material_light = 2131689784;
        public static final int secondary_text_disabled_material_dark = 2131689785;
        public static final int secondary_text_disabled_material_light = 2131689786;
        /**
         * The switch_thumb_ names are split like earlier families. The _disabled and _normal pairs
         * are in the main band (2131689787 to 2131689790), while the plain material pair has
         * 2131689835 and 2131689836.
         */
        public static final int switch_thumb_disabled_material_dark = 2131689787;
        public static final int switch_thumb_disabled_material_light = 2131689788;
        public static final int switch_thumb_material_dark = 2131689835;
        public static final int switch_thumb_material_light = 2131689836;
        public static final int switch_thumb_normal_material_dark = 2131689789;
        public static final int switch_thumb_normal_material_light = 2131689790;
        /**
         * The wallet_ entries here run 2131689792 to 2131689804. Two more wallet_ entries sit at
         * the end of the class, outside the alphabetical order.
         */
        public static final int wallet_bright_foreground_disabled_holo_light = 2131689792;
        public static final int wallet_bright_foreground_holo_dark = 2131689793;
        public static final int wallet_bright_foreground_holo_light = 2131689794;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131689795;
        public static final int wallet_dim_foreground_holo_dark = 2131689796;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131689797;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131689798;
        public static final int wallet_highlighted_text_holo_dark = 2131689799;
        public static final int wallet_highlighted_text_holo_light = 2131689800;
        public static final int wallet_hint_foreground_holo_dark = 2131689801;
        public static final int wallet_hint_foreground_holo_light = 2131689802;
        public static final int wallet_holo_blue_light = 2131689803;
        public static final int wallet_link_text_light = 2131689804;
        /**
         * white and whiteTransparent take 2131689805 and 2131689806, the top of the main band. The
         * abc_ high band resumes at 2131689807.
         */
        public static final int white = 2131689805;
        public static final int whiteTransparent = 2131689806;
        /**
         * These two wallet_ names sit after whiteTransparent, out of name order, and hold the
         * largest colour values (2131689837 and 2131689838). Position in the list has no effect on
         * any value, because every initializer is an explicit literal.
         */
        public static final int wallet_primary_text_holo_light = 2131689837;
        public static final int wallet_secondary_text_holo_dark = 2131689838;

    }

    /**
     * String-named constants, all in the range 2131361792 to 2131362214. Declarations form
     * separate sorted runs rather than one list: abc_ to wallet_, then SCVmenu and the
     * abc_font_family_ entries, then the abc_capital_ pair, then about to yes. Values mostly climb
     * with the lines, with one out-of-place pair. Each field holds only an int identifier, never
     * the text that the name describes.
     */
    public static final class StringResources {

        /**
         * The abc_ run starts at 2131361792, the lowest string value. It climbs by one but jumps
         * from 2131361799 to 2131361802 at abc_search_hint, because 2131361800 and 2131361801
         * belong to the abc_capital_ pair declared much further down.
         */
        public static final int abc_action_bar_home_description = 2131361792;
        public static final int abc_action_bar_home_description_format = 2131361793;
        public static final int abc_action_bar_home_subtitle_description_format = 2131361794;
        public static final int abc_action_bar_up_description = 2131361795;
        public static final int abc_action_menu_overflow_description = 2131361796;
        public static final int abc_action_mode_done = 2131361797;
        public static final int abc_activity_chooser_view_see_all = 2131361798;
        public static final int abc_activitychooserview_choose_application = 2131361799;
        public static final int abc_search_hint = 2131361802;
        public static final int abc_searchview_description_clear = 2131361803;
        public static final int abc_searchview_description_query = 2131361804;
        public static final int abc_searchview_description_search = 2131361805;
        public static final int abc_searchview_description_submit = 2131361806;
        public static final int abc_searchview_description_voice = 2131361807;
        public static final int abc_shareactionprovider_share_with = 2131361808;
        public static final int abc_shareactionprovider_share_with_application = 2131361809;
        public static final int abc_toolbar_collapse_description = 2131361810;
        /**
         * accept (2131361811) continues the count straight after abc_toolbar_collapse_description
         * (2131361810), between the abc_ and cast_ names.
         */
        public static final int accept = 2131361811;
        /**
         * The cast_ strings take one-step values from 2131361812 to 2131361850. The two
         * cast_invalid_stream_ entries further down belong to a separate run (2131361963 and
         * 2131361964), not this one.
         */
        public static final int cast_ad_label = 2131361812;
        public static final int cast_casting_to_device = 2131361813;
        public static final int cast_closed_captions = 2131361814;
        public static final int cast_closed_captions_unavailable = 2131361815;
        public static final int cast_disconnect = 2131361816;
        public static final int cast_expanded_controller_ad_image_description = 2131361817;
        public static final int cast_expanded_controller_ad_in_progress = 2131361818;
        public static final int cast_expanded_controller_background_image = 2131361819;
        public static final int cast_expanded_controller_live_stream_indicator = 2131361820;
        public static final int cast_expanded_controller_loading = 2131361821;
        public static final int cast_expanded_controller_skip_ad_label = 2131361822;
        public static final int cast_forward = 2131361823;
        /**
         * cast_forward_10 and cast_forward_30 are two separate constants. The digits are part of
         * the names only and are not read anywhere in this code.
         */
        public static final int cast_forward_10 = 2131361824;
        public static final int cast_forward_30 = 2131361825;
        public static final int cast_intro_overlay_button_text = 2131361826;
        public static final int cast_mute = 2131361827;
        public static final int cast_notification_connected_message = 2131361828;
        public static final int cast_notification_connecting_message = 2131361829;
        public static final int cast_notification_disconnect = 2131361830;
        public static final int cast_pause = 2131361831;
        public static final int cast_play = 2131361832;
        public static final int cast_rewind = 2131361833;
        public static final int cast_rewind_10 = 2131361834;
        public static final int cast_rewind_30 = 2131361835;
        public static final int cast_seek_bar = 2131361836;
        public static final int cast_skip_next = 2131361837;
        public static final int cast_skip_prev = 2131361838;
        public static final int cast_stop = 2131361839;
        public static final int cast_stop_live_stream = 2131361840;
        public static final int cast_tracks_chooser_dialog_audio = 2131361841;
        public static final int cast_tracks_chooser_dialog_cancel = 2131361842;
        public static final int cast_tracks_chooser_dialog_closed_captions = 2131361843;
        public static final int cast_tracks_chooser_dialog_default_track_name = 2131361844;
        public static final int cast_tracks_chooser_dialog_no_audio_tracks = 2131361845;
        public static final int cast_tracks_chooser_dialog_no_text_tracks = 2131361846;
        public static final int cast_tracks_chooser_dialog_none = 2131361847;
        public static final int cast_tracks_chooser_dialog_ok = 2131361848;
        public static final int cast_tracks_chooser_dialog_subtitles = 2131361849;
        public static final int cast_unmute = 2131361850;
        /**
         * After cast_unmute (2131361850) the next value is 2131361868. The common_ entries then
         * run by ones to common_signin_button_text_long at 2131361884.
         */
        public static final int common_google_play_services_enable_button = 2131361868;
        public static final int common_google_play_services_enable_text = 2131361869;
        public static final int common_google_play_services_enable_title = 2131361870;
        public static final int common_google_play_services_install_button = 2131361871;
        public static final int common_google_play_services_install_text = 2131361872;
        public static final int common_google_play_services_install_title = 2131361873;
        public static final int common_google_play_services_notification_ticker = 2131361874;
        public static final int common_google_play_services_unknown_issue = 2131361875;
        public static final int common_google_play_services_unsupported_text = 2131361876;
        public static final int common_google_play_services_update_button = 2131361877;
        public static final int common_google_play_services_update_text = 2131361878;
        public static final int common_google_play_services_update_title = 2131361879;
        public static final int common_google_play_services_updating_text = 2131361880;
        public static final int common_google_play_services_wear_update_text = 2131361881;
        public static final int common_open_on_phone = 2131361882;
        public static final int common_signin_button_text = 2131361883;
        public static final int common_signin_button_text_long = 2131361884;
        /**
         * create_calendar_ and debug_menu_ continue the one-step count from 2131361885 to
         * 2131361890, with decline at 2131361891.
         */
        public static final int create_calendar_message = 2131361885;
        public static final int create_calendar_title = 2131361886;
        public static final int debug_menu_ad_information = 2131361887;
        public static final int debug_menu_creative_preview = 2131361888;
        public static final int debug_menu_title = 2131361889;
        public static final int debug_menu_troubleshooting = 2131361890;
        public static final int decline = 2131361891;
        /**
         * The mr_ run starts at 2131361893, two above decline, and ends with
         * mr_user_route_category_name at 2131361908.
         */
        public static final int mr_button_content_description = 2131361893;
        public static final int mr_chooser_searching = 2131361894;
        public static final int mr_chooser_title = 2131361895;
        public static final int mr_controller_album_art = 2131361896;
        public static final int mr_controller_casting_screen = 2131361897;
        public static final int mr_controller_close_description = 2131361898;
        public static final int mr_controller_collapse_group = 2131361899;
        public static final int mr_controller_disconnect = 2131361900;
        public static final int mr_controller_expand_group = 2131361901;
        public static final int mr_controller_no_info_available = 2131361902;
        public static final int mr_controller_no_media_selected = 2131361903;
        public static final int mr_controller_pause = 2131361904;
        public static final int mr_controller_play = 2131361905;
        public static final int mr_controller_stop = 2131361906;
        public static final int mr_system_route_name = 2131361907;
        public static final int mr_user_route_category_name = 2131361908;
        /**
         * This string constant has the same name as a colour constant (2131689764), but they are
         * unrelated. An unqualified use only compiles inside the matching nested class or after a
         * static import of one of them.
         */
        public static final int place_autocomplete_clear_button = 2131361909;
        public static final int place_autocomplete_search_hint = 2131361910;
        public static final int search_menu_title = 2131361911;
        public static final int status_bar_notification_info_overflow = 2131361912;
        public static final int store_picture_message = 2131361913;
        public static final int store_picture_title = 2131361914;
        /**
         * wallet_buy_button_place_holder (2131361915) ends the first sorted run. The list restarts
         * at SCVmenu on the next line with 2131361917.
         */
        public static final int wallet_buy_button_place_holder = 2131361915;
        /**
         * Uppercase SCVmenu and SCVmenuTitle open a new run. Their values (2131361917 and
         * 2131361918) still exceed everything before them except for the order break caused by the
         * abc_capital_ pair.
         */
        public static final int SCVmenu = 2131361917;
        public static final int SCVmenuTitle = 2131361918;
        /**
         * The abc_font_family_ strings count up by one from 2131361919 to 2131361930. Only these
         * twelve entries cover that span.
         */
        public static final int abc_font_family_body_1_material = 2131361919;
        public static final int abc_font_family_body_2_material = 2131361920;
        public static final int abc_font_family_button_material = 2131361921;
        public static final int abc_font_family_caption_material = 2131361922;
        public static final int abc_font_family_display_1_material = 2131361923;
        public static final int abc_font_family_display_2_material = 2131361924;
        public static final int abc_font_family_display_3_material = 2131361925;
        public static final int abc_font_family_display_4_material = 2131361926;
        public static final int abc_font_family_headline_material = 2131361927;
        public static final int abc_font_family_menu_material = 2131361928;
        public static final int abc_font_family_subhead_material = 2131361929;
        public static final int abc_font_family_title_material = 2131361930;
        /**
         * This pair, with 2131361800 and 2131361801, fills the two values skipped in the first
         * abc_ run. These are the only lines in this group whose values fall below those of the
         * line above.
         */
        public static final int abc_capital_off = 2131361800;
        public static final int abc_capital_on = 2131361801;


        /**
         * The last and longest sorted run starts here at 2131361931 and ends at yes with
         * 2131362214. Within it, values rise with every line but are not always consecutive.
         */
        public static final int about = 2131361931;
        public static final int aboutUs_LRMsg = 2131361932;
        public static final int aboutUs_LRTitle = 2131361933;
        public static final int aboutUs_NsMsg = 2131361934;
        public static final int aboutUs_NsTitle = 2131361935;
        public static final int about_email_address = 2131361936;
        public static final int about_email_subject = 2131361937;
        public static final int account_welcomeback = 2131361938;
        public static final int alert_gps_disabled = 2131361939;
        /**
         * Like every field here, this holds only the int 2131361940, not key text. Turning it into
         * text requires a separate lookup by this number that is not part of this class.
         */
        public static final int amplitude_api_key = 2131361940;
        public static final int appbar_scrolling_view_behavior = 2131361942;

        /**
         * auth_facebook starts at 2131361950 after appbar_scrolling_view_behavior at 2131361942,
         * so the intervening values are used by no name in this class.
         */
        public static final int auth_facebook = 2131361950;
        public static final int auth_google = 2131361951;
        public static final int back = 2131361952;

        public static final int bike_profile_default_type = 2131361953;
        public static final int bike_type = 2131361954;
        public static final int bottom_sheet_behavior = 2131361955;
        public static final int button_password_recovery_text = 2131361956;
        public static final int button_singin_text = 2131361957;
        public static final int button_text_next = 2131361958;
        public static final int button_text_save = 2131361959;
        public static final int button_text_send = 2131361960;
        public static final int button_text_sign_in = 2131361961;
        public static final int cancel = 2131361962;
        public static final int cast_invalid_stream_duration_text = 2131361963;
        public static final int cast_invalid_stream_position_text = 2131361964;
        public static final int character_counter_pattern = 2131361965;
        public static final int check_your_email = 2131361966;

        public static final int connexion_or = 2131361968;
        public static final int connexion_password_forgot = 2131361969;
        public static final int connexion_title = 2131361970;
        public static final int contactSCV = 2131361971;
        public static final int contactSCVtitle = 2131361972;
        public static final int contacts = 2131361973;
        public static final int crash_toast_text = 2131361974;
        public static final int create_account_preamble = 2131361975;
        public static final int create_account_title = 2131361976;

        public static final int custom_dialog_perm_disclam = 2131361977;
        public static final int date = 2131361978;
        public static final int do_delete = 2131361980;
        public static final int drawer_subtitle = 2131361981;
        public static final int duoSCV = 2131361982;
        public static final int duoSCVtitle = 2131361983;
        public static final int emailContent = 2131361984;
        public static final int emailTestContent = 2131361985;
        public static final int emailTitle = 2131361986;
        public static final int error_deeplink_unknown = 2131361987;
        public static final int error_login_unknown = 2131361988;
        public static final int error_password_lost_invalid_email = 2131361989;
        public static final int error_password_lost_unknown = 2131361990;
        public static final int error_password_lost_unknown_email = 2131361991;
        public static final int error_signup_field_missing = 2131361992;
        public static final int error_signup_password_missmatch = 2131361993;
        public static final int error_signup_password_short = 2131361994;
        /**
         * The four facebook_ names run 2131361995 to 2131361998. Code that iterates over them must
         * list them by name, because the following faq value (2131361999) would otherwise be
         * picked up by counting.
         */
        public static final int facebook_application_id = 2131361995;
        public static final int facebook_content_provider = 2131361996;
        public static final int facebook_sharing_description = 2131361997;
        public static final int facebook_sharing_title = 2131361998;
        public static final int faq = 2131361999;
        public static final int finish = 2131362000;

        /**
         * firebase_dynamic_link_root and firebase_web_api_key are 2131362002 and 2131362003. Both
         * are plain ints like the rest, carrying no link or key content.
         */
        public static final int firebase_dynamic_link_root = 2131362002;
        public static final int firebase_web_api_key = 2131362003;
        public static final int geo_json = 2131362006;
        public static final int goSCV = 2131362007;
        public static final int goSCVtitle = 2131362008;
        public static final int google_android_api_key = 2131362009;
        public static final int google_server_client_id = 2131362013;

        public static final int history_menu = 2131362015;
        public static final int home_sharing_disable = 2131362016;
        public static final int home_sharing_enable = 2131362017;
        public static final int hour = 2131362018;
        public static final int incident_112_button = 2131362019;
        public static final int incident_automatic_alert = 2131362020;
        public static final int incident_ok_button = 2131362021;

        public static final int install_button = 2131362025;
        public static final int invalid_email_address = 2131362026;
        public static final int location_sharing = 2131362027;
        public static final int login_error = 2131362028;
        /**
         * The field name is case-sensitive and keeps its mixed capitals exactly, so references
         * must spell it mapboxAPiKey.
         */
        public static final int mapboxAPiKey = 2131362029;

        public static final int menu_trip_edit = 2131362031;
        public static final int menu_trip_share = 2131362032;
        public static final int missing_email_address = 2131362033;
        public static final int missing_password_email_toast = 2131362034;
        public static final int msgFinish = 2131362035;
        public static final int msgSharingLink = 2131362036;
        public static final int name_hint = 2131362037;
        public static final int new_version_available = 2131362038;
        public static final int next = 2131362039;
        public static final int no = 2131362040;
        public static final int noContactMessage = 2131362041;
        public static final int no_fav_in_history = 2131362042;
        public static final int no_ride = 2131362043;
        public static final int no_trip_explanation = 2131362044;
        public static final int no_trip_title = 2131362045;
        public static final int notification_incident_subtitle = 2131362046;
        public static final int notification_incident_title = 2131362047;
        public static final int notification_no_network = 2131362048;
        public static final int ok_button = 2131362049;
        public static final int password_hint = 2131362050;
        public static final int password_length = 2131362051;
        public static final int password_lost_email_hint = 2131362052;
        public static final int password_lost_email_sent = 2131362053;
        public static final int password_lost_explain = 2131362054;
        public static final int password_lost_help = 2131362055;
        public static final int password_lost_help_email_title = 2131362056;
        public static final int password_lost_title = 2131362057;
        public static final int password_recovery_body = 2131362058;
        public static final int password_recovery_title = 2131362059;
        public static final int password_toggle_content_description = 2131362060;
        public static final int password_word = 2131362061;
        /**
         * The four path_password_ names take consecutive values 2131362062 to 2131362065 inside
         * the string group, so they resolve through whatever reads string identifiers, not colour
         * ones.
         */
        public static final int path_password_eye = 2131362062;
        public static final int path_password_eye_mask_strike_through = 2131362063;
        public static final int path_password_eye_mask_visible = 2131362064;
        public static final int path_password_strike_through = 2131362065;

        /**
         * The permission_rational_ names use 2131362066 to 2131362069, and perms_exp follows at
         * 2131362070.
         */
        public static final int permission_rational_fine_location = 2131362066;
        public static final int permission_rational_read_contacts = 2131362067;
        public static final int permission_rational_send_sms = 2131362068;
        public static final int permission_rational_vibrate = 2131362069;
        public static final int perms_exp = 2131362070;

        public static final int play_services_error = 2131362071;
        public static final int play_services_unsupported = 2131362072;
        public static final int premium = 2131362073;
        /**
         * premium_per_month (2131362074) and premium_per_year (2131362075) are independent
         * constants next to premium (2131362073). Nothing in this code ties the three together.
         */
        public static final int premium_per_month = 2131362074;
        public static final int premium_per_year = 2131362075;
        public static final int prevLRMsg = 2131362076;
        public static final int prevLRTitle = 2131362077;
        public static final int profile = 2131362078;
        public static final int profile_bike_brand = 2131362079;
        public static final int profile_bike_buy_date = 2131362080;
        public static final int profile_bike_engine = 2131362081;
        public static final int profile_bike_km = 2131362082;
        public static final int profile_bike_serie = 2131362083;
        public static final int profile_level = 2131362084;
        public static final int profile_loading = 2131362085;
        public static final int profile_user_birthdate = 2131362086;
        public static final int profile_user_country = 2131362087;
        public static final int profile_user_email = 2131362088;
        public static final int profile_user_gender = 2131362089;
        public static final int profile_user_health = 2131362090;
        public static final int profile_user_phone = 2131362091;
        public static final int profile_user_pts = 2131362092;
        public static final int profile_user_pts_val = 2131362093;
        public static final int progress_dialog_loading = 2131362094;
        public static final int progress_dialog_sending = 2131362095;
        public static final int progress_dialog_signing_in = 2131362096;
        public static final int progress_dialog_signing_up = 2131362097;
        public static final int recover_password_title = 2131362098;
        public static final int recovery_fail_body = 2131362099;
        public static final int required_field = 2131362100;
        public static final int rideSumTitle = 2131362101;
        public static final int service_notification_detection_button_stop = 2131362102;
        public static final int service_notification_detection_subtitle = 2131362103;
        public static final int service_notification_trip_button_stop = 2131362104;
        public static final int service_notification_trip_subtitle = 2131362105;
        public static final int session_distance = 2131362106;
        public static final int session_loading = 2131362107;
        public static final int session_point = 2131362108;
        public static final int session_problem = 2131362109;
        public static final int session_time = 2131362110;
        public static final int settings = 2131362111;
        public static final int shareRide = 2131362112;
        public static final int shareSCV = 2131362113;
        public static final int shareSCVtitle = 2131362114;
        public static final int sign_in = 2131362115;
        public static final int sign_in_no_password_title = 2131362116;
        public static final int sign_in_title = 2131362117;
        public static final int sign_in_with_email = 2131362118;
        public static final int sign_in_with_facebook = 2131362119;
        public static final int sign_in_with_google = 2131362120;
        public static final int signin = 2131362121;
        public static final int signout = 2131362122;
        public static final int signup_confirm = 2131362123;
        public static final int signup_hint_email = 2131362124;
        public static final int signup_hint_first_name = 2131362125;
        public static final int signup_hint_last_name = 2131362126;
        public static final int signup_hint_password = 2131362127;
        public static final int signup_hint_password_confirm = 2131362128;
        public static final int signup_title = 2131362129;
        /**
         * The survey_ entries run 2131362137 to 2131362141. The numbers just below 2131362137 are
         * used by no name here, so counting back from survey_fall does not reach signup_title at
         * 2131362129.
         */
        public static final int survey_fall = 2131362137;
        public static final int survey_message_placeholder = 2131362138;
        public static final int survey_no_fall = 2131362139;
        public static final int survey_subtitle = 2131362140;
        public static final int survey_title = 2131362141;
        public static final int tagmanager_preview_dialog_button = 2131362142;
        public static final int tagmanager_preview_dialog_message = 2131362143;
        public static final int tagmanager_preview_dialog_title = 2131362144;
        public static final int terms_of_service = 2131362145;
        public static final int title_activity_maps = 2131362146;
        /**
         * Within this run the suffix and value line up: transition_button_n equals 2131362146 + n
         * for n from 1 to 4, so transition_button_3 is 2131362149. The pattern holds only for
         * these four and should not be extended by arithmetic.
         */
        public static final int transition_button_1 = 2131362147;
        public static final int transition_button_2 = 2131362148;
        public static final int transition_button_3 = 2131362149;
        public static final int transition_button_4 = 2131362150;
        public static final int transition_header = 2131362151;
        public static final int trip_ask_delete = 2131362152;
        public static final int trip_ask_end = 2131362153;
        /**
         * The spelling unscubscribe is part of the identifier and must be matched exactly. It is a
         * different name from trip_unsubscribe (2131362190) further down.
         */
        public static final int trip_ask_unscubscribe = 2131362154;
        /**
         * Here too trip_creation_n equals 2131362154 + n for n from 1 to 3, so trip_creation_2 is
         * 2131362156.
         */
        public static final int trip_creation_1 = 2131362155;
        public static final int trip_creation_2 = 2131362156;
        public static final int trip_creation_3 = 2131362157;
        public static final int trip_details = 2131362158;
        public static final int trip_difficulty_level_advanced = 2131362159;
        public static final int trip_difficulty_level_beginner = 2131362160;
        public static final int trip_difficulty_level_intermediate = 2131362161;
        /**
         * This plural name is a string constant at 2131362162, directly after the three
         * single-level strings (2131362159 to 2131362161). It is not a member of ArrayResources.
         */
        public static final int trip_difficulty_levels = 2131362162;
        public static final int trip_error_no_difficulty = 2131362163;
        public static final int trip_error_no_name = 2131362164;
        public static final int trip_error_no_road_type = 2131362165;
        public static final int trip_error_no_start_address = 2131362166;
        public static final int trip_hint_description = 2131362167;
        public static final int trip_hint_name = 2131362168;
        public static final int trip_hint_start_address = 2131362169;
        /**
         * trip_meal (2131362170) is a string constant and has no numeric link to trip_meal_types
         * in ArrayResources (2131755018).
         */
        public static final int trip_meal = 2131362170;
        public static final int trip_participants = 2131362171;
        public static final int trip_road_type_curved = 2131362172;
        public static final int trip_road_type_hell = 2131362173;
        public static final int trip_road_type_line = 2131362174;
        public static final int trip_road_types = 2131362175;
        public static final int trip_share = 2131362176;
        public static final int trip_share_explain = 2131362177;
        public static final int trip_share_text = 2131362178;
        public static final int trip_share_title = 2131362179;
        public static final int trip_share_url_title = 2131362180;
        public static final int trip_social_title = 2131362181;
        public static final int trip_speed = 2131362182;
        public static final int trip_speed_fast = 2131362183;
        public static final int trip_speed_slow = 2131362184;
        public static final int trip_start_date = 2131362185;
        public static final int trip_start_date_short = 2131362186;
        public static final int trip_start_hour = 2131362187;
        public static final int trip_start_time = 2131362188;
        public static final int trip_subscribe = 2131362189;
        public static final int trip_unsubscribe = 2131362190;
        public static final int trips = 2131362191;
        public static final int trouble_signing_in = 2131362192;
        public static final int tuto_add_contact_content = 2131362193;
        public static final int tuto_add_contact_content2 = 2131362194;
        public static final int tuto_add_contact_title = 2131362195;
        public static final int tuto_contact_list_not_empty = 2131362196;
        public static final int tuto_contact_loading = 2131362197;
        public static final int tuto_get_phone_content1 = 2131362198;
        public static final int tuto_get_phone_content2 = 2131362199;
        public static final int tuto_get_phone_hint = 2131362200;
        public static final int tuto_get_phone_invalid_entry = 2131362201;
        public static final int tuto_get_phone_title = 2131362202;
        public static final int tuto_welcome = 2131362203;
        public static final int tuto_welcome_content = 2131362204;
        /**
         * The cards alternate content then title. value_cardN_content equals 2131362203 + 2N and
         * its title is one above that. For example, card2 content is 2131362207 and its title is
         * 2131362208.
         */
        public static final int value_card1_content = 2131362205;
        public static final int value_card1_title = 2131362206;
        public static final int value_card2_content = 2131362207;
        public static final int value_card2_title = 2131362208;
        public static final int value_card3_content = 2131362209;
        public static final int value_card3_title = 2131362210;
        public static final int welcome_back = 2131362211;
        public static final int welcome_back_idp_button = 2131362212;
        public static final int welcome_back_idp_header = 2131362213;
        /**
         * At 2131362214 this is the largest string value. Any range check over string identifiers
         * must include it as the upper bound.
         */
        public static final int yes = 2131362214;

    }

    /**
     * Array-named constants, four in all, forming two one-step pairs: 2131755010 and 2131755011,
     * then 2131755018 and 2131755019. Values between the pairs are used by no name here, so code
     * must not count from one pair to reach the other.
     */
    public static final class ArrayResources {

        /**
         * Both cast_ array names sit next to each other with consecutive values. They are separate
         * from the cast_ string and colour constants, which lie in other numeric ranges.
         */
        public static final int cast_expanded_controller_default_control_buttons = 2131755010;
        public static final int cast_mini_controller_default_control_buttons = 2131755011;
        /**
         * trip_meal_types and trip_status close the group at 2131755018 and 2131755019, the
         * highest values in any of the three holders.
         */
        public static final int trip_meal_types = 2131755018;
        public static final int trip_status = 2131755019;

    }
}
