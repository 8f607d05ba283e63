/*
 * Lets the user edit the video start ad, meaning the link and target link of the first VIDEO-typed
 * VideoADDef passed in. start launches it for a result with request code 37. onCreate loads that
 * def before it builds the views. The save button writes the two fields back into the def and
 * returns it under the same extra key.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.zqplayer.bean.VideoADDef;

import java.io.Serializable;
import java.util.List;

/**
 * 功能： 视频开头广告设置界面
 */

public class NoticeVideoStartAdSetActivity extends BaseActivity {

    public static final String TAG  = NoticeVideoStartAdSetActivity.class.getSimpleName();

    private EditText urlEdit, advUrlEdit;
    private VideoADDef videoDef = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_startad);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        UIHelper.hideSoftInput(this);
    }

    /**
     * Called only from initView, after both EditText fields are found and after initData has
     * ensured videoDef is non-null; the caret is placed at the end of each text.
     */
    private void fillFields() {
        urlEdit.setText(videoDef.getUrl());
        urlEdit.setSelection(videoDef.getUrl().length());
        advUrlEdit.setText(videoDef.getUrlAdv());
        advUrlEdit.setSelection(videoDef.getUrlAdv().length());
    }

    private void saveAd() {
        // Only the link is normalized; the target link is saved as typed.
        String url = StringUtils2.normalize(urlEdit.getText().toString());
        String advUrl = advUrlEdit.getText().toString();

        // A target link without a link is refused, but two empty fields are accepted: url "" with
        // advUrl "x" shows a toast, while both "" saves empty values.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(advUrl)) {
            ToastUtils.showToast(this, "链接地址不能为空");
            return;
        }

        this.videoDef.setUrl(url);
        this.videoDef.setUrlAdv(advUrl);
        // Setting the type lets a def created fresh in initData match the VIDEO filter in initData
        // the next time it is passed in.
        this.videoDef.setAdvType(VideoADDef.VideoADVType.VIDEO);
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Returns only the single edited def, not the list that was passed in.
        intent.putExtra("weibang.intent.action.DATA_DEFS", videoDef);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    private void initData() {
        if (getIntent() != null) {
            List<VideoADDef> videoADDefs = (List<VideoADDef>) getIntent().getSerializableExtra("weibang.intent.action.DATA_DEFS");
            if (videoADDefs != null && videoADDefs.size() > 0) {
                // The first VIDEO-typed entry wins: if the first VIDEO entry is at index 1, that
                // object is edited and later entries are ignored.
                for (VideoADDef def : videoADDefs) {
                    if (VideoADDef.VideoADVType.VIDEO == def.getAdvType()) {
                        this.videoDef = def;
                        break;
                    }

                }
            }
        }
        // A missing intent, an empty list or a list with no VIDEO entry all lead to a new blank
        // def.
        if (this.videoDef == null) {
            this.videoDef = new VideoADDef();
        }
    }

    private void initView() {
        setHeaderText("开头广告设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAd();
            }
        });

        urlEdit = (EditText) findViewById(R.id.video_start_ad_adress_edt);
        advUrlEdit = (EditText) findViewById(R.id.video_start_ad_toadress_edt);

        fillFields();
    }


    public static void start(Activity context, List<VideoADDef> videoDefs) {
        Intent intent = new Intent(context, NoticeVideoStartAdSetActivity.class);
        intent.putExtra("weibang.intent.action.DATA_DEFS", (Serializable) videoDefs);
        context.startActivityForResult(intent, 37);
    }
}
