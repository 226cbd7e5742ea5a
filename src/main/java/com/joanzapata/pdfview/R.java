package com.joanzapata.pdfview;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165233;
        public static final int activity_vertical_margin = 2131165234;

        public dimen() {
        }
    }

    public R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837735;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131231624;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130903070;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131492890;

        public menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131099683;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099684;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;

        public style() {
        }
    }
}
