/*
 * Opens the Matisse image picker for JavaScript in two modes: a multi-photo pick with optional
 * text and editing, and a single cropped pick for a portrait. Both pass the promise to
 * RnImageSelectCallBack, which turns the picked items into {code: 200, data: [{uri, desc, isGif}]}
 * and resolves it. Both start the picker with request code 1001.
 */
package com.calnovan.react.bridge;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.youth.weibang.rn.codepush.RNMapConverter;
import com.calnovan.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import selnerex.matisse.ImageSelectCallBack;
import selnerex.matisse.Matisse;
import selnerex.matisse.MimeType;
import selnerex.matisse.engine.impl.GlideEngine;
import selnerex.matisse.filter.GifSizeFilter;

import timber.log.Timber;

public class RNImagePickerModule extends ReactContextBaseJavaModule {
    public RNImagePickerModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void getPhotos(ReadableMap params, final Promise promises) throws JSONException {
        JSONObject jsonObject = RNMapConverter.toJSONObject(params);
        // maxCount is required, because JSONObject.getInt throws JSONException when the key is
        // missing and the exception leaves this method. allowInputText and editImageable default
        // to true when absent.
        int maxCount = jsonObject.getInt("maxCount");
        boolean allowEdit = JSONUtils.getBoolean(jsonObject, "allowInputText", true);
        Timber.i("getPhotos >>> allowInputText = %s", allowEdit);
        boolean editImageable = JSONUtils.getBoolean(jsonObject, "editImageable", true);
        Timber.i("getPhotos  editImageable--->%s", editImageable);
        // allowInputText is passed to editdescable, and editImageable is passed to editImageable
        // in the picker builder.
        choosePictures(maxCount, allowEdit, editImageable, promises);
    }

    @ReactMethod
    public void getPortrait(final Promise promises) throws JSONException {
        chooesePortrait(promises);
    }

    /**
     * 选择照片
     */
    private void choosePictures(final int maxNum, boolean allowInputText, boolean editImageable, final Promise promises) {
        // The picker is built on the UI thread, which is also where the current activity is read.
        // It offers images only, with countable selection, a camera entry, up to maxNum picks in a
        // three-column grid, portrait orientation and an empty editDesc.
        UiThreadUtil.runOnUiThread(() ->
                Matisse.from(getCurrentActivity())
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .maxSelectable(maxNum)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .editImageable(editImageable)
                        .addFilter(new GifSizeFilter(500, 500, 102400))
                        .imageEngine(new GlideEngine())
                        .editdescable(allowInputText)
                        .editDesc("")
                        .showSingleMediaType(true)
                        .setSelectCallBack(new RnImageSelectCallBack(promises))
                        .forResult(1001));

    }

    /**
     * 选择头像
     */
    private void chooesePortrait(final Promise promises) {
        // Unlike choosePictures, this builds the picker on the calling thread. It allows a single
        // image with the camera entry and cropping, and it sets no editdescable or editImageable
        // options.
        Matisse.from(getCurrentActivity())
                .choose(MimeType.ofImage(), false)
                .maxSelectable(1)
                .capture(true)
                .spanCount(3)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .addFilter(new GifSizeFilter(500, 500, 102400))
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .crop(true)
                .cropShape(1)
                .setSelectCallBack(new RnImageSelectCallBack(promises))
                .forResult(1001);
    }

    @Override
    public String getName() {
        return "RNImagePickerModule";
    }

    /**
     * Holds the promise from the JavaScript call and settles it once the picker hands back its
     * selection.
     */
    static class RnImageSelectCallBack implements ImageSelectCallBack {

        Promise mPromise;

        RnImageSelectCallBack(Promise promises) {
            mPromise = promises;
        }

        @Override
        public void resolve(ArrayList<ContentValues> result) {
            // An empty or cancelled selection resolves with an empty list.
            if (result == null) {
                result = new ArrayList<>();
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("code", 200);
            WritableArray list = Arguments.createArray();
            for (ContentValues cv : result) {
                WritableMap map = Arguments.createMap();
                if (TextUtils.isEmpty(cv.getAsString("path"))) {
                    map.putString("uri", cv.getAsString("uri"));
                } else {
                    map.putString("uri", "file://" + cv.getAsString("path"));
                }
                map.putString("desc", cv.getAsString("desc"));
                map.putInt("isGif", map.getString("uri").contains(".gif") ? 1 : 0);
                list.pushMap(map);
            }
            writableMap.putArray("data", list);
            // An empty list still resolves with code 200; a null promise is skipped.
            if (mPromise != null) {
                mPromise.resolve(writableMap);
            }
        }
    }
}
