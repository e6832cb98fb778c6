package com.zenvevan.mjxgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenvevan.ffcamlib.Ipcameral;
import com.zenvevan.utils.FileManageSys;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the host's Wi-Fi, the app's start, and waiting for its threads. */
final class TestSupport {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Opens the activity that the manifest names as launcher, through the launcher intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        freshBus();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the app's threads work; fails after 10 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Clicks the view and runs the main looper. The app's two click guards are static and outlive a
     * test (ButterKnife's is reset by a post, OnClickFastListener's by time), so both start open.
     */
    static void click(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(OnClickFastListener.class, "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery with the intent that the file menu's button starts, once its grid is filled. */
    static ScanActivity gallery(int button) throws Exception {
        FileActivity menu = Robolectric.buildActivity(FileActivity.class).setup().get();
        click(menu.findViewById(button));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        GridView grid = scan.findViewById(R.id.scan_files_grid_view);
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getCount());
        return scan;
    }

    /**
     * Writes clip.mp4 (75 s: 'ftyp', then 'moov' with a version 0 'mvhd') and opens the player on
     * it as the viewer does; the caller destroys it, which stops its timer.
     */
    static ActivityController<GlVideoPlayerActivity> player() throws IOException {
        File clip = new File(FileManageSys.get_record_path(), "clip.mp4");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(clip));
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeInt(36);
        out.writeBytes("moov");
        out.writeInt(28);
        out.writeBytes("mvhd");
        out.write(new byte[12]);    // version 0, flags, creation and modification times
        out.writeInt(1000);         // timescale: ms
        out.writeInt(75000);        // duration
        out.close();
        return player(clip);
    }

    /** Opens the player on this video as the viewer does; the caller destroys it. */
    static ActivityController<GlVideoPlayerActivity> player(File clip) {
        Intent intent = new Intent(app(), GlVideoPlayerActivity.class)
                .putExtra(GlVideoPlayerActivity.VIDEO_URL, clip.getPath());
        freshBus();
        return Robolectric.buildActivity(GlVideoPlayerActivity.class, intent).setup();
    }

    /**
     * A main-thread delivery that an earlier test left queued went with its looper; the default bus
     * would wait for it and hand no more background posts to the main thread.
     */
    private static void freshBus() {
        ReflectionHelpers.setField(ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster"),
                "handlerActive", false);
    }

    /** Two frames come in at once, as the camera's thread hands them over: two draws take both. */
    static void drawsEachQueuedFrame(Ipcameral.YUvDataCallBack renderer) {
        Collection<?> queue = ReflectionHelpers.getField(renderer, "yuvQueue");
        renderer.yuvDataCallBack(2, 2, 0, new byte[6]);
        renderer.yuvDataCallBack(2, 2, 0, new byte[6]);
        int queued = queue.size();
        ((GLSurfaceView.Renderer) renderer).onDrawFrame(null);
        ((GLSurfaceView.Renderer) renderer).onDrawFrame(null);
        assertEquals(queued - 2, queue.size());
    }

    /** Whether the renderer's 15 ms loop is still queued on its handler. */
    static boolean loops(Object renderer) {
        Handler handler = ReflectionHelpers.getField(renderer, "mHandler");
        return handler.hasCallbacks(ReflectionHelpers.getField(renderer, "requestRender"));
    }

    static int jpegs(String folder) {
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    static File file(String folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }
}
