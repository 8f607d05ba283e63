/*
 * Screen showing whether each of three notice ad slots is set: the marquee list, the start video
 * ad and the corner video ad. On create it registers on EventBus, reads the org and notice ids,
 * and asks OrgDataManager for the notice parameters. The reply arrives in onEventMainThread, is
 * stored in noticeParam and refreshes the status labels. Tapping a row opens that slot's editor.
 * onActivityResult writes the returned data into noticeParam, updates the matching label, and
 * sends the whole noticeParam back through modifyNoticeParam, whose result is shown as a toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.bean.VideoADDef;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 广告设置（公告设置）
 */
public class NoticeAdSettingActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentUserName in onEventMainThread, so it
     * also decides which bus events this screen reacts to.
     */
    public static final String TAG = NoticeAdSettingActivity.class.getSimpleName();

    private View marqueeAdvertLayout;
    private View startAdvertLayout;
    private View cornerAdvertLayout;

    private TextView marqueeStatusText;
    private TextView startAdStatusText;
    private TextView cornerAdStatusText;

    private PrintView marqueeHelpView;
    private PrintView startHelpView;
    private PrintView cornerHelpView;

    private String orgId = "";
    private String noticeId = "";

    //广告数据列表
    private NoticeParamDef noticeParam = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad_sets);
        // Registered before initData so the notice-parameter reply requested there can be
        // received; the registration is undone in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that carry data with RESULT_OK are applied; a cancelled editor leaves
        // noticeParam and the labels unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (null == data) {
            return;
        }

        switch (requestCode) {
            case 31: {
                if (null == data) {
                    return;
                }

                // Request code 31 carries the marquee list under the DATA_DEFS extra. It is stored
                // in noticeParam before modifyNoticeParam runs, so the sent object already holds
                // the new list.
                List<NoticeMarqueeDef> defs = (List<NoticeMarqueeDef>) data.getSerializableExtra("weibang.intent.action.DATA_DEFS");
                noticeParam.setAdvertisements(defs);
                updateMarqueeStatus(defs);
                OrgDataManager.modifyNoticeParam("advertisements", noticeParam);

                break;
            }
            case 37: {
                if (null == data) {
                    return;
                }

                VideoADDef def = (VideoADDef) data.getSerializableExtra("weibang.intent.action.DATA_DEFS");
                // Code 37 carries a VIDEO-type ad. replaceVideoAd drops the old entry of that type
                // and keeps the new one only if its URL is non-empty. For example, [VIDEO a,
                // BOTTOM b] with a returned VIDEO c that has a URL becomes [BOTTOM b, VIDEO c];
                // with an empty URL it becomes [BOTTOM b].
                updateVideoAdStatus(def);
                replaceVideoAd(def, VideoADDef.VideoADVType.VIDEO);
                OrgDataManager.modifyNoticeParam("videoAdvertisements", noticeParam);


                break;
            }
            case 38: {
                if (null == data) {
                    return;
                }

                VideoADDef def = (VideoADDef) data.getSerializableExtra("weibang.intent.action.DATA_DEFS");
                updateVideoAdStatus(def);
                // Code 38 works the same way for the BOTTOM type, so only the corner ad entry in
                // the list is replaced or cleared.
                replaceVideoAd(def, VideoADDef.VideoADVType.BOTTOM);
                OrgDataManager.modifyNoticeParam("videoAdvertisements", noticeParam);


                break;
            }
        }

    }

    /**
     * 数据初始化
     */
    private void initData() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("weibang.intent.action.ORG_ID");
            noticeId = getIntent().getStringExtra("weibang.intent.action.NOTICE_ID");
        }
        // getNoticeParam returns nothing here. The parameters arrive later in onEventMainThread,
        // so noticeParam is still null at this point and gets an empty default. That default keeps
        // the click handlers from dereferencing null before the reply comes in.
        fetchNoticeParam(orgId, noticeId);

        if (null == noticeParam) {
            noticeParam = new NoticeParamDef();
        }
    }

    /**
     * 初始化界面
     * */
    private void initView() {
        setHeaderText("广告设置");
        showHeaderBackBtn(true);

        marqueeAdvertLayout = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdvertLayout = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdvertLayout = findViewById(R.id.notice_setting_corner_advert_lly);

        marqueeStatusText = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdStatusText = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdStatusText = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);

        marqueeHelpView = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startHelpView = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerHelpView = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);

        marqueeAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens its editor with the list currently in noticeParam. The start and
                // corner editors both receive the full video-ad list, not only their own type.
                NoticeVideoAdActivity.start(NoticeAdSettingActivity.this, noticeParam.getAdvertisements());
            }
        });
        startAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeVideoStartAdSetActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });
        cornerAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeideoCornerAdSetsActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });
        marqueeHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help buttons differ only in the key passed to the dialog: "marquee", "start"
                // or "corner".
                DialogUtils.showAdHelpDialog(NoticeAdSettingActivity.this, "marquee");
            }
        });
        startHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAdHelpDialog(NoticeAdSettingActivity.this, "start");
            }
        });
        cornerHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAdHelpDialog(NoticeAdSettingActivity.this, "corner");
            }
        });
    }

    /**
     * 事件处理方法
     */
    public void onEventMainThread(WBEventBus event){

        // Bus events are ignored unless AppContext.currentUserName equals this screen's TAG.
        if (!TextUtils.equals(AppContext.currentUserName, TAG)) {
            return;
        }


        // 获取公告参数
        if (WBEventBus.WBEventOption.WB_GET_NOTICE_PARAM_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                return;
            }
            if (null != event.getData()) {
                // A successful reply replaces noticeParam, and a null payload keeps the current
                // one. The creator uid is then set to the current user and every label is redrawn
                // from the new data.
                noticeParam = (NoticeParamDef) event.getData();
            }
            if (null == noticeParam) {
                noticeParam = new NoticeParamDef();

            }
            noticeParam.setCreateUid(getMyUid());
            refreshAdverts();
        } else if (WBEventBus.WBEventOption.WB_MODIFY_ORG_NOTICE_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                // The modify request is sent on each editor result, and its outcome is reported
                // only through this toast.
                ToastUtils.showResultToast(NoticeAdSettingActivity.this, event.getTag(), "修改失败");
            } else {
                ToastUtils.showResultToast(NoticeAdSettingActivity.this, event.getTag(), "修改成功");
            }

        }


    }

    public static void startNoticeAdSetting(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, NoticeAdSettingActivity.class);
        intent.putExtra("weibang.intent.action.ORG_ID", orgId);
        intent.putExtra("weibang.intent.action.NOTICE_ID", noticeId);
        // Started for a result, so the caller receives it under request code 36.
        activity.startActivityForResult(intent, 36);
    }

    public void updateMarqueeStatus(List<NoticeMarqueeDef> defs) {
        // An empty or null list counts as unset and is drawn in grey. Any non-empty list counts as
        // set and uses the theme colour.
        if (defs == null || defs.size() <= 0) {
            marqueeStatusText.setText("未设置");
            marqueeStatusText.setTextColor(getResources().getColor(R.color.color_878787));
            return;
        }
        marqueeStatusText.setText("已设置");
        marqueeStatusText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorResId(this)));

    }

    public void updateVideoAdStatus(VideoADDef def) {
        // Which label changes depends on the ad type: VIDEO updates the start label and BOTTOM
        // updates the corner label. Any other type changes nothing. An entry with an empty URL
        // shows as unset.
        if (VideoADDef.VideoADVType.VIDEO == def.getAdvType()) {
            // 开屏广告
            if (def == null || TextUtils.isEmpty(def.getUrl())) {
                startAdStatusText.setText("未设置");
                startAdStatusText.setTextColor(getResources().getColor(R.color.color_878787));
            } else {
                startAdStatusText.setText("已设置");
                startAdStatusText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorResId(this)));
            }

        } else if (VideoADDef.VideoADVType.BOTTOM == def.getAdvType()) {
            // 角标广告
            if (def == null || TextUtils.isEmpty(def.getUrl())) {
                cornerAdStatusText.setText("未设置");
                cornerAdStatusText.setTextColor(getResources().getColor(R.color.color_878787));
            } else {
                cornerAdStatusText.setText("已设置");
                cornerAdStatusText.setTextColor(getResources().getColor(ThemeUtils.getThemeColorResId(this)));

            }

        }
    }

    /**
     * 刷新资讯广告页面
     **/
    private void refreshAdverts() {
        updateMarqueeStatus(noticeParam.getAdvertisements());
        // Both video labels are reset to unset first, so a type with no entry in the list stays
        // unset. If a type appears twice, the last entry wins.
        startAdStatusText.setText("未设置");
        startAdStatusText.setTextColor(getResources().getColor(R.color.color_878787));
        cornerAdStatusText.setText("未设置");
        cornerAdStatusText.setTextColor(getResources().getColor(R.color.color_878787));

        if (noticeParam.getVideoADDefs() != null && noticeParam.getVideoADDefs().size() > 0) {
            for (VideoADDef def : noticeParam.getVideoADDefs()) {
                updateVideoAdStatus(def);
            }

        }
    }

    /**
     * 获取公告（消息）配置
     */
    public void fetchNoticeParam(String key, String msgId) {
        // The org id arrives here as key and the notice id as msgId, and both are passed on
        // together with the current user's uid.
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", key, msgId);
        OrgDataManager.getNoticeParam(getMyUid(), key, msgId);
    }


    /**
     * 根据类型移除指定类型的视频广告
     */
    private List<VideoADDef> removeVideoAdsByType(VideoADDef.VideoADVType type) {
        List<VideoADDef> dataList = noticeParam.getVideoADDefs();
        if (null == dataList || dataList.size() <= 0) {
            return dataList;
        }

        Iterator<VideoADDef> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            VideoADDef def = iterator.next();
            if (type == def.getAdvType()) {
                // Only the first entry of the given type is removed, and the list itself is
                // changed in place. The break stops the loop right after the list's own remove,
                // because calling next on this iterator after that change would throw
                // ConcurrentModificationException.
                dataList.remove(def);
                break;
            }
        }
        return dataList;
    }

    private void replaceVideoAd(VideoADDef def, VideoADDef.VideoADVType type) {

        List<VideoADDef> list = removeVideoAdsByType(type);

        // A null ad or one without a URL is not added back, so passing it clears the slot.
        if (null != def && !TextUtils.isEmpty(def.getUrl())) {
            list.add(def);
        }

        noticeParam.setVideoADDefs(list);
    }
}
