package com.wb.ui;

public final class R {
	public static final class color {
		public static final int background = 2131296310;
		public static final int colorAccent = 2131296314;
		public static final int colorPrimary = 2131296312;
		public static final int colorPrimaryDark = 2131296313;
		public static final int title_color = 2131296311;
		public static final int transparent = 2131296309;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165233;
		public static final int activity_vertical_margin = 2131165234;
		public static final int footer_height = 2131165297;
		public static final int footer_padding = 2131165298;
		public static final int header_height = 2131165296;
	}

	public static final class drawable {
		public static final int arrow_down = 2130837535;
		public static final int arrow_up = 2130837536;
		public static final int default_ptr_flip = 2130837639;
		public static final int ic_done_grey600_18dp = 2130837734;
		public static final int ic_launcher = 2130837735;
		public static final int loading = 2130837775;
	}

	public static final class id {
		public static final int action_settings = 2131231624;
		public static final int content_layout = 2131231613;
		public static final int content_list = 2131231611;
		public static final int footer_arrow = 2131231603;
		public static final int footer_hint_text = 2131231602;
		public static final int footer_layout = 2131231614;
		public static final int footer_progressbar = 2131231601;
		public static final int header_arrow = 2131231609;
		public static final int header_content = 2131231604;
		public static final int header_hint_text = 2131231606;
		public static final int header_hint_time = 2131231607;
		public static final int header_layout = 2131231612;
		public static final int header_progressbar = 2131231608;
		public static final int header_text_layout = 2131231605;
		public static final int list_item_text = 2131231610;
		public static final int list_view = 2131230818;
		public static final int list_view_btn = 2131230819;
		public static final int scroll_view = 2131230821;
		public static final int scroll_view_btn = 2131230820;
	}

	public static final class layout {
		public static final int act_list_view = 2130903040;
		public static final int act_main = 2130903041;
		public static final int act_scroll_view = 2130903042;
		public static final int activity_xlist_view = 2130903100;
		public static final int activity_xscroll_view = 2130903101;
		public static final int vw_footer = 2130903279;
		public static final int vw_header = 2130903280;
		public static final int vw_list_item = 2130903281;
		public static final int vw_scroll_view_content = 2130903282;
		public static final int vw_xscrollview_layout = 2130903283;
	}

	public static final class menu {
		public static final int xlist_view = 2131492919;
		public static final int xscroll_view = 2131492920;
	}

	public static final class string {
		public static final int action_settings = 2131099683;
		public static final int app_name = 2131099648;
		public static final int btn_list_view = 2131099935;
		public static final int btn_scroll_view = 2131099934;
		public static final int footer_hint_load_normal = 2131099940;
		public static final int footer_hint_load_ready = 2131099941;
		public static final int header_hint_refresh_loading = 2131099938;
		public static final int header_hint_refresh_normal = 2131099936;
		public static final int header_hint_refresh_ready = 2131099937;
		public static final int header_hint_refresh_time = 2131099939;
		public static final int hello_world = 2131099684;
		public static final int title_activity_xlist_view = 2131099942;
		public static final int title_activity_xscroll_view = 2131099943;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131361792;
		public static final int AppTheme = 2131361793;
	}
}
