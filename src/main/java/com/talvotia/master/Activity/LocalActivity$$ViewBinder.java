/*
 * Binds LocalActivity's file-browser views and its two click targets through ButterKnife. The
 * LocalBinder constructor looks up rlv_local, ll_bottom, tv_path and tv_edit into the activity's
 * fields, and attaches debounced listeners that call tv_edit() and ib_back(). unbind nulls those
 * fields, removes both listeners and clears target, so a second call throws IllegalStateException.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class LocalActivity$$ViewBinder<T extends LocalActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new LocalBinder<>(target, finder, source);
    }

    public static class LocalBinder<T extends LocalActivity> implements Unbinder {
        public T target;

        /**
         * Held only so unbind can remove the listener set on it; ib_back itself is never stored on
         * the activity.
         */
        public View editView;

        public View backView;

        public LocalBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.rlv_local = finder.findRequiredViewAsType(source, R.id.rlv_local, "field 'rlv_local'", RecyclerView.class);
            target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
            target.tv_path = finder.findRequiredViewAsType(source, R.id.tv_path, "field 'tv_path'", TextView.class);
            // tv_edit is looked up once and serves both as the field and as the click source.
            view = finder.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'tv_edit'");
            target.tv_edit = finder.castView(view, R.id.tv_edit, "field 'tv_edit'");
            editView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.tv_edit();
                }
            });
            view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.ib_back();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.rlv_local = null;
            target.ll_bottom = null;
            target.tv_path = null;
            target.tv_edit = null;

            editView.setOnClickListener(null);
            editView = null;
            backView.setOnClickListener(null);
            backView = null;

            this.target = null;
        }
    }
}
