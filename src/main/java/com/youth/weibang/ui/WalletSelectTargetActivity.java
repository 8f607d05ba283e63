/*
 * Lets the user choose who receives a wallet transfer. onCreate reads opt_id and account_type,
 * then initView shows a contacts entry for USER accounts and an org-member entry for any other
 * type, plus an org entry for all types; each opens a picker, passing opt_id and the account type
 * ordinal. onResume reloads recent transfer history for that opt_id and account type, rebuilding
 * the list or hiding it when empty. Tapping a history row starts WalletTransferActivity for that
 * row's target.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;

import java.util.List;

/**
 * 选择转账目标
 */
public class WalletSelectTargetActivity extends BaseActivity {

    private static final String tag = WalletSelectTargetActivity.class.getSimpleName();

    private String optId;
    /**
     * Parsed from the account_type extra; its ordinal is sent in picker extras, the history query
     * and the transfer start call.
     */
    private AccountInfoDef.AccountType accountType;
    private TextView recentView;
    private View userView;
    private View contactsView;
    private View orgView;
    private ListView listView;
    /**
     * Replaced with a new instance on every resume that finds history.
     */
    private HistoryAdapter adapter;
    private SimpleDraweeView contactsIcon;
    private SimpleDraweeView personIcon;
    private SimpleDraweeView orgIcon;
    private List<WalletTransferHistoryDef> historyList;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_transfer_target_layout);
        // parseIntent has to run before initView, because initView branches on accountType and its
        // listeners capture optId.
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so the list reflects transfers
        // made while another screen was in front.
        historyList = WalletTransferHistoryDef.getWalletTransferHistoryList(optId, accountType.ordinal());
        refreshHistory();
    }

    private void refreshHistory() {
        // A null or empty history hides both the "recent" label and the list; otherwise both are
        // shown and a new adapter is set.
        if (historyList != null && historyList.size() > 0) {
            recentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter = new HistoryAdapter(historyList);
            listView.setAdapter(adapter);
        } else {
            recentView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setHeaderText("转账给");
        showHeaderBackBtn(true);
        recentView = (TextView) findViewById(R.id.wallet_transfer_recent_view);
        userView = findViewById(R.id.wallet_transfer_user_view);
        contactsView = findViewById(R.id.wallet_transfer_contacts_view);
        orgView = findViewById(R.id.wallet_transfer_org_view);
        listView = (ListView) findViewById(R.id.list_view);

        // For a USER account the contacts entry replaces the org-member entry; for any other type
        // the reverse, so exactly one of the two is visible.
        if (accountType == AccountInfoDef.AccountType.USER) {
            userView.setVisibility(View.GONE);
            contactsView.setVisibility(View.VISIBLE);
            contactsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Contact selection is delegated to SelectContactActivity's own start helper,
                    // which receives no opt_id or account type from here.
                    SelectContactActivity.startTransferAccounts(WalletSelectTargetActivity.this);
                }
            });
        } else {
            contactsView.setVisibility(View.GONE);
            userView.setVisibility(View.VISIBLE);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WalletSelectTargetActivity.this, SelectUserInOrgActivity.class);
                    intent.putExtra("opt_id", optId);
                    intent.putExtra("account_type", accountType.ordinal());
                    startActivity(intent);
                }
            });
        }
        // The org entry is wired for every account type and, like the member picker, receives
        // opt_id and the account type ordinal.
        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletSelectTargetActivity.this, SelectOrgInListActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("account_type", accountType.ordinal());
                startActivity(intent);
            }
        });
        // All three entry icons are filled from drawable resources through AvatarLoader.
        contactsIcon = (SimpleDraweeView) findViewById(R.id.wallet_transfer_contacts_icon);
        AvatarLoader.displayResource(WalletSelectTargetActivity.this, contactsIcon, R.drawable.transfer_to_contacts);
        personIcon = (SimpleDraweeView) findViewById(R.id.wallet_transfer_person_icon);
        AvatarLoader.displayResource(WalletSelectTargetActivity.this, personIcon, R.drawable.transfer_to_orgmamber);
        orgIcon = (SimpleDraweeView) findViewById(R.id.wallet_transfer_org_icon);
        AvatarLoader.displayResource(WalletSelectTargetActivity.this, orgIcon, R.drawable.wb3_gqt_pic);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            // The int extra is mapped back to an AccountType; a missing extra gives NONE's
            // ordinal.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        } else {
            // With no intent the activity finishes, and optId and accountType stay null.
            finish();
        }
    }

    /**
     * Adapter over the recent transfer targets loaded in onResume.
     */
    private class HistoryAdapter extends BaseAdapter {

        private List<WalletTransferHistoryDef> items;

        public HistoryAdapter(List<WalletTransferHistoryDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (this.items != null) {
                return this.items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (this.items != null) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                holder = new HistoryViewHolder();
                // Reuses the org-member selection row layout; views are looked up once and kept in
                // the holder set as the tag.
                convertView = LayoutInflater.from(WalletSelectTargetActivity.this).inflate(R.layout.select_org_member_foraction, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            final WalletTransferHistoryDef item = (WalletTransferHistoryDef) getItem(position);
            // The layout's checkbox is hidden on every bind, including recycled rows, since a row
            // is chosen by a plain tap.
            holder.checkBox.setVisibility(View.GONE);

            if (item != null) {
                holder.nameView.setText(item.getDisplayName());
                // The avatar source depends on the target type: USER uses the stored thumbnail
                // URL, ORG looks up the org avatar by target id, and other types set no avatar.
                if (item.getTargetType() == AccountInfoDef.AccountType.USER.ordinal()) {
                    AvatarLoader.displayUserAvatar(WalletSelectTargetActivity.this, holder.avatarView, item.getAvatarThumUrl(), true);
                } else if (item.getTargetType() == AccountInfoDef.AccountType.ORG.ordinal()) {
                    String avatar = OrgDataManager.getOrgAvatarUrl(item.getTargetId());
                    AvatarLoader.displayOrgAvatar(WalletSelectTargetActivity.this, holder.avatarView, avatar, item.getDisplayName(), getAppTheme());
                }
            }
            // The listener is set on every bind, so a recycled row always points at its current
            // item. It passes both this screen's account type and the row's target type.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletTransferActivity.start(WalletSelectTargetActivity.this, optId, item.getTargetId(), item.getDisplayName(), accountType.ordinal(), item.getTargetType());
                }
            });
            return convertView;
        }

        private class HistoryViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }
    }
}
