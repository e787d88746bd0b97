/*
 * Loads AdMob banner and interstitial ads through one shared instance, skipping every request when
 * the stored "dp_status_remove_ads" flag is true. The instance initializes the Mobile Ads SDK once
 * and keeps a single InterstitialAd. loadAd creates and refills that ad, while loadInterstitialAd
 * either shows it or starts a load, then attaches a listener that shows it when it arrives. Load
 * failures are turned into the error_* strings below and passed to the caller's AdsCallBack, with
 * the caller's flag as the tag.
 */
package best.dp.status.saver.utils;

import android.content.Context;
import android.view.View;

import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.database.SharedPref;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsUtilAdMob {


    private static AdsUtilAdMob sInstance = null;
    private Context mContext;
    private InterstitialAd interstitialAd;
    /**
     * True while a loaded interstitial is being shown; it blocks further loadInterstitialAd calls
     * until the ad is opened, left, closed or fails.
     */
    private boolean mIsInterAdRequested = false;

    /**
     * Error strings handed to AdsCallBack.onAdFailedToLoad in place of the SDK's numeric error
     * codes.
     */
    private static final String ERROR_INTERNAL = "error_internal";
    private static final String ERROR_NETWORK = "error_network";
    private static final String ERROR_NO_FILL = "error_no_fill";
    private static final String ERROR_INVALID_REQUEST = "error_invalid_request";

    private AdsUtilAdMob(Context context) {
        mContext = context;
        MobileAds.initialize(mContext);
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static AdsUtilAdMob getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdsUtilAdMob(context);
        }
        return sInstance;
    }

    /**
     * Requests a banner into the given view and makes the view visible once an ad fills it.
     * Failures with one of the four mapped codes reach adsCallBack; any other code produces no
     * callback.
     */
    public void loadBannerAd(final AdView adView, final String flag, final AdsCallBack adsCallBack) {
        try {
            if (SharedPref.getInstance(mContext).getSpBoolean("dp_status_remove_ads", false)) {
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    switch (i) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_INTERNAL);
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_INVALID_REQUEST);
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_NETWORK);
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_NO_FILL);
                            break;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadNativeBannerAd(final String flag, final AdsCallBack callBack) {
        try {

            if (SharedPref.getInstance(mContext).getSpBoolean("dp_status_remove_ads", false)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached interstitial if it is ready; otherwise it clears the request flag and
     * starts a load. In both cases it then installs a listener whose onAdLoaded shows the ad as
     * soon as it arrives. After a failure or a close, the listener calls loadAd, which removes the
     * listener, so that refill is only preloaded and is shown by the next call here.
     */
    public void loadInterstitialAd(final String adName, final String flag, final AdsCallBack adsCallBack) {
        try {
            if (SharedPref.getInstance(mContext).getSpBoolean("dp_status_remove_ads", false)) {
                return;
            }

            if (mIsInterAdRequested) {
                return;
            }

            // Set before show, so a second call arriving while the ad is up returns at the check
            // above.
            mIsInterAdRequested = true;
            if (isAdLoaded()) {
                interstitialAd.show();
            } else {
                // Cleared because nothing is on screen yet, so a repeat call during loading issues
                // another loadAd request.
                mIsInterAdRequested = false;
                loadAd();
            }

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    switch (i) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_INTERNAL);
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_INVALID_REQUEST);
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_NETWORK);
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            adsCallBack.onAdFailedToLoad(flag, ERROR_NO_FILL);
                            break;
                    }
                    // Cleared before reloading so the next loadInterstitialAd call is not blocked.
                    mIsInterAdRequested = false;
                    loadAd();
                }

                @Override
                public void onAdOpened() {
                    mIsInterAdRequested = false;
                }

                @Override
                public void onAdLeftApplication() {
                    mIsInterAdRequested = false;
                }

                @Override
                public void onAdClosed() {
                    mIsInterAdRequested = false;
                    // Preloads the next interstitial; loadAd clears this listener, so that ad will
                    // not show itself when loaded.
                    loadAd();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the interstitial exists and the SDK reports it loaded; false before the first
     * loadAd.
     */
    public boolean isAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the interstitial on first use with the unit id from SplashActivity.adsModel, which
     * must already be set; later changes to that id are not picked up. Every call detaches the
     * current listener and issues a fresh request.
     */
    public void loadAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mContext);
            interstitialAd.setAdUnitId(SplashActivity.adsModel.getAdmob_interstitial_id());
        }
        interstitialAd.setAdListener(null);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Callback for ad results. logTag receives the flag the caller passed, and errorCode receives
     * one of the error_* strings.
     */
    public interface AdsCallBack {
        public void onAdFailedToLoad(String logTag, String errorCode);

        public void onAdLoaded(String logTag, String adsType);

        public void onNativeLoad(String logTag, UnifiedNativeAd unifiedNativeAd);
    }


}
