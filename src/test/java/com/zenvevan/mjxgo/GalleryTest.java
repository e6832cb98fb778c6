/*
 * Robolectric tests of the file menu and the gallery. They check which ScanActivity mode each menu
 * button opens, which files each gallery lists and in what order, the empty-gallery state, and
 * deleting or keeping items through the confirm dialog. Files are made with TestSupport.file, and
 * the number it is given sets the listing order. The grid is read back through items.
 */
package com.zenvevan.mjxgo;

import static com.zenvevan.mjxgo.TestSupport.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.zenvevan.utils.FileManageSys;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The grid's items as "photo-or-cover video" strings, in grid order. */
    private static List<String> items(ScanActivity scan) {
        GridView grid = scan.findViewById(R.id.scan_files_grid_view);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ScanImage item = (ScanImage) grid.getItemAtPosition(i);
            items.add(item.getPhotoPath() + " " + item.getVideoPath());
        }
        return items;
    }

    /** Presses the latest dialog's "Yes" (its negative button) or "No" (its positive button). */
    private static void answer(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog.getButton("Yes".equals(label)
                ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        // Checking the label guards the Yes/No mapping: if the dialog's buttons were the other way
        // round, the text would not match.
        assertEquals(label, button.getText().toString());
        TestSupport.click(button);
    }

    @Test
    public void fileMenuOpensGalleryModesAndBackFinishes() throws Exception {
        TestSupport.wifi(true);
        VideoPlayActivity live = TestSupport.launch();
        TestSupport.click(live.findViewById(R.id.file));
        FileActivity menu = Robolectric.buildActivity(FileActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        int[] buttons = {R.id.screenshot, R.id.album, R.id.video};
        for (int i = 0; i < buttons.length; i++) {
            TestSupport.click(menu.findViewById(buttons[i]));
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
            // Screenshot, album and video open ScanActivity with SCANMODE 1, 2 and 3.
            assertEquals(i + 1, intent.getIntExtra(FileActivity.SCANMODE, 0));
            // The extra under the empty key is true only for video. Its default is the opposite of
            // the expected value, so a missing extra fails.
            assertEquals(i == 2, intent.getBooleanExtra("", i != 2));
        }
        TestSupport.click(menu.findViewById(R.id.back));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void galleryListsPhotosOrCoveredVideosNewestFirst() throws Exception {
        String photos = FileManageSys.get_snapshot_path(), videos = FileManageSys.get_record_path();
        File a = file(photos, "a.jpg", 1000000), b = file(photos, "b.png", 3000000);
        file(photos, "c.txt", 2000000);
        // Only image files are listed, each with a null video path. b (3000000) comes before a
        // (1000000), and c.txt is left out.
        assertEquals(Arrays.asList(b + " null", a + " null"), items(TestSupport.gallery(R.id.album)));

        File x = file(videos, "x.mp4", 1000000), xc = file(videos, "x.jpg", 1000000);
        File y = file(videos, "y.mov", 2000000), yc = file(videos, "y.jpg", 500000);
        file(videos, "z.avi", 3000000);
        // Videos are ordered by their own number, not their cover's: y (2000000) comes before x
        // (1000000) although y's cover has 500000. z.avi has no same-name .jpg and is left out.
        assertEquals(Arrays.asList(yc + " " + y, xc + " " + x), items(TestSupport.gallery(R.id.video)));

        // The screenshot folder holds no files here, so the gallery shows the empty toast and
        // disables selection.
        ScanActivity empty = TestSupport.gallery(R.id.screenshot);
        assertEquals("Empty Gallery !", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.findViewById(R.id.scanselect).isEnabled());
    }

    @Test
    public void unreadableFolderShowsEmptyGallery() throws Exception {
        for (int button : new int[]{R.id.album, R.id.video}) {
            File folder = new File(button == R.id.album ? FileManageSys.get_snapshot_path() : FileManageSys.get_record_path());
            for (File f : folder.listFiles()) {
                f.delete();
            }
            folder.delete();
            // A plain file now sits at the folder's path, so the gallery cannot list it and has to
            // fall back to the empty state.
            folder.createNewFile();
            ScanActivity scan = TestSupport.gallery(button);
            assertEquals("Empty Gallery !", ShadowToast.getTextOfLatestToast());
            assertFalse(scan.findViewById(R.id.scanselect).isEnabled());
            // Removes the plain file before the next folder is tried.
            folder.delete();
        }
    }

    @Test
    public void deleteRemovesVideoWithCoverAndNoKeepsPhoto() throws Exception {
        String videos = FileManageSys.get_record_path();
        File v1 = file(videos, "v1.mp4", 1000000), c1 = file(videos, "v1.jpg", 1000000);
        File v2 = file(videos, "v2.mov", 2000000), c2 = file(videos, "v2.jpg", 2000000);
        File v3 = file(videos, "v3.avi", 3000000), c3 = file(videos, "v3.jpg", 3000000);
        ScanActivity scan = TestSupport.gallery(R.id.video);
        GridView grid = scan.findViewById(R.id.scan_files_grid_view);

        TestSupport.click(scan.findViewById(R.id.scanselect));
        // In selection mode, a click at position 0 marks v3, the newest video.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestSupport.click(scan.findViewById(R.id.scandelete));
        answer("Yes");
        // Deleting a video removes its same-name cover as well, and the grid shrinks to v2 then
        // v1.
        assertFalse(v3.exists() || c3.exists());
        assertEquals(Arrays.asList(c2 + " " + v2, c1 + " " + v1), items(scan));

        // A long click asks about the item under it; position 0 is now v2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        answer("Yes");
        assertFalse(v2.exists() || c2.exists());
        assertEquals(Arrays.asList(c1 + " " + v1), items(scan));

        File photo = file(FileManageSys.get_snapshot_path(), "p.jpg", 1000000);
        ScanActivity album = TestSupport.gallery(R.id.album);
        GridView photos = album.findViewById(R.id.scan_files_grid_view);
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(0), 0, 0);
        // Answering No leaves the photo on disk and in the grid.
        answer("No");
        assertTrue(photo.exists());
        assertEquals(Arrays.asList(photo + " null"), items(album));
    }
}
