/*
 * Hosts the barrage-management panel for one video on a full screen with a back header. start
 * packs the video id, title and orientation into the intent. onCreate reads them, locks the
 * orientation, then builds a BarrageMangeLayout from the id and title. Tapping a banned person
 * opens BarriagePersonDetailActivity for a result, and when it returns, the matching ban list is
 * reloaded.
 */
package com.youth.weibang.live.BarrageManage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.ui.BaseActivity;

public class BarriageManageActivity extends BaseActivity {

    private static final String CLASS_NAME = BarriageManageActivity.class.getSimpleName();
    private BarrageMangeLayout barrageLayout ;
    private String videoTitle;
    private String videoId;
    private RelativeLayout rootLayout;
    private Boolean isLandScape;

    @Override
    public String getKey() {
        return CLASS_NAME;
    }

    private void initView() {

        setHeaderText("弹幕管理");
        showHeaderBackBtn(true);

        rootLayout = (RelativeLayout) this.findViewById(R.id.manage_root);
        // The video id serves as the layout's channel id, so readIntentExtras must run before
        // this.
        barrageLayout = new BarrageMangeLayout(BarriageManageActivity.this, videoId,videoTitle, false) ;
        barrageLayout.setBanPersonClickListener(new BarrageMangeLayout.BanPersonClickListener() {
            @Override
            public void onBanPersonClick(BannerPersonBean personBean, Boolean isGlobal) {
                BarriagePersonDetailActivity.start(BarriageManageActivity.this, personBean, videoId, videoTitle, isGlobal, isLandScape);
            }
        });

        rootLayout.addView(barrageLayout);
    }

    public static void start(Activity activity, String videoId, String videoTitle, Boolean isLandScape) {
        Intent intent = new Intent(activity, BarriageManageActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("isLandScape", isLandScape);
        activity.startActivity(intent);
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            videoTitle = intent.getStringExtra("videoTitle");
            // A missing extra falls back to false, which selects portrait.
            isLandScape = intent.getBooleanExtra("isLandScape", false);
            if (isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                // Portrait is requested, so the screen is shown in natural portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barriage_manage);
        this.readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen, which is started with request code 11111, are
        // handled. Finishing without a result gives null data, which is ignored. The result code
        // itself is not checked.
        if ((requestCode != 11111) || (data == null)){
            return;
        }
        boolean isGloable = data.getBooleanExtra("isGloable",  false);
        BannerPersonBean bean = (BannerPersonBean) data.getSerializableExtra("bean");
        // The scope flag decides which list is fetched again: true, after a global ban is
        // cancelled, reloads the global page; false reloads the channel page.
        if (isGloable) {
            barrageLayout.loadGlobalBanList();
        } else {
            barrageLayout.loadChannelBanList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
