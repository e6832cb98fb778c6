package com.zenvevan.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Alpha fades. The end visibility is set at once, so the view state is right even when no frame
 * is drawn; a running animation still draws a view that is already invisible.
 */
public class ViewAnimationUtils {

    /** A listener that does nothing, for callers that need none. */
    public static Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /** Fades the view in and leaves it VISIBLE; isGone only matters when fading out. */
    public static void visibleViewByAlpha(View view, long duration, boolean isGone,
                                          Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /** Fades the view out and leaves it INVISIBLE, or GONE when isGone is true. */
    public static void invisibleViewByAlpha(View view, long duration, boolean isGone,
                                            Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.setVisibility(isGone ? View.GONE : View.INVISIBLE);
        view.startAnimation(animation);
    }
}
