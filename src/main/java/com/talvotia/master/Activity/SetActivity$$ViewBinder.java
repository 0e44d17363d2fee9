/*
 * Looks up each view of the settings screen by id inside the given source, stores the four views
 * the activity keeps as fields, and sends clicks from nine views to the activity's single OnClic
 * handler. bind() only creates a Binding, whose constructor does every lookup at once. unbind()
 * may run once afterwards: it clears the activity's fields and every click listener, so the views
 * no longer point back to the activity.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

/**
 * bind() does no work itself; the returned Binding keeps everything unbind() needs later.
 */
public class SetActivity$$ViewBinder<T extends SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Keeps one reference per clicked view, because each listener has to be removed from the same
   * view object it was set on.
   */
  public static class Binding<T extends SetActivity> implements Unbinder {
    public T target;

    public View ivTouxiangView;

    public View tvGoLoginView;

    public View loginoutView;

    /**
     * This view and the ones below it are kept only so their listeners can be detached; the
     * activity has no field for them.
     */
    public View privacyView;

    public View userserviceView;

    public View clearCacheView;

    public View settingsView;

    public View qqView;

    public View backView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws at once, with the description text in the message, when the id is
      // missing from the source, so binding stops here rather than leaving a null field.
      view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'iv_touxiang' and method 'OnClic'");
      // castView converts the found view to the field's declared type; a view of another type
      // fails here with the field description in the message.
      target.iv_touxiang = finder.castView(view, R.id.iv_touxiang, "field 'iv_touxiang'");
      ivTouxiangView = view;
      // The debouncing listener drops a click posted before the previous one has been handled, so
      // a double tap reaches OnClic only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_goLogin, "field 'tv_goLogin' and method 'OnClic'");
      target.tv_goLogin = finder.castView(view, R.id.tv_goLogin, "field 'tv_goLogin'");
      tvGoLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      // tv_username is a field only and gets no listener, so no view reference is stored for
      // unbind.
      target.tv_username = finder.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
      view = finder.findRequiredView(source, R.id.loginout, "field 'loginout' and method 'OnClic'");
      target.loginout = finder.castView(view, R.id.loginout, "field 'loginout'");
      loginoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      // Only the click handler is bound for this id; no activity field is set.
      view = finder.findRequiredView(source, R.id.privacy, "method 'OnClic'");
      privacyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.userservice, "method 'OnClic'");
      userserviceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.clearCache, "method 'OnClic'");
      clearCacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.settings, "method 'OnClic'");
      settingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.qq, "method 'OnClic'");
      qqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClic(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClic'");
      backView = view;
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
      // A second unbind throws instead of running again, because target is nulled at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The activity's fields are cleared first; the listeners come next because each anonymous
      // listener captures target.
      target.iv_touxiang = null;
      target.tv_goLogin = null;
      target.tv_username = null;
      target.loginout = null;

      ivTouxiangView.setOnClickListener(null);
      ivTouxiangView = null;
      tvGoLoginView.setOnClickListener(null);
      tvGoLoginView = null;
      loginoutView.setOnClickListener(null);
      loginoutView = null;
      privacyView.setOnClickListener(null);
      privacyView = null;
      userserviceView.setOnClickListener(null);
      userserviceView = null;
      clearCacheView.setOnClickListener(null);
      clearCacheView = null;
      settingsView.setOnClickListener(null);
      settingsView = null;
      qqView.setOnClickListener(null);
      qqView = null;
      backView.setOnClickListener(null);
      backView = null;

      // Nulling target last is what lets the check at the start of unbind catch a repeated call.
      this.target = null;
    }
  }
}
