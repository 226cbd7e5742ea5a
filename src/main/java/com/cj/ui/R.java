package com.cj.ui;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070031;
        public static final int activity_vertical_margin = 0x7f070032;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f0200e7;
    }

    public static final class id {
        public static final int action_settings = 0x7f080388;
        public static final int gridview = 0x7f080185;
        public static final int image = 0x7f080174;
        public static final int iv_avatar = 0x7f080182;
        public static final int iv_image = 0x7f080181;
        public static final int loading = 0x7f080175;
        public static final int tv_content = 0x7f080184;
        public static final int tv_title = 0x7f080183;
    }

    public static final class layout {
        public static final int activity_main = 0x7f03001e;
        public static final int image_detail_fragment = 0x7f030056;
        public static final int item_gridview = 0x7f03005b;
        public static final int item_list = 0x7f03005c;
    }

    public static final class menu {
        public static final int main = 0x7f0c001a;
    }

    public static final class string {
        public static final int action_settings = 0x7f060023;
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060024;
        public static final int viewpager_indicator = 0x7f060025;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
    }

}
