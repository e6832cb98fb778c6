/*
 * Robolectric tests of app start. Launching the live view on Wi-Fi sets up the four storage
 * folders, the image loader and the camera object. Off Wi-Fi, the view shows a tip and a progress
 * view until a connectivity broadcast reports Wi-Fi. The help screen shows its text once.
 */
package com.zenvevan.mjxgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLiveViewWithFoldersLoaderAndCamera() throws Exception {
        TestSupport.wifi(true);
        VideoPlayActivity activity = TestSupport.launch();
        for (String folder : new String[]{FileManageSys.get_snapshot_path(), FileManageSys.get_record_path(),
                FileManageSys.get_screenshot_path(), FileManageSys.get_cache_path()}) {
            // The path is the assertion message, so a failure names the missing folder.
            assertTrue(folder, new File(folder).isDirectory());
        }
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(MyApplication.newcamera);
        assertSame(TestSupport.app(), MyApplication.getInstance());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.glsurface).getVisibility());
    }

    @Test
    public void offWifiShowsProgressAndTipUntilWifiBroadcast() throws Exception {
        TestSupport.wifi(false);
        final VideoPlayActivity activity = TestSupport.launch();
        final View progress = activity.findViewById(R.id.connect_progress);
        // The tip arrives asynchronously, so the test waits for any toast before it checks the
        // text.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.tips_3), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, progress.getVisibility());

        TestSupport.wifi(true);
        // This is the action WifiStateReceiver handles. With Wi-Fi on it posts CONNECTED and the
        // progress view goes; after Wi-Fi is turned off, a second broadcast brings the progress
        // view back.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE);
        TestSupport.wifi(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> progress.getVisibility() == View.VISIBLE);
    }

    @Test
    public void helpScreenOpens() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, so a
        // single match shows the help text appears once.
        help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.help_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
