/*
 * Both methods pass the URL straight to Glide for the given context and view. The circular variant
 * only adds Glide's circle-crop transform before the image is set.
 */
package com.weldera.scroll;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images from URLs into views with Glide. A null url clears the view.
 */
public class ImageHandler {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadCircularImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
