/*
 * Shows the details of one banned person and reports back when that person's ban is cancelled.
 * start forwards the person bean, video id, title, scope flag and orientation, and launches for a
 * result with request code 11111. onCreate reads those extras, locks the orientation, and builds a
 * BannedPersonDetailLayout bound to the person and scope. When the layout reports a cancellation,
 * the bean and scope go back as RESULT_OK data and the screen closes, so the caller can reload the
 * right list.
 */
package com.youth.weibang.live.BarrageManage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.live.BarrageManage.View.BannedPersonDetailLayout;
import com.youth.weibang.ui.BaseActivity;

public class BarriagePersonDetailActivity extends BaseActivity {

    private static final String CLASS_NAME = BarriagePersonDetailActivity.class.getSimpleName();
    private String videoTitle;
    private String videoId;
    private RelativeLayout rootLayout;
    private BannerPersonBean personBean;
    private Boolean isGlobal;
    private Boolean isLandScape;

    @Override
    public String getKey() {
        return CLASS_NAME;
    }

    public static void start(Activity activity, BannerPersonBean personBean, String videoId, String videoTitle, Boolean isGlobal, Boolean isLandScape) {
        Intent intent = new Intent(activity, BarriagePersonDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", videoTitle);
        // The bean is passed as an extra and read back with getSerializableExtra.
        intent.putExtra("personBean", personBean);
        // The key is spelled isGloable everywhere: readIntentExtras here and the caller's
        // onActivityResult use the same spelling.
        intent.putExtra("isGloable", isGlobal);
        intent.putExtra("isLandScape", isLandScape);
        activity.startActivityForResult(intent, 11111);
    }
    private void initView() {
        if(isGlobal) {
            setHeaderText("全局禁言人员详情");
        } else {
            setHeaderText("禁言人员详情");
        }
        showHeaderBackBtn(true);

        // Reuses the manage screen's layout file, whose manage_root container holds this detail
        // view.
        rootLayout = (RelativeLayout) this.findViewById(R.id.manage_root);
        BannedPersonDetailLayout barrageLayout = new BannedPersonDetailLayout(this, videoId,videoTitle, false) ;
        barrageLayout.bindData(personBean, isGlobal);
        barrageLayout.setListener( new BannedPersonDetailLayout.BanCancelListener(){

            @Override
            public void onBanCancelled(BannerPersonBean personBean, Boolean isGloable) {
                Intent data = new Intent();
                data.putExtra("bean", personBean);
                data.putExtra("isGloable", isGloable);
                // The result carries the scope so the caller reloads only the list the person was
                // removed from.
                setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });
        rootLayout.addView(barrageLayout);
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            videoTitle = intent.getStringExtra("videoTitle");
            isGlobal = intent.getBooleanExtra("isGloable", false);
            personBean = (BannerPersonBean) intent.getSerializableExtra("personBean");
            isLandScape = intent.getBooleanExtra("isLandScape", false);

            if (isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                // Unlike the manage screen, this screen is fixed to portrait rather than using the
                // sensor-based user portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
}
