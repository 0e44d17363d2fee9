/*
 * Wires ImageActivity's layout to its fields and click handlers through ButterKnife's ViewBinder
 * contract. bind creates an ImageBinder. Its constructor looks up each required view from the
 * source, fills the activity's four view fields and attaches debounced listeners that forward taps
 * to the activity's handlers. The binder keeps the clicked views so unbind can detach their
 * listeners and null the target's fields. unbind works once: a second call finds target null and
 * throws.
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

public class ImageActivity$$ViewBinder<T extends ImageActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ImageBinder<>(target, finder, source);
    }

    public static class ImageBinder<T extends ImageActivity> implements Unbinder {
        public T target;

        /**
         * Views that got click listeners are held here only so unbind can remove those listeners;
         * ib_back and layout_title are never stored on the activity.
         */
        public View selectAllView;

        public View backView;

        public View titleView;

        public View compressView;

        public ImageBinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.rlv_image = finder.findRequiredViewAsType(source, R.id.rlv_image, "field 'rlv_image'", RecyclerView.class);
            target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
            // tv_selectall is both a field and a click source, so it is found once, cast into the
            // field and reused for the listener.
            view = finder.findRequiredView(source, R.id.tv_selectall, "field 'tv_selectall' and method 'onClickAction'");
            target.tv_selectall = finder.castView(view, R.id.tv_selectall, "field 'tv_selectall'");
            selectAllView = view;
            // DebouncingOnClickListener filters repeated taps before calling doClick, so handlers
            // are not run twice by a fast double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickAction(v);
                }
            });
            target.tv_select = finder.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
            view = finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
            backView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.ib_back();
                }
            });
            // layout_title shares onClickAction with tv_selectall; the handler tells the two apart
            // by view id.
            view = finder.findRequiredView(source, R.id.layout_title, "method 'onClickAction'");
            titleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickAction(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_compress, "method 'tv_compress'");
            compressView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.tv_compress();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target marks a binder that was already unbound, so a second unbind fails here
            // instead of touching cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.rlv_image = null;
            target.tv_title = null;
            target.tv_selectall = null;
            target.tv_select = null;

            selectAllView.setOnClickListener(null);
            selectAllView = null;
            backView.setOnClickListener(null);
            backView = null;
            titleView.setOnClickListener(null);
            titleView = null;
            compressView.setOnClickListener(null);
            compressView = null;

            // Clearing target last is what makes a later unbind call hit the check above.
            this.target = null;
        }
    }
}
