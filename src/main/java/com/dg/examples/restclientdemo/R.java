package com.dg.examples.restclientdemo;

public final class R {

    public static final class drawable {
        public static final int ic_action_search = 2130837666;
        public static final int ic_launcher = 2130837669;
    }

    public static final class id {
        public static final int btGetLocation = 2130968654;
        public static final int btSubmit = 2130968655;
        public static final int button1 = 2130968656;
        public static final int editText1 = 2130968649;
        public static final int editText2 = 2130968651;
        public static final int editText3 = 2130968653;
        public static final int email = 2130968650;
        public static final int menu_settings = 2130968743;
        public static final int message = 2130968652;
        public static final int name = 2130968647;
        public static final int phone = 2130968648;
        public static final int textViewResponse = 2130968646;
    }

    public static final class layout {
        public static final int activity_main = 2130903064;
    }

    public static final class menu {
        public static final int activity_main = 2131427329;
    }

    public static final class string {
        public static final int app_name = 2131296276;
        public static final int hello_world = 2131296277;
        public static final int menu_settings = 2131296278;
        public static final int title_activity_main = 2131296291;
    }

    public static final class style {
        public static final int AppTheme = 2131361881;
    }

}
