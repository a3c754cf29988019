package com.syvaria.component;

public final class R {
    private R() {
    }

	public static final class string {
		private string() {
		}
		public static final int syvaria_text_cancel = 0x7f0c018c;
		public static final int syvaria_text_loading = 0x7f0c018d;
	}

	public static final class style {
		private style() {
		}
		public static final int Component = 0x7f0d0019;
		public static final int Component_AlertDialogCancel = 0x7f0d001a;
		public static final int Component_AlertDialogInfo = 0x7f0d001b;
		public static final int Component_AlertDialogOk = 0x7f0d001c;
		public static final int Component_ChoosePhoneNumberText = 0x7f0d001d;
		public static final int Component_ContactPhoneListView = 0x7f0d001e;
		public static final int Component_InfosDialogBtnFull = 0x7f0d001f;
		public static final int Component_InfosDialogCancel = 0x7f0d0020;
		public static final int Component_InfosDialogItemText = 0x7f0d0021;
		public static final int Component_InfosDialogOk = 0x7f0d0022;
		public static final int Component_SyvariaLoadingText = 0x7f0d0023;
		public static final int Component_SyvariaToastText = 0x7f0d0024;
		public static final int Component_ListviewDefault = 0x7f0d0025;
		public static final int Component_ListviewFlexible = 0x7f0d0026;
		public static final int Component_MenuCancelText = 0x7f0d0027;
		public static final int Component_MenuDialog = 0x7f0d0028;
		public static final int Component_MenuTitleText = 0x7f0d0029;
		public static final int Component_ProgressDialogMessage = 0x7f0d002a;
	}

	public static final class layout {
		private layout() {
		}
		public static final int syvaria_inc_item_menu_content = 0x7f09007b;
        public static final int syvaria_item_infos_dialog = 0x7f090081;
		public static final int syvaria_item_bottom_menu_dialog = 0x7f09007e;
		public static final int syvaria_item_menu_dialog = 0x7f090082;
		public static final int syvaria_item_top_menu_dialog = 0x7f090083;
		public static final int syvaria_widget_alert_dialog = 0x7f090085;
		public static final int syvaria_widget_big_toast = 0x7f090086;
		public static final int syvaria_widget_infos_dialog = 0x7f090087;
		public static final int syvaria_widget_loading = 0x7f090088;
		public static final int syvaria_widget_menu_dialog = 0x7f090089;
	}

	public static final class id {
        private id() {
        }
        
		public static final int btn_cancel = 0x7f070017;
		public static final int btn_ok = 0x7f070035;
		public static final int dialog_title = 0x7f070062;
		public static final int dialog_title_layout = 0x7f070063;
		public static final int iv_loading = 0x7f0700fb;
		public static final int layout_cancel = 0x7f070120;
		public static final int layout_content_view = 0x7f070137;
		public static final int layout_continer = 0x7f070138;
		public static final int layout_devider = 0x7f070145;
		public static final int layout_infos = 0x7f070176;
		public static final int layout_list = 0x7f070184;
		public static final int layout_main = 0x7f07018f;
		public static final int layout_space = 0x7f0701c9;
		public static final int listview_menu = 0x7f0701ef;
		public static final int text_alert_info = 0x7f070275;
		public static final int text_title = 0x7f0702bc;
		public static final int text_toast_content = 0x7f0702bd;
		public static final int title_content_part = 0x7f0702d0;
		public static final int tv_loading = 0x7f0702d7;
	}

