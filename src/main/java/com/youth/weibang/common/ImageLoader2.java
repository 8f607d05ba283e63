package com.youth.weibang.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.weibang.R;

/**
 * Loads pictures into plain ImageViews. Urls (http, file:// or content:// uris) go through
 * Universal-Image-Loader, which AppContext sets up (set up here with defaults when it was not);
 * the calls that bring a Context or a Glide listener go through Glide. Avatars get the default
 * avatar while loading and when loading fails: a person's for kind 1, an organisation's otherwise.
 * Fresco drawee views go through AvatarLoader.
 */
public class ImageLoader2 {

    /** Told before a picture loads and with the bitmap once it did (null when it failed). */
    public abstract static class LoaderListener extends SimpleImageLoadingListener {
        public abstract void beforeLoader();

        public abstract void afterLoader(Bitmap bitmap);

        /**
         * Maps the library's callbacks onto two. A start calls beforeLoader, and both success and
         * failure call afterLoader, failure with null. A cancelled load calls neither, because the
         * base class ignores it.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            beforeLoader();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            afterLoader(loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            afterLoader(null);
        }
    }

    /**
     * Any other kind, such as 0, falls to the organisation's default avatar in avatarOf.
     */
    public static final int KIND_USER = 1;

    private static ImageLoader uil(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Sets up a default configuration only when none exists, so a configuration made at start
        // is kept.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * A placeholder of 0 sets no placeholder images. Any other resource id is shown while loading,
     * for an empty uri and on failure. Pictures are cached in memory and on disk.
     */
    private static DisplayImageOptions options(int placeholder, ImageScaleType scaleType) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(scaleType);
        if (placeholder != 0) {
            b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return b.build();
    }

    private static int avatarOf(int kind) {
        return kind == KIND_USER ? R.drawable.wb_default_avatar_user : R.drawable.wb_default_avatar_org;
    }

    /** A local path becomes a file:// uri; urls and uris pass unchanged. */
    private static String uri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.startsWith("/") ? "file://" + url : url;
    }

    // ------------------------------------------------------------------ Universal-Image-Loader

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        // A null view makes the call do nothing; the other view-taking methods follow the same
        // rule.
        if (imageView == null) {
            return;
        }
        // IN_SAMPLE_POWER_OF_2 decodes at a reduction of 1, 2, 4 and so on, so the bitmap can be
        // larger than the view.
        uil(imageView.getContext()).displayImage(uri(url), imageView,
                options(0, ImageScaleType.IN_SAMPLE_POWER_OF_2), listener);
    }

