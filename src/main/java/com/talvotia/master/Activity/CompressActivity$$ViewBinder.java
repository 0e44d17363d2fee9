/*
 * Binds CompressActivity's views and click handlers, and later undoes that binding. bind returns a
 * Binding whose constructor looks up four required views into the activity's fields and attaches
 * debounced click listeners that call the activity's ib_back and bt_compress. It keeps the two
 * clickable views so unbind can detach their listeners. Then unbind nulls the fields and the
 * activity reference, so a second unbind throws.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class CompressActivity$$ViewBinder<T extends com.talvotia.master.Activity.CompressActivity> implements ViewBinder<T> {
        @Override public Unbinder bind(final Finder finder, final T target, Object source) {
            return new Binding<>(target, finder, source);
        }

    public static class Binding<T extends com.talvotia.master.Activity.CompressActivity> implements Unbinder {
            /**
             * Set once in the constructor and nulled by unbind; null therefore marks a binding
             * that has already been released.
             */
            public T activity;
        
        
            /**
             * Kept only so unbind can remove the click listener from this view.
             */
            public View compressView;
        
            public View backView;

        public Binding(final T target, Finder finder, Object source) {
            this.activity = target;
            View view;
        
        
            // A required lookup fails if the view is absent or of the wrong type; the quoted
            // description identifies the field in that failure.
            target.et_pack = finder.findRequiredViewAsType(source, R.id.et_pack, "field 'et_pack'", EditText.class);
        
        
            target.et_name = finder.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        
        
            target.rg_screct = finder.findRequiredViewAsType(source, R.id.rg_screct, "field 'rg_screct'", RadioGroup.class);
        
        
            target.sp_select = finder.findRequiredViewAsType(source, R.id.sp_select, "field 'sp_select'", Spinner.class);
        
        
            view =
                    finder.findRequiredView(source, R.id.ib_back, "method 'ib_back'");
            backView = view;
            // The debouncing listener filters rapid repeat taps so one burst of clicks does not
            // call ib_back several times.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                        target.ib_back();
                        }
            });
        
        
            view =
                    finder.findRequiredView(source, R.id.bt_compress, "method 'bt_compress'");
            compressView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                        target.bt_compress();
                        }
            });
        
        
        }

        @Override
        public void unbind() {
            T target = this.activity;
            // Guards against a second unbind, which would otherwise dereference the already-nulled
            // backView.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


        
        
            target.et_pack = null;
        
        
            target.et_name = null;
        
        
            target.rg_screct = null;
        
        
            target.sp_select = null;
        
            // Listeners are removed before the references are dropped so the views no longer call
            // back into the activity.
            backView.setOnClickListener(null);backView=null;
            compressView.setOnClickListener(null);compressView=null;
        

            // Cleared last so the guard above rejects any later unbind.
            this.activity=null;
        }
        }
    }
