/*
 * Robolectric tests of the live view while the camera streams. They cover settings reset on
 * launch, frames drawn and queued, and the renderer loop and hard decoder stopping with the
 * activity. They also cover photo, screenshot and recording saving files, the mode and resolution
 * popups saving their choice, and the language popup switching strings. streaming opens the view
 * and supplies the GL callbacks; tearDown stops frame parsing after every test so that no test
 * leaves frames arriving.
 */
package com.zenvevan.mjxgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.opengles.GLFrameRenderer;
import com.app.decode.VideoDecode;
import com.zenvevan.ffcamlib.CameraManage;
import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.utils.FileManageSys;
import com.zenvevan.utils.SharedPreferencesUtils;
import com.zenvevan.view.PopMode;
import com.zenvevan.view.PopSet;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    private VideoPlayActivity activity;
    private GLFrameRenderer renderer;

    @Before
    public void setUp() {
        TestSupport.wifi(true);
    }

    @After
    public void tearDown() {
        Ipcameral.stopFrameParse();
    }

    /** Opens the live view and plays the host's GL thread until the camera's frames arrive. */
    private void streaming() throws Exception {
        activity = TestSupport.launch();
        renderer = ReflectionHelpers.getField(activity, "mFrameRender");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 180);
        TestSupport.idleUntil(() -> renderer.IsRecvData);
    }

    private int saved(String key) {
        // A key that was never written reads as 0, the default passed here.
        return (Integer) SharedPreferencesUtils.getParam(TestSupport.app(), key, 0);
    }

    private int frameWidth() {
        BlockingQueue<GLFrameRenderer.yuv420Data> queue = ReflectionHelpers.getField(renderer, "yuvQueue");
        // peek leaves the frame in the queue for the renderer. An empty queue reads as width 0, so
        // idleUntil keeps waiting.
        GLFrameRenderer.yuv420Data frame = queue.peek();
        return frame == null ? 0 : frame.width;
    }

    @Test
    public void liveViewResetsModeAndResolutionAndDrawsTheCamerasFrames() throws Exception {
        // Values other than 1 are stored first, so reading 1 after launch shows the live view
        // reset both settings rather than keeping them.
        SharedPreferencesUtils.setParam(TestSupport.app(), VideoPlayActivity.MODE, 3);
        SharedPreferencesUtils.setParam(TestSupport.app(), VideoPlayActivity.RESOLUTION, 2);
        streaming();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.glsurface).getVisibility());
        assertEquals(1, saved(VideoPlayActivity.MODE));
        assertEquals(1, saved(VideoPlayActivity.RESOLUTION));

        renderer.onDrawFrame(null);
        boolean drawn = false;
        // Any nonzero byte in the 320 by 180 area, the size given to onSurfaceChanged, counts as a
        // drawn picture.
        for (byte b : Ipcameral.snapshot(0, 0, 320, 180)) {
            drawn |= b != 0;
        }
        assertTrue(drawn);
        Ipcameral.stopFrameParse();
        // Parsing stops first, and the 100 ms pause lets frame delivery finish before the queued
        // frames are checked.
        Thread.sleep(100);
        TestSupport.drawsEachQueuedFrame(renderer);

        ActivityController<VideoPlayActivity> closed = Robolectric.buildActivity(VideoPlayActivity.class).setup();
        GLFrameRenderer old = ReflectionHelpers.getField(closed.get(), "mFrameRender");
        // A second live view is built on its own; its renderer loop runs while the activity lives
        // and has stopped once destroy returns.
        assertTrue(TestSupport.loops(old));
        closed.pause().stop().destroy();
        assertFalse(TestSupport.loops(old));
    }

    @Test
    public void hardDecodeFollowsALargerFrameAndEndsBeforeTheCodecCloses() throws Exception {
        // Registers a fake video/avc decoder. Each pass outputs 96 bytes, and the park lasts
        // in.get(0) * 0.5 s: no wait for the zero-filled frames and 0.5 s for a frame {1}.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(100, 100, (in, out) -> {
            LockSupport.parkNanos(in.get(0) * 500_000_000L);    // a slow pass for a frame that starts with 1
            out.put(new byte[96]);
        }));
        MyApplication.decodetype = true;
        ActivityController<VideoPlayActivity> live = Robolectric.buildActivity(VideoPlayActivity.class).setup();
        renderer = ReflectionHelpers.getField(live.get(), "mFrameRender");
        renderer.onSurfaceChanged(null, 320, 180);
        VideoDecode decode = VideoDecode.getInstance();
        // Feeds a 4 by 4 frame, then an 8 by 8 one; waiting for mVideoWidth to follow each shows
        // that the renderer picks up a larger frame size.
        for (int size : new int[]{4, 8}) {
            decode.streamDallCallBack(size, size, 0, new byte[10], 0);
            TestSupport.idleUntil(() -> ReflectionHelpers.<Integer>getField(renderer, "mVideoWidth") == size);
        }
        decode.streamDallCallBack(8, 8, 0, new byte[]{1}, 0);
        // The {1} frame starts a half-second pass. After 100 ms that pass is still running when
        // the activity is destroyed, and the decode thread must have ended by the time destroy
        // returns.
        Thread.sleep(100);
        Thread thread = ReflectionHelpers.getField(decode, "mDecodeThread");
        live.pause().stop().destroy();
        assertFalse(thread.isAlive());
    }

    @Test
    public void takePhotoSavesToThePhotoFolderAndAsksTheCamera() throws Exception {
        streaming();
        int before = TestSupport.jpegs(FileManageSys.get_snapshot_path());
        // Ipcameral.sdPhotos has to rise by one, because the photo is also asked of the camera.
        int cardPhotos = Ipcameral.sdPhotos;
        TestSupport.click(activity.findViewById(R.id.takephoto));
        // A frame is drawn by hand after the click. Saving is asynchronous, so the test waits
        // until both the new .jpg and the save_pic toast are there.
        renderer.onDrawFrame(null);
        TestSupport.idleUntil(() -> TestSupport.jpegs(FileManageSys.get_snapshot_path()) == before + 1
                && activity.getString(R.string.save_pic).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(cardPhotos + 1, Ipcameral.sdPhotos);
    }

    @Test
    public void screenshotSavesToTheScreenshotFolder() throws Exception {
        streaming();
        int before = TestSupport.jpegs(FileManageSys.get_screenshot_path());
        TestSupport.click(activity.findViewById(R.id.screenshot));
        // Same pattern for the screenshot button, counted in the screenshot folder instead.
        renderer.onDrawFrame(null);
        TestSupport.idleUntil(() -> TestSupport.jpegs(FileManageSys.get_screenshot_path()) == before + 1);
    }

    @Test
    public void recordRunsTheTimerAndLeavesTheVideoWithItsCover() throws Exception {
        streaming();
        final View record = activity.findViewById(R.id.record);
        final TextView time = (TextView) activity.findViewById(R.id.record_time);
        TestSupport.click(record);
        renderer.onDrawFrame(null);
        // The timer text reaching 00:01 shows that a second of recording has passed on the idled
        // clock.
        TestSupport.idleUntil(() -> "00:01".equals(time.getText().toString()));
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(R.mipmap.recordbtn_sel, shadowOf(record.getBackground()).getCreatedFromResId());

        TestSupport.click(record);
        TestSupport.idleUntil(() -> time.getVisibility() == View.GONE);
        assertEquals(R.mipmap.recordbtn_nor, shadowOf(record.getBackground()).getCreatedFromResId());
        // record_cover holds the cover's .jpg name. The video shares that name with .mp4, the
        // pairing the gallery relies on.
        String name = CameraManage.record_cover.replace(".jpg", "");
        TestSupport.idleUntil(() -> new File(FileManageSys.get_record_path(), name + ".jpg").isFile());
        assertTrue(new File(FileManageSys.get_record_path(), name + ".mp4").length() > 0);
    }

    @Test
    public void recordWithoutTheCameraShowsTip() throws Exception {
        // The camera is marked disconnected before launch, so the record click ends in the tips_2
        // toast.
        MyApplication.newcamera.connect_status = false;
        activity = TestSupport.launch();
        TestSupport.click(activity.findViewById(R.id.record));
        TestSupport.idleUntil(() -> activity.getString(R.string.tips_2).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachDisplayModeIsSavedSetsTheRendererAndIsHighlighted() throws Exception {
        streaming();
        TestSupport.click(activity.findViewById(R.id.mode));
        PopMode pop = ReflectionHelpers.getField(activity, "menuWindow");
        // Mode was reset to 1 on launch, so the popup opens with mOrgpicture highlighted by
        // popbg_sel.
        assertEquals(R.mipmap.popbg_sel, shadowOf(pop.mOrgpicture.getBackground()).getCreatedFromResId());

        // Each button saves its mode number from 1 to 6 and sets renderer statics. mOrgpicture
        // clears both eyeMode and isExpand.
        TestSupport.click(pop.mDeploy);
        assertEquals(2, saved(VideoPlayActivity.MODE));
        assertTrue(GLFrameRenderer.isExpand);
        TestSupport.click(pop.mVr);
        assertEquals(3, saved(VideoPlayActivity.MODE));
        assertEquals(3, GLFrameRenderer.eyeMode);
        TestSupport.click(pop.mFoursplit);
        assertEquals(4, saved(VideoPlayActivity.MODE));
        assertEquals(2, GLFrameRenderer.eyeMode);
        TestSupport.click(pop.mSixsplit);
        assertEquals(5, saved(VideoPlayActivity.MODE));
        TestSupport.click(pop.mOrgpicture);
        assertEquals(1, saved(VideoPlayActivity.MODE));
        assertEquals(0, GLFrameRenderer.eyeMode);
        assertFalse(GLFrameRenderer.isExpand);
        TestSupport.click(pop.mCylinder);
        assertEquals(6, saved(VideoPlayActivity.MODE));
        assertEquals(5, GLFrameRenderer.displayMode);

        pop.dismiss();
        TestSupport.click(activity.findViewById(R.id.mode));
        // The popup is read again after reopening, and the highlight follows saved mode 6 to
        // mCylinder, drawn with popbg2_sel.
        pop = ReflectionHelpers.getField(activity, "menuWindow");
        assertEquals(R.mipmap.popbg2_sel, shadowOf(pop.mCylinder.getBackground()).getCreatedFromResId());
    }

    @Test
    public void resolutionChangesTheSavedValueAndTheFrameSize() throws Exception {
        streaming();
        TestSupport.click(activity.findViewById(R.id.set));
        TestSupport.click(((PopSet) ReflectionHelpers.getField(activity, "mPopSet")).getResolutionbtn());
        // The choices live in a separate popup opened by the resolution button.
        View popup = ((PopupWindow) ReflectionHelpers.getField(activity, "popResolution")).getContentView();

        TestSupport.click(popup.findViewById(R.id.highdefinition));
        assertEquals(2, saved(VideoPlayActivity.RESOLUTION));
        // The frame width changes only once frames of the new size arrive: 2 gives frames 1280
        // wide and 1 gives frames 640 wide.
        TestSupport.idleUntil(() -> frameWidth() == 1280);
        TestSupport.click(popup.findViewById(R.id.fluent));
        assertEquals(1, saved(VideoPlayActivity.RESOLUTION));
        TestSupport.idleUntil(() -> frameWidth() == 640);
    }

    @Test
    public void languageSwitchesTheAppsStrings() throws Exception {
        activity = TestSupport.launch();
        TestSupport.click(activity.findViewById(R.id.set));
        TestSupport.click(((PopSet) ReflectionHelpers.getField(activity, "mPopSet")).getLanguge());
        // This popup is taken from the application's latest popup window rather than from an
        // activity field.
        View popup = shadowOf((Application) TestSupport.app()).getLatestPopupWindow().getContentView();

        TestSupport.click(popup.findViewById(R.id.ch));
        // The strings change asynchronously, so the test waits for R.string.Album to read in
        // Chinese; choosing ch stores LANGUAGE 0.
        TestSupport.idleUntil(() -> "相册".equals(TestSupport.app().getString(R.string.Album)));
        assertEquals(0, saved(VideoPlayActivity.LANGUAGE));
        TestSupport.click(popup.findViewById(R.id.en));
        // Choosing en brings the English text back.
        TestSupport.idleUntil(() -> "Album".equals(TestSupport.app().getString(R.string.Album)));
    }
}
