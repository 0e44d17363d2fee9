/*
 * Binds FileActivity's views and click handlers through ButterKnife's Finder. The constructor
 * looks up the file list and the selection label into the activity's fields, then attaches
 * listeners on the back button and the compress label that call ib_back and tv_compress. The
 * binder keeps both clicked views so unbind can detach their listeners before clearing the
 * activity's fields and its own target. unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class FileActivity$$ViewBinder<T extends FileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FileActivity$$ViewBinder.FileActivityBinder<>(target, finder, source);
  }

  public static class FileActivityBinder<T extends FileActivity> implements Unbinder {
    public T target;

    public View backView;

    public View compressView;

    public FileActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with an exception rather than leaving the field null when the
      // layout lacks this id; the quoted text is used only in that error.
      target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
      target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      // The debouncing listener ignores quick repeat taps, so one double tap cannot run
      // the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_compress, "method 'tv_compress'");
      compressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.tv_compress();
        }
      });
    }

    /**
     * Listeners are removed before the references are dropped, so the views no longer hold
     * handlers that call back into the activity.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binder that has already been unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlv_file = null;
      target.tv_select = null;

      backView.setOnClickListener(null);
      backView = null;
      compressView.setOnClickListener(null);
      compressView = null;

      this.target = null;
    }
  }
}
