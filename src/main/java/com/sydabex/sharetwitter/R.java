package com.sydabex.sharetwitter;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a5;
        public static final int twitter_icon=0x7f0200db;
    }
    public static final class layout {
        public static final int main=0x7f03002a;
    }
    public static final class string {
        public static final int app_name=0x7f090014;
        public static final int hello=0x7f090024;
    }
}
