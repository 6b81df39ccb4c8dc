/*
 * Connects ReferalActivity's three @BindView fields to the views with matching ids in its window,
 * and clears them again. The one-argument constructor searches the activity's decor view. Each
 * lookup throws if the id is missing or the view is of another type. unbind drops the target
 * first, so calling it a second time throws IllegalStateException.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReferalActivity_ViewBinding implements Unbinder {
  private ReferalActivity target;

  @UiThread
  public ReferalActivity_ViewBinding(ReferalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferalActivity_ViewBinding(ReferalActivity target, View source) {
    this.target = target;

    target.referalInput = Utils.findRequiredViewAsType(source, R.id.referal_input, "field 'referalInput'", EditText.class);
    target.referalBtn = Utils.findRequiredViewAsType(source, R.id.referal_btn, "field 'referalBtn'", TextView.class);
    target.skipBtn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'skipBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referalInput = null;
    target.referalBtn = null;
    target.skipBtn = null;
  }
}
