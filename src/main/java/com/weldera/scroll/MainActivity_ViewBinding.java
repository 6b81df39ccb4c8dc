/*
 * Connects MainActivity's annotated view fields to views looked up by id, and disconnects them
 * again. The one-argument constructor searches the activity window's decor view, so setContentView
 * must already have run. The two-argument constructor searches any given root view. unbind nulls
 * the same fields and can run only once per binding.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if the id is missing or the view
    // has another type, so every id must exist in the layout.
    target.homeUserImage = Utils.findRequiredViewAsType(source, R.id.home_user_image, "field 'homeUserImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.toolbar_search = Utils.findRequiredViewAsType(source, R.id.toolbar_search_icon, "field 'toolbar_search'", ImageView.class);
    target.homeRv = Utils.findRequiredViewAsType(source, R.id.homeRv, "field 'homeRv'", RecyclerView.class);
    target.nextPage = Utils.findRequiredViewAsType(source, R.id.nextPage, "field 'nextPage'", TextView.class);
    target.seachEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'seachEt'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageView.class);
    target.seachContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'seachContainer'", RelativeLayout.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeUserImage = null;
    target.toolbar = null;
    target.toolbar_search = null;
    target.homeRv = null;
    target.nextPage = null;
    target.seachEt = null;
    target.searchBtn = null;
    target.seachContainer = null;
    target.closeBtn = null;
  }
}
