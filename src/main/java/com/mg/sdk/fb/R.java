package com.mg.sdk.fb;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e001d;

        public static final int facebook_app_id = 0x7f0e0049;

        public static final int facebook_client_token = 0x7f0e004a;

        public static final int fb_login_protocol_scheme = 0x7f0e004e;
    }
}
