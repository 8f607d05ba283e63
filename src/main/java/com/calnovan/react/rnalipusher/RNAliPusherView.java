/*
 * Manages the native pusher view for React Native. Each created view becomes the shared
 * AliPusherInstance's current view and is cleared from it when dropped, unless a newer view has
 * replaced it. The Events enum lists the event names, and the manager exports each one as a direct
 * event so that a JavaScript prop of the same name receives it.
 */
package com.calnovan.react.rnalipusher;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.calnovan.react.rnalipusher.internal.AliPusherInstance;
import com.calnovan.react.rnalipusher.internal.AliPusherView;

import java.util.List;
import java.util.Map;

public class RNAliPusherView extends ViewGroupManager<AliPusherView> {

  private static final String REACT_CLASS = "RNAliPusherView";

  /**
   * Each constant's string equals its own name, and toString returns that string, which serves as
   * both the event key and the JavaScript prop name.
   */
  public static enum Events {

    onPreviewStarted("onPreviewStarted"),
    onPreviewStoped("onPreviewStoped"),
    onPushStarted("onPushStarted"),
    onPushPaused("onPushPaused"),
    onPushResumed("onPushResumed"),
    onPushStoped("onPushStoped"),
    onPushRestarted("onPushRestarted"),
    onPushRestart("onPushRestart"),
    onFirstFramePreviewed("onFirstFramePreviewed"),
    onFirstAVFramePushed("onFirstAVFramePushed"),
    onDropFrame("onDropFrame"),
    onAdjustBitRate("onAdjustBitRate"),
    onAdjustFps("onAdjustFps"),
    onPushStatistics("onPushStatistics"),
    onSystemError("onSystemError"),
    onSDKError("onSDKError"),
    onNetworkPoor("onNetworkPoor"),
    onNetworkRecovery("onNetworkRecovery"),
    onConnectFail("onConnectFail"),
    onConnectRecovery("onConnectRecovery"),
    onReconnectStart("onReconnectStart"),
    onReconnectFail("onReconnectFail"),
    onReconnectSucceed("onReconnectSucceed"),
    onReconnectSuccess("onReconnectSuccess"),
    onConnectionLost("onConnectionLost"),
    onReconnectError("onReconnectError"),
    onSendDataTimeout("onSendDataTimeout"),
    onPushURLAuthenticationOverdue("onPushURLAuthenticationOverdue"),
    onSendSeiMessage("onSendSeiMessage"),
    onPacketsLost("onPacketsLost");

    private final String mName;

    Events(final String name) {
      mName = name;
    }

    @Override
    public String toString() {
      return mName;
    }
  }

  /**
   * Overwritten on every createViewInstance, so it holds the context of the newest view.
   */
  private ThemedReactContext mThemedReactContext;

  /**
   * Holds the newest created view; on drop it tells whether the shared instance still points at
   * the dropped view.
   */
  private AliPusherView mCurrentView;


  @Override
  protected AliPusherView createViewInstance(ThemedReactContext reactContext) {
    mThemedReactContext = reactContext;
    AliPusherView aliPusherView = new AliPusherView(reactContext);
    mCurrentView = aliPusherView;
    AliPusherInstance.get().setAliPusherView(aliPusherView);
    return aliPusherView;
  }

  /**
   * Builds one entry per enum constant, for example onPushStarted maps to {registrationName:
   * onPushStarted]. Adding a constant is enough to export a new event, and similar names such as
   * onReconnectSucceed and onReconnectSuccess each get their own entry.
   */
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder builder = MapBuilder.builder();
    for (Events event : Events.values()) {
      builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
    }
    return builder.build();
  }

  @Override
  public void addViews(final AliPusherView parent, List<View> views) {
    super.addViews(parent, views);
  }

  @Override
  public void addView(final AliPusherView parent, final View child, final int index) {
    super.addView(parent, child, index);
  }

  @Override
  public void onDropViewInstance(AliPusherView view) {
    super.onDropViewInstance(view);
    // Clears the shared view only when the dropped view is the most recently created one.
    if (view == mCurrentView) {
      mCurrentView = null;
      AliPusherInstance.get().setAliPusherView(null);
    }
  }

  /**
   * JavaScript looks up the native component under this name.
   */
  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
