package selnerex.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图库用来加载图片的引擎
 */
public interface ImageEngine {

    /** 加载缩略图（正方形，边长 resize） */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** 加载原图（预览） */
    void loadImage(Context context, ImageView imageView, Uri uri);
}
