package de.telvinex.miramagia.mobile.companion.android;

public final class R
{
    public static final class attr
    {
    }

    public static final class color
    {
        public static final int BlackAlphaD0 = 0x7f060000;
    }

    public static final class drawable
    {
        public static final int close = 0x7f020000;
        public static final int closebox = 0x7f020001;
        public static final int facebook_icon = 0x7f020002;
        public static final int icon = 0x7f020003;
    }

    public static final class id
    {
        public static final int skip_announce = 0x7f070002;
        public static final int skip_button = 0x7f070001;
        public static final int videoview = 0x7f070000;
    }

    public static final class layout
    {
        public static final int ganplayer = 0x7f030000;
    }

    public static final class string
    {
        public static final int ApplicationName = 0x7f040000;
        public static final int ServerURL = 0x7f040001;
        public static final int BuildID = 0x7f040002;
    }

    public static final class style
    {
        public static final int Theme_Default = 0x7f050000;
        public static final int AdVideoActivity = 0x7f050001;
    }
}
