/*
 * Wires FileActivity's five image buttons for ButterKnife: bind looks each one up by id, stores it
 * in the activity's field, keeps a reference in an InnerUnbinder and attaches a debouncing
 * listener that forwards clicks to the activity's onClick. The returned unbinder later detaches
 * those listeners and nulls the fields; it works once, so bind must come first and a second unbind
 * throws.
 */
package com.zenvevan.mjxgo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FileActivity$$ViewBinder<T extends FileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description string if the layout lacks the id, so a renamed
    // id breaks binding at runtime instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The view is also kept in the unbinder so its listener can still be removed after the
    // activity field is cleared.
    unbinder.backView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "field 'mShare' and method 'onClick'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screenshot, "field 'mScreenshot' and method 'onClick'");
    target.mScreenshot = finder.castView(view, R.id.screenshot, "field 'mScreenshot'");
    unbinder.screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.album, "field 'mAlbum' and method 'onClick'");
    target.mAlbum = finder.castView(view, R.id.album, "field 'mAlbum'");
    unbinder.albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video, "field 'mVideo' and method 'onClick'");
    target.mVideo = finder.castView(view, R.id.video, "field 'mVideo'");
    unbinder.videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FileActivity> implements Unbinder {
    View backView;
    View shareView;
    View screenshotView;
    View albumView;
    View videoView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target doubles as the already-unbound flag: it is null after the first call, so a
      // second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Each listener is removed and each activity field nulled; the unbinder's own view references
     * are left as they are.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.mBack = null;

      shareView.setOnClickListener(null);
      target.mShare = null;

      screenshotView.setOnClickListener(null);
      target.mScreenshot = null;

      albumView.setOnClickListener(null);
      target.mAlbum = null;

      videoView.setOnClickListener(null);
      target.mVideo = null;

    }
  }
}
