/*
 * Checks MainActivity's Favourites tab against likes made from DpViewActivity screens while the
 * picture server runs. Two pictures are liked a little over a second apart, and the tab must list
 * them newest first; after the older one is unliked, only the newer remains. pages reads the
 * pictures behind the tab's ViewPager through its adapter, and emptyText reports whether the
 * no-favourites text is shown.
 */
package best.dp.status.saver;

import static best.dp.status.saver.DpStatusTest.picture;
import static best.dp.status.saver.TestApp.tab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.activities.DpViewActivity;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.adapter.ViewPagerAdaper;
import best.dp.status.saver.model.viewPagerModel;
import best.dp.status.saver.utils.StatusesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Position of the "My Favourites" tab among MainActivity's six tabs, counted from 0.
     */
    private static final int FAVOURITES = 4;

    /** The pictures of the tab's pages, in page order. */
    private static List<String> pages(MainActivity main) throws Exception {
        ViewPager pager = tab(main, FAVOURITES).findViewById(R.id.pager);
        // The adapter keeps its models in a private field, so the field is read by reflection. The
        // count check below makes sure the returned list matches what the pager actually shows.
        Field models = ViewPagerAdaper.class.getDeclaredField("viewPagerModelsList");
        models.setAccessible(true);
        List<String> images = new ArrayList<>();
        for (viewPagerModel model : (List<viewPagerModel>) models.get(pager.getAdapter())) {
            images.add(model.getDpContentsModel().getImage());
        }
        assertEquals(images.size(), pager.getAdapter().getCount());
        return images;
    }

    private static int emptyText(MainActivity main) {
        return tab(main, FAVOURITES).findViewById(R.id.tvNoFavourites).getVisibility();
    }

    @Test
    public void likedPicturesNewestFirstFollowingUnlikes() throws Exception {
        try (PictureServer server = new PictureServer()) {
            TestApp.phone();
            MainActivity main = TestApp.launch();
            assertEquals(View.VISIBLE, emptyText(main));

            String older = StatusesData.getCatUrl(0, 0), newer = StatusesData.getCatUrl(1, 0);
            // The older picture's screen is kept so that its like button can be pressed a second
            // time below, which unlikes it.
            DpViewActivity first = picture("Cute", older);
            first.findViewById(R.id.likeBtn).performClick();
            Thread.sleep(1100); // likes are timed in whole seconds
            picture("Festivals", newer).findViewById(R.id.likeBtn).performClick();
            // The idle time lets the Favourites tab take in both likes before its pages are read.
            TestApp.idle(10);
            assertEquals(List.of(newer, older), pages(main));
            assertEquals(View.GONE, emptyText(main));

            first.findViewById(R.id.likeBtn).performClick();
            TestApp.idle(10);
            assertEquals(List.of(newer), pages(main));
        }
    }
}
