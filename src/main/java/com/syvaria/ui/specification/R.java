package com.syvaria.ui.specification;

public final class R {
    private R() {}

	/**
	 * 样式资源
	 */
    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0009;
        
        public static final int AppTheme = 0x7f0d000b;
        private style() {}
    }
    
    /**
     * 文字基础资源
     */
    public static final class string {
        public static final int app_name = 0x7f0c0034;
        private string() {}
    }
    
    /**
     * 版面样式资源
     */
    public static final class layout {
    	/**
    	 * syvaria 规范 界面的基本样式,所有v3界面都使用里面归范的一些标准样式,不要重复定义样式
    	 */
        public static final int activity_main = 0x7f090029;
    	/**
    	 * syvaria 规范 界面的标题栏样式
    	 */
        public static final int layout_title_bar = 0x7f09008c;
        
        public static final int layout_toast = 0x7f09008d;
        
        public static final int item_list_single_line = 0x7f090057;
        private layout() {}
    }
    
    /**
     * id资源
     */
    public static final class id {
    	/**
    	 * syvaria 规范 界面的标题栏的菜单按钮
    	 */
    	public static final int menu_btn = 0x7f0701fe;
    	
    	public static final int sub = 0x7f07026a;
    	
    	public static final int text_part = 0x7f0702a7;
    	
    	public static final int title_bar_txt = 0x7f0702cf;
    	
    	public static final int tv = 0x7f0702d3;
    	public static final int list = 0x7f0701e9;
        private id() {}
    }
    
	/**
	 * 规范统一资源文件图标等
	 */
    public static final class drawable {
        public static final int ic_launcher = 0x7f0600f2;
        
        public static final int arrow = 0x7f060016;
        
        public static final int four_ground = 0x7f0600e8;
       
        public static final int title_bar_bg = 0x7f06028e;
        
        public static final int menu_btn = 0x7f0601a9;
        
        public static final int toast_bg = 0x7f06028f;
        private drawable() {}
    }
    
    /**
     * 规范界面尺寸, 所有 v3 的尺寸都在这里统一定义 
     */
    public static final class dimen {
    	
    	/** 程序顶级状态栏尺寸 -- 状态栏高度 */
    	public static final int jj_status_bar_height                                   = 0x7f050086;
    	/** 程序顶级状态栏尺寸 -- 左边间距 */
    	public static final int jj_status_bar_left_space_width                         = 0x7f050088;
    	/** 程序顶级状态栏尺寸 -- 状态栏图标之间的间距 */
    	public static final int jj_status_bar_icon_icon_space_width                    = 0x7f050087;
    	/** 程序顶级状态栏尺寸 -- 最右边的间隙 */
    	public static final int jj_status_bar_right_space_width                        = 0x7f050089;
    	/** 	主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义-- 标题栏高度 */
    	public static final int jj_title_bar_height                                    = 0x7f05008a;
    	/**              主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义--左边按钮距离左边的间隙 */
    	public static final int jj_title_bar_icon_left_space_width                     = 0x7f05008b;
    	/**              主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义--右边按钮距离右边的间隙 */
    	public static final int jj_title_bar_icon_right_space_width                    = 0x7f05008c;
    	/**              主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义--标题字体尺寸 */
    	public static final int jj_title_bar_title_font_size                           = 0x7f05008e;
    	/**              主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义--菜单字体尺寸 */
    	public static final int jj_title_bar_menu_txt_font_size                        = 0x7f05008d;
    	/**              主要显示内容的ACTIVITY 的 TITLE BAR 的相关尺寸定义--图标依据标题文字居中后,要向上挪的间隙高度 */
    	public static final int jj_title_bar_title_icon_top_padding_height             = 0x7f050090;
    	/**                 公共TOOL BAR 尺寸定义--高度 */
    	public static final int jj_tool_bar_normal_height                              = 0x7f050096;
    	/**                 公共TOOL BAR 尺寸定义--文字字体尺寸 */
    	public static final int jj_tool_bar_text_font_size                             = 0x7f050097;
    	/**              公共POP_UP窗口尺寸定义 -- POP_UP 的 MENU ITEM(非底部菜单项) 的高度 */
    	public static final int jj_popup_normal_item_height                            = 0x7f050070;
    	/**              公共POP_UP窗口尺寸定义 -- POP_UP 的 MENU ITEM(底部菜单项) 的高度 */
    	public static final int jj_popup_bottom_item_height                            = 0x7f05006e;
    	/**              公共POP_UP窗口尺寸定义 -- POP_UP 的 MENU 的 TITLE 上面的间格 */
    	public static final int jj_popup_title_top_space_height                        = 0x7f050072;
    	/**              公共POP_UP窗口尺寸定义 -- POP_UP 的 MENU 的 TITLE 下面的间格 */
    	public static final int jj_popup_title_bottom_space_height                     = 0x7f050071;
    	/**              公共POP_UP窗口尺寸定义 -- POP_UP 的 MENU ITEM 的文字大小 */
    	public static final int jj_popup_item_text_font_size                           = 0x7f05006f;
    	/**                  公共TOAST尺寸定义--Toast 内文字字体尺寸 */
    	public static final int jj_toast_text_font_size                                = 0x7f050095;
    	/**                  公共TOAST尺寸定义--Toast 内文字与顶部的间距*/
    	public static final int jj_toast_inner_text_top_padding_height                 = 0x7f050094;
    	/**                  公共TOAST尺寸定义--Toast 内文字与底部的间距*/
    	public static final int jj_toast_inner_text_bottom_padding_height              = 0x7f050091;
    	/**                  公共TOAST尺寸定义--Toast 内文字与左边的间距*/
    	public static final int jj_toast_inner_text_left_padding_width                 = 0x7f050092;
    	/**                  公共TOAST尺寸定义--Toast 内文字与右边的间距*/
    	public static final int jj_toast_inner_text_right_padding_width                = 0x7f050093;
    	
    	/**                  
    	 *                  公共标题类型--OC 标题--标题的字体*/
    	public static final int jj_common_title_font_size    = 0x7f050061;
    	/**
    	 *                  公共标题类型--ios7 标题--标题距离顶部的间距
    	 */
    	public static final int jj_common_title_top_height     = 0x7f050062;
    	/**
    	 *                  公共标题类型--带搜索的标题--搜索框底部的间距
    	 */
    	public static final int jj_common_title_under_search_bottom_space = 0x7f050063;
    	/**
    	 *                  公共标题类型--带搜索的标题--搜索框底的高度
    	 */
    	public static final int jj_common_title_under_search_height          = 0x7f050064;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框字体
    	 */
    	public static final int jj_input_box_text_font_size              = 0x7f05006b;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框文字的左边间距
    	 */
    	public static final int jj_input_box_inner_text_left_padding_width          = 0x7f050065;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框文字的右边间距
    	 */
    	public static final int jj_input_box_inner_text_right_padding_width          = 0x7f050066;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框文字的顶部间距
    	 */
    	public static final int jj_input_box_inner_text_top_padding_height              = 0x7f050067;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框的高度
    	 */
    	public static final int jj_input_box_normal_height      = 0x7f050069;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框的左边间距
    	 */
    	public static final int jj_input_box_left_margin_width       = 0x7f050068;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框的右边间距
    	 */
    	public static final int jj_input_box_right_margin_width       = 0x7f05006a;
    	/**
    	 *                  公共搜索框控件--基本的输入框--搜索框的顶部间距
    	 */
    	public static final int jj_input_box_top_margin_height        = 0x7f05006c;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行标准表格元素--控件距离底部的间距
    	 */
    	public static final int jj_single_line_bottom_marging_height   = 0x7f050073;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行标准表格元素--标题字体尺寸
    	 */
    	public static final int jj_single_line_data_display_item_primary_font_size   = 0x7f050074;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行标准表格元素--副标题字体尺寸
    	 */
    	public static final int jj_single_line_data_display_item_secondry_font_size   = 0x7f050075;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格空内容提示标题字体尺寸
    	 */
    	public static final int jj_list_empty_text_font_size   = 0x7f05006d;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行文字图标单元格式--文字字体尺寸
    	 */
    	public static final int jj_single_line_text_icon_item_text_font_size   = 0x7f050084;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行文字图标元素--记录间距高度
    	 */
    	public static final int jj_single_line_text_icon_item_space_height   = 0x7f050083;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行文字图标元素--记录自身顶部间距高度
    	 */
    	public static final int jj_single_line_text_icon_item_top_padding   = 0x7f050085;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行文字图标元素--记录自身底部间距高度
    	 */
    	public static final int jj_single_line_text_icon_item_bottom_padding   = 0x7f050082;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--记录间距高度
    	 */
    	public static final int jj_single_line_single_text_item_icon_text_space   = 0x7f05007c;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--记录自身顶部间距高度
    	 */
    	public static final int jj_single_line_single_text_item_top_padding   = 0x7f050081;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--记录自身底部间距高度
    	 */
    	public static final int jj_single_line_single_text_item_bottom_padding   = 0x7f05007a;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--左边空间
    	 */
    	public static final int jj_single_line_single_text_item_left_space   = 0x7f05007d;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--右边空
    	 */
    	public static final int jj_single_line_single_text_item_right_space   = 0x7f05007f;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--文字图标间距
    	 */
    	public static final int jj_single_line_single_text_item_icon_text_left_margin   = 0x7f05007b;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--主文字字体尺寸
    	 */
    	public static final int jj_single_line_single_text_item_primary_text_font_size   = 0x7f05007e;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字元素--副文字字体尺寸
    	 */
    	public static final int jj_single_line_single_text_item_secondary_text_font_size   = 0x7f050080;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字新标题元素--记录间距高度
    	 */
    	public static final int jj_single_line_double_text_item_text_space_height   = 0x7f050078;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字新标题元素--记录自身顶部间距高度
    	 */
    	public static final int jj_single_line_double_text_item_top_padding   = 0x7f050079;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字新标题元素--记录自身底部间距高度
    	 */
    	public static final int jj_single_line_double_text_item_bottom_padding   = 0x7f050076;
    	/**
    	 *                  公共表格样式,一般类型的表格元素尺寸--表格单行双段文字新标题元素--文字图标左边间距
    	 */
    	public static final int jj_single_line_double_text_item_icon_text_left_margin   = 0x7f050077;
        private dimen() {}
    }
    
    /**
     * 规范界面色值,所有 v3 的色值都在这里统一定义
     */
    public static final class color {
    	/** APP 的基本背景色 */
    	public static final int jj_app_bg_color                        = 0x7f040041;
    	/** APP TITLE 的基本字体色 */
    	public static final int jj_title_bar_title_color				 = 0x7f04004c;
    	/** APP TOOL_BAR 的基本字体色 */
    	public static final int jj_tool_bar_text_font_color				 = 0x7f04004e;
    	/** APP POP_UP 的基本字体色 */
    	public static final int jj_popup_item_text_font_color				 = 0x7f040046;
    	/** APP Toast 的总色 */
    	public static final int jj_toast_inner_text_normal_color = 0x7f04004d;
    	/** APP 公共标题的字体色 */
    	public static final int jj_common_title_font_color = 0x7f040042;
    	/** APP 搜索框的文字基本色 */
    	public static final int jj_input_box_inner_text_normal_color = 0x7f040044;
    	/** APP 搜索框的文字提示色 */
    	public static final int jj_input_box_inner_text_hint_color = 0x7f040043;
    	/** APP 分隔线的背景色 */
    	public static final int jj_sep_line_bg_color = 0x7f040047;
    	/** APP 标准列表项的按下色 */
    	public static final int jj_list_item_pressed_color = 0x7f040045;
    	/** APP 标准单行双文字列表项(无图标)的主内容颜色--红色 */
    	public static final int jj_single_line_single_text_item_text_color_red = 0x7f04004b;
    	/** APP 标准单行双文字列表项(无图标)的次内容颜色--灰色 */
    	public static final int jj_single_line_single_text_item_text_color_black_secondary = 0x7f040049;
    	/** APP 标准单行双文字列表项(无图标)的主内容颜色--黑色 */
    	public static final int jj_single_line_single_text_item_text_color_black_primary = 0x7f040048;
    	/** APP 标准单行双文字列表项(无图标)的选中颜色 */
    	public static final int jj_single_line_single_text_item_text_color_choosed = 0x7f04004a;
        private color() {}
    }
}
