package best.dp.status.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import best.dp.status.saver.activities.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainWithSixTabsAndDrawer() throws Exception {
        TestApp.phone();
        MainActivity main = TestApp.launch();
        TabLayout tabs = main.findViewById(R.id.result_tabs);
        String[] titles = {"WA Status Saver", "WA Business Status Saver", "Dp & Status", "Downloaded",
                "My Favourites", "All Media"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        main.findViewById(R.id.menu_btn).performClick();
        TestApp.idle(500);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the frame that settles the drawer's slide
        TestApp.idle(500);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
