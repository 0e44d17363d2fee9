/*
 * Connects AudioActivity's layout to its fields and click handlers through ButterKnife. The
 * binding fills rlv_image, tv_selectall and tv_select on the activity and attaches debounced
 * listeners. These send the select-all label and the back button to ib_back(View) and the compress
 * view to tv_compress(). unbind clears those fields, removes the listeners and throws on a second
 * call.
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

public class AudioActivity$$ViewBinder<T extends com.talvotia.master.Activity.AudioActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AudioActivity$$ViewBinder.AudioActivityBinding<>(target, finder, source);
  }

  public static class AudioActivityBinding<T extends com.talvotia.master.Activity.AudioActivity> implements Unbinder {
    public T target;

    public View selectAllView;

    public View backView;

    public View compressView;

    public AudioActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rlv_image = finder.findRequiredViewAsType(source, R.id.rlv_image, "field 'rlv_image'", RecyclerView.class);
      // tv_selectall is found once and then cast, so one view serves both as the activity's field
      // and as a click target kept for unbind.
      view = finder.findRequiredView(source, R.id.tv_selectall, "field 'tv_selectall' and method 'ib_back'");
      target.tv_selectall = finder.castView(view, R.id.tv_selectall, "field 'tv_selectall'");
      selectAllView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ib_back(p0);
        }
      });
      target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Same handler as the select-all label; ib_back branches on the view id.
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
      // A null target means unbind already ran, so this check makes a repeat call fail at once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.rlv_image = null;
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
