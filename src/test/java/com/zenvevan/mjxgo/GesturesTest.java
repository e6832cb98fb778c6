/*
 * Robolectric tests, on a 640 by 360 dp landscape screen, that touches on the GL surfaces reach
 * the renderers. A fling turns the live picture, and a double tap zooms the expanded view. A fling
 * in four-way split turns only the touched view, and single taps on the player hide and show its
 * bars. Gestures are built from raw MotionEvents, and time advances on the main looper.
 */
package com.zenvevan.mjxgo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.opengles.GLFrameRenderer;
import com.zenvevan.view.PopMode;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GesturesTest {

    private VideoPlayActivity live;
    private View surface;
    private GLFrameRenderer renderer;

    @Before
    public void openLiveView() throws Exception {
        // The renderer's state is static and outlives one activity, so each test starts from these
        // values. The four split views start at 0, 90, 180 and 270 degrees so that a change to one
        // of them shows.
        GLFrameRenderer.hDegrees = 0;
        GLFrameRenderer.hEyeDegrees = new float[]{0, 90, 180, 270};
        GLFrameRenderer.depth = 0;
        GLFrameRenderer.displayMode = 0;
        GLFrameRenderer.eyeMode = 0;
        GLFrameRenderer.isExpand = false;
        GLFrameRenderer.isDoubleClick = false;
        GLFrameRenderer.velocityX = GLFrameRenderer.velocityY = GLFrameRenderer.scrollStep = 0;
        GLFrameRenderer.hWin = 0;
        GLFrameRenderer.curIndex = 0;
        GLFrameRenderer.SixOrFour = 0;
        TestSupport.wifi(true);
        live = TestSupport.launch();
        surface = live.findViewById(R.id.glsurface);
        renderer = ReflectionHelpers.getField(live, "mFrameRender");
        // The GL callbacks are called by hand with the surface's laid-out size, so the renderer's
        // draw area matches what viewIndex computes from the view.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, surface.getWidth(), surface.getHeight());
    }

    @Test
    public void flingTurnsLiveView() {
        fling(100, 180);
        run(100);
        // A rightward swipe, with positive velocityX, turns hDegrees below zero within 100 ms.
        assertTrue(GLFrameRenderer.hDegrees < 0);
    }

    @Test
    public void doubleTapZoomsExpandedView() {
        mode(R.id.deploy);
        // Lets the mode change settle, so depth is still 0 before the taps.
        run(1000);
        assertEquals(0, GLFrameRenderer.depth, 0);
        long t = SystemClock.uptimeMillis();
        float x = surface.getWidth() / 2, y = surface.getHeight() / 2;
        gesture(surface, t, x, y, x, y);
        // Two taps 100 ms apart fall inside the double-tap timeout, so GestureDetector reports
        // onDoubleTap and isDoubleClick is set.
        gesture(surface, t + 100, x, y, x, y);
        run(300);
        assertTrue(GLFrameRenderer.depth < 0);
    }

    @Test
    public void flingInFourWayTurnsOnlyViewUnderFinger() throws Exception {
        mode(R.id.foursplit);
        // Draws frames by hand until the renderer reports SixOrFour 4, the four-view layout.
        TestSupport.idleUntil(() -> {
            renderer.onDrawFrame(null);
            return GLFrameRenderer.SixOrFour == 4;
        });
        // The DOWN at three quarters of the width and height picks the view. With drawH = h in
        // landscape, col = (int)(0.75w * 2 / w) = 1 and row = (int)((h - 0.75h) * 2 / h) = 0, so
        // index = row * 2 + col = 1.
        fling(surface.getWidth() * 3 / 4, surface.getHeight() * 3 / 4);
        run(100);
        // GL counts rows from the bottom: the lower right view is index 1.
        assertNotEquals(90, GLFrameRenderer.hEyeDegrees[1], 0);
        assertArrayEquals(new float[]{0, 180, 270}, new float[]{GLFrameRenderer.hEyeDegrees[0],
                GLFrameRenderer.hEyeDegrees[2], GLFrameRenderer.hEyeDegrees[3]}, 0);
    }

    @Test
    public void singleTapHidesAndShowsPlayerBars() throws Exception {
        ActivityController<GlVideoPlayerActivity> controller = TestSupport.player();
        GlVideoPlayerActivity player = controller.get();
        View playerSurface = player.findViewById(R.id.glsurface);
        View top = player.findViewById(R.id.reviewvideo_top_layout);
        View bottom = player.findViewById(R.id.reviewvideo_bottom_layout);
        gesture(playerSurface, SystemClock.uptimeMillis(), 100, 100, 100, 100);
        // A single tap is confirmed only after the double-tap timeout passes with no second tap;
        // the extra 15 ms gives that confirmation time to fire.
        run(ViewConfiguration.getDoubleTapTimeout() + 15);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        // A second single tap flips PlayerGl's isHide back and posts SHOWTITLE.
        gesture(playerSurface, SystemClock.uptimeMillis(), 100, 100, 100, 100);
        run(ViewConfiguration.getDoubleTapTimeout() + 15);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        controller.pause().stop().destroy();
    }

    /** Picks a mode from the live view's mode popup. */
    private void mode(int id) {
        TestSupport.click(live.findViewById(R.id.mode));
        PopMode menu = ReflectionHelpers.getField(live, "menuWindow");
        menu.getContentView().findViewById(id).performClick();
    }

    /** A quick swipe to the right from (x, y) on the live view. */
    private void fling(float x, float y) {
        // Four points 100 px and 10 ms apart give about 10 px per ms, well above the fling
        // threshold.
        gesture(surface, SystemClock.uptimeMillis(), x, y, x + 100, y, x + 200, y, x + 300, y);
    }

    /** Touches the view at the points (x, y pairs) 10 ms apart: DOWN at the first, UP at the last. */
    private static void gesture(View view, long start, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The last pair is UP and any middle pairs are MOVE, so two pairs make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 5, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lets the main looper, and with it the renderer's 15 ms loop, run for this long. */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
