/*
 * Connects the player screen's views to the activity's fields and to its click handler. bind looks
 * up each id in source, checks that the view has the field's type and stores it in the matching
 * field. It gives six clickable views a debouncing listener that calls target.onClick. The
 * InnerUnbinder it returns keeps those six views, so unbind can remove their listeners and null
 * every field. ButterKnife.bind(this) reaches this binder from onCreate right after
 * setContentView, since the ids must already be in the inflated layout.
 */
package com.zenvevan.mjxgo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.gl.PlayerGl;

/**
 * Typed on T so that a subclass of the activity can be bound with the same lookups.
 */
public class GlVideoPlayerActivity$$ViewBinder<T extends GlVideoPlayerActivity> implements ViewBinder<T> {
  /**
   * The quoted text names the field, and the method where one is bound, in the error reported when
   * an id is missing or its view has another type; that error stops binding at that view.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded in it as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.palyer_snapshot, "field 'mPalyerSnapshot'");
    target.mPalyerSnapshot = (ImageView) finder.castView(view, R.id.palyer_snapshot, "field 'mPalyerSnapshot'");
    view = finder.findRequiredView(source, R.id.glsurface, "field 'mGlsurface' and method 'onClick'");
    target.mGlsurface = (PlayerGl) finder.castView(view, R.id.glsurface, "field 'mGlsurface'");
    // The view is kept on the unbinder as well as in the field, since unbind clears listeners
    // through these references and not through the target's fields.
    unbinder.glsurfaceView = view;
    // A debouncing listener drops repeat taps that arrive before the previous one is handled, then
    // passes the tapped view to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reviewvideoback_btn, "field 'mReviewvideobackBtn' and method 'onClick'");
    target.mReviewvideobackBtn = (ImageView) finder.castView(view, R.id.reviewvideoback_btn, "field 'mReviewvideobackBtn'");
    unbinder.reviewvideobackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler get a field only and are not stored on the unbinder.
    view = finder.findRequiredView(source, R.id.reviewvideonames, "field 'mReviewvideonames'");
    target.mReviewvideonames = (TextView) finder.castView(view, R.id.reviewvideonames, "field 'mReviewvideonames'");
    view = finder.findRequiredView(source, R.id.mode, "field 'mMode' and method 'onClick'");
    target.mMode = (ImageView) finder.castView(view, R.id.mode, "field 'mMode'");
    unbinder.modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reviewvideo_top_layout, "field 'mReviewvideoTopLayout' and method 'onClick'");
    target.mReviewvideoTopLayout = (RelativeLayout) finder.castView(view, R.id.reviewvideo_top_layout, "field 'mReviewvideoTopLayout'");
    unbinder.reviewvideoTopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reviewplay_btn, "field 'mReviewplayBtn' and method 'onClick'");
    target.mReviewplayBtn = (ImageView) finder.castView(view, R.id.reviewplay_btn, "field 'mReviewplayBtn'");
    unbinder.reviewplayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reviewplay_time, "field 'mReviewplayTime'");
    target.mReviewplayTime = (TextView) finder.castView(view, R.id.reviewplay_time, "field 'mReviewplayTime'");
    view = finder.findRequiredView(source, R.id.reviewtotal_time, "field 'mReviewtotalTime'");
    target.mReviewtotalTime = (TextView) finder.castView(view, R.id.reviewtotal_time, "field 'mReviewtotalTime'");
    view = finder.findRequiredView(source, R.id.reviewseekbar, "field 'mReviewseekbar'");
    target.mReviewseekbar = (SeekBar) finder.castView(view, R.id.reviewseekbar, "field 'mReviewseekbar'");
    view = finder.findRequiredView(source, R.id.reviewvideo_bottom_layout, "field 'mReviewvideoBottomLayout' and method 'onClick'");
    target.mReviewvideoBottomLayout = (RelativeLayout) finder.castView(view, R.id.reviewvideo_bottom_layout, "field 'mReviewvideoBottomLayout'");
    unbinder.reviewvideoBottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reviewvideolayout, "field 'mReviewvideolayout'");
    target.mReviewvideolayout = (FrameLayout) finder.castView(view, R.id.reviewvideolayout, "field 'mReviewvideolayout'");
    // The returned unbinder is the only handle for undoing these bindings.
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; its six View fields are exactly the views that bind gave click
   * listeners.
   */
  protected static class InnerUnbinder<T extends GlVideoPlayerActivity> implements Unbinder {
    private T target;

    View glsurfaceView;

    View reviewvideobackBtnView;

    View modeView;

    View reviewvideoTopLayoutView;

    View reviewplayBtnView;

    View reviewvideoBottomLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and every bound field is set to null.
     * Neither the views nor the activity then keep references to each other through these
     * bindings.
     */
    protected void unbind(T target) {
      target.mPalyerSnapshot = null;
      glsurfaceView.setOnClickListener(null);
      target.mGlsurface = null;
      reviewvideobackBtnView.setOnClickListener(null);
      target.mReviewvideobackBtn = null;
      target.mReviewvideonames = null;
      modeView.setOnClickListener(null);
      target.mMode = null;
      reviewvideoTopLayoutView.setOnClickListener(null);
      target.mReviewvideoTopLayout = null;
      reviewplayBtnView.setOnClickListener(null);
      target.mReviewplayBtn = null;
      target.mReviewplayTime = null;
      target.mReviewtotalTime = null;
      target.mReviewseekbar = null;
      reviewvideoBottomLayoutView.setOnClickListener(null);
      target.mReviewvideoBottomLayout = null;
      target.mReviewvideolayout = null;
    }
  }
}
