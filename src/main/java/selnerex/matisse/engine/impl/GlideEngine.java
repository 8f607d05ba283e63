/*
 * Implements ImageEngine with Glide: grid thumbnails as fixed-size square bitmaps, previews at
 * their natural ratio.
 */
package selnerex.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import selnerex.matisse.engine.ImageEngine;

/**
 * 用 Glide 加载图库图片
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap loads a still bitmap, so an animated GIF thumbnail shows one frame; override
        // plus centerCrop fills a resize-by-resize square.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image to fit the view without cropping.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }
}
