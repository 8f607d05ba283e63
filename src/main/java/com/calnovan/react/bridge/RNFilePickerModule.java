/*
 * Lets JavaScript pick any file through the system chooser and open a file by path. getSelectFile
 * stores the promise and starts the chooser with request code 1002. onActivityResult, registered
 * as a listener in the constructor, settles that promise and clears it. Only one pending promise
 * is held, so a second pick before the first finishes replaces the earlier one.
 */
package com.calnovan.react.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calnovan.common.UIHelper;
import com.calnovan.utils.FileUri;

import org.json.JSONException;

import timber.log.Timber;

public class RNFilePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Promise of the pick in progress. It is null when none is pending and is set back to null
     * once resolved or rejected.
     */
    private Promise mPromises;

    public RNFilePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void getSelectFile(ReadableMap params, Promise promises) throws JSONException {
        // params is not read. The promise is stored before the chooser starts so the result
        // callback can find it.
        mPromises = promises;
        chooseFile();
    }

    @ReactMethod
    public void openFile(String path) throws JSONException {
        systemOpenFile(path);
    }

    private void chooseFile() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Any MIME type is offered, and CATEGORY_OPENABLE limits the list to content that can be
        // opened as a stream. Request code 1002 must match the check in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    public void systemOpenFile(String file) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Timber.i("systemOpenPath >>> path = %s", file);
        // A null or empty path shows a toast and opens nothing.
        if (TextUtils.isEmpty(file)) {
            Toast.makeText(activity, "文件不存在，打开失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.startsWith("file://")) {
            file = "file://" + file;
        }
        UIHelper.systemOpenFile(activity, file);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Called for every activity result in the app, so requests that are not 1002 are ignored
        // here; a 1002 result that is not OK rejects the pending promise.
        Activity mActivity = getCurrentActivity();
        if (mActivity == null) {
            return;
        }
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // FileUri turns the content URI into a filesystem path. fPath is built before the
            // empty check, so in the empty case it is only logged.
            Uri uri = data.getData();
            String path = FileUri.getPath(mActivity, uri);
            String fPath = "file://" + path;
            Timber.i("onActivityResult   fPath-->%s", fPath);
            if (TextUtils.isEmpty(path)) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", 0);
                WritableArray list = Arguments.createArray();
                WritableMap map = Arguments.createMap();
                map.putString("uri", "No image data found");
                list.pushMap(map);
                writableMap.putArray("data", list);
                if (mPromises != null) {
                    mPromises.resolve(writableMap);
                    mPromises = null;
                }
            } else {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", 200);
                WritableArray list = Arguments.createArray();
                WritableMap map = Arguments.createMap();
                map.putString("uri", fPath);
                list.pushMap(map);
                writableMap.putArray("data", list);
                if (mPromises != null) {
                    mPromises.resolve(writableMap);
                    mPromises = null;
                }
            }
        } else if (requestCode == 1002 && mPromises != null) {
            mPromises.reject("E_PICKER_CANCELLED", "File selection was cancelled");
            mPromises = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Required by ActivityEventListener; it only logs.
        Timber.i("onNewIntent >>> ");
    }

    @Override
    public String getName() {
        return "RNFilePickerModule";
    }
}
