package com.oppo.autotest;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int grey_scale=0x7f020000;
        public static final int grey_scale_vertical=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int camera_preview = 0x7f060004;
        public static final int color_bottom = 0x7f060003;
        public static final int color_middle = 0x7f060002;
        public static final int color_top = 0x7f060001;
        public static final int linearLayout1 = 0x7f060000;
        public static final int txt = 0x7f060005;
    }
    public static final class layout {
        public static final int lcd_color_test = 0x7f030000;
        public static final int main = 0x7f030001;
        public static final int simple_camera = 0x7f030002;
        public static final int touchpanelautotest = 0x7f030003;
    }
    public static final class raw {
        public static final int test_mp3 = 0x7f040000;
    }
    public static final class string {
        public static final int app_name = 0x7f050001;
        public static final int hello = 0x7f050000;
    }
}
