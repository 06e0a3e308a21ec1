package com.renmevan.android.pencerahan;

public final class R {
	public static final class attr {
		public static final int maximumValue = 0x7f010000;
		public static final int minimumValue = 0x7f010001;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int ic_notif = 0x7f020001;
		public static final int timepicker_down_btn = 0x7f020002;
		public static final int timepicker_down_disabled = 0x7f020003;
		public static final int timepicker_down_disabled_focused = 0x7f020004;
		public static final int timepicker_down_normal = 0x7f020005;
		public static final int timepicker_down_pressed = 0x7f020006;
		public static final int timepicker_down_selected = 0x7f020007;
		public static final int timepicker_input = 0x7f020008;
		public static final int timepicker_input_disabled = 0x7f020009;
		public static final int timepicker_input_normal = 0x7f02000a;
		public static final int timepicker_input_pressed = 0x7f02000b;
		public static final int timepicker_input_selected = 0x7f02000c;
		public static final int timepicker_up_btn = 0x7f02000d;
		public static final int timepicker_up_disabled = 0x7f02000e;
		public static final int timepicker_up_disabled_focused = 0x7f02000f;
		public static final int timepicker_up_normal = 0x7f020010;
		public static final int timepicker_up_pressed = 0x7f020011;
		public static final int timepicker_up_selected = 0x7f020012;
	}
	public static final class id {
		public static final int brightnessSeekBar = 0x7f08000c;
		public static final int button1 = 0x7f080005;
		public static final int button2 = 0x7f080006;
		public static final int button3 = 0x7f080007;
		public static final int button4 = 0x7f080008;
		public static final int button5 = 0x7f080009;
		public static final int button6 = 0x7f08000a;
		public static final int buttonAuto = 0x7f08000b;
		public static final int buttonSettings = 0x7f08000e;
		public static final int closeOnSelectCheckBox = 0x7f08000d;
		public static final int currentBrightnessLevel = 0x7f080004;
		public static final int decrement = 0x7f080002;
		public static final int increment = 0x7f080000;
		public static final int numberPicker = 0x7f080003;
		public static final int settingsMenu = 0x7f08000f;
		public static final int timepicker_input = 0x7f080001;
	}
	public static final class layout {
		public static final int number_picker = 0x7f030000;
		public static final int number_picker_preference = 0x7f030001;
		public static final int pencerahan = 0x7f030002;
	}
	public static final class menu {
		public static final int pencerahan_menu = 0x7f070000;
	}
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int app_name_full = 0x7f050001;
		public static final int auto = 0x7f050005;
		public static final int brightness_level = 0x7f050003;
		public static final int close_on_select = 0x7f050008;
		public static final int customize = 0x7f050006;
		public static final int menu_for_settings = 0x7f050007;
		public static final int notification_tap_here = 0x7f050002;
		public static final int percent = 0x7f050004;
		public static final int settings_button1_summary = 0x7f05000c;
		public static final int settings_button1_title = 0x7f05000b;
		public static final int settings_button2_summary = 0x7f05000e;
		public static final int settings_button2_title = 0x7f05000d;
		public static final int settings_button3_summary = 0x7f050010;
		public static final int settings_button3_title = 0x7f05000f;
		public static final int settings_button4_summary = 0x7f050012;
		public static final int settings_button4_title = 0x7f050011;
		public static final int settings_button5_summary = 0x7f050014;
		public static final int settings_button5_title = 0x7f050013;
		public static final int settings_button6_summary = 0x7f050016;
		public static final int settings_button6_title = 0x7f050015;
		public static final int settings_menu = 0x7f050009;
		public static final int settings_preference = 0x7f05000a;
		public static final int settings_shake_to_full_brightness = 0x7f050018;
		public static final int settings_show_in_notification = 0x7f050017;
	}
	public static final class style {
		public static final int Theme = 0x7f060000;
		public static final int Theme_Pencerahan = 0x7f060001;
	}
	public static final class styleable {
		public static final int[] NumberPickerPreference = { 0x7f010000, 0x7f010001 };
		public static final int NumberPickerPreference_maximumValue = 0;
		public static final int NumberPickerPreference_minimumValue = 1;
	}
	public static final class xml {
		public static final int preference = 0x7f040000;
	}
}
