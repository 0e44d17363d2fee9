/*
 * Wires the home screen's views into a HomeActivity. bind hands off to HomeActivityBinding, whose
 * constructor looks up each required view by id, stores it in the matching target field and
 * attaches debounced click listeners that forward to the target's OnClick or bottomClick. The
 * binding keeps its own reference to every view it gave a listener, so unbind can detach those
 * listeners later. unbind may run once after construction: it clears the target's fields, removes
 * the listeners and drops the target, and a second call throws.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;
import com.wyt.searchedittext.SearchEditText;

/**
 * Butterknife ViewBinder 是一个接口，当绑定前，必须实现资源的注入，绑定后，实现资源的释放
 */

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The source is where the finder looks up ids; the returned Unbinder is the only handle
        // for releasing these bindings again.
        return new HomeActivityBinding<>(target, finder, source);
    }

    /**
     * Holds the target plus one View per clickable id. Views bound only as fields, such as
     * ll_bottom, rlv_file or title, get no entry here, because unbind needs references only to the
     * views whose listeners it must remove.
     */
    public static class HomeActivityBinding<T extends HomeActivity> implements Unbinder {
        public T target;

        public View viewEdit;
        public View viewAdd;
        public View viewWen;
        public View viewZip;
        public View viewCompress;
        public View viewDecompress;
        public View viewShare;
        public View viewRename;
        public View viewMove;
        public View viewDelete;
        public View viewSettings;
        /**
         * Each findRequiredView or findRequiredViewAsType call fails if the id is absent from
         * source, and the string passed with it names the field or method, so the failure says
         * what was wanted. Every id is looked up on its own, so the order of the lookups does not
         * change the result.
         */
        public HomeActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // bt_edit is both a target field and a click source, so the found view is cast into
            // the field and also kept in viewEdit for unbind.
            view = finder.findRequiredView(source, R.id.bt_edit, "field 'bt_edit' and method 'OnClick'");
            target.bt_edit = finder.castView(view, R.id.bt_edit, "field 'bt_edit'");
            viewEdit = view;
            // Taps go through Butterknife's debouncing listener before reaching OnClick, which
            // drops repeat clicks that arrive in quick succession.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnClick(p0);
                }
            });
            target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
            target.rl_bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
            target.rlv_file = finder.findRequiredViewAsType(source, R.id.rlv_file, "field 'rlv_file'", RecyclerView.class);
            // bt_add is bound to two methods, so each tap calls OnClick and then bottomClick on
            // the same view, in that order.
            view = finder.findRequiredView(source, R.id.bt_add, "field 'bt_add', method 'OnClick', and method 'bottomClick'");
            target.bt_add = finder.castView(view, R.id.bt_add, "field 'bt_add'");
            viewAdd = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnClick(p0);
                    target.bottomClick(p0);
                }
            });
            target.rb_groud = finder.findRequiredViewAsType(source, R.id.rb_groud, "field 'rb_groud'", RadioGroup.class);
            target.searchEditText = finder.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", SearchEditText.class);
            view = finder.findRequiredView(source, R.id.bt_wen, "field 'bt_wen' and method 'OnClick'");
            target.bt_wen = finder.castView(view, R.id.bt_wen, "field 'bt_wen'");
            viewWen = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_zip, "field 'bt_zip' and method 'OnClick'");
            target.bt_zip = finder.castView(view, R.id.bt_zip, "field 'bt_zip'");
            viewZip = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OnClick(p0);
                }
            });
            // The compress and decompress buttons are fields as well as click sources, but they
            // forward only to bottomClick, not OnClick.
            view = finder.findRequiredView(source, R.id.bt_compress, "field 'bt_compress' and method 'bottomClick'");
            target.bt_compress = finder.castView(view, R.id.bt_compress, "field 'bt_compress'");
            viewCompress = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_decompress, "field 'bt_decompress' and method 'bottomClick'");
            target.bt_decompress = finder.castView(view, R.id.bt_decompress, "field 'bt_decompress'");
            viewDecompress = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            // bt_share, bt_rename, bt_move, bt_delete and bt_settings have no target field. Only
            // their listeners are set, and each view is kept solely so unbind can remove that
            // listener.
            view = finder.findRequiredView(source, R.id.bt_share, "method 'bottomClick'");
            viewShare = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_rename, "method 'bottomClick'");
            viewRename = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_move, "method 'bottomClick'");
            viewMove = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_delete, "method 'bottomClick'");
            viewDelete = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_settings, "method 'bottomClick'");
            viewSettings = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bottomClick(p0);
                }
            });
        }

        /**
         * Reads target into a local so the cleared check and the field nulling below use one
         * reference; after the final line has run, any further call throws IllegalStateException.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every field the constructor filled, so the activity no longer holds views from
            // the bound layout.
            target.bt_edit = null;
            target.ll_bottom = null;
            target.rl_bottom = null;
            target.rlv_file = null;
            target.bt_add = null;
            target.rb_groud = null;
            target.searchEditText = null;
            target.bt_wen = null;
            target.bt_zip = null;
            target.bt_compress = null;
            target.bt_decompress = null;
            target.title = null;

            // Each kept view loses its listener. The anonymous listeners capture target, so this
            // cuts the path from the views back to the activity.
            viewEdit.setOnClickListener(null);
            viewEdit = null;
            viewAdd.setOnClickListener(null);
            viewAdd = null;
            viewWen.setOnClickListener(null);
            viewWen = null;
            viewZip.setOnClickListener(null);
            viewZip = null;
            viewCompress.setOnClickListener(null);
            viewCompress = null;
            viewDecompress.setOnClickListener(null);
            viewDecompress = null;
            viewShare.setOnClickListener(null);
            viewShare = null;
            viewRename.setOnClickListener(null);
            viewRename = null;
            viewMove.setOnClickListener(null);
            viewMove = null;
            viewDelete.setOnClickListener(null);
            viewDelete = null;
            viewSettings.setOnClickListener(null);
            viewSettings = null;

            // Cleared last, because this is the value the check at the top tests to detect a
            // repeated unbind.
            this.target = null;
        }
    }
}
