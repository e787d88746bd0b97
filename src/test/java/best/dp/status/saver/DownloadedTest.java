/*
 * Robolectric tests for the Downloaded tab, the fourth page of MainActivity's pager. withTwoSaved
 * puts two media files and a .nomedia file in the saved folder, installs the status app's package
 * with one status, launches, and switches to that page. The tests then drive long-press and tap
 * selection, deleting, opening a file full screen, and the text shown when storage permission is
 * denied. Where the adapter and fragment share state, they check it through AVD's selection list
 * and multi-select flag.
 */
package best.dp.status.saver;

import static best.dp.status.saver.TestApp.row;
import static best.dp.status.saver.TestApp.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import best.dp.status.saver.activities.FullScreenActivity;
import best.dp.status.saver.activities.MainActivity;
import best.dp.status.saver.app.AVD;
import best.dp.status.saver.fragnents.SavedFragment;
import best.dp.status.saver.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    /**
     * Pager index of the Downloaded tab, counting from 0.
     */
    private static final int DOWNLOADED = 3;

    private static RecyclerView list(MainActivity main) {
        return tab(main, DOWNLOADED).findViewById(R.id.recyclerView);
    }

    private static View deleteButton(MainActivity main) {
        return tab(main, DOWNLOADED).findViewById(R.id.btnDeleteShowDownloads);
    }

    /**
     * A row counts as checked when its tick icon is visible, so this reads the view rather than
     * the shared path list.
     */
    private static boolean checked(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.imgIcSelectedItemWA_Status).getVisibility() == View.VISIBLE;
    }

    private static MainActivity withTwoSaved() throws Exception {
        TestApp.phone();
        TestApp.file(Constant.SAVED_MEDIA_PATH, "one.jpg", 10);
        TestApp.file(Constant.SAVED_MEDIA_PATH, "two.mp4", 10);
        // .nomedia is a zero-byte marker that the list leaves out, so two rows are expected
        // although the folder holds three files.
        TestApp.file(Constant.SAVED_MEDIA_PATH, ".nomedia", 0);
        // With the package installed and a status present, tab 0 has a row that selectionRules can
        // tap.
        TestApp.installApp("com.whatsapp");
        TestApp.file(Constant.WHATSAPP_STATUSES_LOCATION, "status.jpg", 10);
        MainActivity main = TestApp.launch();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(DOWNLOADED);
        // Gives the switched-to tab time to load before the tests read its list.
        TestApp.idle(100);
        return main;
    }

    @Test
    public void selectTwoAndDeleteThem() throws Exception {
        MainActivity main = withTwoSaved();
        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());

        // A long press starts selection mode and checks the row; from then on a plain tap toggles
        // a row instead of opening it.
        row(list, 0).performLongClick();
        TestApp.idle(100);
        assertTrue(checked(list, 0));
        assertEquals(View.VISIBLE, deleteButton(main).getVisibility());
        row(list, 1).performClick();
        TestApp.idle(100);
        assertTrue(checked(list, 1));

        deleteButton(main).performClick();
        TestApp.idle(100);
        // The folder still holds .nomedia, hence the minus one: both media files were deleted.
        assertEquals(0, new File(Constant.SAVED_MEDIA_PATH).list().length - 1);
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = tab(main, DOWNLOADED).findViewById(R.id.tvNoDownloadsShowDownloads);
        assertEquals("No videos downloaded yet!", empty.getText().toString());
        // Deleting everything also ends selection mode in the shared AVD flag.
        assertFalse(AVD.getINSTANCE().isMultiSelectedMode);
        assertEquals(View.GONE, deleteButton(main).getVisibility());
    }

    @Test
    public void tapOpensSavedFileWithoutSaveIcon() throws Exception {
        MainActivity main = withTwoSaved();
        row(list(main), 0).performClick();
        Intent open = TestApp.nextActivity(main, FullScreenActivity.class);
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();
        // INVISIBLE, not GONE: the save icon keeps its space but is hidden, because this file is
        // already saved.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.imgIcDownloadFullScreenActivity).getVisibility());
    }

    @Test
    public void selectionRules() throws Exception {
        MainActivity main = withTwoSaved();
        RecyclerView list = list(main);
        // Selecting here leaves a status list's rows opening their status.
        row(list, 0).performLongClick();
        // Tab 0 is a status list; while Downloaded is in selection mode, its row still opens
        // FullScreenActivity instead of joining the selection.
        row(tab(main, 0).findViewById(R.id.recycler_view), 0).performClick();
        TestApp.nextActivity(main, FullScreenActivity.class);
        // The full-screen activity was only recorded, not created, so MainActivity still handles
        // this Back, which also ends the selection begun above.
        main.onBackPressed();

        // Toggling the only selected row off hides the delete button.
        row(list, 0).performLongClick();
        row(list, 0).performClick();
        TestApp.idle(100);
        assertFalse(checked(list, 0));
        assertEquals(View.GONE, deleteButton(main).getVisibility());

        // Back leaves selection mode and forgets the selection: a later delete takes only its own.
        row(list, 1).performClick();
        TestApp.idle(100);
        main.onBackPressed();
        TestApp.idle(100);
        assertFalse(AVD.getINSTANCE().isMultiSelectedMode);
        assertEquals(View.GONE, deleteButton(main).getVisibility());
        assertFalse(checked(list, 1));
        // Only row 0 is selected now, so the delete leaves one of the two files.
        row(list, 0).performLongClick();
        deleteButton(main).performClick();
        TestApp.idle(100);
        assertEquals(1, list.getAdapter().getItemCount());

        // Leaving the screen clears the selection.
        row(list, 0).performLongClick();
        // recreate destroys and rebuilds MainActivity, and the shared list must come back empty
        // even though AVD outlives the activity.
        main.recreate();
        TestApp.idle(100);
        assertTrue(AVD.getINSTANCE().getSelectedPaths().isEmpty());
    }

    @Test
    public void deniedPermissionSaysSo() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        // Denying after launch and then recreating makes the new SavedFragment find the permission
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.recreate();
        TestApp.idle(100);
        // The result is fed straight to the fragment's callback, as the system would deliver it
        // after the permission dialog.
        SavedFragment.sInstance.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // sInstance is the fragment created by the recreate, so the text is read from the live
        // view.
        TextView text = SavedFragment.sInstance.getView().findViewById(R.id.tvNoDownloadsShowDownloads);
        assertEquals("Please grant permission. To access your downloaded videos.", text.getText().toString());
    }
}
