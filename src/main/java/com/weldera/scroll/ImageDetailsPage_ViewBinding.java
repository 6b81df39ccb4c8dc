/*
 * Binds the details page's five views by id into its fields, looking them up in the window's decor
 * view when no source view is given. unbind nulls the fields and throws if called again. Because
 * the lookups need the layout's ids to exist, setContentView must run before binding.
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

public class ImageDetailsPage_ViewBinding implements Unbinder {
  private ImageDetailsPage target;

  @UiThread
  public ImageDetailsPage_ViewBinding(ImageDetailsPage target) {
    // The decor view holds the content set by setContentView, so the layout's views are found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailsPage_ViewBinding(ImageDetailsPage target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.metaContainer = Utils.findRequiredViewAsType(source, R.id.meta_container, "field 'metaContainer'", RelativeLayout.class);
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.downloadBtn, "field 'downloadBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailsPage target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorImage = null;
    target.authorNameTv = null;
    target.metaContainer = null;
    target.mainImage = null;
    target.downloadBtn = null;
  }
}
