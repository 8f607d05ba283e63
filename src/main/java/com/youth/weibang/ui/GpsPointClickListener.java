/*
 * Handles a tap on the GPS option of MapAttentionCheckTypeSetting's display setting by writing the
 * activity's three check boxes and its attentionType field directly.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.location.FootprintUploadServer.DrawTypeEnum;

/**
 * 显示设置：选中“GPS”方式的定位点，其余两项取消
 */
class GpsPointClickListener implements View.OnClickListener {

    final MapAttentionCheckTypeSetting activity;

    GpsPointClickListener(MapAttentionCheckTypeSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each box is checked by comparing GPS with that box's own type, so the three calls give
        // false, true, false and only the GPS box stays ticked.
        activity.allPointCb.setChecked(DrawTypeEnum.GPS == DrawTypeEnum.ALL);
        activity.gpsPointCb.setChecked(DrawTypeEnum.GPS == DrawTypeEnum.GPS);
        activity.netPointCb.setChecked(DrawTypeEnum.GPS == DrawTypeEnum.WIFI);
        // attentionType stores the enum's ordinal rather than the enum itself.
        activity.attentionType = DrawTypeEnum.GPS.ordinal();
    }
}
