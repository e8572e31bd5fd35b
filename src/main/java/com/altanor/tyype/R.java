package com.altanor.tyype;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
    }
    public static final class array {
        public static final int bar_states=0x7f090001;
        public static final int keyboard_themes=0x7f090002;
        public static final int theme_ids=0x7f090000;
    }
    public static final class attr {
        public static final int keyboardLayout=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f070003;
        public static final int blue=0x7f070004;
        public static final int holo_black=0x7f070001;
        public static final int key_preview_fill=0x7f070006;
        public static final int key_preview_stroke=0x7f070005;
        public static final int keyboard_dark_bar_bg=0x7f070015;
        public static final int keyboard_dark_bg=0x7f07000f;
        public static final int keyboard_dark_font_color=0x7f070013;
        public static final int keyboard_dark_glow=0x7f070012;
        public static final int keyboard_dark_key_bg=0x7f070010;
        public static final int keyboard_dark_special_bg=0x7f070014;
        public static final int keyboard_dark_stroke=0x7f070011;
        public static final int keyboard_light_bg=0x7f070009;
        public static final int keyboard_light_gradient_end=0x7f07000e;
        public static final int keyboard_light_gradient_start=0x7f07000d;
        public static final int keyboard_light_key_bg=0x7f07000a;
        public static final int keyboard_light_special_bg=0x7f07000b;
        public static final int keyboard_light_stroke=0x7f07000c;
        public static final int settings_bg_color=0x7f070007;
        public static final int subscription_bg_color=0x7f070008;
        public static final int transparent_black=0x7f070002;
        public static final int white=0x7f070000;
    }
    public static final class dimen {
        public static final int arrow_field=0x7f080007;
        public static final int backspace_width=0x7f080002;
        public static final int black_horizontal_spacing=0x7f08000b;
        public static final int black_vertical_spacing=0x7f08000c;
        public static final int enter_width=0x7f080006;
        public static final int gesture_bar_height=0x7f080008;
        public static final int horizontal_spacing=0x7f08000a;
        public static final int key_height=0x7f080000;
        public static final int select_width=0x7f080003;
        public static final int shift_width=0x7f080001;
        public static final int space_width=0x7f080005;
        public static final int symbol_width=0x7f080004;
        public static final int vertical_spacing=0x7f080009;
    }
    public static final class drawable {
        public static final int backspace_patch=0x7f020000;
        public static final int bar_left=0x7f020001;
        public static final int bar_right=0x7f020002;
        public static final int blue_bar_left=0x7f020003;
        public static final int blue_bar_right=0x7f020004;
        public static final int blue_keyboard_backspace=0x7f020005;
        public static final int blue_keyboard_dot_coma=0x7f020006;
        public static final int blue_keyboard_enter=0x7f020007;
        public static final int blue_keyboard_numbers=0x7f020008;
        public static final int blue_keyboard_shift=0x7f020009;
        public static final int blue_keyboard_space=0x7f02000a;
        public static final int cross=0x7f02000b;
        public static final int enter_patch=0x7f02000c;
        public static final int grey_bar_left=0x7f02000d;
        public static final int grey_bar_right=0x7f02000e;
        public static final int grey_keyboard_backspace=0x7f02000f;
        public static final int grey_keyboard_dot_coma=0x7f020010;
        public static final int grey_keyboard_enter=0x7f020011;
        public static final int grey_keyboard_numbers=0x7f020012;
        public static final int grey_keyboard_shift=0x7f020013;
        public static final int grey_keyboard_shift_n=0x7f020014;
        public static final int grey_keyboard_space=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int key_preview_background=0x7f020017;
        public static final int keyboard_backspace=0x7f020018;
        public static final int keyboard_enter=0x7f020019;
        public static final int keyboard_select=0x7f02001a;
        public static final int keyboard_shift=0x7f02001b;
        public static final int keyboard_shift_preview=0x7f02001c;
        public static final int keyboard_space=0x7f02001d;
        public static final int select_patch=0x7f02001e;
        public static final int settings_button=0x7f02001f;
        public static final int shift_patch=0x7f020020;
        public static final int shift_test=0x7f020021;
        public static final int space_patch=0x7f020022;
        public static final int subscription_button=0x7f020023;
        public static final int theme_dark_backspace=0x7f020024;
        public static final int theme_dark_enter=0x7f020025;
        public static final int theme_dark_period=0x7f020026;
        public static final int theme_dark_qwerty=0x7f020027;
        public static final int theme_dark_sel_on=0x7f020028;
        public static final int theme_dark_select=0x7f020029;
        public static final int theme_dark_shift=0x7f02002a;
        public static final int theme_dark_symbol=0x7f02002b;
        public static final int theme_dark_up=0x7f02002c;
        public static final int theme_light_backspace=0x7f02002d;
        public static final int theme_light_bar_bg=0x7f02002e;
        public static final int theme_light_enter=0x7f02002f;
        public static final int theme_light_period=0x7f020030;
        public static final int theme_light_qwerty=0x7f020031;
        public static final int theme_light_sel_on=0x7f020032;
        public static final int theme_light_select=0x7f020033;
        public static final int theme_light_shift=0x7f020034;
        public static final int theme_light_symbol=0x7f020035;
        public static final int theme_light_up=0x7f020036;
        public static final int tyype_bar_bg=0x7f020037;
    }
    public static final class id {
        public static final int editCopyButton=0x7f0b0001;
        public static final int editCutButton=0x7f0b0000;
        public static final int editPasteButton=0x7f0b0002;
        public static final int expiredTextView=0x7f0b0005;
        public static final int iconImageView=0x7f0b0003;
        public static final int leftArrowImageView=0x7f0b0008;
        public static final int preferencesTutorialButton=0x7f0b000a;
        public static final int purchaseButton=0x7f0b0004;
        public static final int rightArrowImageView=0x7f0b0009;
        public static final int settingsButton=0x7f0b0010;
        public static final int settingsPreferencesButton=0x7f0b000c;
        public static final int settingsTutorialButton=0x7f0b000b;
        public static final int swipeView=0x7f0b0007;
        public static final int tutorialWebView=0x7f0b000d;
        public static final int tyypeKeyboard=0x7f0b0006;
        public static final int welcomeHeaderTextView=0x7f0b000e;
        public static final int welcomeTextView=0x7f0b000f;
    }
    public static final class layout {
        public static final int edit_activity=0x7f030000;
        public static final int expired_activity=0x7f030001;
        public static final int input_keyboard=0x7f030002;
        public static final int input_keyboard_black=0x7f030003;
        public static final int input_keyboard_black_inverted=0x7f030004;
        public static final int input_keyboard_inverted=0x7f030005;
        public static final int key_preview=0x7f030006;
        public static final int keyboard_popup=0x7f030007;
        public static final int popup_keyboard_dark=0x7f030008;
        public static final int popup_keyboard_light=0x7f030009;
        public static final int preferences_activity=0x7f03000a;
        public static final int settings_activity=0x7f03000b;
        public static final int tutorial_activity=0x7f03000c;
        public static final int welcome_activity=0x7f03000d;
    }
    public static final class string {
        public static final int already_purchased=0x7f06000d;
        public static final int app_name=0x7f060000;
        public static final int bar_inverted=0x7f06001d;
        public static final int bar_inverted_off=0x7f060020;
        public static final int bar_inverted_on=0x7f06001f;
        public static final int bar_inverted_summary=0x7f06001e;
        public static final int buy_pro=0x7f060026;
        public static final int capitalize_letters=0x7f060015;
        public static final int capitalize_letters_off=0x7f060018;
        public static final int capitalize_letters_on=0x7f060017;
        public static final int capitalize_letters_summary=0x7f060016;
        public static final int caps_lock_off=0x7f06000b;
        public static final int caps_lock_on=0x7f06000a;
        public static final int copy=0x7f060028;
        public static final int cut=0x7f060027;
        public static final int dot_on_doublespace=0x7f060019;
        public static final int dot_on_doublespace_off=0x7f06001c;
        public static final int dot_on_doublespace_on=0x7f06001b;
        public static final int dot_on_doublespace_summary=0x7f06001a;
        public static final int edit_title=0x7f060006;
        public static final int en_us_subtype=0x7f06002e;
        public static final int expired_info=0x7f060025;
        public static final int general_preferences=0x7f060014;
        public static final int keyboard_theme=0x7f060021;
        public static final int keyboard_theme_summary=0x7f060022;
        public static final int no_billing=0x7f060012;
        public static final int no_subscriptions=0x7f060013;
        public static final int paste=0x7f060029;
        public static final int pl_subtype=0x7f06002f;
        public static final int preferences=0x7f060008;
        public static final int premium=0x7f060005;
        public static final int settings_button_title=0x7f06000e;
        public static final int should_add_period_doublespace=0x7f06002b;
        public static final int should_capitalize=0x7f06002a;
        public static final int should_invert_bar=0x7f06002c;
        public static final int subscribe_button_title=0x7f060011;
        public static final int test_cancelled=0x7f060002;
        public static final int test_purchased=0x7f060001;
        public static final int test_refunded=0x7f060003;
        public static final int test_unavailable=0x7f060004;
        public static final int thank_you=0x7f06000c;
        public static final int theme_id=0x7f06002d;
        public static final int tutorial_summary=0x7f060024;
        public static final int tutorial_title=0x7f060023;
        public static final int tyype_settings=0x7f060007;
        public static final int tyype_tutorial=0x7f060009;
        public static final int welcome_header=0x7f06000f;
        public static final int welcome_string=0x7f060010;
    }
    public static final class style {
        public static final int AlertDialog=0x7f0a0004;
        public static final int Theme_Transparent=0x7f0a0000;
        public static final int alert=0x7f0a0003;
        public static final int keyboard_dark_style=0x7f0a0002;
        public static final int keyboard_light_style=0x7f0a0001;
    }
    public static final class xml {
        public static final int a_popup_keyboard=0x7f050000;
        public static final int c_popup_keyboard=0x7f050001;
        public static final int e_popup_keyboard=0x7f050002;
        public static final int l_popup_keyboard=0x7f050003;
        public static final int method=0x7f050004;
        public static final int n_popup_keyboard=0x7f050005;
        public static final int o_popup_keyboard=0x7f050006;
        public static final int preferences=0x7f050007;
        public static final int qwerty=0x7f050008;
        public static final int qwerty_black=0x7f050009;
        public static final int s_popup_keyboard=0x7f05000a;
        public static final int symbols=0x7f05000b;
        public static final int symbols_black=0x7f05000c;
        public static final int symbols_shift=0x7f05000d;
        public static final int symbols_shift_black=0x7f05000e;
        public static final int z_popup_keyboard=0x7f05000f;
    }
}
