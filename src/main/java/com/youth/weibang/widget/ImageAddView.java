/*
 * Shows one image thumbnail with a delete icon and a reupload prompt, and forwards taps on either
 * to a listener. setImagePath stores the path and loads the image. Both click handlers pass that
 * stored path back, so the listener can tell which image was acted on. Only the Context
 * constructor stores the context and inflates the child views; the AttributeSet constructor does
 * neither.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

public class ImageAddView extends LinearLayout {

    private SimpleDraweeView imageView;
    private Context context;
    private ImageView deleteImageView;
    public  String   imagePath;
    private ImageActionListener    callback;
    private TextView               reuploadTextView;

    public ImageAddView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ImageAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView getmImageView() {
        return imageView;
    }

    public void setImagePath(String path) {
        this.imagePath = path;

        if (!path.contains("file://")) {
            path = "file://" + Uri.decode(path);
        }

        AvatarLoader.loadImage(context, imageView, path);
    }

    /**
     * The reupload text is the only failure cue here; setUploadSucessImage hides it again with
     * GONE, so it takes no space.
     */
    public void setUploadFailImage() {
        this.reuploadTextView.setVisibility(VISIBLE);
    }

    public void setUploadSucessImage() {
        this.reuploadTextView.setVisibility(GONE);
    }

    public void setmCallBack(ImageActionListener callBack) {
        this.callback = callBack;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.inform_image_add_item, this, true);
        imageView = (SimpleDraweeView) view.findViewById(R.id.inform_image);
        reuploadTextView = (TextView) view.findViewById(R.id.inform_image_reupload_tv);

        deleteImageView = (ImageView) view.findViewById(R.id.inform_image_pic_del);
        // The listener gets imagePath, which is null until setImagePath has run. With no listener
        // set, the tap is ignored.
        deleteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onDelete(imagePath);
                }

            }
        });

        // Same contract as delete: the current imagePath goes to onReupload, and nothing happens
        // if no listener is set.
        reuploadTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback != null) {
                    callback.onReupload(imagePath);
                }
            }
        });
    }


    public interface ImageActionListener {
        void onReupload(String path);
        void onDelete(String path);
    }

}
