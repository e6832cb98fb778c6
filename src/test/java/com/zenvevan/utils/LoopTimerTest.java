/*
 * Checks LoopTimer on the paused main looper: it runs at its interval and stays silent after stop.
 */
package com.zenvevan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {

    @Test
    public void runsAtEachIntervalUntilStopped() {
        AtomicInteger runs = new AtomicInteger();
        LoopTimer timer = new LoopTimer(runs::incrementAndGet, 100);
        timer.delayStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // After delayStart the first run comes one interval in, so 350 ms gives runs at 100, 200
        // and 300 ms.
        assertEquals(3, runs.get());
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(3, runs.get());
    }
}
