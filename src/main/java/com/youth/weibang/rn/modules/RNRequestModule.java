/*
 * Exposes a generic request bridge and an image upload bridge to React Native. Request calls
 * convert the JS map into a JSONObject and hand it to FileDownloader.request with the current user
 * id and an SSL flag. They then resolve the promise with the reply as a JSON string. Upload calls
 * reject an empty path, compress the image and pass the result to UploadCallback. UploadCallback
 * uploads the file, settles the promise and can report progress through the optional JS callback.
 */
package com.youth.weibang.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.download.FileDownloader;
import com.youth.weibang.rn.codepush.RNMapConverter;
import com.youth.weibang.utils.ImageCompressor;

import org.json.JSONObject;

import timber.log.Timber;

public class RNRequestModule extends ReactContextBaseJavaModule {

    public RNRequestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds the module by this string, so renaming it breaks every JS caller.
        return "RNRequestModule";
    }


    @ReactMethod
    public void requestWithConfiguration(ReadableMap map, final Promise promise){
        JSONObject dataObj = RNMapConverter.toJSONObject(map);
        Timber.i("requestWithConfiguration >>>> dataObj = %s", dataObj);

        // The flag is true here and false in the WithoutSSL variant, which is the only difference
        // between the two methods. Only an OK callback is given, so the promise settles only when
        // onOK fires.
        FileDownloader.request(UserSession.getMyUid(), true, dataObj, new FileDownloader.CallbackOK() {
            @Override
            public void onOK(JSONObject message) {
                Timber.i("requestWithConfiguration >>>> message = %s", message);

                // The reply is resolved as a string, so JS has to parse it itself.
                promise.resolve(message.toString());
            }
        });
    }

    @ReactMethod
    public void requestWithConfigurationWithoutSSL(ReadableMap map, final Promise promise){
        JSONObject dataObj = RNMapConverter.toJSONObject(map);
        Timber.i("requestWithConfigurationWithoutSSL >>>> dataObj = %s", dataObj);

        FileDownloader.request(UserSession.getMyUid(), false, dataObj, new FileDownloader.CallbackOK() {
            @Override
            public void onOK(JSONObject message) {
                Timber.i("requestWithConfigurationWithoutSSL >>>> message = %s", message);

                promise.resolve(message.toString());
            }
        });
    }

    @ReactMethod
    public void uploadRes(String path, final Promise promise){
        if (TextUtils.isEmpty(path)) {
            // Rejects with code "500" and a message saying the file path is empty, and compression
            // never starts.
            promise.reject("500", "文件路径为空");
            return;
        }
        compressToUploadResApi(path, promise, null);
    }

    @ReactMethod
    public void uploadResWithProgress(String path, final Callback progress, final Promise promise){
        if (TextUtils.isEmpty(path)) {
            promise.reject("500", "文件路径为空");
            return;
        }
        compressToUploadResApi(path, promise, progress);
    }


    private void compressToUploadResApi(final String path, final Promise promise,
                                        final Callback progress) {
        // progress is null when the call comes from uploadRes, and UploadProgressForwarder checks
        // for that before invoking it.
        ImageCompressor.compress(getReactApplicationContext(), path, new UploadCallback(promise, progress));
    }

}
