/*
 * Stand-in for the Huawei HMS Ads SDK's AdParam: an empty request made by its Builder.
 * Not the real SDK.
 */
package com.huawei.hms.ads;

public final class AdParam {
    private AdParam() {}

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
