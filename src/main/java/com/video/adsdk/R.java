package com.video.adsdk;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int BlackAlphaD0 = 2131099648;
    }

    public static final class drawable {
        public static final int close = 2130837504;
        public static final int closebox = 2130837505;
        public static final int facebook_icon = 2130837506;
        public static final int icon = 2130837507;
    }

    public static final class id {
        public static final int skip_announce = 2131165186;
        public static final int skip_button = 2131165185;
        public static final int videoview = 2131165184;
    }

    public static final class layout {
        public static final int ganplayer = 2130903040;
    }

    public static final class string {
        public static final int ApplicationName = 2130968576;
        public static final int BuildID = 2130968578;
        public static final int ServerURL = 2130968577;
    }

    public static final class style {
        public static final int AdVideoActivity = 2131034113;
        public static final int Theme_Default = 2131034112;
    }
}
