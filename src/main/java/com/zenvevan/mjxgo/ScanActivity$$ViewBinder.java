/*
 * Wires the layout views of a ScanActivity into its fields by resource id and routes taps on the
 * back, delete and select icons to its onClick. bind must run after the content view is set,
 * because each lookup is required and fails if the id is absent. The returned InnerUnbinder keeps
 * the clickable views so that unbind can detach their listeners and null the fields, and it does
 * this once only.
 */
package com.zenvevan.mjxgo;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ScanActivity$$ViewBinder<T extends com.zenvevan.mjxgo.ScanActivity>
  implements ViewBinder<T> {
  /**
   * The string passed with each lookup only names the field and method for the error raised when
   * the view is missing or has the wrong type.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.scanback, "field 'scanback' and method 'onClick'");
    target.scanback = finder.castView(view, R.id.scanback, "field 'scanback'");
    unbinder.scanbackView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap on back or delete reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scandelete, "field 'scandelete' and method 'onClick'");
    target.scandelete = finder.castView(view, R.id.scandelete, "field 'scandelete'");
    unbinder.scandeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scanselect, "field 'scanselect' and method 'onClick'");
    target.scanselect = finder.castView(view, R.id.scanselect, "field 'scanselect'");
    unbinder.scanselectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid view gets no click listener here, so the unbinder does not keep it.
    view = finder.findRequiredView(source, R.id.scan_files_grid_view, "field 'mgrideView'");
    target.mgrideView = finder.castView(view, R.id.scan_files_grid_view, "field 'mgrideView'");
    return unbinder;
  }

  /** Creates a unbinder for the target. Override to customize. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /** Simple unbinder that holds references to views only. Override to specialize. */
  protected static class InnerUnbinder<T extends com.zenvevan.mjxgo.ScanActivity>
    implements Unbinder {
    private T target;

    View scanbackView;

    View scandeleteView;

    View scanselectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: it is nulled after the first unbind, so a second call
     * throws instead of touching cleared fields.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      scanbackView.setOnClickListener(null);
      target.scanback = null;
      scandeleteView.setOnClickListener(null);
      target.scandelete = null;
      scanselectView.setOnClickListener(null);
      target.scanselect = null;
      target.mgrideView = null;
    }
  }
}
