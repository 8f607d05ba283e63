/*
 * Click handler that leaves only the network-location box ticked on a MapAttentionCheckTypeSetting
 * screen and stores WIFI's ordinal in its attentionType.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.location.FootprintUploadServer.DrawTypeEnum;

/**
 * 显示设置：选中“WIFI”方式的定位点，其余两项取消
 */
class NetPointClickListener implements View.OnClickListener {

    final MapAttentionCheckTypeSetting activity;

    NetPointClickListener(MapAttentionCheckTypeSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each comparison is between two constants, so the boxes always end with all and GPS
        // unticked and network ticked.
        activity.allPointCb.setChecked(DrawTypeEnum.WIFI == DrawTypeEnum.ALL);
        activity.gpsPointCb.setChecked(DrawTypeEnum.WIFI == DrawTypeEnum.GPS);
        activity.netPointCb.setChecked(DrawTypeEnum.WIFI == DrawTypeEnum.WIFI);
        activity.attentionType = DrawTypeEnum.WIFI.ordinal();
    }
}
