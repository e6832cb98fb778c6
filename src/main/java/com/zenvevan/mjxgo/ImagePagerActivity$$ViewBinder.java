/*
 * Binds four views from ImagePagerActivity's layout into the activity's fields by id through
 * ButterKnife's Finder, and sends clicks on the share and hide buttons to the activity's onClick.
 * bind returns an InnerUnbinder that keeps the two clickable views, so that unbind can detach
 * their listeners and clear all four fields. Each Unbinder can be unbound only once.
 */
package com.zenvevan.mjxgo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ImagePagerActivity$$ViewBinder<T extends ImagePagerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is not in the layout; the description string names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.phtoshare, "field 'mPhotoshare' and method 'onClick'");
    target.mPhotoshare = finder.castView(view, R.id.phtoshare, "field 'mPhotoshare'");
    unbinder.photoshareView = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, so a burst of taps calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photohide, "field 'mPhotohide' and method 'onClick'");
    target.mPhotohide = finder.castView(view, R.id.photohide, "field 'mPhotohide'");
    unbinder.photohideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title views get no listener, so the unbinder does not need to keep them; clearing the
    // fields is enough.
    view = finder.findRequiredView(source, R.id.mtitle_type, "field 'mtitle_type'");
    target.mtitle_type = finder.castView(view, R.id.mtitle_type, "field 'mtitle_type'");
    view = finder.findRequiredView(source, R.id.hackytitle, "field 'mHackytitle'");
    target.mHackytitle = finder.castView(view, R.id.hackytitle, "field 'mHackytitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ImagePagerActivity> implements Unbinder {
    private T target;

    View photoshareView;

    View photohideView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind clears target afterwards, so a second call throws here instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is detached through the stored view, because the field that also refers to it
      // is nulled on the next line.
      photoshareView.setOnClickListener(null);
      target.mPhotoshare = null;

      photohideView.setOnClickListener(null);
      target.mPhotohide = null;

      target.mtitle_type = null;
      target.mHackytitle = null;
    }
  }
}