    public static void displayImage(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    public static void display(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void display(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    public static void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void loadImageView2(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void load(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void displayTopImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void displayBannerImage(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    public static void displayLogo(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    public static void displayIndustryIcon(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    public static void displayIndustryAvatar(ImageView imageView, String url) {
        displayImage(url, imageView, (ImageLoadingListener) null);
    }

    /** A picture from a file or content uri (a photo just taken or picked). */
    public static void displayFileImage(Uri uri, ImageView imageView, ImageLoadingListener listener) {
        // A null uri is passed on as an empty one rather than failing here.
        displayImage(uri == null ? "" : uri.toString(), imageView, listener);
    }

    /** Loads the bitmap without a view; the listener gets it. */
    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader loader = ImageLoader.getInstance();
        // Throws instead of setting up defaults, since there is no view to take a context from;
        // the configuration must already exist.
        if (!loader.isInited()) {
            throw new IllegalStateException("Universal-Image-Loader is not set up");
        }
        loader.loadImage(uri(url), listener);
    }

    public static void loadImage(Uri uri, ImageLoadingListener listener) {
        loadImage(uri == null ? "" : uri.toString(), listener);
    }

    // ------------------------------------------------------------------ avatars (kind 1: a person)

    public static void displayAvatar(int kind, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Uses the kind's default avatar as placeholder, so a missing url shows that avatar rather
        // than an empty view.
        uil(imageView.getContext()).displayImage(uri(url), imageView,
                options(avatarOf(kind), ImageScaleType.IN_SAMPLE_POWER_OF_2));
    }

    public static void displayImage(int kind, String url, ImageView imageView) {
        displayAvatar(kind, url, imageView);
    }

    public static void display(int kind, String url, ImageView imageView) {
        displayAvatar(kind, url, imageView);
    }

    public static void displayTypedImage(int kind, String url, ImageView imageView) {
        displayAvatar(kind, url, imageView);
    }

    public static void loadAvatar(int kind, String url, ImageView imageView) {
        displayAvatar(kind, url, imageView);
    }

    public static void loadImage(int kind, String url, ImageView imageView) {
        displayAvatar(kind, url, imageView);
    }

    /** The avatar scaled to the view exactly. */
    public static void loadScaledImage(int kind, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // EXACTLY scales the decoded bitmap to the view's size, where displayAvatar stops at a
        // power-of-two reduction.
        uil(imageView.getContext()).displayImage(uri(url), imageView,
                options(avatarOf(kind), ImageScaleType.EXACTLY));
    }

    public static void displayAvatar(ImageView imageView, String url) {
        displayAvatar(KIND_USER, url, imageView);
    }

    /** A person's avatar: the thumbnail, or the full picture when there is no thumbnail. */
    public static void displayAvatar(String url, String thumbnailUrl, ImageView imageView) {
        // An empty or null thumbnail falls back to url; if both are empty, the default person
        // avatar shows.
        displayAvatar(KIND_USER, TextUtils.isEmpty(thumbnailUrl) ? url : thumbnailUrl, imageView);
    }

    public static void displayOrgAvatar(ImageView imageView, String url) {
        // Kind 0 is not KIND_USER, so the organisation's default avatar shows.
        displayAvatar(0, url, imageView);
    }

    /** An industry's picture by industry id (the url the industry id names). */
    public static void displayIndustryImage(ImageView imageView, String industryUrl) {
        displayAvatar(0, industryUrl, imageView);
    }

    // ------------------------------------------------------------------ Glide (calls with a Context)

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // Glide.with ties the request to the context's lifecycle; no placeholder is set here.
        Glide.with(context).load(uri(url)).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    /** Fitted into the view, cropping what does not fit. */
    public static void loadFitImage(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // Center crop scales the picture to cover the view and cuts off what overflows on the
        // longer side.
        Glide.with(context).load(uri(url)).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        loadUrl(context, imageView, url, placeholder);
    }

    public static void loadImage(Context context, ImageView imageView, int resId, int placeholder) {
        loadResource(context, imageView, resId, placeholder);
    }

    /** The url, with placeholder while loading and when it fails. */
    public static void loadUrl(Context context, ImageView imageView, String url, int placeholder) {
        if (imageView == null) {
            return;
        }
        // The same placeholder is used while loading and on error.
        Glide.with(context).load(uri(url))
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void loadResource(Context context, ImageView imageView, int resId, int placeholder) {
        if (imageView == null) {
            return;
        }
        // resId is a drawable resource; the placeholder shows until it is decoded, or if it fails.
        Glide.with(context).load(resId)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void load(Context context, ImageView imageView, Integer resId) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadWithListener(Context context, ImageView imageView, String url, RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        // The listener gets Glide's success or failure call before the drawable is set; returning
        // true from it stops Glide from setting the result.
        Glide.with(context).load(uri(url)).listener(listener).into(imageView);
    }

    /** The picture as a bitmap of width x height; the listener gets it (or the failure). */
    public static void loadBitmap(Context context, String url, int width, int height, RequestListener<Bitmap> listener) {
        // The future that submit returns is not kept, so the listener is the only way the bitmap
        // reaches the caller; the load is tied to no view.
        Glide.with(context).asBitmap().load(uri(url)).listener(listener).submit(width, height);
    }

    public static void displayVideoCover(Context context, ImageView imageView, String url) {
        loadFitImage(context, imageView, url);
    }
}
