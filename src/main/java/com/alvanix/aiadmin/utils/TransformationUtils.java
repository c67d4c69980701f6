/*
 * A Glide target that shows a loaded Bitmap in an ImageView. It then sets the view's height so the
 * image keeps its aspect ratio at the view's current width.
 */
package com.alvanix.aiadmin.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private ImageView target;

    /**
     * Constructor that wraps the given {@link android.widget.ImageView}.
     *
     * @param view The ImageView to wrap.
     */
    public TransformationUtils(ImageView view) {
        super(view);
        this.target = view;
    }

    /**
     * Left empty because onResourceReady sets the bitmap on the view directly.
     */
    @Override
    protected void setResource(Bitmap resource) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        view.setImageBitmap(resource);
        //获取原图片的宽，高
        int width = resource.getWidth();
        int height = resource.getHeight();
        //获取imageView的宽
        int imageViewWidth = target.getWidth();
        //计算缩放比例
        float sy = (float) (imageViewWidth * 0.1) / (float) (width * 0.1);
        //计算高度
        int imageViewHeight = (int) (height * sy);
        // The scale is the view width divided by the bitmap width, since the 0.1 factors cancel; a
        // 540×300 bitmap in a view 1080 wide gives a scale of 2.0 and a height of 600.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = imageViewHeight;
        target.setLayoutParams(params);
    }
}
