/*
 * Robolectric tests for MainActivity's navigation drawer and its Back handling. select fires a
 * drawer menu item as if it were tapped, dialog and dialogText read the latest AlertDialog, and
 * settle runs the drawer's slide to the end. The first two tests check the dialog, screen or
 * intent behind each item, with and without a store app; the last walks Back through its steps:
 * close the drawer, return to tab 0, show the rate dialog, then the exit dialog.
 */
package best.dp.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.activities.PrivacyPolicyWebActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndBackTest {

    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        TestApp.idle(10);
    }

    private static AlertDialog dialog() {
        // Robolectric keeps the last alert dialog shown, so each call returns the newest one.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The text of the rate and exit dialogs' own layout. */
    private static String dialogText() {
        // These dialogs use their own view, so the message is read from its textView rather than
        // from the dialog's message field.
        return ((TextView) shadowOf(dialog()).getView().findViewById(R.id.textView)).getText().toString();
    }

    private static void settle(DrawerLayout drawer) {
        // The drawer slides over time, and idling lets the animation frames run.
        TestApp.idle(500);
        drawer.computeScroll(); // the frame that ends the drawer's slide
        TestApp.idle(10);
    }

    @Test
    public void eachDrawerItemStartsItsDialogScreenOrIntent() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();

        select(main, R.id.menuItemHowToDownload);
        assertEquals("How To Use Status Saver?", shadowOf(dialog()).getTitle().toString());

        select(main, R.id.rate_us);
        assertEquals("Please rate this app on playstore", dialogText());
        // Activities are not checked in this test, so the market intent is recorded as started
        // even though no store app is installed.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(10);
        assertEquals("market://details?id=best.dp.status.saver",
                shadowOf(main).getNextStartedActivity().getDataString());

        select(main, R.id.privacyPolicy);
        PrivacyPolicyWebActivity policy = Robolectric.buildActivity(PrivacyPolicyWebActivity.class,
                TestApp.nextActivity(main, PrivacyPolicyWebActivity.class)).setup().get();
        assertEquals("Privacy Policy", policy.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        // The resource points at a bundled asset, so the page itself is read from assets to check
        // its content.
        assertEquals("file:///android_asset/privacy_policy.html", url);
        try (InputStream page = policy.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Status Saver"));
        }

        select(main, R.id.more_apps);
        assertEquals("market://developer?id=Sample+Apps+Studio", shadowOf(main).getNextStartedActivity().getDataString());

        select(main, R.id.share_app);
        // share_app wraps its ACTION_SEND intent in a chooser, so the real intent sits in
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=best.dp.status.saver"));

        select(main, R.id.exit);
        assertEquals("Yes", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(10);
        // Yes on the exit dialog finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAStoreAppRateAndMoreAppsOpenTheWebPages() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        // With checkActivities on, an intent nothing can handle fails to start; only the https
        // browser registered below can take these links.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, https);

        // With no handler for the market scheme, Yes on the rate dialog opens the https store page
        // instead.
        select(main, R.id.rate_us);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(10);
        assertEquals("https://play.google.com/store/apps/details?id=best.dp.status.saver",
                shadowOf(main).getNextStartedActivity().getDataString());

        select(main, R.id.more_apps);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenGoesToTheFirstTabThenRatesThenAsksToExit() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        // The test starts away from tab 0 so that each Back step can be seen.
        pager.setCurrentItem(3);
        main.findViewById(R.id.menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first Back only closes the open drawer, and the pager stays on tab 3.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(3, pager.getCurrentItem());

        main.onBackPressed();
        // With the drawer closed and a tab other than 0 showing, the second Back goes to tab 0.
        assertEquals(0, pager.getCurrentItem());

        // On tab 0, Back shows the rate dialog and the next Back shows the exit dialog; neither
        // finishes the activity by itself.
        main.onBackPressed();
        assertEquals("Please rate this app on playstore", dialogText());
        main.onBackPressed();
        assertEquals("Yes", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(main.isFinishing());
    }
}
