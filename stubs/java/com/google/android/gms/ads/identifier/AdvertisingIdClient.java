/*
 * Stand-in for the Google Play services AdvertisingIdClient. There is no advertising id here, so
 * getAdvertisingIdInfo throws IOException unless a test set one through SetIdForTest. Not the
 * real SDK.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private static String testId = null;

    private AdvertisingIdClient() {}

    /** Test hook: the id getAdvertisingIdInfo gives; null takes it away again. */
    public static void SetIdForTest(String id) {
        testId = id;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = testId;
        if (id == null) throw new IOException("no advertising id");
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
