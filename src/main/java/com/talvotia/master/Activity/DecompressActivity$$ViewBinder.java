/*
 * Connects DecompressActivity's layout views and click handlers to the activity through
 * ButterKnife. bind creates a DecompressBinding, whose constructor fills the activity's four view
 * fields and sends taps on the back and decompress buttons to ib_back and bt_decompress. unbind
 * later clears those fields and listeners.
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

public class DecompressActivity$$ViewBinder<T extends DecompressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new DecompressActivity$$ViewBinder.DecompressBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views so unbind can detach their listeners; unbind is
   * valid only once per binding.
   */
  public static class DecompressBinding<T extends DecompressActivity> implements Unbinder {
    public T target;

    public View backView;

    public View decompressView;

    public DecompressBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequired lookups fail when an id is absent from the inflated layout, so after
      // construction these activity fields are never null.
      target.rlv_local = finder.findRequiredViewAsType(source, R.id.rlv_local, "field 'rlv_local'", RecyclerView.class);
      target.tv_path = finder.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
      target.tv_dePath = finder.findRequiredViewAsType(source, R.id.tv_dePath, "field 'tv_dePath'", TextView.class);
      target.tv_edit = finder.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
      view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
      backView = view;
      // DebouncingOnClickListener ignores rapid repeat taps, so one press runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.ib_back();
        }
      });
      view = finder.findRequiredView(source, R.id.bt_decompress, "method 'bt_decompress'");
      decompressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.bt_decompress();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlv_local = null;
      target.tv_path = null;
      target.tv_dePath = null;
      target.tv_edit = null;

      backView.setOnClickListener(null);
      backView = null;
      decompressView.setOnClickListener(null);
      decompressView = null;

      this.target = null;
    }
  }
}
