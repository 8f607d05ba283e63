/*
 * Puts pictures into image views and picks the loader by the view's class. A SimpleDraweeView gets
 * its Fresco hierarchy set up and a new controller; any other ImageView is handed to ImageLoader2.
 * Nearly every public method ends in show, either directly or through avatar and picture. The
 * exceptions are loadRes, loadDefault and the name branch of loadOrgAvatar, which set the view
 * themselves. Person avatars fall back to USER, and organisation, group and action avatars fall
 * back to ORG.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;

/**
 * Loads avatars and pictures into Fresco drawee views (SimpleDraweeView): round avatars with a
 * person's or an organisation's default picture while loading and on failure, pictures with a
 * scale type and placeholders, local files, resources and animated GIFs. An avatar without a url
 * but with a name shows the name's first character on the skin colour. A plain ImageView gets the
 * same picture through ImageLoader2.
 */
public class AvatarLoader {

    /**
     * The default pictures; avatar uses the same one both while loading and on failure.
     */
    private static final int USER = R.drawable.wb_default_avatar_user;
    private static final int ORG = R.drawable.wb_default_avatar_org;

    /** A local path becomes a file:// uri; urls and uris pass unchanged. */
    static Uri toUri(String url) {
        // A null or empty url becomes Uri.EMPTY rather than null, so the controller always gets a
        // uri.
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        return url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url);
    }

    /**
     * The one loader the others call: url into view, with placeholder and failure pictures (0 for
     * none), a scale type (null: the view's own), round or not, a listener and animation.
     */
    static void show(Context context, ImageView view, String url, int placeholder, int failure,
                     ScalingUtils.ScaleType scaleType, RoundingParams rounding,
                     ControllerListener<? super ImageInfo> listener, boolean animate) {
        if (view == null) {
            return;
        }
        // A plain ImageView takes only the url and the placeholder; failure, scale type, rounding,
        // listener and animate play no part on this path.
        if (!(view instanceof SimpleDraweeView)) {
            // With no url and no placeholder nothing is set, so the view keeps its previous
            // picture.
            if (TextUtils.isEmpty(url)) {
                if (placeholder != 0) {
                    view.setImageResource(placeholder);
                }
            } else if (placeholder != 0) {
                ImageLoader2.loadUrl(context, view, url, placeholder);
            } else {
                ImageLoader2.loadImage(context, view, url);
            }
            return;
        }
        SimpleDraweeView drawee = (SimpleDraweeView) view;
        GenericDraweeHierarchy h = drawee.getHierarchy();
        // Each setting is applied only when given; a 0 or null leaves whatever an earlier call put
        // on the hierarchy. A recycled list view therefore keeps, for example, the circle rounding
        // of its last avatar unless the new call sets its own.
        if (placeholder != 0) {
            h.setPlaceholderImage(placeholder);
        }
        if (failure != 0) {
            h.setFailureImage(failure);
        }
        if (scaleType != null) {
            h.setActualImageScaleType(scaleType);
        }
        if (rounding != null) {
            h.setRoundingParams(rounding);
        }
        // Passing the old controller lets Fresco reuse it instead of building a new one on every
        // bind. Setting a controller also replaces any request the view was still loading.
        drawee.setController(Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setControllerListener(listener)
                .setAutoPlayAnimations(animate)
                .setOldController(drawee.getController())
                .build());
    }

    /**
     * The shared avatar path uses the placeholder as the failure picture too and center-crops the
     * image. Passing round as false gives null rounding, which leaves any rounding set earlier in
     * place rather than clearing it.
     */
    private static void avatar(Context context, ImageView view, String url, int placeholder, boolean round) {
        show(context, view, url, placeholder, placeholder, ScalingUtils.ScaleType.CENTER_CROP,
                round ? RoundingParams.asCircle() : null, null, false);
    }

    /**
     * No placeholder, failure picture, scale type or rounding is set here, so a drawee keeps
     * whatever its hierarchy already has.
     */
    private static void picture(Context context, ImageView view, String url) {
        show(context, view, url, 0, 0, null, null, null, false);
    }

    /** A drawable resource shown as it is. */
    public static void loadRes(Context context, ImageView view, int resId) {
        // A drawee gets the resource through Fresco's setActualImageResource, which loads it as an
        // image request. A null view passes both branches and nothing happens.
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setActualImageResource(resId);
        } else if (view != null) {
            view.setImageResource(resId);
        }
    }

    // ------------------------------------------------------------------ a person's avatar

    public static void loadAvatar(Context context, ImageView view, String url) {
        // Round by default; the boolean overloads below reach the same avatar path with USER.
        avatar(context, view, url, USER, true);
    }

    public static void loadAvatar(Context context, ImageView view, String url, RoundingParams rounding) {
        // The caller's rounding replaces the circle; a null rounding leaves the hierarchy's
        // earlier rounding.
        show(context, view, url, USER, USER, ScalingUtils.ScaleType.CENTER_CROP, rounding, null, false);
    }

    public static void loadAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void loadUserAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void displayUserAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void displayAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void displayAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, USER, true);
    }

    public static void refreshAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void loadAvatarRound(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void loadQrCodeUserAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void loadQrUserAvatar(Context context, ImageView view, String url, boolean round) {
        avatar(context, view, url, USER, round);
    }

    public static void loadCallAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, USER, true);
    }

    public static void loadActionAvatar(Context context, ImageView view, String url) {
        // An action's avatar uses the organisation default, not the person one.
        avatar(context, view, url, ORG, true);
    }

    /** The avatar without a placeholder picture (the view keeps what it showed). */
    public static void loadAvatarNoPlaceholder(Context context, ImageView view, String url) {
        // With 0 for both pictures, the hierarchy keeps any placeholder and failure picture that
        // an earlier call set; only the circle and the crop are applied.
        show(context, view, url, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, RoundingParams.asCircle(), null, false);
    }

    public static void loadDefault(Context context, ImageView view, Drawable placeholder) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            // Clearing the controller drops any pending or shown image, so the new placeholder is
            // what appears.
            drawee.getHierarchy().setPlaceholderImage(placeholder);
            drawee.setController(null);
        } else if (view != null) {
            // A null placeholder clears a plain ImageView.
            view.setImageDrawable(placeholder);
        }
    }

    public static void loadAvatarRes(Context context, ImageView view, int resId) {
        loadRes(context, view, resId);
    }

    public static void loadImageRes(Context context, ImageView view, int resId) {
        loadRes(context, view, resId);
    }

    public static void displayResource(Context context, ImageView view, int resId) {
        loadRes(context, view, resId);
    }

    public static void displayDrawable(Context context, ImageView view, int resId) {
        loadRes(context, view, resId);
    }

    // ------------------------------------------------------------------ organisations and groups

    public static void loadOrgAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    /**
     * Groups and the QR-code variants use the same round ORG avatar as organisations.
     */
    public static void loadGroupAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    public static void displayGroupAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    public static void loadOrgQrAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    public static void loadQrCodeOrgAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    public static void loadQrCodeQunAvatar(Context context, ImageView view, String url) {
        avatar(context, view, url, ORG, true);
    }

    /**
     * The avatar at url; without a url, the name's first character on the colour of the skin
     * (theme, a skin style id).
     */
    public static void loadOrgAvatar(Context context, ImageView view, String url, String name, int theme) {
        if (view == null) {
            return;
        }
        // The text picture is used only when there is no url but there is a name. An empty name
        // with no url falls through to the ORG default, and any url wins over the name.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            // On a drawee the controller is cleared first, so an earlier load into a recycled view
            // cannot replace the text picture, which is then set as the placeholder.
            if (view instanceof SimpleDraweeView) {
                ((SimpleDraweeView) view).setController(null);
                ((SimpleDraweeView) view).getHierarchy().setPlaceholderImage(
                        ThemeUtils.createTextAvatar(context, name.substring(0, 1), theme));
            } else {
                // substring(0, 1) takes the first UTF-16 char of the name, so "Team" gives "T".
                view.setImageDrawable(ThemeUtils.createTextAvatar(context, name.substring(0, 1), theme));
            }
            return;
        }
        avatar(context, view, url, ORG, true);
    }

    public static void loadAvatar(Context context, ImageView view, String url, String name, int theme) {
        // Every name-and-theme variant goes through loadOrgAvatar, so even a person's avatar with
        // a name falls back to ORG, not USER.
        loadOrgAvatar(context, view, url, name, theme);
    }

    public static void displayAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadOrgAvatar(context, view, url, name, theme);
    }

    public static void displayOrgAvatar(Context context, ImageView view, String url, String name, int theme) {
        loadOrgAvatar(context, view, url, name, theme);
    }

    public static void loadAvatarWithTitle(Context context, ImageView view, String url, String name, int theme) {
        loadOrgAvatar(context, view, url, name, theme);
    }

    // ------------------------------------------------------------------ pictures

    public static void loadImage(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void display(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void load(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void displayImage(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadImageUrl(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadPicture(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadIcon(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadThumbnail(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadMapImage(Context context, ImageView view, String url) {
        picture(context, view, url);
    }

    public static void loadVideoCover(Context context, ImageView view, String url) {
        // Cropped to fill, with no placeholder; the video-thumbnail and file-thumbnail methods use
        // the same settings.
        show(context, view, url, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, null, false);
    }

    public static void loadVideoThumbnail(Context context, ImageView view, String url) {
        loadVideoCover(context, view, url);
    }

    /** A picture from a local file path. */
    public static void loadLocalImage(Context context, ImageView view, String path) {
        // In toUri, a path that starts with "/" becomes a file uri; on a plain ImageView the path
        // goes to ImageLoader2 as it is.
        picture(context, view, path);
    }

    public static void loadFileImage(Context context, ImageView view, String path) {
        picture(context, view, path);
    }

    public static void loadFileThumbnail(Context context, ImageView view, String path) {
        show(context, view, path, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, null, false);
    }

    /** round: a circle, else as it is. */
    public static void loadImage(Context context, ImageView view, String url, boolean round) {
        // Passing round as false gives null rounding, which keeps any rounding the hierarchy had
        // before.
        show(context, view, url, 0, 0, null, round ? RoundingParams.asCircle() : null, null, false);
    }

    public static void display(Context context, ImageView view, String url, boolean round) {
        loadImage(context, view, url, round);
    }

    public static void displayImage(Context context, ImageView view, String url, boolean round) {
        loadImage(context, view, url, round);
    }

    public static void showImage(Context context, ImageView view, String url, boolean round) {
        loadImage(context, view, url, round);
    }

    public static void load(Context context, ImageView view, String url, boolean round) {
        loadImage(context, view, url, round);
    }

    public static void loadImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, 0, 0, scaleType, null, null, false);
    }

    /** A picture of the given kind ("pic" for a picture, other kinds a video cover). */
    public static void loadImage(Context context, ImageView view, String url, String type) {
        loadNoticeImage(context, view, url, type);
    }

    /** The picture with drawables shown while loading and on failure. */
    public static void loadImage(Context context, ImageView view, String url, Drawable placeholder,
                                 Drawable failure, ScalingUtils.ScaleType scaleType) {
        // The drawables go onto the drawee's hierarchy here because show takes only resource ids.
        // show is then called with 0, so it leaves them alone.
        if (view instanceof SimpleDraweeView) {
            GenericDraweeHierarchy h = ((SimpleDraweeView) view).getHierarchy();
            if (placeholder != null) {
                h.setPlaceholderImage(placeholder);
            }
            if (failure != null) {
                h.setFailureImage(failure);
            }
        } else if (view != null && TextUtils.isEmpty(url)) {
            // A plain ImageView with no url shows the placeholder drawable directly, and null
            // clears it. With a url, show hands the view to ImageLoader2.loadImage and neither
            // drawable is shown.
            view.setImageDrawable(placeholder);
            return;
        }
        // A null view reaches show on either branch, and show returns at once.
        show(context, view, url, 0, 0, scaleType, null, null, false);
    }

    public static void load(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, 0, 0, scaleType, null, null, false);
    }

    public static void loadScaledImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, 0, 0, scaleType, null, null, false);
    }

    public static void showImage(Context context, ImageView view, String url, String desc, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, 0, 0, scaleType, null, null, false);
    }

    public static void loadScaledImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType,
                                       int placeholder, int failure) {
        // Resource ids here; a 0 for either leaves that picture as the hierarchy had it.
        show(context, view, url, placeholder, failure, scaleType, null, null, false);
    }

    public static void loadImage(Context context, ImageView view, String url, ScalingUtils.ScaleType scaleType,
                                 int placeholder, int failure) {
        show(context, view, url, placeholder, failure, scaleType, null, null, false);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholder,
                                                int failure, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, placeholder, failure, scaleType, null, null, false);
    }

    public static void loadImageWithScaleType(Context context, ImageView view, String url, int placeholder,
                                              int failure, ScalingUtils.ScaleType scaleType) {
        show(context, view, url, placeholder, failure, scaleType, null, null, false);
    }

    /** A notice's picture ("pic") or video cover (other types), cropped to the view. */
    public static void loadNoticeImage(Context context, ImageView view, String url, String type) {
        show(context, view, url, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null, null, false);
    }

    /** Corners rounded by the given radii (px): top left, top right, bottom right, bottom left. */
    public static void loadRoundedImage(Context context, ImageView view, String url,
                                        float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // fromCornersRadii takes the radii clockwise from top left, the same order as the
        // parameters.
        show(context, view, url, 0, 0, ScalingUtils.ScaleType.CENTER_CROP,
                RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft), null, false);
    }

    public static void displayRoundedImage(Context context, ImageView view, String url, float radius) {
        show(context, view, url, 0, 0, ScalingUtils.ScaleType.CENTER_CROP,
                RoundingParams.fromCornersRadius(radius), null, false);
    }

    /** A GIF, playing once loaded when autoPlay is set. */
    public static void loadGifImage(Context context, ImageView view, String url, boolean autoPlay) {
        // autoPlay reaches Fresco's setAutoPlayAnimations, which starts an animated image as soon
        // as it is ready; with false the controller does not start it. A plain ImageView ignores
        // the flag.
        show(context, view, url, 0, 0, null, null, null, autoPlay);
    }

    public static void displayGif(Context context, ImageView view, String url, boolean autoPlay) {
        loadGifImage(context, view, url, autoPlay);
    }

    /** The picture at url; the listener hears when it is shown or failed. */
    public static void loadWithListener(Context context, ImageView view, String url,
                                        ControllerListener<? super ImageInfo> listener) {
        // The listener is attached only to a drawee's controller; for a plain ImageView show never
        // calls it.
        show(context, view, url, 0, 0, null, null, listener, false);
    }
}
