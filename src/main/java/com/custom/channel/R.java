package com.custom.channel;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f060036;
        public static int purple_200 = 0x7f0602a5;
        public static int purple_500 = 0x7f0602a6;
        public static int purple_700 = 0x7f0602a7;
        public static int teal_200 = 0x7f0602e9;
        public static int teal_700 = 0x7f0602ea;
        public static int white = 0x7f060310;
        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f080150;
        public static int ic_launcher_foreground = 0x7f080151;
        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;
        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f110022;
        private string() {
        }
    }

    public static final class style {
        public static int Theme_TopOnCustomChannel = 0x7f12026a;
        private style() {
        }
    }
}
