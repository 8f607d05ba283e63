/*
 * Rejects GIFs that are smaller than a minimum size or larger than a maximum file size, and passes
 * every other type through.
 */
package selnerex.matisse.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import selnerex.matisse.MimeType;
import selnerex.matisse.internal.entity.Item;

/**
 * GIF 的尺寸限制：宽高不小于 minWidth x minHeight，文件不大于 maxSize 字节；其它类型不过滤
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Item item) {
        if (!MimeType.GIF.toString().equals(item.mimeType)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions, without decoding the pixels.
        options.inJustDecodeBounds = true;
        try (InputStream is = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            // If the stream cannot be read, both sizes count as 0, so the GIF fails any positive
            // minimum.
            options.outWidth = 0;
            options.outHeight = 0;
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // Integer division rounds the byte limit down, so a limit of 1500 bytes appears as
            // "1K".
            return "GIF 图片需至少 " + mMinWidth + "x" + mMinHeight + "，且不超过 " + (mMaxSize / 1024) + "K";
        }
        return null;
    }
}
