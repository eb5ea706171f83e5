package com.weldanor.libprescription;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_biala_wystaw_recepte_117_88 = 0x7f0800a2;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110041;

        private string() {}
    }
}
