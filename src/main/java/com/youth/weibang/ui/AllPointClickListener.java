/*
 * Ticks the ALL box and clears the GPS and WIFI boxes by comparing ALL with each box's type. It
 * then stores ALL.ordinal() in attentionType, so the saved value depends on the order in which
 * DrawTypeEnum declares its constants.
 */
package com.youth.weibang.ui;

import android.view.View;

import com.youth.weibang.location.FootprintUploadServer.DrawTypeEnum;

/**
 * 显示设置：选中“ALL”方式的定位点，其余两项取消
 */
class AllPointClickListener implements View.OnClickListener {

    final MapAttentionCheckTypeSetting activity;

    AllPointClickListener(MapAttentionCheckTypeSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.allPointCb.setChecked(DrawTypeEnum.ALL == DrawTypeEnum.ALL);
        activity.gpsPointCb.setChecked(DrawTypeEnum.ALL == DrawTypeEnum.GPS);
        activity.netPointCb.setChecked(DrawTypeEnum.ALL == DrawTypeEnum.WIFI);
        activity.attentionType = DrawTypeEnum.ALL.ordinal();
    }
}
