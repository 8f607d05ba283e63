/*
 * Registers the native view type RCTAlirtc, creating one AliRtcSurfaceView per instance and
 * exporting an onClick direct event. Its userInfo prop binds a user's camera surface, supplied by
 * the AliRtcClient singleton, into the view. The surface is detached from its previous holder
 * first, then the target is emptied, and finally the view records the user id. A repeat prop
 * carrying the same id is therefore skipped, and commands are only logged.
 */
package com.calnovan.react.rnalirtc;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calnovan.react.rnalirtc.users.ChartUserBean;

import java.util.List;
import java.util.Map;

public class RNAliRtcView extends ViewGroupManager<AliRtcSurfaceView> {

    private static final String TAG = "RCTAlirtc";

    private static final String REACT_CLASS = "RCTAlirtc";

    @Override
    protected AliRtcSurfaceView createViewInstance(ThemedReactContext reactContext) {
        return new AliRtcSurfaceView(reactContext);
    }

    @Override
    public void addView(AliRtcSurfaceView parent, View child, int index) {
        super.addView(parent, child, index);
    }

    @Override
    public void addViews(AliRtcSurfaceView parent, List<View> views) {
        super.addViews(parent, views);
    }

    @Override
    @javax.annotation.Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // 注册onClick方法
        return MapBuilder.of(
                "onClick", MapBuilder.of("registrationName", "onClick"));
    }

    @Override
    public void onDropViewInstance(AliRtcSurfaceView view) {
        super.onDropViewInstance(view);
        Log.i(TAG, "onDropViewInstance: ");
    }

    @Override
    public void receiveCommand(AliRtcSurfaceView root, String commandId, ReadableArray args) {
        Log.i(TAG, "receiveCommand: " + commandId);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "userInfo")
    public void setUserInfo(AliRtcSurfaceView view, ReadableMap userInfo) {

        // The same user is already shown, so nothing needs rebinding. A null userInfo skips this
        // check and is still passed to the client.
        if (userInfo != null && TextUtils.equals(view.mUserId, userInfo.getString("userId"))) {
            Log.i(TAG, "TextUtils.equals(view.mUserId, userInfo.getString(userId))");
            return;
        }

        ChartUserBean chartUserBean = AliRtcClient.getInstance(view.getReactContext()).createChartUserBeanIfNull(userInfo);

        if (chartUserBean != null && chartUserBean.mCameraSurface != null && view != null) {
            Log.i(TAG, "setUserInfo: getChildCount = " + view.getChildCount() + ", AlirtcSurfaceView: " + view);

            // 先解绑定之前的视图
            final ViewParent parent = chartUserBean.mCameraSurface.getParent();
            // A View can have only one parent, so the surface must leave its old container before
            // addView. That container is emptied completely, not just of this surface.
            if (parent != null && parent instanceof FrameLayout) {
                Log.i(TAG, "setUserInfo: call removeView() on the child's parent first");
                ((FrameLayout) parent).removeAllViews();
                // Clearing the old holder's id lets a later userInfo for the same user rebind
                // there instead of being skipped.
                if (parent instanceof AliRtcSurfaceView) {
                    ((AliRtcSurfaceView) parent).mUserId = null;
                }
            }
            // Empties the target so the new surface is its only child.
            removeAllViews(view);

            view.mUserId = chartUserBean.mUserId;
            view.addView(chartUserBean.mCameraSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
