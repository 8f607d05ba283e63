/*
 * Reads the type and the radius straight from the activity's fields, puts them in the result
 * intent under the activity's extra keys, and closes the activity.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * 显示设置的保存：把选中的方式和精确度（空时 3000 米）交回给打开它的页面
 */
class SettingsSaveListener implements View.OnClickListener {

    final MapAttentionCheckTypeSetting activity;

    SettingsSaveListener(MapAttentionCheckTypeSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empty text gives the default of 3000. Otherwise the text is parsed as a whole number, so
        // "500" returns 500.
        int radius = 3000;
        String radiusText = activity.radiusEt.getText().toString();
        if (!TextUtils.isEmpty(radiusText)) {
            radius = Integer.parseInt(radiusText);
        }
        Intent intent = new Intent();
        intent.putExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_TYPE, activity.attentionType);
        intent.putExtra(MapAttentionCheckTypeSetting.EXTRA_DRAW_RADIUS, radius);
        activity.setResult(MapAttentionCheckTypeSetting.REQUEST_CODE, intent);
        activity.finish();
    }
}
