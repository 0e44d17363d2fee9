/*
 * Binds the file-list screen: four view fields are filled from the source, tv_selectall and
 * iv_back both call ib_back, and tv_compress calls the no-argument tv_compress. bind() builds a
 * Binding whose constructor does every lookup. unbind() may run once and releases the fields and
 * the listeners.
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

public class TencentActivity$$ViewBinder<T extends TencentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  public static class Binding<T extends TencentActivity> implements Unbinder {
    public T target;

    public View selectAllView;

    public View backView;

    public View compressView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // tv_selectall is both a field and a click target, so it is looked up once, cast for the
      // field, and the same view gets the listener.
      view = finder.findRequiredView(source, R.id.tv_selectall, "field 'tv_selectall' and method 'ib_back'");
      target.tv_selectall = finder.castView(view, R.id.tv_selectall, "field 'tv_selectall'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back(p0);
        }
      });
      target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "method 'ib_back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_compress, "method 'tv_compress'");
      compressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This handler takes no View, so the clicked view is not passed on.
          target.tv_compress();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind again throws, since target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_selectall = null;
      target.rlv_file = null;
      target.tv_title = null;
      target.tv_select = null;

      // Only the three views with listeners are kept here; views bound only as fields need no
      // listener removal.
      selectAllView.setOnClickListener(null);
      selectAllView = null;
      backView.setOnClickListener(null);
      backView = null;
      compressView.setOnClickListener(null);
      compressView = null;

      this.target = null;
    }
  }
}
