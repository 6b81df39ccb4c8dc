/*
 * Connects RewardDetailsPage's four @BindView fields, the message, amount and claim texts and the
 * dot image, to the views with those ids in the activity window. Each lookup throws if the id is
 * absent or the view is of another type. unbind nulls the target and then every field, so a second
 * unbind throws IllegalStateException instead of clearing again.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RewardDetailsPage_ViewBinding implements Unbinder {
  private RewardDetailsPage target;

  @UiThread
  public RewardDetailsPage_ViewBinding(RewardDetailsPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardDetailsPage_ViewBinding(RewardDetailsPage target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.reward_amount, "field 'rewardAmount'", TextView.class);
    target.claimReward = Utils.findRequiredViewAsType(source, R.id.claim_reward, "field 'claimReward'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDetailsPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.rewardAmount = null;
    target.claimReward = null;
    target.dot = null;
  }
}
