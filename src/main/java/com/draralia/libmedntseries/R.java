package com.draralia.libmedntseries;

public final class R {
    private R() {}

    public static final class id {
        public static final int appInfo = 2131361861;
        public static final int ivIcon = 2131362007;
        public static final int tvCaption = 2131362204;
        public static final int tvNameApp = 2131362206;

        private id() {}
    }

    public static final class layout {
        public static final int l_licence_draralia = 2131558460;
        public static final int recommended_item_draralia = 2131558497;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131820609;

        private string() {}
    }
}
