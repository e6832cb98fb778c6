/*
 * Tests the path from gallery to viewer. Each test writes empty files with set modification times
 * into the screenshot, photo and video folders. It then opens the gallery through a file menu
 * button via TestSupport, taps a tile, and checks the ImagePagerActivity it starts: the page and
 * title, sharing, hiding the title, and playing a video. Times of 1000000 and 2000000 ms decide
 * which file is newer.
 */
package com.zenvevan.mjxgo;

import static com.zenvevan.mjxgo.TestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvevan.utils.FileManageSys;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Photos are written to the snapshot folder and videos to the record folder. The tests give
     * each video a .jpg of the same base name.
     */
    private final String photos = FileManageSys.get_snapshot_path();
    private final String videos = FileManageSys.get_record_path();

    /** Taps the tile at position in the gallery that the file menu's button opens; returns the intent it starts. */
    private static Intent tap(int button, int position) throws Exception {
        ScanActivity scan = TestSupport.gallery(button);
        GridView grid = scan.findViewById(R.id.scan_files_grid_view);
        // Passes the tile's view, with its position as both position and id, as a real tap does.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(scan).getNextStartedActivity();
    }

    private static ImagePagerActivity viewer(int button, int position) throws Exception {
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class,
                tap(button, position)).setup().get();
        // Idles the main looper until the pager has shown a PhotoView page.
        TestSupport.idleUntil(() -> viewer.findViewById(R.id.photoview) != null);
        return viewer;
    }

    @Test
    public void tileOpensViewerAtItsPageWithModeTitle() throws Exception {
        file(FileManageSys.get_screenshot_path(), "s1.png", 1000000);
        file(FileManageSys.get_screenshot_path(), "s2.png", 2000000);
        file(photos, "p1.jpg", 1000000);
        file(photos, "p2.jpg", 2000000);
        for (String name : new String[]{"v1", "v2"}) {
            file(videos, name + ".mp4", 1000000);
            file(videos, name + ".jpg", 1000000);
        }
        // Each case pairs a file menu button with the title string the viewer should show for that
        // gallery.
        int[][] cases = {{R.id.screenshot, R.string.Screenshot}, {R.id.album, R.string.Album},
                {R.id.video, R.string.Video}};
        for (int[] c : cases) {
            Intent intent = tap(c[0], 1);
            assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("image_index", -1));
            // The default is the opposite of the expected value, so a missing extra fails. For
            // video the default is false and true is required; for the others the default is true
            // and false is required.
            assertEquals(c[0] == R.id.video, intent.getBooleanExtra("modechose", c[0] != R.id.video));
            ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
            // The pager opens on the tapped tile's page.
            assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(viewer.getString(c[1]),
                    ((TextView) viewer.findViewById(R.id.mtitle_type)).getText().toString());
        }
    }

    /** Shares the current page and checks the chooser's ACTION_SEND. */
    private static void assertShares(ImagePagerActivity viewer, String type, File file) {
        TestSupport.click(viewer.findViewById(R.id.phtoshare));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        // The shared stream is the file URI of the item on the current page.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsThePhotoOrTheMp4() throws Exception {
        file(photos, "p1.jpg", 2000000);
        File older = file(photos, "p2.jpg", 1000000);
        // p1 is newer, so position 1 in the album is the older p2; this also pins newest-first
        // order.
        assertShares(viewer(R.id.album, 1), "image/*", older);

        File video = file(videos, "v.mp4", 1000000);
        file(videos, "v.jpg", 1000000);
        // For a video tile the mp4 is shared, not its jpg cover.
        assertShares(viewer(R.id.video, 0), "video/*", video);
    }

    @Test
    public void hideHidesTitleAndPhotoTapShowsIt() throws Exception {
        file(photos, "p.jpg", 1000000);
        ImagePagerActivity viewer = viewer(R.id.album, 0);
        View title = viewer.findViewById(R.id.hackytitle);
        TestSupport.click(viewer.findViewById(R.id.photohide));
        assertEquals(View.INVISIBLE, title.getVisibility());
        PhotoView photo = viewer.findViewById(R.id.photoview);
        // A tap at the photo's centre shows the title again.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void playIconOpensPlayerOrTipsWhenVideoIsGone() throws Exception {
        file(videos, "v1.mp4", 2000000);
        file(videos, "v1.jpg", 2000000);
        // The older video is an .avi, and position 1 opens it, so the player receives that path.
        File older = file(videos, "v2.avi", 1000000);
        file(videos, "v2.jpg", 1000000);
        ImagePagerActivity viewer = viewer(R.id.video, 1);
        View play = viewer.findViewById(R.id.hackyvideoicon);
        play.performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(GlVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getPath(), intent.getStringExtra(GlVideoPlayerActivity.VIDEO_URL));

        assertTrue(older.delete());
        // TestSupport.click resets the static fast-click guard that the first tap set, so this
        // second tap is not dropped.
        TestSupport.click(play);
        // With the file deleted, no activity starts and the video_tip toast shows instead.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals(viewer.getString(R.string.video_tip), ShadowToast.getTextOfLatestToast());
    }
}
