/*
 * Opens an image picker from JavaScript and returns the chosen images through a promise. getPhotos
 * reads its options from a map and builds a multi-select picker once the storage permission
 * callback runs. getPortrait builds a single-image picker with cropping. Both give the picker a
 * PromiseResultCallback, which turns the selected ContentValues into a map holding code 200 and a
 * data array of uri, desc and isGif entries.
 */
package com.youth.weibang.rn.modules;

import android.content.ContentValues;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import selnerex.matisse.MimeType;
import selnerex.matisse.Matisse;
import selnerex.matisse.SelectionCreator;
import selnerex.matisse.engine.impl.GlideEngine;
import selnerex.matisse.filter.GifSizeFilter;
import com.youth.weibang.rn.codepush.RNMapConverter;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RNImagePickerModule extends ReactContextBaseJavaModule {
    public RNImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNImagePickerModule";
    }

    @ReactMethod
    public void getPhotos(ReadableMap data, Promise promise) throws JSONException {
        JSONObject jsonObject = RNMapConverter.toJSONObject(data);

        // maxCount is required: JSONObject.getInt throws JSONException when the key is missing,
        // and that exception leaves the method before any picker opens. allowInputText and
        // editImageable default to true.
        choosePictures(
                jsonObject.getInt("maxCount"),
                JsonUtils.getBoolean(jsonObject, "allowInputText", true),
                JsonUtils.getBoolean(jsonObject, "editImageable", true),
                promise);
    }

    @ReactMethod
    public void getPortrait(Promise promise) {
        chooesePortrait(promise);
    }

    private void chooesePortrait(Promise promise) {
        // Exactly one image can be picked, with camera capture and cropping turned on, and the
        // result goes to the same callback type as getPhotos.
        SelectionCreator specSet = Matisse.from(getCurrentActivity()).choose(MimeType.ofImage(), false);

        specSet.maxSelectable(1);
        specSet.capture(true);
        specSet.spanCount(3);
        specSet.restrictOrientation(1);
        specSet.thumbnailScale(0.85f);
        specSet.addFilter(new GifSizeFilter(0, 0, 0));
        specSet.imageEngine(new GlideEngine());
        specSet.showSingleMediaType(true);
        specSet.crop(true);
        specSet.cropShape(0);
        specSet.setSelectCallBack(new PromiseResultCallback(promise));
        specSet.forResult(27);
    }

    private void choosePictures(int maxCount, boolean allowInputText, boolean editImageable, Promise promise) {
        PermissionUtils.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermission() {
                // The current activity is read when the permission callback runs. The caller's
                // maxCount caps the selection, and allowInputText turns on per-image descriptions
                // that start empty.
                SelectionCreator specSet = Matisse.from(getCurrentActivity()).choose(MimeType.ofImage(), false);

                specSet.countable(true);
                specSet.capture(true);
                specSet.maxSelectable(maxCount);
                specSet.spanCount(3);
                specSet.restrictOrientation(1);
                specSet.thumbnailScale(0.85f);
                specSet.editImageable(editImageable);
                specSet.imageEngine(new GlideEngine());
                specSet.editdescable(allowInputText);
                specSet.editDesc("");
                specSet.showSingleMediaType(true);
                specSet.setSelectCallBack(new PromiseResultCallback(promise));
                specSet.forResult(27);
            }
        });
    }

    /**
     * Holds the promise of a single picker launch so the selection can be returned to the
     * JavaScript call that opened it; a new instance is made for each launch.
     */
    class PromiseResultCallback implements selnerex.matisse.ImageSelectCallBack {

        Promise promise = null;

        PromiseResultCallback(Promise promise) {
            this.promise = promise;
        }

        @Override
        public void resolve(ArrayList<ContentValues> localFiles) {
            // Cancelling or picking nothing resolves with an empty list.
            if (localFiles == null) {
                localFiles = new ArrayList<>();
            }

            WritableMap map = Arguments.createMap();
            map.putInt("code", 200);

            WritableArray array = Arguments.createArray();
            for (ContentValues contentValues : localFiles) {
                WritableMap item = Arguments.createMap();
                // The file path is preferred for the uri; the content uri is used only when path
                // is empty or absent.
                if (TextUtils.isEmpty(contentValues.getAsString("path"))) {
                    item.putString("uri", contentValues.getAsString("uri"));
                } else {
                    item.putString("uri", contentValues.getAsString("path"));
                }
                item.putString("desc", contentValues.getAsString("desc"));
                // The test is a case-sensitive substring match on the chosen uri: ".../a.gif"
                // gives 1, while ".../a.GIF" gives 0.
                item.putInt("isGif", item.getString("uri").contains(".gif") ? 1 : 0);

                array.pushMap(item);
            }
            map.putArray("data", array);

            // With no promise the result map is still built but never delivered.
            if (promise != null) {
                promise.resolve(map);
            }
        }
    }
}
