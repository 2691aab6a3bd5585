package com.alvator.cyclingai.model;

public final class R {

    private R() {
    }

    public static final class string {
        public static int app_name = 2131755043;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034149;
        public static int teal_200 = 2131035109;
        public static int teal_700 = 2131035110;
        public static int white = 2131035117;

        private color() {
        }
    }
}
