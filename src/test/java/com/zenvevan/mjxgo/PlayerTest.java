/*
 * Drives the video player activity under Robolectric. Two tests open it through TestSupport, on a
 * written 75 s clip or on a fresh recording, and exercise play, pause, seek, back, snapshot and
 * the display mode popup. A third opens it without a path. The controller field holds the open
 * player so the @After hook can tear it down even when a test fails midway.
 */
package com.zenvevan.mjxgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.android.gl.PlayerRenderer;
import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.SharedPreferencesUtils;
import com.zenvevan.view.PopMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Set by each test that opens a player; null when none is open or it was already closed.
     */
    private ActivityController<GlVideoPlayerActivity> controller;

    @After
    public void closePlayer() {
        if (controller != null) {
            // Destroying the player stops its timer. Clearing the field keeps the @After run from
            // closing the same controller again after the test closed it itself.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playsPausesSeeksSnapshotsAndGoesBack() throws Exception {
        controller = TestSupport.player();
        final GlVideoPlayerActivity player = controller.get();
        PlayerRenderer closed = ReflectionHelpers.getField(player, "mFrameRender");
        assertEquals("clip.mp4", text(player, R.id.reviewvideonames));
        // TestSupport's clip declares a duration of 75000 at a timescale of 1000 per second, which
        // is 75 s and shows as 01:15.
        assertEquals("01:15", text(player, R.id.reviewtotal_time));
        // Zero-padded mm:ss strings compare in time order, so this waits until playback has shown
        // at least one second.
        TestSupport.idleUntil(() -> text(player, R.id.reviewplay_time).compareTo("00:01") >= 0);

        TestSupport.click(player.findViewById(R.id.reviewplay_btn));
        // The first tap pauses, and the position must not move during the 100 ms sleep.
        final double paused = Ipcameral.currentTime();
        Thread.sleep(100);
        assertEquals(paused, Ipcameral.currentTime(), 0);
        TestSupport.click(player.findViewById(R.id.reviewplay_btn));
        TestSupport.idleUntil(() -> Ipcameral.currentTime() > paused);

        SeekBar seekBar = player.findViewById(R.id.reviewseekbar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        // Progress 40 is expected to land at 30 s, which is 40/100 of the 75 s clip, within 0.2 s.
        seekBar.setProgress(40);
        seek.onStopTrackingTouch(seekBar);
        assertEquals(30, Ipcameral.currentTime(), 0.2);

        TestSupport.click(player.findViewById(R.id.reviewvideoback_btn));
        assertTrue(player.isFinishing());
        closePlayer();
        // The destroyed player's renderer must no longer have its 15 ms draw loop queued.
        assertFalse(TestSupport.loops(closed));

        // A recording plays its own frames: paused at once, the snapshot shows the held picture.
        CameraManage camera = new CameraManage();
        Ipcameral.startFrameParse();
        camera.startRecord();
        Thread.sleep(1000);
        camera.stopRecord();
        Ipcameral.stopFrameParse();
        // Frames parsed while recording must not reach the renderer of the player closed above.
        assertTrue(ReflectionHelpers.<Collection<?>>getField(closed, "yuvQueue").isEmpty());
        controller = TestSupport.player(new File(FileManageSys.get_record_path(),
                CameraManage.record_cover.replace(".jpg", ".mp4")));
        final GlVideoPlayerActivity recording = controller.get();
        TestSupport.click(recording.findViewById(R.id.reviewplay_btn));
        final PlayerRenderer renderer = ReflectionHelpers.getField(recording, "mFrameRender");
        // The test plays the GL thread's part: it creates and sizes the surface at 320x180, then
        // waits until frames are queued.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 180);
        TestSupport.idleUntil(() -> !ReflectionHelpers.<Collection<?>>getField(renderer, "yuvQueue").isEmpty());
        // bSnapshot is static and outlives a test, so it is cleared before the tap.
        PlayerRenderer.bSnapshot = false;
        TestSupport.click(recording.findViewById(R.id.palyer_snapshot));
        // The GL thread draws on and on; the picture is saved from the frame after the tap.
        final String saved = recording.getString(R.string.save_pic);
        TestSupport.idleUntil(() -> {
            renderer.onDrawFrame(null);
            // Each pass draws one frame and idles the main looper, and it stops once the latest
            // toast is the save message.
            return saved.equals(ShadowToast.getTextOfLatestToast());
        });
        String[] shots = new File(FileManageSys.get_screenshot_path()).list((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(shots);
        // Reads the file whose name is last in sorted order among the screenshot folder's .jpg
        // files.
        BufferedImage shot = ImageIO.read(new File(FileManageSys.get_screenshot_path(), shots[shots.length - 1]));
        int brightest = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                brightest = Math.max(brightest, shot.getRGB(x, y) & 0xff);
        assertTrue(brightest > 64);
        // Finally checks that two frames queued together are taken by two draws.
        TestSupport.drawsEachQueuedFrame(renderer);
    }

    @Test
    public void modePopupShowsSavedModeAndSetsRenderer() throws Exception {
        controller = TestSupport.player();
        GlVideoPlayerActivity player = controller.get();
        PopMode menu = openModes(player);
        // With no mode saved, the original picture option shows the selected background.
        assertEquals(R.mipmap.popbg_sel, shadowOf(menu.mOrgpicture.getBackground()).getCreatedFromResId());
        menu.getContentView().findViewById(R.id.foursplit).performClick();
        // Four-split is saved as PlayerMode 4, where getParam's default is 1, and it sets the
        // renderer's static eyeMode to 2.
        assertEquals(4, SharedPreferencesUtils.getParam(player, "PlayerMode", 1));
        assertEquals(2, PlayerRenderer.eyeMode);

        menu.dismiss();
        menu = openModes(player);
        // Reopening the popup marks the saved four-split choice and no longer marks the original
        // picture.
        assertEquals(R.mipmap.btnbg_sel, shadowOf(menu.mFoursplit.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.popbg_nor, shadowOf(menu.mOrgpicture.getBackground()).getCreatedFromResId());
        menu.getContentView().findViewById(R.id.cylinder).performClick();
        assertEquals(6, SharedPreferencesUtils.getParam(player, "PlayerMode", 1));
        // Cylinder is saved as PlayerMode 6 and sets the renderer's static displayMode to 5.
        assertEquals(5, PlayerRenderer.displayMode);
    }

    @Test
    public void noPathShowsToast() {
        Robolectric.buildActivity(GlVideoPlayerActivity.class).setup();
        // Built without the VIDEO_URL extra, the player shows this toast instead of playing.
        assertEquals("invalidete path", ShadowToast.getTextOfLatestToast());
    }

    private static PopMode openModes(GlVideoPlayerActivity player) {
        TestSupport.click(player.findViewById(R.id.mode));
        // The popup is read from the activity's menuWindow field; the check fails unless the mode
        // tap showed it.
        PopMode menu = ReflectionHelpers.getField(player, "menuWindow");
        assertTrue(menu.isShowing());
        return menu;
    }

    private static String text(GlVideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
