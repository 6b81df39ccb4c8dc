/*
 * Looks up the ad row's views by id in the given item view and assigns them to the holder's
 * fields. A lookup fails if the view is missing or has the wrong type. unbind clears the fields
 * and may be called only once.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class HomeListAdapter$AdItemViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.AdItemViewHolder target;

  @UiThread
  public HomeListAdapter$AdItemViewHolder_ViewBinding(HomeListAdapter.AdItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the requested class, and the quoted field
    // name appears in the message.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.rewardBtn = Utils.findRequiredViewAsType(source, R.id.reward_btn, "field 'rewardBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.AdItemViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.rewardBtn = null;
  }
}
