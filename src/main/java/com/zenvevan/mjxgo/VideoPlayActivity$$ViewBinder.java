/*
 * Wires a VideoPlayActivity to its layout: bind looks up each required view in the source by
 * resource ID, casts it into the matching activity field, and for six of them (back, mode, set,
 * file, record, bottom layout) installs a debouncing click listener that forwards to the
 * activity's onClick. Those six views are also kept in the returned InnerUnbinder, whose unbind
 * later nulls every bound field and removes those listeners. unbind may be called only once per
 * bind.
 */
package com.zenvevan.mjxgo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.android.opengles.GLFrameSurface;

// Generated code from Butter Knife. Do not modify!
public class VideoPlayActivity$$ViewBinder<T extends com.zenvevan.mjxgo.VideoPlayActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required; the quoted text names the field and, where present, the click
   * method, and becomes part of the error Butter Knife raises when an ID is missing or the view
   * has another type, so binding stops at the first bad view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.videoplay, "field 'mVideoplay'");
    target.mVideoplay = finder.<FrameLayout>castView(view, R.id.videoplay, "field 'mVideoplay'");
    view = finder.findRequiredView(source, R.id.record_time, "field 'mRecordTime'");
    target.mRecordTime = finder.<TextView>castView(view, R.id.record_time, "field 'mRecordTime'");
    view = finder.findRequiredView(source, R.id.glsurface, "field 'mGlsurface'");
    target.mGlsurface = finder.<GLFrameSurface>castView(view, R.id.glsurface, "field 'mGlsurface'");
    view = finder.findRequiredView(source, R.id.screenshot, "field 'mScreenshot'");
    target.mScreenshot = finder.<ImageView>castView(view, R.id.screenshot, "field 'mScreenshot'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.<ImageView>castView(view, R.id.back, "field 'mBack'");
    // The raw view is kept here because unbind must clear its listener, and the activity field it
    // would otherwise use is nulled in the same step.
    unbinder.backView = view;
    // The debouncing listener ignores a repeat click that arrives too soon after one it has
    // handled, then calls doClick; all six forward to the one onClick, which tells them apart by
    // view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mode, "field 'mMode' and method 'onClick'");
    target.mMode = finder.<ImageView>castView(view, R.id.mode, "field 'mMode'");
    unbinder.modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set, "field 'mSet' and method 'onClick'");
    target.mSet = finder.<ImageView>castView(view, R.id.set, "field 'mSet'");
    unbinder.setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.file, "field 'mFile' and method 'onClick'");
    target.mFile = finder.<ImageView>castView(view, R.id.file, "field 'mFile'");
    unbinder.fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record, "field 'mRecord' and method 'onClick'");
    target.mRecord = finder.<ImageView>castView(view, R.id.record, "field 'mRecord'");
    unbinder.recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // takephoto gets a field only, with no listener; its click handling is set up in the activity
    // itself.
    view = finder.findRequiredView(source, R.id.takephoto, "field 'mTakephoto'");
    target.mTakephoto = finder.<ImageView>castView(view, R.id.takephoto, "field 'mTakephoto'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mbottomlayout' and method 'onClick'");
    target.mbottomlayout = finder.<RelativeLayout>castView(view, R.id.bottom_layout, "field 'mbottomlayout'");
    unbinder.bottomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.connect_progress, "field 'mConnectProgress'");
    target.mConnectProgress = finder.<ProgressBar>castView(view, R.id.connect_progress, "field 'mConnectProgress'");
    // The caller must keep this object to undo the bindings later.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus the six views that received listeners, so unbinding undoes exactly what
   * bind did.
   */
  protected static class InnerUnbinder<T extends com.zenvevan.mjxgo.VideoPlayActivity> implements Unbinder {
    private T target;

    View backView;

    View modeView;

    View setView;

    View fileView;

    View recordView;

    View bottomLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so a subclass can change only the field-clearing step and not the once-only check.
     */
    @Override public final void unbind() {
      // A second call finds target already null and fails here instead of touching state that was
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the bindings as released and releases this object's hold on
      // the activity.
      this.target = null;
    }

    protected void unbind(T target) {
      target.mVideoplay = null;
      target.mRecordTime = null;
      target.mGlsurface = null;
      target.mScreenshot = null;
      // Listeners are removed through the stored views, not through the activity fields being
      // nulled around them.
      backView.setOnClickListener(null);
      target.mBack = null;
      modeView.setOnClickListener(null);
      target.mMode = null;
      setView.setOnClickListener(null);
      target.mSet = null;
      fileView.setOnClickListener(null);
      target.mFile = null;
      recordView.setOnClickListener(null);
      target.mRecord = null;
      target.mTakephoto = null;
      bottomLayoutView.setOnClickListener(null);
      target.mbottomlayout = null;
      target.mConnectProgress = null;
    }
  }
}
