/*
 * Robolectric tests for the DP tab, the category grid, the single-picture screen and its like
 * button. PictureServer serves the picture files, and its asked method tells whether a path was
 * requested, so the tests can check that the expected urls were fetched. likes() reads the same
 * ordered query that MyFavouriteFragment uses, and picture() opens DpViewActivity with the two
 * extras the DP tab sends. Together they check that a like written from the picture screen reaches
 * the database and comes back in favourites order.
 */
package best.dp.status.saver;

import static best.dp.status.saver.TestApp.drawableOf;
import static best.dp.status.saver.TestApp.row;
import static best.dp.status.saver.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import best.dp.status.saver.activities.DpContentsActivity;
import best.dp.status.saver.activities.DpViewActivity;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.model.LikesModel;
import best.dp.status.saver.utils.StatusesData;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DpStatusTest {

    /**
     * Pager index of the DP tab.
     */
    private static final int DP = 2;

    /** The likes stored online for this device, in the order the favourites read them. */
    static List<String> likes() {
        // The listener fills this list and stays attached; clearing it on each change keeps it
        // equal to the latest snapshot.
        List<String> images = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference("dp").child("likes").child(MainActivity.android_id)
                .orderByChild("signature").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                images.clear();
                for (DataSnapshot like : dataSnapshot.getChildren()) {
                    images.add(like.getValue(LikesModel.class).getImage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Lets the listener receive the current data before the list is returned; later changes
        // still rewrite the same list object.
        TestApp.idle(10);
        return images;
    }

    static DpViewActivity picture(String category, String image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpViewActivity.class)
                .putExtra("category", category).putExtra("image", image);
        DpViewActivity view = Robolectric.buildActivity(DpViewActivity.class, intent).setup().get();
        // Lets the screen's read of the stored like arrive, so the like icon is already settled
        // when it is returned.
        TestApp.idle(10);
        return view;
    }

    @Test
    public void tabShowsCategoriesWithPreviewsFromTheServer() throws Exception {
        try (PictureServer server = new PictureServer()) {
            TestApp.phone();
            MainActivity main = TestApp.launch();
            RecyclerView categories = (RecyclerView) tab(main, DP);
            assertEquals(StatusesData.catList.size(), categories.getAdapter().getItemCount());
            View cute = row(categories, 0);
            assertEquals("Cute", ((TextView) cute.findViewById(R.id.title)).getText().toString());
            // The spinner is already hidden, because DpFragment.onBindView hides it as soon as it
            // sets the preview adapter.
            assertEquals(View.GONE, cute.findViewById(R.id.mProgressBar).getVisibility());
            RecyclerView previews = cute.findViewById(R.id.itemsRecyclerView);
            // Six previews per row, and the first Cute preview is picture 55, so that file must
            // have been fetched.
            assertEquals(6, previews.getAdapter().getItemCount());
            assertTrue(server.asked("/Cute/55.jpg"));

            row(previews, 0).performClick();
            Intent open = TestApp.nextActivity(main, DpViewActivity.class);
            assertEquals("Cute", open.getStringExtra("category"));
            // getCatUrl(0, 0) is the base address followed by category and file name: BASE_URL +
            // Cute/55.jpg.
            assertEquals(StatusesData.BASE_URL + "Cute/55.jpg", open.getStringExtra("image"));
        }
    }

    @Test
    public void moreOpensTheCategoryGridWhoseCellsOpenPictures() throws Exception {
        try (PictureServer server = new PictureServer()) {
            TestApp.phone();
            MainActivity main = TestApp.launch();
            // Row 3 is the Funny category; its more button opens the grid with the name and the
            // row index.
            row((RecyclerView) tab(main, DP), 3).findViewById(R.id.next_btn).performClick();
            Intent more = TestApp.nextActivity(main, DpContentsActivity.class);
            assertEquals("Funny", more.getStringExtra("cat_name"));
            assertEquals(3, more.getIntExtra("index", -1));

            DpContentsActivity grid = Robolectric.buildActivity(DpContentsActivity.class, more).setup().get();
            TestApp.idle(100);
            assertEquals("Funny", grid.getSupportActionBar().getTitle().toString());
            RecyclerView cells = grid.findViewById(R.id.recycler_view);
            // The grid holds 32 cells; cell 1 maps to Funny/31.jpg, which fits cell 0 being
            // 32.jpg, and the server was asked for that file.
            assertEquals(32, cells.getAdapter().getItemCount());
            assertTrue(server.asked("/Funny/32.jpg"));
            row(cells, 1).performClick();
            Intent open = TestApp.nextActivity(grid, DpViewActivity.class);
            assertEquals("Funny", open.getStringExtra("category"));
            assertEquals(StatusesData.BASE_URL + "Funny/31.jpg", open.getStringExtra("image"));

            // Pull to refresh reloads the grid without adding duplicates, so it still has 32
            // cells.
            TestApp.pull(grid.findViewById(R.id.swipeLayout));
            assertEquals(32, cells.getAdapter().getItemCount());
        }
    }

    @Test
    public void likeAndUnlikeAreStoredOnlineAndTheIconFollows() throws Exception {
        try (PictureServer server = new PictureServer()) {
            TestApp.phone();
            TestApp.launch();
            String image = StatusesData.getCatUrl(0, 0);
            DpViewActivity view = picture("Cute", image);
            assertTrue(server.asked("/Cute/55.jpg"));
            ImageView like = view.findViewById(R.id.likeBtn);

            // The first tap likes the picture: one record appears online and the icon switches to
            // the like drawable.
            like.performClick();
            TestApp.idle(10);
            assertEquals(List.of(image), likes());
            assertEquals(R.drawable.like, drawableOf(like));
            // A newly opened screen for the same picture reads the stored like and starts with the
            // like icon.
            assertEquals(R.drawable.like, drawableOf(picture("Cute", image).findViewById(R.id.likeBtn)));

            // The second tap removes the record and restores the dislike icon; the third likes
            // again, so the toggle keeps working.
            like.performClick();
            TestApp.idle(10);
            assertEquals(List.of(), likes());
            assertEquals(R.drawable.dislike, drawableOf(like));

            like.performClick();
            TestApp.idle(10);
            assertEquals(List.of(image), likes());
        }
    }

    @Test
    public void rowRulesAndPictureActions() throws Exception {
        // A category index one past the end returns null instead of throwing.
        assertNull(StatusesData.getCatUrl(StatusesData.catList.size(), 0));

        TestApp.phone();
        MainActivity main = TestApp.launch();
        RecyclerView categories = (RecyclerView) tab(main, DP);
        // Rows 2 and 8 are banner ad rows, whose AdView uses the admob_banner_key resource as its
        // unit id.
        for (int adRow : new int[]{2, 8}) {
            View banner = row(categories, adRow);
            assertEquals(R.id.adViewSmartBanner, banner.getId());
            AdView ad = (AdView) ((android.view.ViewGroup) banner).getChildAt(0);
            assertEquals(main.getString(R.string.admob_banner_key), ad.getAdUnitId());
        }

        // An empty image url is rejected with a toast before any download is queued.
        DpViewActivity view = picture("Cute", "");
        view.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Download url not found!", ShadowToast.getTextOfLatestToast());

        view = picture("Cute", StatusesData.getCatUrl(0, 0));
        DownloadManager downloads = view.getSystemService(DownloadManager.class);
        // Counting before and after shows that exactly one request is enqueued per tap.
        int enqueued = shadowOf(downloads).getRequestCount();
        view.findViewById(R.id.downloadBtn).performClick();
        assertEquals(enqueued + 1, shadowOf(downloads).getRequestCount());
        assertEquals("Download Started...", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.shareBtn).performClick();
        // Share goes through a chooser rather than straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(view).getNextStartedActivity().getAction());

        // checkActivities makes starting an unresolvable intent fail, as on a device without the
        // app, so the fbBtn tap falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view.findViewById(R.id.fbBtn).performClick();
        assertEquals("App have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
