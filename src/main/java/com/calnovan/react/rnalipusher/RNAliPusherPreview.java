/*
 * Registers each native preview view that React Native creates with the shared AliPusherInstance,
 * and unregisters it when React drops it. Only the most recently created preview is tracked, so
 * dropping an older preview leaves a newer registration in place.
 */
package com.calnovan.react.rnalipusher;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.calnovan.react.rnalipusher.internal.AliPusherInstance;
import com.calnovan.react.rnalipusher.internal.AliPusherPreview;

import java.util.List;

public class RNAliPusherPreview extends ViewGroupManager<AliPusherPreview> {

  private static final String REACT_CLASS = "RNAliPusherPreview";

  /**
   * Holds the preview last handed to the shared instance; it is compared by identity when a view
   * is dropped.
   */
  private AliPusherPreview registeredPreview;

  @Override
  protected AliPusherPreview createViewInstance(ThemedReactContext themedReactContext) {
    // A new preview replaces any earlier registration. For example, if two previews mount, the
    // second one stays registered.
    AliPusherPreview aliPusherPreview = new AliPusherPreview(themedReactContext);
    AliPusherInstance.get().setAliPusherPreview(aliPusherPreview);
    registeredPreview = aliPusherPreview;
    return aliPusherPreview;
  }

  @Override
  public void addView(AliPusherPreview parent, View child, int index) {
    super.addView(parent, child, index);
  }

  @Override
  public void addViews(AliPusherPreview parent, List<View> views) {
    super.addViews(parent, views);
  }

  @Override
  public void onDropViewInstance(AliPusherPreview view) {
    super.onDropViewInstance(view);
    // Clears the registration only if this preview is still the one registered.
    if (registeredPreview == view) {
      registeredPreview = null;
      AliPusherInstance.get().setAliPusherPreview(null);
    }
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
