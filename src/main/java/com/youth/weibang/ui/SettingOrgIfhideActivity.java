/*
 * Lets the user set one per-organization flag, namely blocked messages, bell, vibration or
 * invisibility, chosen by the integer passed to start2, for each organization they belong to or
 * for all at once. onCreate reads the type in initData and starts a worker that loads and sorts
 * the user's organization list, then builds the header, list and check-all switch in initView. Row
 * clicks and the check-all switch update the in-memory entries and hand the change to
 * OrgDataManager. Successful org-status events then refresh the rows and recompute the check-all
 * switch from the entries.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Function: 组织设置界面（屏蔽消息/消息铃声/消息震动/隐身）
 */
public class SettingOrgIfhideActivity extends BaseActivity {

    /**
     * Returned as this page's key by getKey.
     */
    private static final String TAG = SettingOrgIfhideActivity.class.getSimpleName();

    private LinearLayout checkAllLayout;
    private WBSwitchButton checkAllSwitch;

    private ListView orgListView;

    /**
     * Reads orgUsers directly, so replacing or changing that list takes effect at the next
     * notifyDataSetChanged.
     */
    private OrgUserAdapter orgAdapter;

    /* 组织用户信息列表 */
    private List<OrgUserInfoDef> orgUsers = null;

    /* 设置类型：1：屏蔽组织消息;
     * 2：组织消息铃声;
     * 3：组织消息震动;
     * 4：对组织隐身 */
    private int settingType = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_org_ifhide);
        EventBus.getDefault().register(this);
        // The worker started by initData posts its result with runOnUiThread; since onCreate is
        // still running on the UI thread, that result is applied only after initView has created
        // the views it touches.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, balancing the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 动态注册的event bus处理方法
     */
    public void onEventMainThread(WBEventBus wbe) {
        // Only successful (code 200) org-status events refresh the rows; failures leave the list
        // and switches as they are.
        if ((WBEventBus.WBEventOption.WB_ORG_USER_STATUS == wbe.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_ORG_USER_STATUS == wbe.getEventOption()) && wbe.getCode() == 200) {
            orgAdapter.notifyDataSetChanged();
            // Recomputed from the in-memory entries, which row clicks and setAllChecked already
            // updated.
            checkAllSwitch.setState(isAllChecked());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void refreshView() {
        // runOnUiThread runs the body at once when called on the UI thread and posts it otherwise,
        // so callers may use either thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The check-all row is hidden while no organizations are loaded, since
                // isAllChecked reports true for an empty list.
                if (orgUsers == null || orgUsers.size() <= 0) {
                    checkAllLayout.setVisibility(View.GONE);
                } else {
                    checkAllLayout.setVisibility(View.VISIBLE);
                }

                checkAllSwitch.setState(isAllChecked());

                if (orgAdapter != null) {
                    orgAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 启动组织设置界面
     */
    public static void start2(Activity context, int type) {
        // The extra key must match the one read in initData; a missing extra gives type 0, which
        // leaves the header text unchanged in initView.
        Intent intent = new Intent(context, SettingOrgIfhideActivity.class);
        intent.putExtra("weibang.intent.action.SETTING_TYPE", type);
        context.startActivity(intent);
    }


    private void initData() {
        if (getIntent() != null) {
            settingType = getIntent().getIntExtra("weibang.intent.action.SETTING_TYPE", 0);
        }

        // Starts empty so the adapter and check-all logic have a list before the worker's result
        // replaces it.
        if (orgUsers == null) {
            orgUsers = new ArrayList<>();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is loaded and sorted on the worker thread, then swapped in on the UI
                // thread before refreshView shows it.
                final List<OrgUserInfoDef> loaded = OrgDataManager.getOrgUserList(getMyUid());
                OrgDataManager.sortOrgUsers(loaded);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orgUsers = loaded;
                        refreshView();
                    }
                });
            }
        }).start();
    }

    private void initView() {
        if (1 == settingType) {
            setHeaderText("屏蔽组织消息");
        } else if (2 == settingType) {
            setHeaderText("组织消息铃声");
        } else if (3 == settingType) {
            setHeaderText("组织消息震动");
        } else if (4 == settingType) {
            setHeaderText("对组织隐身");
        }
        showHeaderBackBtn(true);
        checkAllLayout = (LinearLayout) findViewById(R.id.setting_org_check_all_layout);

        orgListView = (ListView) findViewById(R.id.setting_org_lv);
        orgAdapter = new OrgUserAdapter();
        orgListView.setAdapter(orgAdapter);

        checkAllSwitch = (WBSwitchButton) findViewById(R.id.setting_org_check_all_cb);
        checkAllSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's state after the click becomes the target value for every
                // organization.
                setAllChecked(checkAllSwitch.isOpen());
            }
        });
    }

    /**
     * 设置所有组织的屏蔽消息/消息铃声/消息振动/隐身状态
     */
    public void setAllChecked(boolean isChecked) {
        // With no organizations nothing is changed or stored.
        if (orgUsers != null && orgUsers.size() > 0) {
            List<String> orgIds = new ArrayList<>();
            for (OrgUserInfoDef org : orgUsers) {
                orgIds.add(org.getOrgId());
                // Types 1 to 3 update the entry here and are stored in one batch below; type 4 is
                // stored per organization with setOrgUserVisible inside the loop.
                if (1 == settingType) {
                    org.setOrgBlackMsg(isChecked ? 1 : 0);
                } else if (2 == settingType) {
                    org.setBell(isChecked);
                } else if (3 == settingType) {
                    org.setVibration(isChecked);
                } else if (4 == settingType) {
                    org.setOrgUserVisible(isChecked ? 1 : 0);
                    OrgDataManager.setOrgUserVisible(getMyUid(), org.getOrgId(), isChecked ? 1 : 0);
                }
            }

            // Booleans are stored as 1 or 0; for example, type 2 checked with three organizations
            // gives one setOrgUserStatus call with three ids and whether_the_bell = 1.
            ContentValues contentValues = new ContentValues();
            if (1 == settingType) {
                contentValues.put("org_black_msg", isChecked ? 1 : 0);
            } else if (2 == settingType) {
                contentValues.put("whether_the_bell", isChecked ? 1 : 0);
            } else if (3 == settingType) {
                contentValues.put("whether_vibration", isChecked ? 1 : 0);
            }

            if (4 != settingType) {
                OrgDataManager.setOrgUserStatus(getMyUid(), orgIds, contentValues);
            }
        }
    }

    /**
     * Returns true only if no entry has the flag off; an empty or unloaded list also yields true,
     * as does a type outside 1 to 4, since no branch matches.
     */
    private boolean isAllChecked() {
        boolean result = true;

        if (orgUsers != null && orgUsers.size() > 0) {
            for (OrgUserInfoDef org : orgUsers) {
                if (1 == settingType) {
                    if (org.getOrgBlackMsg() == 0) {
                        result = false;
                        break;
                    }
                } else if (2 == settingType) {
                    if (!org.isBell()) {
                        result = false;
                        break;
                    }
                } else if (3 == settingType) {
                    if (!org.isVibration()) {
                        result = false;
                        break;
                    }
                } else if (4 == settingType) {
                    if (org.getOrgUserVisible() == 0) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    class OrgUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the list exists.
            return orgUsers != null ? orgUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgUsers != null ? orgUsers.get(position) : new OrgUserListDefRelational();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated and their views cached in a ViewHolder on the tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_tv_with_cb, null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.list_item_tv_with_cb_tv);
                viewHolder.switchButton = (WBSwitchButton) convertView.findViewById(R.id.list_item_tv_with_cb_cb);
                viewHolder.visibleIcon = (PrintView) convertView.findViewById(R.id.list_item_tv_with_cb_visible_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OrgUserInfoDef orgUser = (OrgUserInfoDef) getItem(position);
            // A missing name is filled from OrgListDef's display name and kept on the entry, so
            // later binds skip the lookup.
            if (TextUtils.isEmpty(orgUser.getOrgName())) {
                orgUser.setOrgName(OrgListDef.getOrgDisplayName(orgUser.getOrgId()));
            }

            // Types 1 and 4 show an icon colored by the flag, while bell and vibration hide it;
            // since the type is fixed for the activity, recycled rows keep the same icon setup.
            if (1 == settingType) {  //屏蔽组织消息
                viewHolder.visibleIcon.setIconTextRes(R.string.wb_icon_block_msg);
                if (1 == orgUser.getOrgBlackMsg()) {
                    viewHolder.switchButton.setState(true);
                    viewHolder.visibleIcon.setIconColor(getCheckedColor());
                } else {
                    viewHolder.switchButton.setState(false);
                    viewHolder.visibleIcon.setIconColor(getUncheckedColor());
                }
            } else if (2 == settingType) {  //组织消息铃声
                viewHolder.visibleIcon.setVisibility(View.GONE);
                viewHolder.switchButton.setState(orgUser.isBell());
            } else if (3 == settingType) {  //组织消息震动
                viewHolder.visibleIcon.setVisibility(View.GONE);
                viewHolder.switchButton.setState(orgUser.isVibration());
            } else if (4 == settingType) {  //对组织隐身
                viewHolder.visibleIcon.setIconTextRes(R.string.wb_icon_invisble);
                if (1 == orgUser.getOrgUserVisible()) {
                    viewHolder.switchButton.setState(true);
                    viewHolder.visibleIcon.setIconColor(getCheckedColor());
                } else {
                    viewHolder.switchButton.setState(false);
                    viewHolder.visibleIcon.setIconColor(getUncheckedColor());
                }
            }

            viewHolder.nameText.setText(orgUser.getOrgName());
            // The callback is set again on every bind so a recycled switch acts on the
            // organization now in this row.
            viewHolder.switchButton.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }

                    // Reads the switch's state after the click as 1 or 0.
                    int status = ((WBSwitchButton) v).isOpen() ? 1 : 0;

                    List<String> orgIds = new ArrayList<>();
                    orgIds.add(orgUser.getOrgId());

                    ContentValues contentValues = new ContentValues();
                    if (1 == settingType) {
                        contentValues.put("org_black_msg", status);
                    } else if (2 == settingType) {
                        contentValues.put("whether_the_bell", status);
                    } else if (3 == settingType) {
                        contentValues.put("whether_vibration", status);
                    }

                    // Invisibility goes through setOrgUserVisible with the org id; the other types
                    // send their single ContentValues column through setOrgUserStatus.
                    if (4 == settingType) {
                        OrgDataManager.setOrgUserVisible(getMyUid(), orgUser.getOrgId(), status);
                    } else {
                        OrgDataManager.setOrgUserStatus(getMyUid(), orgIds, contentValues);
                    }

                    // Writes the same status into the in-memory entry so re-renders and
                    // isAllChecked match without waiting for a reload.
                    updateUserVisibleState(orgUser.getOrgId(), status);
                }
            });

            return convertView;
        }

        /**
         * 更新组织用户状态
         */
        private void updateUserVisibleState(String orgId, int invisible) {
            // Updates only the first entry with a matching org id; for bell and vibration any
            // nonzero value means on, and for the other types the int is stored as is.
            Timber.i("updateUserVisibleState >>> orgId = %s, invisible = %s", orgId, invisible);
            if (orgUsers != null && orgUsers.size() > 0) {
                for (OrgUserInfoDef userListDef : orgUsers) {
                    if (TextUtils.equals(orgId, userListDef.getOrgId())) {
                        if (1 == settingType) {
                            userListDef.setOrgBlackMsg(invisible);
                        } else if (2 == settingType) {
                            userListDef.setBell(invisible != 0);
                        } else if (3 == settingType) {
                            userListDef.setVibration(invisible != 0);
                        } else if (4 == settingType) {
                            userListDef.setOrgUserVisible(invisible);
                        }
                        break;
                    }
                }
            }
        }


        /**
         * 获取选中的图标颜色
         */
        private int getCheckedColor() {
            // Returns the resolved colour value.
            return getResources().getColor(R.color.list_statue_icon_color);
        }

        /**
         * 获取取消选中的图标颜色
         */
        private int getUncheckedColor() {
            return getResources().getColor(R.color.light_gray_text_color);
        }


        /**
         * Row views cached per list item so recycled rows skip repeated findViewById calls.
         */
        class ViewHolder {
            TextView  nameText;
            WBSwitchButton  switchButton;
            PrintView visibleIcon;
        }
    }
}
