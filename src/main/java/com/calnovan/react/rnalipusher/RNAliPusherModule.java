/*
 * Exposes the live-push controls to JavaScript as a React Native native module. Each @ReactMethod
 * moves from the bridge thread to the Android UI thread with UiThreadUtil.runOnUiThread, calls the
 * matching method on the shared object returned by AliPusherInstance.get(), and then resolves the
 * caller's Promise. Commands with no result resolve with 200 once the call returns, while query
 * methods resolve with the value read on the UI thread. The module keeps only the React context;
 * pusher state lives in the shared instance, which the view managers also fill with their views.
 */
package com.calnovan.react.rnalipusher;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.calnovan.react.rnalipusher.internal.AliPusherInstance;

public class RNAliPusherModule extends ReactContextBaseJavaModule {

  /**
   * Kept so initWithConfig can hand the application context to the shared pusher instance.
   */
  private ReactApplicationContext mReactContext;
  private static final String REACT_CLASS = "RNAliPusherModule";
  private static final String TAG = REACT_CLASS;
  public RNAliPusherModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mReactContext = reactContext;
  }

  /**
   * JavaScript finds this module in NativeModules under the returned name, so changing it breaks
   * every JavaScript caller.
   */
  @Override
  public String getName() {
    return REACT_CLASS;
  }


  /**
   * Passes the stored context and the raw config string through unparsed, and resolves with 200
   * only after the init call has returned on the UI thread.
   */
  @ReactMethod
  public void initWithConfig(final String pushConfig, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().initWithConfig(mReactContext, pushConfig);
        promise.resolve(200);
      }
    });
  }

  /**
   * JavaScript calls this by its exact spelling, destoryPusher, because the Java method name is
   * the name exported over the bridge.
   */
  @ReactMethod
  public void destoryPusher(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().destoryPusher();
        promise.resolve(200);
      }
    });
  }

  /**
   * Resolves with whatever isPushing returns. The read is queued on the UI thread behind commands
   * posted earlier from the bridge, so it reflects their effect.
   */
  @ReactMethod
  public void isPushing(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        promise.resolve(AliPusherInstance.get().isPushing());
      }
    });
  }

  /**
   * Hands the RTMP URL to the shared instance unchanged. A resolved 200 means only that the call
   * returned, not that the stream connected.
   */
  @ReactMethod
  public void startPushWithUrl(final String rtmpUrl, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().startPushWithUrl(rtmpUrl);
        promise.resolve(200);
      }
    });
  }

  /**
   * Passes a new URL for the push to the shared instance with no validation at this layer.
   */
  @ReactMethod
  public void updatePusherUrl(final String rtmpUrl, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().updatePusherUrl(rtmpUrl);
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void stopPush(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().stopPush();
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void pausePush(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().pausePush();
        promise.resolve(200);
      }
    });
  }


  @ReactMethod
  public void reconnectPush(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().reconnectPush();
        promise.resolve(200);
      }
    });
  }


  @ReactMethod
  public void startPreview(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().startPreview();
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void stopPreview(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().stopPreview();
        promise.resolve(200);
      }
    });
  }

  /**
   * Converts the boolean result to 1 or 0 before resolving, so JavaScript receives a number rather
   * than true or false.
   */
  @ReactMethod
  public void isValidate(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        promise.resolve(AliPusherInstance.get().isValidate() ? 1 : 0);
      }
    });
  }

  /**
   * Forwards the int as-is; the shared instance's setResolution decides what each value means.
   */
  @ReactMethod
  public void setResolution(final int res, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setResolution(res);
        promise.resolve(200);
      }
    });
  }


  @ReactMethod
  public void switchCamera(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().switchCamera();
        promise.resolve(200);
      }
    });
  }

  /**
   * Resolves with 200 once snapshot() returns; no image data comes back through this promise.
   */
  @ReactMethod
  public void snapshot(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().snapshot();
        promise.resolve(200);
      }
    });
  }

  /**
   * Flash, mirror and autofocus flags arrive from JavaScript as ints and are forwarded unchanged,
   * so callers must send the values the shared instance expects.
   */
  @ReactMethod
  public void setFlash(final int flashEnable, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setFlash(flashEnable);
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void setZoom(final int rate, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setZoom(rate);
        promise.resolve(200);
      }
    });
  }


  /**
   * Both bitrate setters forward the number untouched. No range check, and no comparison between
   * target and minimum, happens here.
   */
  @ReactMethod
  public void setTargetVideoBitrate(final int videoBitrate, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setTargetVideoBitrate(videoBitrate);
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void setMinVideoBitrate(final int videoBitrate, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setMinVideoBitrate(videoBitrate);
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void setPushMirror(final int mirror, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setPushMirror(mirror);
        promise.resolve(200);
      }
    });
  }


  /**
   * Exported to JavaScript as setpreviewDisplayMode but forwarded to setPreviewMode on the shared
   * instance.
   */
  @ReactMethod
  public void setpreviewDisplayMode(final int mode, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setPreviewMode(mode);
        promise.resolve(200);
      }
    });
  }

  @ReactMethod
  public void setPreviewMirror(final int mirror, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setPreviewMirror(mirror);
        promise.resolve(200);
      }
    });
  }



  @ReactMethod
  public void setAutoFocus(final int autoFocusEnabled, final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AliPusherInstance.get().setAutoFocus(autoFocusEnabled);
        promise.resolve(200);
      }
    });
  }

  /**
   * Resolves with the value getPushURL returns, read on the UI thread.
   */
  @ReactMethod
  public void getPushURL(final Promise promise) {
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        promise.resolve(AliPusherInstance.get().getPushURL());
      }
    });
  }
}
