/*
 * Connects MoveFileActivity's layout to its fields and click handlers for ButterKnife. bind()
 * creates a MoveFileViewBinding whose constructor fills rlv_local, tv_path, tv_move and tv_edit.
 * It also sets debounced listeners that call tv_edit() and ib_back(). The binding holds the edit
 * and back views so unbind() can detach those listeners and null the activity's four fields. It
 * then nulls its own target, which makes a second unbind() throw.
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

public class MoveFileActivity$$ViewBinder<T extends com.talvotia.master.Activity.MoveFileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MoveFileActivity$$ViewBinder.MoveFileViewBinding<T>(target, finder, source);
  }

  public static class MoveFileViewBinding<T extends com.talvotia.master.Activity.MoveFileActivity> implements Unbinder {
    public T target;

    public View editView;

    public View backView;

    public MoveFileViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlv_local = finder.findRequiredViewAsType(source, R.id.rlv_local, "field 'rlv_local'", RecyclerView.class);
      target.tv_path = finder.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
      target.tv_move = finder.findRequiredViewAsType(source, R.id.tv_move, "field 'tv_move'", TextView.class);
      // tv_edit is both a field and a click target, so its view is looked up once, cast for the
      // field and reused for the listener.
      view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'tv_edit'");
      target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
      editView = view;
      // The debouncing listener ignores further clicks until the main thread has run after the
      // previous click, so a quick double tap cannot open two dialogs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.tv_edit();
        }
      });
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.rlv_local = null;
      target.tv_path = null;
      target.tv_move = null;
      target.tv_edit = null;

      editView.setOnClickListener(null);
      editView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
