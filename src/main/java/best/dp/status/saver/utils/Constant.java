/*
 * Holds shared keys, request codes, file extensions and storage paths, plus a helper that sizes an
 * adaptive banner to the screen width. The path strings are built from the external storage root
 * when the class is first loaded, so they reflect the root at that moment.
 */
package best.dp.status.saver.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;

public class Constant {


    public static final int NOTI_IDENTIFIER = 3100;

    public static final String IS_FIRST_LAUNCH = "is_first_launch";
    public static final String FIRSTRUN = "firstrun";

    public static final String WA_PKG_NAME = "com.whatsapp";
    public static final String IMAGE_EXTENTION = "jpg";
    public static final String VIDEO_EXTENTION = "mp4";
    public static final String KEY_PKG_NAME = "package_name";
    /**
     * Same folder as SAVED_MEDIA_PATH, but with a trailing slash so file names can be appended
     * directly.
     */
    public static final String WA_STATUSES_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Status Saver/";
    public static final String WHATSAPP_STATUSES_LOCATION = Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses/";
    public static final String WA_BUSINESS_STATUSES_LOCATION = Environment.getExternalStorageDirectory().toString()+"/WhatsApp Business/Media/.Statuses/";
    public static final String WHATSAPP_ALL_MEDIA_PATH = Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/WhatsApp Images/";
    public static final String SAVED_MEDIA_PATH = Environment.getExternalStorageDirectory().toString()+"/Status Saver";
    public static final String DOWNLOAD_ADDRESS = "Status Saver";
    /**
     * Format template whose %s takes the search query.
     */
    public static final String SEARCH_URL = "https://www.google.com/search?q=%s";
    public static final String IS_AD_SHOWN = "is_ad_show";
    public static final int REQUEST_CODE = 20;
    public static final int AUTO_REQUEST_CODE = 30;
    public static final int WA_ADS_POS = 8;
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final String TAG_VIMEO = "tag_vimeo";
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The context must be an Activity, since it is cast to reach the window manager; any other
     * context type throws ClassCastException.
     */
    public static AdSize getAdSize(Context context) {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to density-independent pixels: 1080 pixels at density 3.0 gives
        // an ad width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
