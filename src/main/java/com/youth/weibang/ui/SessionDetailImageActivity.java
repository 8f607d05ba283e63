/*
 * Shows one image full screen with no title bar, in a GestureImageView. The image location comes
 * from the IMAGE_URI extra and is loaded through the shared ImageLoader. The bitmap is put into
 * the view when loading completes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;
import com.youth.weibang.R;

public class SessionDetailImageActivity extends Activity {

    GestureImageView imageView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_dialog);
        imageView = (GestureImageView)findViewById(R.id.session_detail_imageview);


        String path = getIntent().getStringExtra("IMAGE_URI");
        Log.i("SessionDetailImageActivity", "pic path = " + path);
        // loadImage does not bind the view. The bitmap is set only in onLoadingComplete, so on a
        // failed or cancelled load the view stays empty.
        ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
            }
        });
    }
}
