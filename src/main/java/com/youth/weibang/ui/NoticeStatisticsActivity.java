/*
 * Shows read statistics for one notice within one organization and lets the user drill down into
 * its directly subordinate organizations. onCreate registers with EventBus, and initData reads the
 * launch extras, fills any gaps and asks ContactDataHelper for the statistics. initView then binds
 * the header and a list that starts empty. The reply arrives in onEventMainThread, which fills the
 * three summary texts and hands the child org list to StatisticsAdapter. Tapping a child row opens
 * another instance of this same activity for that org, carrying parentOrgId, the reply counts and
 * noticeDef forward, so several of these pages can be stacked at once.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 通知阅读统计页面
 *
 */

public class NoticeStatisticsActivity extends BaseActivity {

    private static final String TAG = NoticeStatisticsActivity.class.getSimpleName();

    private ListView listView;
    private TextView sendDetailTv;
    private TextView curOrgDetailTv, underOrgDetailTv;
    private TextView curOrgTv;
    private StatisticsAdapter adapter;

    /**
     * Null until the statistics event arrives, and the adapter is built from it in initView, so
     * the list starts empty.
     */
    private List<OrgListDef> orgList;
    /**
     * parentOrgId is the org the drill-down started from and is passed unchanged to every child
     * page, while orgId changes from page to page.
     */
    private String orgId, noticeId, orgName, parentOrgId;
    private int replyUserCount = 0, replyCommentCount = 0;
    /**
     * Never null once initData has run, because it creates a default instance when none was
     * passed; the format helpers and click handlers read its notice board type.
     */
    private OrgNoticeBoardListDef1 noticeDef = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_statistics_layout);

        // Registering before initData sends the statistics request ensures this instance is
        // already listening when the reply event is posted; the registration is removed in
        // onDestroy.
        EventBus.getDefault().register(this);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {

        Intent intent = getIntent();

        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
            parentOrgId = intent.getStringExtra("org_org_id");
            noticeId = intent.getStringExtra("notice_id");
            orgName = intent.getStringExtra("org_name");
            replyUserCount = intent.getIntExtra("weibang.intent.action.REPLY_USER_COUNT", 0);
            replyCommentCount = intent.getIntExtra("weibang.intent.action.REPLY_COMMENT_COUNT", 0);
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("weibang.intent.action.NOTICE_DEF");
        }

        // Pages opened through start() carry no notice extra, so an empty instance is created and
        // its notice board type decides how summaries are formatted.
        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // finish() only schedules the close, so the rest of initData and onCreate still runs.
        // TextUtils.equals also returns true when both ids are null.
        if (TextUtils.equals(orgId, parentOrgId)) {
            finish();
        }

        // A page opened through start() has no org_org_id, so the current org becomes the root:
        // orgId "A" gives parentOrgId "A". Child pages receive the root's id here and keep it.
        if (TextUtils.isEmpty(parentOrgId)) {
            parentOrgId = orgId;
        }

        // When no name was passed, the name is taken from the locally cached org record, if one
        // exists.
        if (TextUtils.isEmpty(orgName)) {
            OrgListDef orgDef = ContactDataHelper.getOrgListDef(orgId);
            if (orgDef != null) {
                orgName = orgDef.getOrgName();
            }
        }

        // 结果通过 WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG 事件返回
        ContactDataHelper.getNoticeStatisticsByDirectOrg(orgId, noticeId);
    }

    private void initView() {

        showHeaderBackBtn(true);
        // The loading indicator stays on until the statistics event turns it off.
        showHeaderLoading(true);
        setHeaderText("阅读统计");

        listView = (ListView) findViewById(R.id.notice_statis_under_listview);
        sendDetailTv = (TextView) findViewById(R.id.notice_statis_send_detail);
        curOrgDetailTv = (TextView) findViewById(R.id.notice_statis_curorg_detail_tv);
        underOrgDetailTv = (TextView) findViewById(R.id.notice_statis_underorg_detail_tv);
        curOrgTv = (TextView) findViewById(R.id.notice_statis_curorg_tv);
        curOrgTv.setText("本组织(" + orgName + ")");

        findViewById(R.id.notice_statis_curorg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current-org row opens the read/unread member list for this org only, passing
                // the notice board type along.
                NoticeReadOrUnreadActivity.start(NoticeStatisticsActivity.this, orgId, noticeId, orgName, parentOrgId, noticeDef.getNoticeBoardType());
            }
        });
        // True only on pages reached by drilling down, because initData makes parentOrgId equal
        // orgId on the root page. For example, root A opens child B; B's page has orgId B and
        // parentOrgId A, so the button appears there.
        if (!TextUtils.equals(orgId, parentOrgId)) {
            setsecondImageView(R.string.wb_title_home, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("initView >>> noticeType = %s", noticeDef.getNoticeBoardType());
                    // Shared notice boards open their share URL as a web page with the org's parameters;
                    // every other type opens the comment page with CLEAR_TOP, so an existing
                    // comment page below in the task is brought back.
                    if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue()) {
                        UIHelper.openUrlDetail(NoticeStatisticsActivity.this,
                                UrlDetailBuilder.build(noticeDef.getShareUrl(), "WBBridageUrl", "", "", null, null),
                                UrlDetailBuilder.buildOrgParam(noticeDef.getOrgId()));
                    } else {
                        Intent intent = new Intent(NoticeStatisticsActivity.this, NoticeCommentActivity3.class);
                        intent.putExtra("weibang.intent.action.NOTICE_DEF", noticeDef);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                }
            });
        }

        // orgList is still null on first creation, so getCount returns 0 until setOrgs supplies
        // data from the event.
        adapter = new StatisticsAdapter(orgList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Launches the root statistics page. Org name, parent org and notice definition are not
     * passed, so initData derives or defaults them.
     */
    public static final void start(Context context, String orgId, String noticeId, int replyUserCount, int replyCtmCount) {
        Intent intent = new Intent(context, NoticeStatisticsActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_id", noticeId);
        intent.putExtra("weibang.intent.action.REPLY_USER_COUNT", replyUserCount);
        intent.putExtra("weibang.intent.action.REPLY_COMMENT_COUNT", replyCtmCount);
        context.startActivity(intent);
    }

    /**
     * Lists the directly subordinate orgs from the statistics event. Each row shows an avatar, the
     * org name and the same summary format as the current-org row.
     */
    private class StatisticsAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;
        private Context context;

        public StatisticsAdapter(List<OrgListDef> orgs, Context context) {
            this.orgs = orgs;
            this.context = context;
        }

        public void setOrgs(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return orgs != null ? orgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgs != null ? orgs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return orgs != null ? position : 0;
        }

        /**
         * Reuses rows through ViewHolder. The avatar source is chosen in order: the org thumbnail
         * URL, then the industry avatar from LabelDataManager, then, for one theme, the org avatar
         * loader with the empty URL. Otherwise it shows a centred text drawable of the org name's
         * first character.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.notice_statistic_list_item, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.notice_statis_item_org_atatar);
                holder.nameTv = (TextView) convertView.findViewById(R.id.notice_statis_item_org_name);
                holder.detailTv = (TextView) convertView.findViewById(R.id.notice_statis_item_detail_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OrgListDef org = orgs.get(position);

            // Cancels any pending load on a recycled ImageView, so a late image from a previous
            // row cannot replace this row's avatar. The scale type is reset because the
            // text-drawable branch changes it to CENTER.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);

            if (!TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())) {
                ImageLoader2.displayOrgAvatar(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
            } else {
                if (!TextUtils.isEmpty(org.getIndustryId())) {
                    String url = LabelDataManager.getIndustryAvatarUrl(org.getIndustryId());

                    ImageLoader2.displayImage(holder.avatarView, url);
                } else {
                    if (ThemeUtils2.getThemeStyle(NoticeStatisticsActivity.this) == R.style.youth_weibang_Skin_Weibang5) {
                        ImageLoader2.displayOrgAvatar(holder.avatarView, org.getOrgAvatarThumbnailImgUrl());
                    } else {
                        String shortName = org.getOrgName().substring(0, 1);
                        holder.avatarView.setImageDrawable(ThemeUtils.createTextDrawable(NoticeStatisticsActivity.this, shortName));
                        holder.avatarView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
            }

            holder.nameTv.setText(org.getOrgName());
            holder.detailTv.setText(formatNoticeSummary(org.getSendTotalUserCount(), org.getHadReadTotalUserCount(), org.getTotalReplyUserCount(), org.getTotalCommentsCount()));

            // Each row starts a new statistics page for that child and passes the root's
            // parentOrgId rather than this page's orgId, so the home button and the id checks in
            // initData still refer to the root.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeStatisticsActivity.this, NoticeStatisticsActivity.class);
                    intent.putExtra("org_id", org.getOrgId());
                    intent.putExtra("notice_id", noticeId);
                    intent.putExtra("org_name", org.getOrgName());
                    intent.putExtra("org_org_id", parentOrgId);
                    intent.putExtra("weibang.intent.action.REPLY_USER_COUNT", replyUserCount);
                    intent.putExtra("weibang.intent.action.REPLY_COMMENT_COUNT", replyCommentCount);
                    intent.putExtra("weibang.intent.action.NOTICE_DEF", noticeDef);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView avatarView;
            TextView nameTv;
            TextView detailTv;
        }
    }

    /**
     * Re-reads the new intent's extras, requests statistics again and rebuilds the views and
     * adapter for the new org.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        initView();
    }

    public void onEventMainThread(WBEventBus event) {

        // Every open instance registers with EventBus, so a stack of drill-down pages would all
        // receive the reply; only the instance that is AppContext.currentActivity applies it.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WBEventBus.WBEventOption.WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG == event.getEventOption()) {

            // Loading is hidden for any result code. A non-200 code or missing data leaves the
            // texts unchanged.
            showHeaderLoading(false);

            if (event.getCode() == 200 && event.getData() != null) {

                Map<String, Object> map = (Map<String, Object>) event.getData();
                ContentValues cv = (ContentValues) map.get("statistics_count");
                // The total line uses formatSummary, which always includes reply and comment
                // counts, whereas the current-org row uses formatNoticeSummary, which drops them
                // for share types.
                sendDetailTv.setText(formatSummary(cv.getAsInteger("send_total_user_count"), cv.getAsInteger("had_read_total_user_count"), cv.getAsInteger("total_reply_user_count"),
                        cv.getAsInteger("total_comments_count")));
                curOrgDetailTv.setText(formatNoticeSummary(cv.getAsInteger("send_my_org_user_count"),
                        cv.getAsInteger("had_read_my_org_user_count"),
                        cv.getAsInteger("my_reply_user_count"),
                        cv.getAsInteger("my_comments_count")));
                underOrgDetailTv.setText(formatDirectSummary(cv.getAsInteger("direct_under_level_count"),
                        cv.getAsInteger("send_du_org_user_count"),
                        cv.getAsInteger("had_read_du_org_user_count"),
                        cv.getAsInteger("direct_reply_user_count"),
                        cv.getAsInteger("direct_comments_count")));

                // The subordinate-org header and list are hidden when the list is null or empty,
                // and shown otherwise.
                orgList = (List<OrgListDef>) map.get("directly_org_list");
                adapter.setOrgs(orgList);
                adapter.notifyDataSetChanged();
                if (orgList != null && orgList.size() > 0) {
                    findViewById(R.id.notice_statis_underorg_view).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notice_statis_underorg_view).setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For example, (10, 4, 2, 3) yields "共发送给10人，已读4人，2人回复，3条评论".
     */
    private String formatSummary(int allCount, int readCount, int repUserCount, int repCtmCount) {
        return "共发送给" + allCount + "人，已读" + readCount + "人" + "，" + repUserCount
                + "人回复，" + repCtmCount + "条评论";
    }

    /**
     * Shared notice boards and shared-media notices omit the reply part, so (10, 4, 2, 3) gives
     * "共发送给10人，已读4人". Every other type gets the full text, as formatSummary produces.
     */
    private String formatNoticeSummary(int allCount, int readCount, int repUserCount, int repCtmCount) {
        if (noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue()
                || noticeDef.getNoticeBoardType() == ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue()) {
            return "共发送给" + allCount + "人，已读" + readCount + "人";
        } else {
            return "共发送给" + allCount + "人，已读" + readCount + "人" + "，" + repUserCount
                    + "人回复，" + repCtmCount + "条评论";
        }
    }

    /**
     * allOrgs counts direct subordinate orgs; the remaining values are people and comments across
     * those orgs. For example, (3, 50, 20, 5, 8) starts "共发送给3个直属下级组织。共50人".
     */
    private String formatDirectSummary(int allOrgs, int allCount, int readCount, int repUserCount,
                                       int repCtmCount) {
        return "共发送给" + allOrgs + "个直属下级组织。共" + allCount + "人，已读" + readCount + "人，" + repUserCount + "人回复，" + repCtmCount + "条评论";
    }
}
