package com.sydabex.facebook;

public final class R {
    public static final class drawable {
        public static final int btn_check_facebook=0x7f02007c;
        public static final int facebook_icon=0x7f020092;
        public static final int ic_facebook_off=0x7f0200a3;
        public static final int ic_facebook_on=0x7f0200a4;
        public static final int icon=0x7f0200a7;
    }
    public static final class string {
        public static final int app_name=0x7f090014;
        public static final int hello=0x7f090024;
    }
}
