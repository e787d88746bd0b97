/*
 * Checks the remove-ads purchase and the banner ads. Each test sets up a phone and, where needed,
 * marks InApp.REMOVE_ADS_SKU as owned through BillingClient.setOwnedSkusForTest before launching.
 * It then reads the remove-ads icon, the "dp_status_remove_ads" flag in SharedPref, and whether
 * the banners have an AdListener. categoryBanner opens a DpContentsActivity grid for one category
 * and returns its banner.
 */
package best.dp.status.saver;

import static best.dp.status.saver.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import best.dp.status.saver.activities.DpContentsActivity;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.database.SharedPref;
import best.dp.status.saver.inapp.InApp;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndAdsTest {

    private static AdView banner(View screen) {
        // The AdView is taken to be the first child of the adViewSmartBanner container; the cast
        // fails if a screen puts anything else there.
        return (AdView) ((ViewGroup) screen.findViewById(R.id.adViewSmartBanner)).getChildAt(0);
    }

    private static AdView categoryBanner(int index) {
        // The grid is opened with the category's name from catList as "cat_name" and its position
        // as "index".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpContentsActivity.class)
                .putExtra("cat_name", best.dp.status.saver.utils.StatusesData.catList.get(index)).putExtra("index", index);
        Activity grid = Robolectric.buildActivity(DpContentsActivity.class, intent).setup().get();
        TestApp.idle(10);
        return banner(grid.getWindow().getDecorView());
    }

    private static boolean adsRemoved() {
        return SharedPref.getInstance(RuntimeEnvironment.getApplication()).getSpBoolean("dp_status_remove_ads", false);
    }

    @Test
    public void withNothingOwnedTheIconStaysAndItsPurchaseFlowEndsUnpaid() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        View removeAds = main.findViewById(R.id.imgIcRemoveAdsMainActivity);
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        // With nothing owned, the purchase flow ends unpaid: the icon stays visible, the flag
        // stays false, and no activity is started.
        removeAds.performClick();
        TestApp.idle(10);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertFalse(adsRemoved());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOwnedPurchaseHidesTheIconAndStopsTheAds() throws Exception {
        TestApp.phone();
        BillingClient.setOwnedSkusForTest(InApp.REMOVE_ADS_SKU);
        MainActivity main = TestApp.launch();
        assertEquals(View.GONE, main.findViewById(R.id.imgIcRemoveAdsMainActivity).getVisibility());
        assertTrue(adsRemoved());
        // A banner without an AdListener is treated as one that was never requested.
        assertNull(categoryBanner(0).getAdListener());

        // Without ads the gift button always throws confetti.
        ViewGroup container = main.findViewById(R.id.container);
        // Ten seconds of looper time run first, so the child count is read after pending work has
        // finished and only the click can change it by one.
        TestApp.idle(10000);
        int views = container.getChildCount();
        main.findViewById(R.id.imgIcAdMainActivity).performClick();
        assertEquals(views + 1, container.getChildCount());
    }

    @Test
    public void bannersCarryTheBannerIdAndAreRequestedExceptOnIslamicPictures() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        AdView statusBanner = banner(tab(main, 0));
        assertEquals(main.getString(R.string.admob_banner_key), statusBanner.getAdUnitId());
        assertNotNull(statusBanner.getAdListener());
        assertNotNull(categoryBanner(0).getAdListener());
        // The category grid at index 9 is expected to have no ad listener, unlike the grid at
        // index 0.
        assertNull(categoryBanner(9).getAdListener());
    }
}
