/*
 * Ad formats that an AdInfo or AdData slot can be tagged with.
 */
package com.mg.sdk.base.ad;

public enum AdType {
    BANNER,
    SPLASH,
    INTERSTITIAL,
    REWARDED_VIDEO
}
