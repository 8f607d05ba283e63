/*
 * Displays the outcome of an application to join an organisation. start packs a status code, the
 * organisation name and the application time into Intent extras. onCreate then runs initData,
 * which reads them into fields, followed by initView, which picks the icon, its colour and the
 * texts by status and shows the name and formatted time. initData must run first because initView
 * reads only the fields.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DateUtils;

/**
 * 申请添加组织的结果页面
 */
public class ApplyAddOrgResultActivity extends BaseActivity {

    private static final String key = ApplyAddOrgResultActivity.class.getSimpleName();

    /**
     * 1 means accepted, 2 rejected and 3 pending; the default of 0 matches no branch and leaves
     * the status views as the layout defines them.
     */
    private int status = 0;
    private String orgName = "";
    private long addTime = 0;

    private void initData() {
        Intent intent = getIntent();

        // Without an Intent the fields keep their defaults: status 0, an empty name and time 0.
        if (intent == null) {
            return;
        }

        status = intent.getIntExtra("apply_status", 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        orgName = intent.getStringExtra("apply_org_name");
        addTime = intent.getLongExtra("apply_add_time", 0);

    }

    private void initView() {

        setHeaderText(getString(R.string.org_applying_result_activity_header_title));
        showHeaderBackBtn(true);

        PrintView statusPoView = (PrintView) findViewById(R.id.apply_result_status_printview);
        TextView statusTv = (TextView) findViewById(R.id.apply_result_status_tv);
        TextView orgNameTv = (TextView) findViewById(R.id.apply_result_orgname_tv);
        TextView addTimeTv = (TextView) findViewById(R.id.apply_result_add_time_tv);
        TextView addTimePopTv = (TextView) findViewById(R.id.apply_result_add_time_pop_tv);

        // Rejected (2) and pending (3) both use the "applying" time caption; only an accepted
        // application (1) gets the success caption.
        if (1 == status) {
            statusPoView.setIconTextRes(R.string.wb_sign_in_success);
            statusPoView.setIconColorRes(R.color.org_apply_result_succeed_icon_color);
            statusTv.setText(getString(R.string.org_apply_result_succeed));
            addTimePopTv.setText(getString(R.string.org_apply_result_succeed_time_pop));
        } else if (2 == status) {
            statusPoView.setIconColorRes(R.color.org_apply_result_fail_icon_color);
            statusPoView.setIconTextRes(R.string.wb_sign_in_failure);
            statusTv.setText(getString(R.string.org_apply_result_fail));
            addTimePopTv.setText(getString(R.string.org_apply_result_applying_time_pop));
        } else if (3 == status) {
            statusPoView.setIconColorRes(R.color.org_applying_result_icon_color);
            statusPoView.setIconTextRes(R.string.wb_sign_in_wait);
            statusTv.setText(getString(R.string.org_applying_result));
            addTimePopTv.setText(getString(R.string.org_apply_result_applying_time_pop));
        }

        orgNameTv.setText(orgName);
        // The time is formatted even when it is the default 0 because the extra was missing.
        addTimeTv.setText(DateUtils.format(addTime, "yyyy-MM-dd HH:mm"));

    }


    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_add_org_result);

        initData();
        initView();
    }

    /**
     * The extra keys written here must match the keys initData reads, or the page falls back to
     * its defaults.
     */
    public static void start(Activity activity, int status, String orgName, long addTime) {
        Intent intent = new Intent(activity, ApplyAddOrgResultActivity.class);
        intent.putExtra("apply_status", status);
        intent.putExtra("apply_org_name", orgName);
        intent.putExtra("apply_add_time", addTime);

        activity.startActivity(intent);
    }
}
