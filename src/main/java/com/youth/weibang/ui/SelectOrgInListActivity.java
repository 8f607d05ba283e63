/*
 * Lets the user pick one organization from their own org list as the target of a transfer, then
 * records that pick in the transfer history and opens the transfer screen. onCreate reads the
 * initiator id and account type from the intent, shows a wait dialog and loads the list on a
 * background thread, which hands the result to the UI thread through refreshList. Checkbox clicks
 * in the adapter toggle a single selection kept in the activity's selected fields and redraw the
 * list, and the header OK button reads those fields. When the initiator is itself an organization,
 * that organization is left out of the list.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class SelectOrgInListActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private static final String TAG = SelectOrgInListActivity.class.getSimpleName();

    private String optId;   // 发起转账的对象ID
    private AccountInfoDef.AccountType accountType; // 发起转账的对象类型
    private ListView listView;
    private OrgAdapter adapter;
    private List<OrgListDef> orgList;
    private String selectedOrgId;
    private String selectedOrgName;
    private String selectedAvatarUrl;

    /**
     * Set only when the chosen org has no thumbnail URL but has an industry id, and then stored
     * with the history entry.
     */
    private String selectedIndustryId;

    private void initView() {

        setHeaderText("我的组织");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new OrgAdapter(orgList);
        listView.setAdapter(adapter);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means nothing is selected: handleIntent starts it as "" and
                // unticking the chosen row sets it back to "".
                if (!TextUtils.isEmpty(selectedOrgId)) {

                    // 保存到转账联系人历史记录
                    WalletTransferHistoryDef.append(optId, accountType.ordinal(), selectedOrgId, AccountInfoDef.AccountType.ORG.ordinal(), selectedAvatarUrl, selectedOrgName, selectedIndustryId, System.currentTimeMillis());

                    // The target type is always ORG here, while the initiator type comes from the
                    // intent.
                    WalletTransferActivity.start(SelectOrgInListActivity.this, optId, selectedOrgId, selectedOrgName, accountType.ordinal(), AccountInfoDef.AccountType.ORG.ordinal());
                } else {
                    ToastUtils.showToast(SelectOrgInListActivity.this, "请选择组织");
                }
            }
        });
    }

    @Override
    public String getKey() {
        return this.TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        // handleIntent must run first so optId and accountType are set before the loading thread
        // reads them. The adapter is built afterwards, but the thread's result is posted to the UI
        // queue and so runs after onCreate returns.
        handleIntent(getIntent());
        initView();
    }

    private void loadOrgs() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the UI thread. The list is then read on the UI thread in refreshList.
                orgList = OrgDataManager.getOrgList(getMyUid());

                // 转账发起方本身是组织时，不能选择自己
                if (orgList != null && accountType == AccountInfoDef.AccountType.ORG) {
                    // Removes at most one match. The break right after remove stops the for-each
                    // before the iterator notices the change and throws
                    // ConcurrentModificationException.
                    for (OrgListDef org : orgList) {
                        if (TextUtils.equals(org.getOrgId(), optId)) {
                            orgList.remove(org);
                            break;
                        }
                    }
                }

                refreshList();

            }
        }).start();

    }

    private void updateEmptyView() {

        // A null or empty list hides the ListView and shows a notice in its place. A non-empty
        // list leaves the views as they are.
        if (orgList == null || orgList.size() <= 0) {
            listView.setVisibility(View.GONE);
            TextView alertTextView = (TextView) findViewById(R.id.alert_textview);
            alertTextView.setText("无可用组织");
        }

    }

    private void refreshList() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also runs after every checkbox toggle, not only after the first load.
                hideWaittingDialog();
                if (adapter != null) {
                    adapter.setOrgs(orgList);
                }

                updateEmptyView();
            }
        });

    }

    private void handleIntent(Intent intent) {

        selectedOrgId = "";

        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            // A missing extra falls back to the NONE ordinal, which getType maps back to a type.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }

        showWaittingDialog();
        setWaittingDialogShowText("加载中");
        loadOrgs();

    }

    private class OrgAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;

        public OrgAdapter(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        public void setOrgs(List<OrgListDef> orgs) {
            this.orgs = orgs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orgs != null ? orgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgs != null ? orgs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return orgs != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is given. Their child views are cached
            // in a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);

                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgListDef org = orgs.get(position);
            if (org != null) {

                // Holds the industry avatar URL, which is kept as the fallback avatar when the org
                // has no thumbnail.
                final String industryName = LabelDataManager.getIndustryAvatarUrl(org.getIndustryId());
                AvatarLoader.loadAvatar(SelectOrgInListActivity.this, holder.avatarView, org.getOrgAvatarThumbnailImgUrl(), org.getOrgName(), getAppTheme());
                holder.nameView.setText(org.getOrgName());
                // Both states are set explicitly because a recycled row would otherwise keep the
                // tick from the org it showed before.
                if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())) {
                    holder.checkBox.setChecked(true);
                }
                else {
                    holder.checkBox.setChecked(false);
                }

                // The listener is replaced on each bind, so it always captures the org now shown
                // in this row.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ticking the selected org again clears all four fields. Ticking another
                        // org replaces them, so at most one org is selected. For example, picking
                        // A and then B leaves selectedOrgId set to B, and the redraw unticks A.
                        if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())) {
                            selectedOrgId = "";
                            selectedOrgName = "";
                            selectedAvatarUrl = "";
                            selectedIndustryId = "";
                        }
                        else {
                            selectedOrgId = org.getOrgId();
                            selectedOrgName = org.getOrgName();

                            // The org thumbnail is preferred. The industry avatar is used only
                            // when there is no thumbnail and the org has an industry id.
                            if (!TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())) {
                                selectedAvatarUrl = org.getOrgAvatarThumbnailImgUrl();
                            }
                            else if (!TextUtils.isEmpty(org.getIndustryId())) {
                                selectedIndustryId = org.getIndustryId();
                                selectedAvatarUrl = industryName;
                            }

                            Timber.i(" >>> ==== mAvatarUrl = %s", selectedAvatarUrl);
                        }

                        // Sets the same list again to trigger notifyDataSetChanged, so every
                        // visible row redraws its tick state.
                        refreshList();
                    }
                });
            }

            return convertView;
        }

        /**
         * Caches one row's views so findViewById runs only when the row is inflated.
         */
        private class ViewHolder {

            SimpleDraweeView avatarView;
            TextView nameView;
            PrintCheck checkBox;

        }
    }
}
