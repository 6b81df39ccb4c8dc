/*
 * Looks up the image row's picture, description and reward button by id in the item view and
 * assigns them to the holder's fields. A lookup fails if a view is missing or has the wrong type.
 * unbind nulls the fields and throws on a second call.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeListAdapter$ImageItemViewHolder_ViewBinding implements Unbinder {
  private HomeListAdapter.ImageItemViewHolder target;

  @UiThread
  public HomeListAdapter$ImageItemViewHolder_ViewBinding(HomeListAdapter.ImageItemViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.description, "field 'desc'", TextView.class);
    // Uses the same reward_btn id as the ad row, so both row layouts must define it.
    target.rewardBtn = Utils.findRequiredViewAsType(source, R.id.reward_btn, "field 'rewardBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.ImageItemViewHolder target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.desc = null;
    target.rewardBtn = null;
  }
}
