/*
 * Prepares each test's device and starts the app through its splash. phone must run first: it
 * clears state kept on disk and in app statics that would otherwise carry from one test to the
 * next, and it makes AsyncTask work run inline so app code finishes inside the calls that start
 * it. launch then plays the start from SplashActivity. The view helpers find tabs, rows and icons
 * of the resulting MainActivity, and all of them rely on idle to run the work the app posts to the
 * main looper.
 */
package best.dp.status.saver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.utils.AdsUtilAdMob;
import best.dp.status.saver.utils.Constant;

import com.android.billingclient.api.BillingClient;
import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Puts a test's phone in place (storage granted, a device id, the phone's media provider, a store
 * where nothing is owned, no state left from an earlier test) and starts the app as a user does.
 */
public final class TestApp {

    /**
     * Counts calls to phone so each one gets a different ANDROID_ID: "device-1", then "device-2",
     * and so on.
     */
    private static int devices;

    private TestApp() {
    }

    public static Application phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + ++devices);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Constant resolves its folders once, so every test's phone keeps that storage root, emptied.
        File storage = new File(Constant.SAVED_MEDIA_PATH).getParentFile();
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // AsyncTask work then runs inline on the thread that starts it, so its results are in
        // place as soon as that call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With no SKUs, this undoes a setOwnedSkusForTest(InApp.REMOVE_ADS_SKU) left by an earlier
        // test.
        BillingClient.setOwnedSkusForTest();
        SplashActivity.adsModel = null;
        // sInstance is private and static, so it is cleared by reflection. Together with clearing
        // adsModel, this means each launch starts without ads state from an earlier test.
        Field ads = AdsUtilAdMob.class.getDeclaredField("sInstance");
        ads.setAccessible(true);
        ads.set(null, null);
        return app;
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, so those go straight to
        // delete. Folders are emptied first because delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A picture of size bytes: a small real JPEG, padded after its end. */
    public static byte[] jpeg(int size) throws IOException {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Arrays.copyOf pads with zero bytes and never cuts the picture short. jpeg(0) is the
        // encoded JPEG alone; jpeg(2048) is that JPEG followed by zeros up to 2048 bytes, provided
        // the JPEG is smaller than that.
        return Arrays.copyOf(picture.toByteArray(), Math.max(size, picture.size()));
    }

    public static File file(String folder, String name, int size) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only names ending in .jpg get a real picture. Other files, such as a 4096-byte
            // clip.mp4, are all zero bytes.
            out.write(name.endsWith(".jpg") ? jpeg(size) : new byte[size]);
        }
        return file;
    }

    /** The view of MainActivity's tab at position. */
    public static View tab(MainActivity main, int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The row at position of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and idling bind the row. Without a laid-out holder,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A pull on a SwipeRefreshLayout, as its gesture ends: the spinner shows and the listener runs. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is private, so it is read by reflection and called directly after
        // setRefreshing(true). The idle lets posted work turn the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle(100);
    }

    public static int drawableOf(ImageView view) {
        // Robolectric's drawable shadow reports the resource id a drawable was created from, so
        // icons are compared by their R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** From SplashActivity, as the launcher starts it, to the MainActivity it opens. */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1200 ms of looper time lets the splash start its next activity before that activity is
        // read.
        idle(1200);
        return Robolectric.buildActivity(MainActivity.class, nextActivity(splash, MainActivity.class)).setup().get();
    }

    public static Intent nextActivity(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test unless the next started activity targets expected. The intent is returned
        // so it can be used to build that activity.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
