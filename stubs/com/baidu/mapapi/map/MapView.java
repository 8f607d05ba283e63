// Stand-in for Baidu's MapView (Baidu Map SDK, not served here): the view a BaiduMap is shown in. The
// stand-in draws no map; it holds the map's state and the info window's view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private boolean mLoaded;
    private boolean mZoomControls = true;

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapDescriptorFactory.init(context);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded) {
            mLoaded = true;
            post(mMap::onLoaded);
        }
    }

    public void showZoomControls(boolean show) { mZoomControls = show; }

    /**
     * Empty in this stub, as is onPause; the SDK's pair resumes and pauses drawing the map.
     */
    public void onResume() { }

    public void onPause() { }

    public void onDestroy() {
        mMap.clear();
    }
}
