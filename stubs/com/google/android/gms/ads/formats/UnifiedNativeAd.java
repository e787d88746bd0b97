/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd; see MobileAds. None is ever delivered.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();
}
