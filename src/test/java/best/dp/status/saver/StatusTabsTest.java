/*
 * Checks MainActivity's status tabs against files written under the folders that Constant names.
 * Each test sets up a phone, marks WhatsApp or WhatsApp Business as installed, writes files of
 * chosen sizes, launches the app, and then reads rows and icon drawables through TestApp. A save
 * is confirmed by a copy appearing under SAVED_MEDIA_PATH and the save icon turning grey.
 * FullScreenActivity is checked through the intents it starts.
 */
package best.dp.status.saver;

import static best.dp.status.saver.TestApp.drawableOf;
import static best.dp.status.saver.TestApp.row;
import static best.dp.status.saver.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.activities.FullScreenActivity;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    /**
     * Tab positions, matching the title order checked in LaunchTest.
     */
    private static final int WHATSAPP = 0, BUSINESS = 1, DOWNLOADED = 3, ALL_MEDIA = 5;

    private static RecyclerView list(MainActivity main, int position) {
        return tab(main, position).findViewById(R.id.recycler_view);
    }

    private static View rowNamed(RecyclerView list, String size) {
        // Rows are matched by their size label rather than by position, so the tests do not depend
        // on the order of the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.tvFileSizeWAStatusItem)).getText().toString().equals(size)) {
                return row;
            }
        }
        // Reached when no row shows the label; the test then fails with the size it was looking
        // for.
        throw new AssertionError("no row of " + size);
    }

    private static String nothingFound(MainActivity main, int position) {
        TextView text = tab(main, position).findViewById(R.id.tvNothingFoundWA_Status);
        // A hidden message counts as an empty string, so callers can compare against a single
        // string.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void listsStatusFilesWithSizesAndPlayIcon() throws Exception {
        TestApp.phone();
        TestApp.installApp("com.whatsapp");
        TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, "picture.jpg", 1536);
        TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, "clip.mp4", 1572864);
        // Neither the hidden .nomedia file nor the subfolder may be listed; only the two media
        // files make up the count of 2.
        TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, ".nomedia", 0);
        new File(Constant.WHATSAPP_STATUSES_LOCATION, "folder").mkdirs();
        MainActivity main = TestApp.launch();

        RecyclerView list = list(main, WHATSAPP);
        assertEquals(2, list.getAdapter().getItemCount());
        // 1536 bytes are expected to show as "1 KiB", and 1572864 bytes (1.5 × 1048576) as "1.5
        // MiB".
        View picture = rowNamed(list, "1 KiB");
        View clip = rowNamed(list, "1.5 MiB");
        // The play icon shows on the video row only.
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.imgIcPlayButton).getVisibility());
        assertEquals(View.VISIBLE, clip.findViewById(R.id.imgIcPlayButton).getVisibility());
        assertEquals(R.drawable.ic_file_download,
                drawableOf(picture.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList)));
    }

    @Test
    public void saveCopiesTheStatusAndDownloadedListsIt() throws Exception {
        TestApp.phone();
        TestApp.installApp("com.whatsapp");
        File status = TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, "picture.jpg", 2048);
        MainActivity main = TestApp.launch();

        ImageView save = row(list(main, WHATSAPP), 0).findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList);
        save.performClick();
        TestApp.idle(100);

        File copy = new File(Constant.SAVED_MEDIA_PATH, "picture.jpg");
        // The copy keeps all 2048 bytes of the status, and the status file itself stays where it
        // was.
        assertEquals(2048, copy.length());
        assertTrue(status.exists());
        assertEquals(R.drawable.ic_file_download_grey, drawableOf(save));
        assertEquals("Saved to Status Saver", ShadowToast.getTextOfLatestToast());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(DOWNLOADED);
        TestApp.idle(100);
        RecyclerView downloaded = tab(main, DOWNLOADED).findViewById(R.id.recyclerView);
        assertEquals(1, downloaded.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensFullScreenThatPlaysTogglesSharesAndSaves() throws Exception {
        TestApp.phone();
        TestApp.installApp("com.whatsapp");
        TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, "clip.mp4", 4096);
        MainActivity main = TestApp.launch();

        row(list(main, WHATSAPP), 0).performClick();
        Intent open = TestApp.nextActivity(main, FullScreenActivity.class);
        // FullScreenActivity is built from the intent MainActivity started, as the system would
        // build it.
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();
        View play = full.findViewById(R.id.imgIcPlayButtonFullScreenActivity);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent video = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        // The video is handed over as a content uri under the app's provider authority and
        // external_files path, with read permission granted, rather than as a file path.
        assertEquals("content://best.dp.status.saver.provider/external_files/WhatsApp/Media/.Statuses/clip.mp4",
                video.getDataString());
        assertTrue((video.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        View bottom = full.findViewById(R.id.layoutBottomFullScreenActivity);
        // Each tap on the picture toggles the bottom bar, from shown to gone and back again.
        full.findViewById(R.id.imgStatusThumbFullScreenActivity).performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        full.findViewById(R.id.imgStatusThumbFullScreenActivity).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());

        full.findViewById(R.id.imgIcShareFullScreenActivity).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://best.dp.status.saver.provider/external_files/WhatsApp/Media/.Statuses/clip.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        ImageView save = full.findViewById(R.id.imgIcDownloadFullScreenActivity);
        save.performClick();
        assertTrue(new File(Constant.SAVED_MEDIA_PATH, "clip.mp4").exists());
        assertEquals(R.drawable.ic_file_download_grey, drawableOf(save));
    }

    @Test
    public void fullScreenWithoutStatusSaysSo() throws Exception {
        TestApp.phone();
        // Built with no extras, so the screen has no status to show.
        Robolectric.buildActivity(FullScreenActivity.class).setup();
        assertEquals("Error Loading Picture/Video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAppsEmptyFoldersAndAllMedia() throws Exception {
        TestApp.phone();
        TestApp.file(Constant.WHATSAPP_ALL_MEDIA_PATH, "photo.jpg", 10);
        MainActivity main = TestApp.launch();
        // With neither app installed, each tab shows its own not-installed message, and a pull
        // still ends with the spinner off.
        assertEquals("WhatsApp is not installed on this phone.", nothingFound(main, WHATSAPP));
        assertEquals("WhatsApp Business is not installed on this phone.", nothingFound(main, BUSINESS));
        SwipeRefreshLayout swipe = tab(main, WHATSAPP).findViewById(R.id.swipeLayout);
        TestApp.pull(swipe);
        assertFalse(swipe.isRefreshing());

        TestApp.installApp("com.whatsapp");
        TestApp.installApp("com.whatsapp.w4b");
        // A second launch after both apps are installed: the message changes to the empty-folder
        // one, and All Media lists the photo written earlier.
        main = TestApp.launch();
        assertEquals("No media found or see 'How To Use'.", nothingFound(main, WHATSAPP));
        assertEquals("No media found or see 'How To Use'.", nothingFound(main, BUSINESS));
        View photo = row(list(main, ALL_MEDIA), 0);
        // Rows in All Media have no save icon.
        assertEquals(View.GONE, photo.findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList).getVisibility());
    }

    @Test
    public void saveIconGreyWhenAlreadySavedAndPullRefreshes() throws Exception {
        TestApp.phone();
        TestApp.installApp("com.whatsapp.w4b");
        TestApp.file(Constant.WA_BUSINESS_STATUSES_LOCATION, "old.jpg", 10);
        TestApp.file(Constant.SAVED_MEDIA_PATH, "old.jpg", 10);
        MainActivity main = TestApp.launch();
        RecyclerView list = list(main, BUSINESS);
        // A file with the same name already in SAVED_MEDIA_PATH makes the row's save icon grey
        // from the start.
        assertEquals(R.drawable.ic_file_download_grey,
                drawableOf(row(list, 0).findViewById(R.id.imgIcDownloadWAStatusItemWAStatusList)));

        TestApp.file(Constant.WA_BUSINESS_STATUSES_LOCATION, "new.jpg", 10);
        SwipeRefreshLayout swipe = tab(main, BUSINESS).findViewById(R.id.swipeLayout);
        // The pull's listener reloads the folder, so the new file raises the count to 2 and the
        // spinner is turned off.
        TestApp.pull(swipe);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }
}
