/*
 * Connects ApkActivity's layout to its fields and click handlers through ButterKnife. The
 * binding's constructor fills the activity's rlv_file, tv_selectall and tv_select fields and
 * attaches debounced listeners. The select-all label and the back button both call ib_back(View),
 * and tv_compress calls tv_compress(). unbind sets those fields to null, removes the listeners and
 * throws if it runs twice.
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

public class ApkActivity$$ViewBinder<T extends com.talvotia.master.Activity.ApkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ApkActivity$$ViewBinder.ApkActivityBinding<>(target, finder, source);
  }

  public static class ApkActivityBinding<T extends com.talvotia.master.Activity.ApkActivity> implements Unbinder {
    public T target;

    public View selectAllView;

    public View backView;

    public View compressView;

    public ApkActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
      // tv_selectall is both a bound field and a click target, so it is looked up once and then
      // cast. Its view is also kept in a field for unbind.
      view = finder.findRequiredView(source, R.id.tv_selectall, "field 'tv_selectall' and method 'ib_back'");
      target.tv_selectall = finder.castView(view, R.id.tv_selectall, "field 'tv_selectall'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Routed to ib_back rather than to a handler of its own; ib_back tells this view apart
          // from the back button by id.
          target.ib_back(p0);
        }
      });
      target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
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
          target.tv_compress();
        }
      });
    }

    @Override
    public void unbind() {
      // The target's fields are cleared before the listeners, so after unbind the activity holds
      // no views from this binding.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.rlv_file = null;
      target.tv_selectall = null;
      target.tv_select = null;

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