	public static final class drawable {
		private drawable() {
		}
		public static final int common_toast_bg = 0x7f060087;
		public static final int syvaria_common_alert_btn_sep_bg = 0x7f06011f;
		public static final int syvaria_common_alert_dialog_btn_cancel_selector = 0x7f060120;
		public static final int syvaria_common_alert_dialog_btn_ok_selector = 0x7f060121;
		public static final int syvaria_common_alert_dialog_cancel_bg = 0x7f060122;
		public static final int syvaria_common_alert_dialog_cancel_bg_pressed = 0x7f060123;
		public static final int syvaria_common_alert_dialog_ok_bg = 0x7f060124;
		public static final int syvaria_common_alert_dialog_ok_bg_pressed = 0x7f060125;
		public static final int syvaria_common_alert_topbar_bg = 0x7f060126;
		public static final int syvaria_common_ico_loading = 0x7f060127;
		public static final int syvaria_common_infos_dialog_btn_cancel_bg = 0x7f060128;
		public static final int syvaria_common_infos_dialog_btn_cancel_bg_pressed = 0x7f060129;
		public static final int syvaria_common_infos_dialog_btn_cancel_selector = 0x7f06012a;
		public static final int syvaria_common_infos_dialog_btn_full_bg = 0x7f06012b;
		public static final int syvaria_common_infos_dialog_btn_full_bg_pressed = 0x7f06012c;
		public static final int syvaria_common_infos_dialog_btn_full_selector = 0x7f06012d;
		public static final int syvaria_common_infos_dialog_btn_ok_bg = 0x7f06012e;
		public static final int syvaria_common_infos_dialog_btn_ok_bg_pressed = 0x7f06012f;
		public static final int syvaria_common_infos_dialog_btn_ok_selector = 0x7f060130;
		public static final int syvaria_common_infos_dialog_content_bg = 0x7f060131;
		public static final int syvaria_common_menu_dialog_btn_cancel_bg = 0x7f060132;
		public static final int syvaria_common_menu_dialog_btn_cancel_bg_pressed = 0x7f060133;
		public static final int syvaria_common_menu_dialog_btn_cancel_bg_selector = 0x7f060134;
		public static final int syvaria_common_menu_dialog_item_bg = 0x7f060135;
		public static final int syvaria_common_menu_dialog_item_bg_pressed = 0x7f060136;
		public static final int syvaria_common_menu_dialog_top_bg = 0x7f060137;
		public static final int syvaria_common_menu_dialog_top_bg_pressed = 0x7f060138;
		public static final int syvaria_common_menu_item_bg_selector = 0x7f060139;
		public static final int syvaria_common_menu_topbar_bg_selector = 0x7f06013a;
	}

	public static final class dimen {
		private dimen() {
		}
		public static final int activity_child_gap = 0x7f050004;
		public static final int activity_list_padding_left = 0x7f050007;
		public static final int default_font_size = 0x7f050039;

