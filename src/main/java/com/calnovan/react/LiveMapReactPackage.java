package com.calnovan.react;

import com.calnovan.react.baidumap.modules.BaiduMapInitializerModule;
import com.calnovan.react.baidumap.modules.BaiduMapRouteSearchModule;
import com.calnovan.react.baidumap.modules.OpenMapNavModule;
import com.calnovan.react.bridge.RNSMSPickerModule;
import com.calnovan.react.rnalipusher.RNAliPusherModule;
import com.calnovan.react.rnalipusher.RNAliPusherPreview;
import com.calnovan.react.rnalipusher.RNAliPusherView;
import com.calnovan.react.rnalirtc.RNAliRtcView;
import com.calnovan.react.rnalirtc.modules.RNAliRtcModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the bridge modules and native views that DeyuReactPackage leaves out: the Baidu map
 * modules, the SMS composer, and the AliRTC call and Alivc live push modules with their views.
 */
public class LiveMapReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new BaiduMapInitializerModule(reactContext),
                new BaiduMapRouteSearchModule(reactContext),
                new OpenMapNavModule(reactContext),
                new RNSMSPickerModule(reactContext),
                new RNAliRtcModule(reactContext),
                new RNAliPusherModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new RNAliRtcView(),
                new RNAliPusherView(),
                new RNAliPusherPreview()
        );
    }
}
