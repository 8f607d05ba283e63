/*
 * Builds a read-only "notice source" page from the notice passed in the "noticedef" extra, adding
 * one plain text row per field to the root linear layout. The publisher rows always come first,
 * followed by the relay rows only when the notice carries relay information. Every row is added
 * once in onCreate, and nothing refreshes them later.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;

/**
 * 公告来源（公告管理页的“来源”一栏打开，extra "noticedef" 为 OrgNoticeBoardListDef1）：发布的组织、发布人、
 * 发布时间；经转发的公告再列出转发的组织、转发人和转发时间。
 */
public class NoticeDetailActivity extends BaseActivity {

    private static final String TAG = NoticeDetailActivity.class.getSimpleName();

    private LinearLayout rootLayout;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);
        setHeaderText("公告来源");
        showHeaderBackBtn(true);
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        // When the extra is missing, an empty def takes its place, so the getters below still have
        // an object to call.
        OrgNoticeBoardListDef1 noticeDef = (OrgNoticeBoardListDef1) getIntent().getSerializableExtra("noticedef");
        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        String createOrgName = noticeDef.getCreateOrgName();
        // When the notice carries no creating-org name, the name is looked up from its org id
        // instead.
        if (TextUtils.isEmpty(createOrgName)) {
            createOrgName = OrgDataManager.getOrgName(noticeDef.getOrgId());
        }
        addRow("发布组织", createOrgName);
        addRow("发布人", noticeDef.getCreateUserName());
        // The creation time is preferred. If it is zero or negative, the notice time is used
        // instead. If that is not positive either, the "发布时间" row is left out entirely.
        long createTime = noticeDef.getNoticeBoardCreateTime() > 0 ? noticeDef.getNoticeBoardCreateTime()
                : noticeDef.getNoticeBoardTime();
        if (createTime > 0) {
            addRow("发布时间", DateUtils.formatDateTime(createTime));
        }

        // Either a relay org id or a relay org name is enough to show the relay rows. So an id
        // without a name still produces a "转发组织" row with an empty value.
        if (!TextUtils.isEmpty(noticeDef.getRelayOrgId()) || !TextUtils.isEmpty(noticeDef.getRelayOrgName())) {
            addRow("转发组织", noticeDef.getRelayOrgName());
            addRow("转发人", noticeDef.getRelayUserName());
            if (noticeDef.getNoticeBoardRelayTime() > 0) {
                addRow("转发时间", DateUtils.formatDateTime(noticeDef.getNoticeBoardRelayTime()));
            }
        }
    }

    /**
     * Each row is a TextView with 12dp padding on all sides and 15sp text, reading "title：value".
     * A null value shows only the title and colon. Rows stack in call order, so the order of
     * addRow calls in onCreate is the display order.
     */
    private void addRow(String title, String value) {
        TextView row = new TextView(this);
        int padding = DensityUtils.dip2px(12.0f, this);
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setText(title + "：" + (value == null ? "" : value));
        rootLayout.addView(row);
    }
}
