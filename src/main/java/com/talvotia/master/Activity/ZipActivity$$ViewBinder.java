/*
 * Wires ZipActivity's rlv_file field and back button to views found in the given source, and
 * undoes that wiring on request. bind builds an unbinder whose constructor does every lookup at
 * once. unbind may then be called at most once.
 */
package com.talvotia.master.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class ZipActivity$$ViewBinder<T extends ZipActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ZipActivityUnbinder<>(target, finder, source);
  }

  public static class ZipActivityUnbinder<T extends ZipActivity> implements Unbinder {
    public T target;

    public View backView;

    public ZipActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
      backView = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick succession,
      // then forwards a click to ib_back.
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlv_file = null;

      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
