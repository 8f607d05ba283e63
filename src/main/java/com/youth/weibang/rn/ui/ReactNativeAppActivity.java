/*
 * Runs a React Native screen whose module name and server data come from the launch intent.
 * onCreate shows the React root view, registers for event-bus events, reads the module name,
 * builds a BundleLoader for it, registers a bundle-path callback, starts the loader and shows a
 * timed loading dialog. When the loader reports a path, startReactApplication runs on the UI
 * thread: it installs a ReactNativeHost that loads that file, sets the initial props and loads the
 * module in activity mode. Event-bus events are either emitted to JavaScript or passed on to the
 * version check.
 */
package com.youth.weibang.rn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.beefe.picker.PickerViewPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.entria.views.RNViewOverflowPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.update.VersionChecker;
import com.youth.weibang.rn.modules.YouthReactPackage;
import com.youth.weibang.rn.modules.viewmanagers.webview.WebViewPackage;
import com.youth.weibang.rn.ui.base.ReactFragmentActivity;
import com.youth.weibang.rn.ui.loader.BundleLoader;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class ReactNativeAppActivity extends ReactFragmentActivity {

    public static final String logTag = ReactNativeAppActivity.class.getSimpleName();

    /**
     * Both extras are read back later: moduleName in initData and serverData in setInitialProps.
     */
    public static void launch(Context context, String moduleName, String serverData) {
        Intent intent = new Intent(context, ReactNativeAppActivity.class);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("serverData", serverData);
        context.startActivity(intent);
    }

    /**
     * Created in onCreate once moduleName is known; it supplies the bundle path that starts the
     * React application.
     */
    private BundleLoader bundleLoader = null;
    /**
     * Comes from the intent in initData, so it can be null if the extra was not supplied.
     */
    private String moduleName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableSystemBarTint(false);
        // Passes null instead of savedInstanceState, so the base activity and the React delegate
        // both receive null rather than the saved state.
        super.onCreate(null);

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // The root view is shown before any host exists; loadActivity later fills it once the
        // bundle path arrives.
        setContentView(getReactRootView());

        EventBus.getDefault().register(this);
        // Must run before the BundleLoader is built, because the loader is constructed with
        // moduleName.
        initData();
        bundleLoader = new BundleLoader(this, moduleName);
        // The path callback is registered before start() is called on the loader.
        loadJsBundle();
        bundleLoader.start();
        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        // Stores 1 under this key every time the activity is destroyed.
        ThemeUtils2.putInt(this, "server_default_launch_react_app", 1);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread, so sending events into React
     * needs no further thread switch.
     */
    public void onEventMainThread(WBEventBus eventBus) {
        if (WBEventBus.WBEventOption.REACT_ACTIVITY_SCORE_CHANGE_EVENT == eventBus.getEventOption()) {
            sendEvent("ActivityScoreChangeEvent", null);
        } else if (WBEventBus.WBEventOption.WB_UPDATE_VERSION_INFO == eventBus.getEventOption()) {
            // Only successful (code 200) events with String data are checked; the event text
            // serves as the tag that handleVersionInfo compares with logTag.
            if (eventBus.getCode() == 200 && eventBus.getData() != null && eventBus.getData() instanceof String) {
                handleVersionInfo(eventBus.getText(), (String) eventBus.getData());
            }
        } else if (WBEventBus.WBEventOption.REACT_NATIVE_EMITTER_EVENT == eventBus.getEventOption()) {
            // A null or non-String payload is sent as an empty string, so JavaScript always
            // receives a string parameter.
            String eventParams;
            if (eventBus.getData() != null) {
                if (eventBus.getData() instanceof String) {
                    eventParams = (String) eventBus.getData();
                } else {
                    eventParams = "";
                }
            } else {
                eventParams = "";
            }

            String eventName = eventBus.getText();
            // Events with an empty name are dropped instead of being emitted.
            if (!TextUtils.isEmpty(eventName)) {
                sendStringEvent(eventName, eventParams);
            }
        }
    }

    private void showLoadErrorDialog() {
        DialogUtils.showAlert(this , this.getString(R.string.dialog_wb_title), this.getString(R.string.dlg_load_js_error), this.getString(R.string.dialog_sure_btn), null);
    }

    /**
     * An empty or null path shows the error dialog and installs no host, so the screen stays on
     * the blank root view.
     */
    protected void startReactApplication(final String jsBundleFile) {
        if (TextUtils.isEmpty(jsBundleFile)) {
            showLoadErrorDialog();
            return;
        }

        Timber.i("startReactApplication >>> jsBundleFile = %s, getApplication = %s", jsBundleFile, getApplication());

        // Each call installs a new host bound to this one bundle file; developer support is off,
        // so no development server is used.
        setReactNativeHost(new ReactNativeHost(getApplication()) {
            @Override
            protected String getJSBundleFile() {
                return jsBundleFile;
            }

            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        new YouthReactPackage(),
                        new ReanimatedPackage(),
                        new RNGestureHandlerPackage(),
                        new SvgPackage(),
                        new PickerViewPackage(),
                        new FastImageViewPackage(),
                        new RNScreensPackage(),
                        new RNViewOverflowPackage(),
                        new RNViewShotPackage(),
                        new RNFSPackage(),
                        new AsyncStoragePackage(),
                        new SafeAreaContextPackage(),
                        new RNCViewPagerPackage(),
                        new CameraRollPackage(),
                        new WebViewPackage()

                );
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }
        });

        // The props are set before loadActivity so they are in place when the module is loaded.
        setInitialProps();
        loadActivity(moduleName);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Overrides the base behaviour of moving the task to the background, so leaving the React
        // app closes this activity.
        finishActivity();
    }

    @Override
    public String getKey() {
        // The same value is the tag that handleVersionInfo requires of version events.
        return logTag;
    }

    private void initData() {
        moduleName = getIntent().getStringExtra("moduleName");

        Timber.i("initData >>> mModuleName = %s", moduleName);
    }

    protected void setInitialProps() {
        Bundle initProps = new Bundle();

        Bundle localData = new Bundle();
        // localData carries theme, user and connection details; serverData is the raw string
        // passed to launch.
        localData.putInt("themeId", ThemeUtils2.getThemeId(this));
        localData.putString("uid", getMyUid());
        localData.putString("token", PomeloClient.getInstance().getToken());
        localData.putString("host", PomeloClient.getInstance().getHost());
        // The port is stored under the key "post".
        localData.putInt("post", PomeloClient.getInstance().getPort());
        initProps.putBundle("localData", localData);
        initProps.putString("serverData", getIntent().getStringExtra("serverData"));

        super.setInitialProps(initProps);
    }

    private void handleVersionInfo(String tag, String versionInfo) {
        Timber.i("onVersionInfo >>> tag = %s, versionInfo = %s", tag, versionInfo);
        // Ignores empty payloads and payloads tagged for another screen, so only version info
        // requested with this screen's tag reaches VersionChecker.
        if (TextUtils.isEmpty(versionInfo) ||
            !TextUtils.equals(logTag, tag)) {
            return;
        }

        VersionChecker.check(this, logTag, versionInfo);
    }

    protected void loadJsBundle() {

        // The loader may call back off the main thread, so the React start is posted to the UI
        // thread.
        bundleLoader.loadBundle((path) -> runOnUiThread(() -> startReactApplication(path)));

    }

    protected void showLoadingDialog() {
        DialogUtils.showLoading(this);

        // The dialog is dismissed after a fixed 1500 ms whether or not the bundle has loaded; a
        // failed load shows its own dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.dismissLoading();
            }
        }, 1500);
    }

}
