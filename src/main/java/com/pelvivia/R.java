package com.pelvivia;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int wlb_activity_recovery = 0x7f0a009e;
    }

    public static final class array {
        private array() {
        }

        public static final int wlb_hot_apps_filter_packages = 0x7f020000;
    }

    public static final class string {
        private string() {
        }

        public static final int wlb_recovery_desc = 0x7f0d01e0;
        public static final int wlb_recovery_launch = 0x7f0d01e1;
        public static final int wlb_recovery_state_complete = 0x7f0d01e2;
        public static final int wlb_recovery_state_doing = 0x7f0d01e3;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_launch = 0x7f080042;
        public static final int text_desc = 0x7f0801ba;
        public static final int text_state = 0x7f0801bb;
    }
}
