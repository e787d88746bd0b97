package best.dp.status.saver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.utils.AdsUtilAdMob;

import com.android.billingclient.api.BillingClient;
import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Puts a test's phone in place (storage granted, a device id, the phone's media provider, a store
 * where nothing is owned, no state left from an earlier test) and starts the app as a user does.
 */
public final class TestApp {

    private static int devices;

    private TestApp() {
    }

    public static Application phone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + ++devices);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BillingClient.setOwnedSkusForTest();
        SplashActivity.adsModel = null;
        Field ads = AdsUtilAdMob.class.getDeclaredField("sInstance");
        ads.setAccessible(true);
        ads.set(null, null);
        return app;
    }

    /** From SplashActivity, as the launcher starts it, to the MainActivity it opens. */
    public static MainActivity launch() throws Exception {
        phone();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1200);
        return Robolectric.buildActivity(MainActivity.class, nextActivity(splash, MainActivity.class)).setup().get();
    }

    public static Intent nextActivity(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
