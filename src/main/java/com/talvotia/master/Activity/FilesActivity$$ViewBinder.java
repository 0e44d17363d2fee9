/*
 * Binds FilesActivity's four view fields and three click handlers through ButterKnife's Finder.
 * The select-all label is both a field and a click target, so it is found once, cast into
 * tv_selectall and given a listener. It and the back button both call the same ib_back(View),
 * which tells them apart by the view's id. The binder keeps the three clicked views so unbind can
 * remove their listeners before clearing the activity's fields and its own target; a second unbind
 * throws because the target is already null.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class FilesActivity$$ViewBinder<T extends FilesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FilesActivity$$ViewBinder.FilesActivityBinder<>(target, finder, source);
  }

  public static class FilesActivityBinder<T extends FilesActivity> implements Unbinder {
    public T target;

    public View selectAllView;

    public View backView;

    public View compressView;

    public FilesActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_selectall, "field 'tv_selectall' and method 'ib_back'");
      // castView converts the view already found into the field's type instead of looking it up
      // again; the quoted strings appear only in error messages.
      target.tv_selectall = finder.castView(view, R.id.tv_selectall, "field 'tv_selectall'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passing the clicked view p0 lets the shared handler branch on its id and run the
          // select-all path.
          target.ib_back(p0);
        }
      });
      target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
      target.rg_select = finder.findRequiredViewAsType(source, R.id.rg_select, "field 'rg_select'", RadioGroup.class);
      target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The same handler as the select-all label; here the view's id makes it finish the
          // activity.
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
      T target = this.target;
      // A null target marks a binder that has already been unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_selectall = null;
      target.rlv_file = null;
      target.rg_select = null;
      target.tv_select = null;

      // Listeners are detached before the references are dropped, so the views no longer call back
      // into the activity.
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
