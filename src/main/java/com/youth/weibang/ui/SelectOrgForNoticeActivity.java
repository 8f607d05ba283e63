/*
 * Lets the user choose where an organisation notice is published: the current organisation, some
 * or all of its lower organisations, and, with the switch on, all levels below instead of only
 * direct ones. initData reads a NoticeParamDef from the intent, shows the cached lower
 * organisations and asks ContactDataHelper to reload them. The
 * WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST event then refills the same list the adapter holds.
 * refreshVisibility and restoreState run after each load and reapply the choices stored in
 * NoticeParamDef. The done button turns the checks into a notice level, sub-organisation ids and a
 * readable description, and returns them with result code 1.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 选择发布通知的目标组织
 */

public class SelectOrgForNoticeActivity extends BaseActivity {
    private static String TAG = "SelectOrgForNoticeActivity";

    private EditText                  searchEdit;
    private LinearLayout              searchButton;
    private PrintCheck                selectAllCheck;
    private PrintCheck                directUnderCheck;
    private ListView                  listView;
    private OrgAdapter                adapter;
    private RelativeLayout            allLayout;
    private RelativeLayout            directUnderLayout;
    private RelativeLayout            curLayout;
    private View                      directUnderSwitchLayout;
    private PrintCheck                currentCheck;
    private WBSwitchButton            directUnderSwitch;
    /**
     * Same list object the adapter holds, so updates must change its contents rather than replace
     * it; each row's checked state lives on its OrgListDef.
     */
    private List<OrgListDef>          orgs;
    /**
     * Filled from the checked rows when the done button is pressed, and read by buildTargetDesc
     * right after.
     */
    private List<OrgListDef>          selectedOrgs;
    private String                    orgId              = "";
    /**
     * While true, a click on directUnderCheck applies its new state to every row; when false, the
     * click only sets it back to true.
     */
    private boolean                   suppressCheck      = true;
    /**
     * Never null after initData, which substitutes an empty NoticeParamDef when the extra is
     * missing.
     */
    private NoticeParamDef            noticeParam        = null;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_org_for_notice);
        EventBus.getDefault().register(this);
        // initData must run before initView and refreshVisibility, because restoreState reads
        // noticeParam and the views found in initView.
        initData();
        initView();
        refreshVisibility();
    }

    private void initData() {
        selectedOrgs = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            noticeParam = (NoticeParamDef) intent.getSerializableExtra("weibang.intent.action.NOTICE_PARAM_DEF");
        }
        if (noticeParam == null) noticeParam = new NoticeParamDef();

        orgId = noticeParam.getOrgId();
        // With no org id, orgs stays null and no reload is requested; initView then replaces it
        // with an empty list.
        if (!TextUtils.isEmpty(orgId)) {
            orgs = ContactDataHelper.getLowerOrgs(orgId);
            // The cached lower organisations show at once; the reload's outcome arrives later as
            // an event handled in onEventMainThread.
            ContactDataHelper.loadDirectlyLowerOrgs(orgId, "");
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("选择组织");
        searchEdit = (EditText) findViewById(R.id.select_org_fornotice_search_et);
        searchButton = (LinearLayout) findViewById(R.id.select_org_fornotice_search_btn);
        selectAllCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_select_all);
        directUnderCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_direct_under);
        listView = (ListView) findViewById(R.id.select_org_fornotice_list);

        allLayout = (RelativeLayout) findViewById(R.id.select_org_all_layout);
        directUnderLayout = (RelativeLayout) findViewById(R.id.select_org_direct_under_layout);
        curLayout = (RelativeLayout) findViewById(R.id.select_org_cur_layout);
        currentCheck = (PrintCheck) findViewById(R.id.select_org_fornotice_select_current);
        directUnderSwitch = (WBSwitchButton) findViewById(R.id.org_direct_under_switch);
        directUnderSwitchLayout = findViewById(R.id.org_direct_under_switch_layout);


        directUnderCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                if (checkBox != null) {
                    // The click has already toggled the box, so its new state is what gets applied
                    // to all rows.
                    if (suppressCheck) {
                        checkAll(checkBox.isChecked());
                    } else {
                        suppressCheck = true;
                    }
                }
            }
        });
        setsecondImageView( ThemeUtils.getDoneIconRes( ThemeUtils2.getAppTheme( this ) ), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Collects every checked row into selectedOrgs before the checks below.
                for (OrgListDef org: orgs) {
                    if (org.isChecked()) {
                        selectedOrgs.add(org);
                    }
                }
                // With the switch on, at least one lower organisation must be checked; otherwise a
                // toast asks for one and the screen stays open without a result.
                if (directUnderSwitch.isOpen() && selectedOrgs.size() <= 0) {
                    ToastUtils.show(SelectOrgForNoticeActivity.this, "请选择下级组织");
                    return;
                }
                // Switch on gives ALL_LOWER_ORG_USER, switch off with any row checked gives
                // DIRECTLY_LOWER_ORG_USER, and nothing checked leaves NONE. E.g. switch off with 2
                // of 5 rows checked gives DIRECTLY_LOWER_ORG_USER.
                OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
                if (directUnderSwitch.isOpen()) {
                    noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
                } else if (selectedOrgs.size() > 0) {
                    noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
                }

                ArrayList<String> subIds = new ArrayList<>();
                // Ids are sent unless the switch is on and every row is checked, in which case an
                // empty list stands for all: switch on with 5 of 5 checked sends no ids, with 3 of
                // 5 it sends those three.
                if (!directUnderSwitch.isOpen() || !isAllChecked()) {
                    for (OrgListDef org : selectedOrgs) {
                        subIds.add(org.getOrgId());
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("iscontainmyorg", currentCheck.isChecked());
                // The level travels as its ordinal and restoreState compares ordinals, so the enum
                // order must stay the same for sender and reader.
                intent.putExtra("noticelevel", noticeLevel.ordinal());
                intent.putStringArrayListExtra("subOrgIds", subIds);
                intent.putExtra("toOrgDesc", buildTargetDesc());
                setResult(1, intent);
                finish();
            }
        });
        if (orgs == null) orgs = new ArrayList<>();
        adapter = new OrgAdapter(orgs, this);
        adapter.setListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                Timber.i("OnClickListener >>> position = %s, isChecked = %s", position, isChecked);
                // Updates the row's flag by position, then mirrors into directUnderCheck whether
                // every row is now checked.
                orgs.get(position).setChecked(isChecked);
                if (isAllChecked()) {
                    directUnderCheck.setChecked(true);
                } else {
                    directUnderCheck.setChecked(false);
                }
            }
        });
        listView.setAdapter(adapter);

        // Tapping anywhere on the current-organisation row flips its checkbox.
        curLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCheck.isChecked()) {
                    currentCheck.setChecked(false);
                } else {
                    currentCheck.setChecked(true);
                }
            }
        });

    }

    /**
     * 刷新需要显示的控件
     */
    private void refreshVisibility() {
        // allLayout is hidden in both branches; the all-rows check and the switch appear only when
        // there is at least one lower organisation.
        if (orgs != null && orgs.size() > 0) {
            allLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.VISIBLE);
            directUnderSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            allLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.GONE);
            directUnderSwitchLayout.setVisibility(View.GONE);
        }

        // Runs after every reload, so check states are taken from noticeParam again each time the
        // list changes.
        restoreState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus eventBus) {

        // Ignores events while another activity is in front.
        if (AppContext.currentActivity != this) return;

        if (WBEventBus.WBEventOption.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == eventBus.getEventOption()) {
            if (eventBus.getCode() == 200) {
                List<OrgListDef> dif_orgs = ContactDataHelper.getLowerOrgs(orgId);
                if (dif_orgs != null && dif_orgs.size() > 0) {
                    // Cleared and refilled in place because the adapter shares this list. An empty
                    // reply leaves the list empty, and refreshVisibility then hides the
                    // lower-organisation controls.
                    orgs.clear();
                    orgs.addAll(dif_orgs);
                    adapter.notifyDataSetChanged();
                } else {
                    orgs.clear();
                    adapter.notifyDataSetChanged();
                }

                refreshVisibility();
            }
        }
    }

    private String buildTargetDesc() {
        // Each part ends in a comma, and the last comma is cut off. If no part was added, the text
        // has no comma and the placeholder prompt is returned. E.g. current org checked, switch
        // off and some but not all rows checked gives 发布到本组织,直属下级组织.
        StringBuffer buffer = new StringBuffer();
        buffer.append("发布到");
        if (currentCheck.isChecked()) {
            buffer.append("本组织,");
        }
        // directUnderCheck on means every row; otherwise the part depends on selectedOrgs, which
        // the done button fills just before this call.
        if (directUnderCheck.isChecked()) {
            if (directUnderSwitch.isOpen()) {
                buffer.append("所有下级组织,");
            } else {
                buffer.append("所有直属下级组织,");
            }
        } else {
            if (selectedOrgs != null && selectedOrgs.size() > 0) {
                if (directUnderSwitch.isOpen()) {
                    buffer.append("下级组织,");
                } else {
                    buffer.append("直属下级组织,");
                }
            }
        }
        String result = buffer.toString();
        return result.endsWith(",") ? result.substring(0, result.length() - 1) : "请选择发布到组织";
    }

    // 设置状态
    private void restoreState() {
        currentCheck.setChecked(noticeParam.isContainThisOrg());

        // A row is checked when its id occurs within the getSubids string; an empty string leaves
        // every row's flag as it was.
        if (!TextUtils.isEmpty(noticeParam.getSubids())) {
            if (orgs != null && orgs.size() > 0) {
                for (OrgListDef org : orgs) {
                    org.setChecked(noticeParam.getSubids().contains(org.getOrgId()));
                }
            }
        }

        // Reset, then set only if every row is checked, so an empty list leaves it off.
        directUnderCheck.setChecked(false);
        if (isAllChecked()) {
            directUnderCheck.setChecked(true);
        }

        // The switch is only turned on here, never off, so any other stored level keeps the
        // switch's current state.
        if (OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER.ordinal() == noticeParam.getNoticeLevel()) {
            directUnderSwitch.setState(true);
        }
    }

    /**
     * Returns false for a null or empty list, so having no rows never counts as all checked; 3
     * rows with one unchecked also gives false.
     */
    private boolean isAllChecked() {
        if (orgs != null && orgs.size() > 0) {
            for (OrgListDef org : orgs) {
                if (!org.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void checkAll(boolean isChecked) {
        // Sets every row and redraws; does nothing on an empty list.
        if (orgs != null && orgs.size() > 0) {
            for (OrgListDef org : orgs) {
                org.setChecked(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private interface OnItemCheckedListener {
        /**
         * 通知点击事件
         */
        void onItemChecked(int position, boolean isChecked);
    }

    /**
     * List adapter over the activity's orgs list. Each row's checkbox writes to its OrgListDef and
     * reports to the listener, so the activity can update directUnderCheck.
     */
    private class OrgAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;
        private OnItemCheckedListener listener;
        private Activity activity;

        public OrgAdapter(List<OrgListDef> orgs, Activity activity) {
            this.orgs = orgs;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            if (orgs != null) {
                return orgs.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // An empty list yields a blank OrgListDef instead of indexing into the list.
            if (orgs != null && orgs.size() > 0) {
                return orgs.get(position);
            }
            return new OrgListDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and reused through the ViewHolder tag; bindView refills every
            // field on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.org_member_item, null);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_list_item_check);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_list_item_headimg);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_list_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkBox.setIconText(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);

            bindView(holder, position);

            return convertView;
        }

        public void setListener(OnItemCheckedListener listener) {
            this.listener = listener;
        }

        /**
         * A new click listener is set on every bind, capturing this row's org and position, so a
         * recycled checkbox reports the row it now shows. The row's flag is only updated when a
         * listener is set.
         */
        private void bindView(ViewHolder holder, final int position) {
            try {
                final OrgListDef org = (OrgListDef) getItem(position);
                if (org != null) {
                    holder.nameView.setText(org.getOrgName());
                    AvatarLoader.displayAvatar(SelectOrgForNoticeActivity.this, holder.avatar, org.getOrgAvatarThumbnailImgUrl(), org.getOrgName(), getAppTheme());
                    holder.checkBox.setEnabled(org.isEnable());
                    holder.checkBox.setChecked(org.isChecked());
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = (CheckBox) v;
                            if (listener != null && checkBox != null) {
                                org.setChecked(checkBox.isChecked());
                                listener.onItemChecked(position, checkBox.isChecked());
                            }
                        }
                    });
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        private class ViewHolder {
            PrintCheck checkBox;
            SimpleDraweeView avatar;
            TextView nameView;
        }
    }

    /**
     * Launches with request code 12; the result comes back with result code 1 and the extras
     * iscontainmyorg, noticelevel, subOrgIds and toOrgDesc.
     */
    public static void start(Activity activity, NoticeParamDef noticeParamDef) {
        Intent intent = new Intent(activity, SelectOrgForNoticeActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_PARAM_DEF", noticeParamDef);
        activity.startActivityForResult(intent, 12);
    }
}
