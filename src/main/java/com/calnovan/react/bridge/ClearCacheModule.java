package com.calnovan.react.bridge;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * Lets JavaScript empty the app's cache folders (internal and external).
 */
public class ClearCacheModule extends ReactContextBaseJavaModule {

    public ClearCacheModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ClearCacheModule";
    }

    /**
     * Deletes everything in the cache folders and resolves with the number of bytes freed.
     */
    @ReactMethod
    public void clearCache(Promise promise) {
        long freed = deleteContents(getReactApplicationContext().getCacheDir());
        freed += deleteContents(getReactApplicationContext().getExternalCacheDir());
        promise.resolve((double) freed);
    }

    private static long deleteContents(File dir) {
        long freed = 0;
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                freed += deleteContents(child);
                child.delete();
            } else {
                long size = child.length();
                if (child.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }
}
