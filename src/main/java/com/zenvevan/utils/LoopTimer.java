/*
 * Repeatedly runs a task on an Android Handler's thread at a set interval until stopped. An inner
 * wrapper runs the task and then reposts itself with postDelayed while the shared running flag
 * stays true. start, delayStart and stop set that flag and clear the wrapper's pending posts on
 * the current handler.
 */
package com.zenvevan.utils;

import android.os.Handler;

public class LoopTimer {

    private boolean              running;
    private Handler              handler;
    private int                  intervalMillis;
    private ExecuteRunnable      executeRunnable;

    public LoopTimer(Handler handler, Runnable runnable, int intervalMillis) {
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.executeRunnable = new ExecuteRunnable(runnable);
    }

    public LoopTimer(Runnable runnable, int intervalMillis) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, such as the main thread.
        this(new Handler(), runnable, intervalMillis);
    }

    public void start() {
        running = true;
        // Removing the queued post first keeps a repeated start from queuing a second wrapper and
        // doubling the rate.
        handler.removeCallbacks(executeRunnable);
        handler.post(executeRunnable);
    }

    public void delayStart() {
        running = true;
        handler.removeCallbacks(executeRunnable);
        // The first run waits one full interval, e.g. 500 ms, instead of running at once.
        handler.postDelayed(executeRunnable, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(executeRunnable);
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(int intervalMillis) {
        // The new value applies from the next repost, since run reads the field each time it
        // reposts.
        this.intervalMillis = intervalMillis;
    }

    public boolean isRunning() {
        return running;
    }

    public void setHandler(Handler handler) {
        // stop removes callbacks only from the current handler, so stop the timer before swapping
        // handlers.
        this.handler = handler;
    }

    public void setRunnable(Runnable runnable) {
        this.executeRunnable.setRunnable(runnable);
    }

    private class ExecuteRunnable implements Runnable {
        private Runnable runnable;

        public ExecuteRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // running is read both before and after the task, so a stop() made inside the task
            // ends the loop with no further post.
            if (LoopTimer.this.running && runnable != null) {
                runnable.run();
            }
            // Runs again after the interval until stop, also when the runnable itself stops it.
            if (LoopTimer.this.running) {
                handler.postDelayed(this, intervalMillis);
            }
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
