/*
 * Reads the selection list the Matisse picker puts into its result Intent, never returning null.
 */
package com.youth.weibang.library.matisse;

import android.content.ContentValues;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import selnerex.matisse.ui.MatisseActivity;

/**
 * 图库选图的返回结果：每张图片一个 ContentValues（uri、path、desc、descColor；裁剪结果只有 path）
 */
public class MatisseResultParser {

    /** data 为空或没有结果时返回空列表 */
    public static List<ContentValues> parseResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        // The extra is read under MatisseActivity.EXTRA_RESULT_SELECTION; a missing extra also
        // gives an empty list.
        ArrayList<ContentValues> result = data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<>() : result;
    }
}
