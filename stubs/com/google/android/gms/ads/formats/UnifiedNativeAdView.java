/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAdView; see MobileAds. It keeps the asset views
 * that it is given.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View headlineView;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter, setStarRatingView and setNativeAd keep nothing, where the library's view holds
     * its assets and registers the ad with them.
     */
    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setStarRatingView(View view) {
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
