package com.weldanor.libsendnoitem;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int no_drug_edit_text_background = 0x7f0800b8;
        public static final int normy_icon = 0x7f0800bb;

        private drawable() {}
    }

    public static final class id {
        public static final int goToAppText = 0x7f0a00b3;
        public static final int goToOtherAppButton = 0x7f0a00b4;
        public static final int goToOtherAppLayout = 0x7f0a00b5;
        public static final int goToSecondOtherAppButton = 0x7f0a00b6;
        public static final int newDrugButton = 0x7f0a00fd;
        public static final int newDrugEmail = 0x7f0a00fe;
        public static final int newDrugName = 0x7f0a00ff;

        private id() {}
    }

    public static final class layout {
        public static final int add_new_item = 0x7f0d0021;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110041;

        private string() {}
    }
}
