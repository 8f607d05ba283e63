/*
 * Supplies React Native with seven of the app's native modules and one view manager. The modules
 * are created fresh for each ReactApplicationContext, so every module holds the context it was
 * built with.
 */
package com.youth.weibang.rn.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.youth.weibang.rn.modules.viewmanagers.RNPickerViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's own native modules and the picker view with React Native.
 */
public class YouthReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Fixed-size list: to add a module, add it to this call. The explicit type witness keeps
        // the element type as NativeModule.
        return Arrays.<NativeModule>asList(
                new RNCommonModule(reactContext),
                new RNEmitterModule(reactContext),
                new RNImagePickerModule(reactContext),
                new RNMarriageModule(reactContext),
                new RNRequestModule(reactContext),
                new RNSessionListModule(reactContext),
                new RNStartActivityModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // singletonList is immutable, so callers cannot append managers to the returned list.
        return Collections.<ViewManager>singletonList(new RNPickerViewManager());
    }
}
