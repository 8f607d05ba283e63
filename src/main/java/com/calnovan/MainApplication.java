package com.calnovan;

import android.app.Application;
import android.text.TextUtils;

import com.calnovan.react.DeyuReactPackage;
import com.calnovan.react.LiveMapReactPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React side's application: it hands out the React Native host of a JS bundle file and the
 * executors that background work runs on.
 */
public class MainApplication extends Application {

    private static MainApplication sInstance;

    private final Map<String, ReactNativeHost> mReactNativeHosts = new HashMap<>();
    private AppExecutors mAppExecutors;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public synchronized AppExecutors getAppExecutors() {
        if (mAppExecutors == null) {
            mAppExecutors = new AppExecutors();
        }
        return mAppExecutors;
    }

    /**
     * One host per bundle file, so a loaded bundle keeps its React instance. An empty path gives a
     * host that loads the bundle shipped in the assets.
     */
    public synchronized ReactNativeHost getReactNativeHost(final String jsBundleFile) {
        String key = jsBundleFile == null ? "" : jsBundleFile;
        ReactNativeHost host = mReactNativeHosts.get(key);
        if (host == null) {
            host = new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Arrays.<ReactPackage>asList(new MainReactPackage(), new DeyuReactPackage(),
                            new LiveMapReactPackage());
                }

                @Override
                protected String getJSBundleFile() {
                    return TextUtils.isEmpty(jsBundleFile) ? null : jsBundleFile;
                }
            };
            mReactNativeHosts.put(key, host);
        }
        return host;
    }
}
