/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No ad ever
 * fills: every request answers ERROR_CODE_NO_FILL on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, where the library starts the ads SDK.
     */
    public static void initialize(Context context) {
    }
}
