/*
 * Connects ProfileActivity's annotated view fields to views looked up by id, and disconnects them
 * again. The one-argument constructor searches the activity window's decor view, and the other
 * searches any given root. Every field, including allTransactions, is assigned in the constructor.
 * unbind clears all of them and may run only once per binding.
 */
package com.weldera.scroll;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // type differs, so all these ids must exist in activity_profile.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.homeUserImage = Utils.findRequiredViewAsType(source, R.id.home_user_image, "field 'homeUserImage'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.earning = Utils.findRequiredViewAsType(source, R.id.earning, "field 'earning'", TextView.class);
    target.earningContainer = Utils.findRequiredViewAsType(source, R.id.earning_container, "field 'earningContainer'", RelativeLayout.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite_message, "field 'invite'", TextView.class);
    target.invitesContainer = Utils.findRequiredViewAsType(source, R.id.invites_container, "field 'invitesContainer'", RelativeLayout.class);
    target.invitesBtn = Utils.findRequiredViewAsType(source, R.id.invites_btn, "field 'invitesBtn'", TextView.class);
    target.claimBtn = Utils.findRequiredViewAsType(source, R.id.claim_btn, "field 'claimBtn'", TextView.class);
    // The three divider fields are plain View, so these lookups check only that the view exists,
    // not its type.
    target.dividerEarnings = Utils.findRequiredView(source, R.id.divider_earnings, "field 'dividerEarnings'");
    target.dividerTopInvite = Utils.findRequiredView(source, R.id.divider_top_invite, "field 'dividerTopInvite'");
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    target.allTransactions = Utils.findRequiredViewAsType(source, R.id.all_transactions, "field 'allTransactions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A null target shows that the bindings were already released, so a repeated unbind throws
    // rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object may still be
    // referenced; the fields must not be used after this.
    target.closeBtn = null;
    target.homeUserImage = null;
    target.email = null;
    target.name = null;
    target.logout = null;
    target.earning = null;
    target.earningContainer = null;
    target.invite = null;
    target.invitesContainer = null;
    target.invitesBtn = null;
    target.claimBtn = null;
    target.dividerEarnings = null;
    target.dividerTopInvite = null;
    target.dividerBottom = null;
    target.allTransactions = null;
  }
}
