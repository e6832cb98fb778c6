package com.zenvevan.mjxgo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Clicks the view and runs the main looper, so the next click is not dropped as a repeat. */
    static void click(View view) {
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

    static File file(String folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        file.setLastModified(modified);
        return file;
    }
}
