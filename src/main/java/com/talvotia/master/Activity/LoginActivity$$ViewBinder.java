/*
 * Wires LoginActivity's layout to its fields and click handler for ButterKnife. bind() creates a
 * LoginViewBinding, whose constructor looks up both EditText fields by ID. It also gives the login
 * and back buttons debounced listeners that both call target.bt_login, which tells the two apart
 * by view ID. The binding keeps the target and both clicked views so unbind() can null the fields
 * and detach the listeners.
 */
package com.talvotia.master.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talvotia.master.R;

public class LoginActivity$$ViewBinder<T extends com.talvotia.master.Activity.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new com.talvotia.master.Activity.LoginActivity$$ViewBinder.LoginViewBinding<T>(target, finder, source);
  }

  public static class LoginViewBinding<T extends com.talvotia.master.Activity.LoginActivity> implements Unbinder {
    public T target;

    public View loginButtonView;

    public View backView;

    /**
     * Each findRequired* call throws if its ID is absent from the source, so the layout must
     * already be inflated before binding.
     */
    public LoginViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.et_username = finder.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
      target.et_password = finder.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
      view = finder.findRequiredView(source, R.id.bt_login, "method 'bt_login'");
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.bt_login(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ib_back, "method 'bt_login'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.bt_login(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() fails here, because the first call nulled target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.et_username = null;
      target.et_password = null;

      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
