/*
 * Routes a tapped discovery-page app to its screen by comparing the app's type number with
 * AppListDef.AppType ordinals in turn. Some types start an activity directly, while others go
 * through ComponentFragment helpers. Unknown types show an unsupported-app toast instead.
 */
package com.youth.weibang.ui;

import android.content.Intent;

import com.youth.weibang.def.AppListDef;
import com.youth.weibang.utils.ToastUtils;

/**
 * The discovery page's row clicks: each app type opens its screen through the fragment.
 */
class DefaultIndustryActionListener implements IndustryActionListener {

    /**
     * Every branch uses this fragment for its context or to navigate, so clicks only do anything
     * while the fragment is attached.
     */
    final ComponentFragment fragment;

    DefaultIndustryActionListener(ComponentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppClick(AppListDef appDef) {
        // A null app, or a fragment that is no longer attached to an activity, ends the click
        // silently, since every branch needs the activity.
        if (appDef == null || fragment.getActivity() == null) {
            return;
        }
        int type = appDef.getAppType();
        // Matching by ordinal ties the stored type numbers to AppType's declaration order;
        // reordering the enum would change which screen each number opens.
        if (type == AppListDef.AppType.ORG_NEWS.ordinal()) {
            fragment.startActivity(new Intent(fragment.getActivity(), ApplicationContentActivity.class));
        } else if (type == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
            fragment.openQuoraList(appDef.getAppId());
        } else if (type == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
            fragment.openFriendMap();
        } else if (type == AppListDef.AppType.MAP_ATTEN.ordinal()) {
            fragment.openMapAttention();
        } else if (type == AppListDef.AppType.HOBBIES.ordinal()) {
            // The three label types share one helper and differ only in the LabelUsageType they
            // pass.
            ComponentFragment.accessOpenLabel(fragment, LabelUsageType.HOBBY);
        } else if (type == AppListDef.AppType.TUTOR.ordinal()) {
            ComponentFragment.accessOpenLabel(fragment, LabelUsageType.TUTOR);
        } else if (type == AppListDef.AppType.VOLUNTEER.ordinal()) {
            ComponentFragment.accessOpenLabel(fragment, LabelUsageType.VOLUNTEER);
        } else if (type == AppListDef.AppType.INDUSTRY.ordinal()) {
            ComponentFragment.accessOpenIndustry(fragment, appDef);
        } else if (type == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
            fragment.startActivity(new Intent(fragment.getActivity(), VideoSListActivity.class));
        } else if (type == AppListDef.AppType.MAP_SERVICE.ordinal()) {
            fragment.startActivity(new Intent(fragment.getActivity(), MapServiceActivity.class));
        } else if (type == AppListDef.AppType.YOUTH_MAP.ordinal()) {
            YouthQuoraMapActivity.start(fragment.getActivity(), appDef.getAppTitle(), "");
        } else if (type == AppListDef.AppType.YOUTH_WEB.ordinal()) {
            fragment.startActivity(new Intent(fragment.getActivity(), com.youth.weibang.webjs.YouthQuoraWebActivity.class));
        } else if (type == AppListDef.AppType.TWO_DIMENSION_CODE.ordinal()) {
            github.google.zxing.CaptureActivity.start(fragment.getActivity(), 61, false, "");
        } else {
            // Reached by any type not matched above, including values added to AppType later.
            ToastUtils.showToast(fragment.getActivity(), "暂不支持该应用");
        }
    }
}