		public static final int syvaria_infos_dialog_item_text_size = 0x7f050050;
		public static final int syvaria_infos_dialog_list_padding = 0x7f050051;
		public static final int syvaria_infos_dialog_margin = 0x7f050052;
		public static final int syvaria_loading_text_size = 0x7f050053;
		public static final int jj_common_title_font_size = 0x7f050061;
		public static final int jj_common_title_top_height = 0x7f050062;
		public static final int jj_common_title_under_search_bottom_space = 0x7f050063;
		public static final int jj_common_title_under_search_height = 0x7f050064;
		public static final int jj_input_box_inner_text_left_padding_width = 0x7f050065;
		public static final int jj_input_box_inner_text_right_padding_width = 0x7f050066;
		public static final int jj_input_box_inner_text_top_padding_height = 0x7f050067;
		public static final int jj_input_box_left_margin_width = 0x7f050068;
		public static final int jj_input_box_normal_height = 0x7f050069;
		public static final int jj_input_box_right_margin_width = 0x7f05006a;
		public static final int jj_input_box_text_font_size = 0x7f05006b;
		public static final int jj_input_box_top_margin_height = 0x7f05006c;
		public static final int jj_list_empty_text_font_size = 0x7f05006d;
		public static final int jj_popup_bottom_item_height = 0x7f05006e;
		public static final int jj_popup_item_text_font_size = 0x7f05006f;
		public static final int jj_popup_normal_item_height = 0x7f050070;
		public static final int jj_popup_title_bottom_space_height = 0x7f050071;
		public static final int jj_popup_title_top_space_height = 0x7f050072;
		public static final int jj_single_line_bottom_marging_height = 0x7f050073;
		public static final int jj_single_line_data_display_item_primary_font_size = 0x7f050074;
		public static final int jj_single_line_data_display_item_secondry_font_size = 0x7f050075;
		public static final int jj_single_line_double_text_item_bottom_padding = 0x7f050076;
		public static final int jj_single_line_double_text_item_icon_text_left_margin = 0x7f050077;
		public static final int jj_single_line_double_text_item_text_space_height = 0x7f050078;
		public static final int jj_single_line_double_text_item_top_padding = 0x7f050079;
		public static final int jj_single_line_single_text_item_bottom_padding = 0x7f05007a;
		public static final int jj_single_line_single_text_item_icon_text_left_margin = 0x7f05007b;
		public static final int jj_single_line_single_text_item_icon_text_space = 0x7f05007c;
		public static final int jj_single_line_single_text_item_left_space = 0x7f05007d;
		public static final int jj_single_line_single_text_item_primary_text_font_size = 0x7f05007e;
		public static final int jj_single_line_single_text_item_right_space = 0x7f05007f;
		public static final int jj_single_line_single_text_item_secondary_text_font_size = 0x7f050080;
		public static final int jj_single_line_single_text_item_top_padding = 0x7f050081;
		public static final int jj_single_line_text_icon_item_bottom_padding = 0x7f050082;
		public static final int jj_single_line_text_icon_item_space_height = 0x7f050083;
		public static final int jj_single_line_text_icon_item_text_font_size = 0x7f050084;
		public static final int jj_single_line_text_icon_item_top_padding = 0x7f050085;
		public static final int jj_status_bar_height = 0x7f050086;
		public static final int jj_status_bar_icon_icon_space_width = 0x7f050087;
		public static final int jj_status_bar_left_space_width = 0x7f050088;
		public static final int jj_status_bar_right_space_width = 0x7f050089;
		public static final int jj_title_bar_height = 0x7f05008a;
		public static final int jj_title_bar_icon_left_space_width = 0x7f05008b;
		public static final int jj_title_bar_icon_right_space_width = 0x7f05008c;
		public static final int jj_title_bar_menu_txt_font_size = 0x7f05008d;
		public static final int jj_title_bar_title_font_size = 0x7f05008e;
		public static final int jj_title_bar_title_icon_bottom_padding_height = 0x7f05008f;
		public static final int jj_toast_inner_text_bottom_padding_height = 0x7f050091;
		public static final int jj_toast_inner_text_left_padding_width = 0x7f050092;
		public static final int jj_toast_inner_text_right_padding_width = 0x7f050093;
		public static final int jj_toast_inner_text_top_padding_height = 0x7f050094;
		public static final int jj_toast_text_font_size = 0x7f050095;
		public static final int jj_tool_bar_normal_height = 0x7f050096;
		public static final int jj_tool_bar_text_font_size = 0x7f050097;
		
		public static final int list_view_height = 0x7f0500b2;
		public static final int phone_dial_line_size = 0x7f0500e8;
		public static final int text_menu_cancel = 0x7f050101;
		public static final int text_menu_title = 0x7f050102;
	}

	public static final class color {
		private color() {
		}
		public static final int alert_btn_cancel_text_color = 0x7f040006;
		public static final int alert_btn_ok_text_color = 0x7f040007;
		public static final int contact_choose_phone_number_text_color = 0x7f040023;
		public static final int syvaria_common_alert_dialog_btn_ok_color_selector = 0x7f04003e;
		public static final int syvaria_loading_grey = 0x7f04003f;
		public static final int syvaria_white = 0x7f040040;
		public static final int jj_common_title_font_color = 0x7f040042;
		public static final int jj_input_box_inner_text_hint_color = 0x7f040043;
		public static final int jj_input_box_inner_text_normal_color = 0x7f040044;
		public static final int jj_popup_item_text_font_color = 0x7f040046;
		public static final int jj_sep_line_bg_color = 0x7f040047;
		public static final int jj_single_line_single_text_item_text_color_black_primary = 0x7f040048;
		public static final int jj_single_line_single_text_item_text_color_black_secondary = 0x7f040049;
		public static final int jj_single_line_single_text_item_text_color_choosed = 0x7f04004a;
		public static final int jj_single_line_single_text_item_text_color_red = 0x7f04004b;
		public static final int jj_title_bar_title_color = 0x7f04004c;
		public static final int jj_toast_inner_text_normal_color = 0x7f04004d;
		public static final int jj_tool_bar_text_font_color = 0x7f04004e;
		public static final int menu_cancel_text_color = 0x7f040053;
	}
	
	public static final class anim {
		private anim(){
		}
		public static final int syvaria_loading_anim = 0x7f010006;
	}
}
