/*
 * Finds the sign-in button in the activity's window, or in a given root view, and stores it in the
 * activity's field. unbind clears that field and the stored activity, and a second unbind throws.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Binding fails at once if the layout has no view with this id or that view is not a TextView.
    target.signInBtn = Utils.findRequiredViewAsType(source, R.id.sign_in_btn, "field 'signInBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInBtn = null;
  }
}
