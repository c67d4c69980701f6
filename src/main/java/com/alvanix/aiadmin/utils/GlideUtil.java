/*
 * Loads images into ImageViews with Glide, always through the application context from MyApp, with
 * a loading placeholder and a no-picture error drawable on every request. The public methods
 * differ only in how the bitmap is shaped: circle crop, rounded corners, Glide's default handling,
 * or a screen-sized decode from DisplayUtil. Because the application context is used, these
 * requests follow the application lifecycle rather than that of an activity or fragment.
 */
package com.alvanix.aiadmin.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.app.MyApp;

public class GlideUtil {

    private static RequestOptions mRequestOptions = RequestOptions.circleCropTransform()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true);

    /**
     * 加载圆形图片
     *
     * @param view
     * @param headImage
     */
    public static void loadCircleAvatarImg(ImageView view, String headImage) {
        // Shows icon_loading while the request runs and erron_no_pic if the load fails; CircleCrop
        // cuts the bitmap to a circle that fits its shorter side.
        Glide.with(MyApp.getContext())
                .load(headImage)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.erron_no_pic)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(view);
    }

    /**
     * 加载圆角的图片
     *
     * @param imageView
     * @param url
     * @param radius    像素
     */
    public static void loadRadiusImg(ImageView imageView, String url, int radius) {
        // The radius is in pixels, so 16 gives each corner of the bitmap a 16 px curve, whatever
        // the screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));

        Glide.with(MyApp.getContext()).load(url).error(R.drawable.erron_no_pic)
                .placeholder(R.drawable.icon_loading).apply(requestOptions).into(imageView);
    }

    /**
     * 加载普通未处理的图片
     */
    public static void loadImg(ImageView imageView, String url) {
        // No transformation is added, so Glide picks its default scaling from the ImageView's
        // scaleType.
        Glide.with(MyApp.getContext())
                .load(url)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.erron_no_pic)
                .into(imageView);
    }

    /**
     * 加载普通未处理的图片
     */
    public static void loadImg3(ImageView imageView, String url) {
        // Builds exactly the same request as loadImg.
        Glide.with(MyApp.getContext())
                .load(url)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.erron_no_pic)
                .into(imageView);
    }

    /**
     * 加载全尺寸的图片
     *
     * @param imageView
     * @param url
     */
    public static void loadImgFull(ImageView imageView, String url) {

        // noTransformation turns off the scaleType-based scaling, and override asks for a decode
        // at screen width by screen height instead of the view's measured size.
        RequestOptions options = RequestOptions.noTransformation().override(DisplayUtil.getWidth(), DisplayUtil.getHeight());

        Glide.with(MyApp.getContext())
                .load(url)
                .placeholder(R.drawable.icon_loading)
                .error(R.drawable.erron_no_pic)
                .apply(options)
                .into(imageView);
    }
}
