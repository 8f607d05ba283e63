/*
 * Registers this app's native bridge modules with React Native. The host calls createNativeModules
 * with the application context, and each module returned is built around that same context. No
 * JavaScript modules and no view managers are contributed, so the package adds only callable
 * native APIs.
 */
package com.calnovan.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.calnovan.react.bridge.ClearCacheModule;
import com.calnovan.react.bridge.InstallApk;
import com.calnovan.react.bridge.RNAliyunVideoUploader;
import com.calnovan.react.bridge.RNCheckUpdateModule;
import com.calnovan.react.bridge.RNCommonModule;
import com.calnovan.react.bridge.RNDanmuSocketModule;
import com.calnovan.react.bridge.RNFilePickerModule;
import com.lanvimex.main.javamodules.RNImageDownloadModule;
import com.calnovan.react.bridge.RNImagePickerModule;
import com.calnovan.react.bridge.RNPaymentModule;
import com.calnovan.react.bridge.RNPushClientModule;
import com.calnovan.react.bridge.RNScannerReader;
import com.calnovan.react.bridge.RNShareModule;
import com.calnovan.react.bridge.RNVideoBoxModule;
import com.calnovan.react.bridge.ShareMenuModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeyuReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. Each
        // call builds fifteen fresh module instances, and adding a module means appending a
        // constructor call here with the same context.
        return Arrays.<NativeModule>asList(
                new RNPushClientModule(reactContext),
                new RNCheckUpdateModule(reactContext),
                new RNFilePickerModule(reactContext),
                new ClearCacheModule(reactContext),
                new RNImageDownloadModule(reactContext),
                new RNPaymentModule(reactContext),
                new RNShareModule(reactContext),
                new RNCommonModule(reactContext),
                new RNScannerReader(reactContext),
                new ShareMenuModule(reactContext),
                new RNAliyunVideoUploader(reactContext),
                new RNVideoBoxModule(reactContext),
                new RNDanmuSocketModule(reactContext),
                new InstallApk(reactContext),
                new RNImagePickerModule(reactContext)
        );
    }

    /**
     * Returns an immutable empty list, so this package registers no JavaScript module classes.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are exported; a custom view would need a ViewManager added to this list.
        return Collections.emptyList();
    }
}
