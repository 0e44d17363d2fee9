/*
 * Binds SetFragment's views in the Butter Knife ViewBinder style. bind creates a FragmentBinding,
 * which looks up views in source, fills the fragment's iv_touxiang, tv_goLogin and tv_username
 * fields, and routes clicks on seven views to the fragment's OnClic. The binding keeps its own
 * reference to each clickable view so unbind can detach the listeners later. unbind clears those
 * references and the fragment fields, and it can run only once per binding.
 */
package com.talvotia.master.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class SetFragment$$ViewBinder<T extends SetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All the work happens in the FragmentBinding constructor. The returned object is the handle
    // the fragment later uses to unbind.
    return new FragmentBinding<>(target, finder, source);
  }

  public static class FragmentBinding<T extends SetFragment> implements Unbinder {
    public T target;

    /**
     * These view fields exist only so unbind can remove the click listeners. The fragment does not
     * hold them.
     */
    public View viewTouxiang;

    public View viewGoLogin;

    public View viewProblem;

    public View viewPolicy;

    public View viewDeleteCache;

    public View viewAbout;

    public View viewCustomerService;

    public FragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is missing from the layout, and the description string
      // names the field and method in that failure message.
      view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'iv_touxiang' and method 'OnClic'");
      target.iv_touxiang = finder.castView(view, R.id.iv_touxiang, "field 'iv_touxiang'");
      viewTouxiang = view;
      // Butter Knife's debouncing listener ignores a click that arrives while an earlier click is
      // still being handled, so a double tap runs OnClic only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goLogin, "field 'tv_goLogin' and method 'OnClic'");
      target.tv_goLogin = finder.castView(view, R.id.tv_goLogin, "field 'tv_goLogin'");
      viewGoLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      // Looked up and cast in one call with no click listener, because the fragment only sets its
      // text.
      target.tv_username = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
      // This view and the ones after it get only a click handler, so just the local view reference
      // is kept.
      view = finder.findRequiredView(source, R.id.tv_problem, "method 'OnClic'");
      viewProblem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_policy, "method 'OnClic'");
      viewPolicy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_deleteCache, "method 'OnClic'");
      viewDeleteCache = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_about, "method 'OnClic'");
      viewAbout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_customerService, "method 'OnClic'");
      viewCustomerService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.iv_touxiang = null;
      target.tv_goLogin = null;
      target.tv_username = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views no
      // longer reference the fragment.
      viewTouxiang.setOnClickListener(null);
      viewTouxiang = null;
      viewGoLogin.setOnClickListener(null);
      viewGoLogin = null;
      viewProblem.setOnClickListener(null);
      viewProblem = null;
      viewPolicy.setOnClickListener(null);
      viewPolicy = null;
      viewDeleteCache.setOnClickListener(null);
      viewDeleteCache = null;
      viewAbout.setOnClickListener(null);
      viewAbout = null;
      viewCustomerService.setOnClickListener(null);
      viewCustomerService = null;
    }
  }
}
