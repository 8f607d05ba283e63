/*
 * Receives the chosen images as ContentValues once the gallery picker finishes.
 */
package selnerex.matisse;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * 选图完成时收到所选图片：每项含 uri、path、desc、descColor（裁剪结果只有 path）
 */
public interface ImageSelectCallBack {
    void resolve(ArrayList<ContentValues> result);
}
