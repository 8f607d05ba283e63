/*
 * Shows the current user's commonly used organizations as a list and offers actions on each one.
 * The list is read once in initData from OrgData.getCommonUseOrgs and handed by reference to
 * OrgListAdapter, which draws each row's avatar and name. A tap first raises the stored use count
 * for the organization category through addClassifyHotTimes and then opens that organization's
 * session screen. A long press calls showOrgMenu, which reads the user's level in that
 * organization and builds matching entries through createMenuItem before showing them in a
 * ListMenuDialog.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.data.CallRecordData;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgData;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.module.EventDispatcher;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonUseOrgActivity extends BaseActivity {

    private static final String TAG = CommonUseOrgActivity.class.getSimpleName();

    private ListView listView;
    private OrgListAdapter adapter;
    /**
     * Filled once at creation and shared with the adapter; nothing here reloads it, so the rows
     * reflect the data as it stood when the screen opened.
     */
    private List<ShortcutHistoryDef> shortcuts;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // initData must run before initView because the adapter is built from shortcuts; in the
        // other order the adapter would get null and getCount would report zero rows.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        shortcuts = new ArrayList<ShortcutHistoryDef>();
        // Rows come back for the current uid; the second argument is passed as 0.
        shortcuts = OrgData.getCommonUseOrgs(getMyUid(), 0);
    }

    private void initView() {
        setHeaderText("常用组织列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        // The adapter keeps this same list reference rather than its own copy of the rows.
        adapter = new OrgListAdapter(this, shortcuts);
        listView.setAdapter(adapter);
    }

    /**
     * Binds ShortcutHistoryDef rows to the org_member_item layout, reusing recycled row views
     * through a holder stored in each view's tag.
     */
    private class OrgListAdapter extends BaseAdapter {
        private Context context;
        private List<ShortcutHistoryDef> items;

        public OrgListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows, so the ListView never asks
            // getView for any position.
            if (this.items != null && this.items.size() > 0) {
                return this.items.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            if (this.items != null && this.items.size() > 0) {
                return this.items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so ids are not stable if the list contents change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrgViewHolder holder = null;
            // A fresh view is inflated only when there is nothing to recycle; its child views are
            // looked up once and cached in the tag so rebinding skips findViewById.
            if (convertView == null) {
                holder = new OrgViewHolder();
                LayoutInflater inflater = LayoutInflater.from(this.context);
                convertView = inflater.inflate(R.layout.org_member_item, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_list_item_headimg);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_list_item_name);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_list_item_check);
                convertView.setTag(holder);
            } else {
                holder = (OrgViewHolder) convertView.getTag();
            }

            // Not null here, because the ListView only asks for positions below getCount, and
            // getCount is nonzero only for a non-empty list.
            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(position);

            String orgAvatarUrl = OrgDataManager.getOrgAvatarUrl(item.getOrgId());
            AvatarLoader.loadOrgAvatar(CommonUseOrgActivity.this, holder.avatarView, orgAvatarUrl, item.getOrgName(), getAppTheme());
            holder.nameView.setText(item.getOrgName());
            // The shared row layout carries a check control this list does not use, so it is
            // hidden on every bind.
            holder.checkBox.setVisibility(View.GONE);

            // Listeners are set again on every bind so a recycled row acts on the item it now
            // shows, not the one it was first inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category counter is raised before navigating, so it counts every tap
                    // even if the next screen fails to open.
                    addClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());

                    OrgSessionTabActivity.start(CommonUseOrgActivity.this, item.getOrgId());
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showOrgMenu(item);
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });

            return convertView;
        }

        class OrgViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }
    }


    /**
     * 分类的常用次数加1并保存
     */
    private void addClassifyHotTimes(int shortcutType){

        // The category row is read and then saved under the same id and type, so the save replaces
        // the row just read rather than adding a new one.
        String classifyShortcutId = "";

        ShortcutHistoryDef dbShortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(classifyShortcutId, shortcutType);

        // With no stored row the count starts at 1; a stored count of 4 becomes 5.
        int hotTimesAdd = 1;
        if (dbShortcutHistoryDef != null) {
            hotTimesAdd = dbShortcutHistoryDef.getHotTimes() + 1;
        }

        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimesAdd);

        ShortcutHistoryDef.saveSafelyByWhere(shortcutHistoryDef, classifyShortcutId, shortcutType);
    }


    /**
     * Picks the action by exact title match; a null def or a title not matched below gives an item
     * with a blank title and a null callback. Each callback captures def, so it acts on the
     * organization that was long-pressed.
     */
    private ListMenuItem createMenuItem(String title, final ShortcutHistoryDef def) {
        if (def == null) {
            return new ListMenuItem("", null);
        }

        if (TextUtils.equals(title, "组织详情")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    EventDispatcher.getInstance().openOrgDetail(CommonUseOrgActivity.this, getMyUid(), def.getOrgId());
                }
            });
        } else if (TextUtils.equals(title, "发布公告")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    UIHelper.startPublishNotice(CommonUseOrgActivity.this, def.getOrgId());
                }
            });
        } else if (TextUtils.equals(title, "添加组织成员")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    startAddMemberActivity(def.getOrgId());
                }
            });
        } else if (TextUtils.equals(title, "群发微邦消息")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    UIHelper.startMultipleSelectContacts(CommonUseOrgActivity.this, def.getOrgId(), def.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                }
            });
        } else if (TextUtils.equals(title, "批量申请足迹圈关注")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, def.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_MULT_SELECT_INTENT, MapAttentionMultSelectListActivity.MultSelcetType.ADD_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals(title, "批量解除足迹圈关注")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_ORG_ID, def.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.EXTRA_MULT_SELECT_INTENT, MapAttentionMultSelectListActivity.MultSelcetType.REMOVE_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals(title, "拨打会议电话")) {
            // For this title the row's own callback does nothing; the action sits on a separate
            // button enabled by setBtnShow, whose listener opens PhoneCallProfileActivity without
            // passing any organization data.
            ListMenuItem listMenuItem = new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                }
            });
            listMenuItem.setBtnShow(true);
            listMenuItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommonUseOrgActivity.this, PhoneCallProfileActivity.class);
                    startActivity(intent);
                }
            });
            return listMenuItem;
        } else if (TextUtils.equals(title, "拨打手机电话")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The call is placed and logged only after CALL_PHONE is granted; the log uses
                    // the shortcut id, enter id, enter name and the enter type mapped to its enum.
                    PermissionUtils.request(Manifest.permission.CALL_PHONE, new PermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermission() {
                            UIHelper.callPhone(CommonUseOrgActivity.this, def.getPhoneNum());
                            CallRecordData.addRecord(def.getShortcutId(), null, def.getEnterId(),
                                    def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
                        }
                    });
                }
            });
        } else if (TextUtils.equals(title, "发送手机短信")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    UIHelper.invokeSms(CommonUseOrgActivity.this, def.getPhoneNum(), "");
                }
            });
        } else if (TextUtils.equals(title, "申请足迹圈关注")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionManager.reapplyAttention(def.getShortcutId());
                }
            });
        } else if (TextUtils.equals(title, "查看对方行程")) {
            return new ListMenuItem(title, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionActivity.class);
                    intent.putExtra(MapAttentionActivity.calledUidExtraKey, def.getShortcutId());
                    startActivity(intent);
                }
            });
        }

        return new ListMenuItem("", null);
    }


    /**
     * Never returns null: with no stored row it returns a default-constructed object, so
     * showOrgMenu can read a level without a null check.
     */
    private OrgUserListDefRelational loadOrgUserRelational(String orgId, String uid) {
        OrgUserListDefRelational relational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid);
        return relational == null ? new OrgUserListDefRelational() : relational;
    }


    private void startAddMemberActivity(String orgId) {
        Intent addIntent = new Intent(CommonUseOrgActivity.this, AddMainActivity.class);
        // The organization id and a type of 1 are passed under these extra keys for
        // AddMainActivity to read.
        addIntent.putExtra("weibang.intent.action.contacts.ID", orgId);
        addIntent.putExtra("weibang.intent.action.contacts.TYPE", 1);
        startActivity(addIntent);
        // The enter animation is played right after startActivity so it applies to the transition
        // just started.
        ActivityTransition.playEnterAnim(CommonUseOrgActivity.this);
    }

    /**
     * 显示可以操作的菜单
     */
    private void showOrgMenu(ShortcutHistoryDef def) {

        // A null def shows no menu at all.
        if (def == null) {
            return;
        }

        List<ListMenuItem> mMenuItemList = new ArrayList<ListMenuItem>();

        OrgUserListDefRelational orgUserListDefRelational = loadOrgUserRelational(def.getOrgId(), getMyUid());
        // The stored level number is mapped to an enum value, and that value chooses which entries
        // are built.
        OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(orgUserListDefRelational.getOrgUserLevel());
        // Super admins and system managers get six entries, guests get three, and every other
        // level gets only the details entry.
        if (level == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN || level == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER) {
            mMenuItemList.add(createMenuItem("组织详情", def));
            mMenuItemList.add(createMenuItem("发布公告", def));
            mMenuItemList.add(createMenuItem("添加组织成员", def));
            mMenuItemList.add(createMenuItem("群发微邦消息", def));
            mMenuItemList.add(createMenuItem("批量申请足迹圈关注", def));
            mMenuItemList.add(createMenuItem("批量解除足迹圈关注", def));
        } else if (level == OrgUserListDefRelational.OrgUserLevels.GUEST) {
            mMenuItemList.add(createMenuItem("组织详情", def));
            mMenuItemList.add(createMenuItem("发布公告", def));
            mMenuItemList.add(createMenuItem("群发微邦消息", def));
        } else {
            mMenuItemList.add(createMenuItem("组织详情", def));
        }

        // The dialog is titled with the organization name.
        ListMenuDialog.show(this, def.getOrgName(), mMenuItemList);

    }

}
