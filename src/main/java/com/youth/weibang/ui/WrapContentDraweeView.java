/*
 * Resizes a SimpleDraweeView so its aspect ratio matches the image it shows. setImageURI builds a
 * pipeline controller with imageListener attached and reuses the current controller through
 * setOldController. Both intermediate and final image callbacks pass the decoded size to
 * updateAspectRatio, which sets width divided by height; for example, an 800 by 400 image gives
 * 2.0. A view loaded through this method therefore changes its proportions each time a new image
 * arrives.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 工具
 * 动态改变比例的ImageView
 */

public class WrapContentDraweeView extends SimpleDraweeView {

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        DraweeController controller = ((PipelineDraweeControllerBuilder) getControllerBuilder()).setControllerListener(imageListener).setCallerContext(callerContext).setUri(uri).setOldController(getController()).build();
        setController(controller);
    }

    void updateAspectRatio(ImageInfo imageInfo) {
        if (imageInfo != null) {
            // The float cast prevents integer division, so 300 by 200 gives 1.5 rather than 1.
            setAspectRatio(((float) imageInfo.getWidth() / imageInfo.getHeight()));

        }
    }

    private final ControllerListener imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            updateAspectRatio(imageInfo);
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            updateAspectRatio(imageInfo);
        }
    };
}
