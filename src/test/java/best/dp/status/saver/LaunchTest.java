/*
 * Drives SplashActivity through each path that leads to MainActivity: a normal launch, a missing
 * storage permission, a permission denied for good, and no network. Each test changes the phone
 * through Robolectric shadows and builds the splash. It then idles 1200 ms so the splash can act,
 * presses buttons on the latest dialog, and ends by asserting that MainActivity is the next
 * started activity. offline hands back the connection it replaced, so a test can restore the
 * network partway through.
 */
package best.dp.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.activities.SplashActivity;
import best.dp.status.saver.service.NetworkChangeReceiver;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The most recently shown AlertDialog; press and the title checks act on it.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Takes the phone offline and gives back the connection it had. */
    private static NetworkInfo offline(ConnectivityManager connectivity) {
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected WiFi NetworkInfo becomes the active network, so any check of the active
        // network finds the phone offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        return online;
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // A click runs its listener at once, but work that the listener posts to the main looper
        // only runs during this idle.
        TestApp.idle(10);
    }

    @Test
    public void splashOpensMainWithSixTabsAndDrawer() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        TabLayout tabs = main.findViewById(R.id.result_tabs);
        // The expected tab labels in order. Positions 4 and 5 here are the tabs that
        // FavouritesTest and StatusTabsTest reach by index.
        String[] titles = {"WA Status Saver", "WA Business Status Saver", "Dp & Status", "Downloaded",
                "My Favourites", "All Media"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        main.findViewById(R.id.menu_btn).performClick();
        // The drawer opens with an animation, so the looper is advanced before the drawer's state
        // is read.
        TestApp.idle(500);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the frame that ends the drawer's slide
        TestApp.idle(10);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void connectivityChangesReachTheManifestsReceiver() throws Exception {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        List<ResolveInfo> receivers = TestApp.phone().getPackageManager().queryBroadcastReceivers(change, 0);
        // Only the first resolved receiver is checked. This proves NetworkChangeReceiver is
        // declared for CONNECTIVITY_ACTION, but not that it is the only receiver.
        assertEquals(NetworkChangeReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksForIt() throws Exception {
        shadowOf(TestApp.phone()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves past the splash's wait so that the permission dialog is showing before its title
        // is read.
        TestApp.idle(1200);
        assertEquals("Please Grant Permission", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, so this shows that the positive button asked for the
        // permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        // No system dialog answers under Robolectric. The permission is granted on the shadow
        // instead, and the result callback is called by hand with a granted result, after which
        // the splash must open MainActivity.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.nextActivity(splash, MainActivity.class);
    }

    @Test
    public void deniedForGoodGrantOpensSettingsAndBackWithThePermissionGoesOn() throws Exception {
        shadowOf(TestApp.phone()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TestApp.idle(1200);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Denied with "don't ask again": the platform asks for no rationale.
        splash.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial that gives no rationale, a second dialog appears, and its positive button
        // must open the app's details page in Settings.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // Pausing and then resuming the controller acts out leaving for Settings and coming back.
        // The permission is granted in between, so the resume must go on to MainActivity.
        controller.pause();
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.resume();
        TestApp.nextActivity(splash, MainActivity.class);
    }

    @Test
    public void offlineBackFromTheWifiSettingsConnectedGoesOn() throws Exception {
        ConnectivityManager connectivity = TestApp.phone().getSystemService(ConnectivityManager.class);
        NetworkInfo online = offline(connectivity);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TestApp.idle(1200);
        // While offline, the positive button of the splash's dialog must open the WiFi settings.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // The same pause, change and resume pattern as the permission case, except that the saved
        // connection is restored while the app is away.
        controller.pause();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.resume();
        TestApp.nextActivity(splash, MainActivity.class);
    }

    @Test
    public void offlineTheNoInternetDialogGoesOnOnceConnected() throws Exception {
        ConnectivityManager connectivity = TestApp.phone().getSystemService(ConnectivityManager.class);
        NetworkInfo online = offline(connectivity);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idle(1200);
        assertEquals("No Internet!", shadowOf(dialog()).getTitle().toString());

        // While the phone is still offline, the neutral button only shows a toast: the dialog
        // stays up and no activity is started.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Please turn on wifi.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once the saved connection is active again, the same neutral button must go on to
        // MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        press(DialogInterface.BUTTON_NEUTRAL);
        TestApp.nextActivity(splash, MainActivity.class);
    }
}
