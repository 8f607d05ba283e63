/*
 * Lists payment accounts in a dialog as a single-choice list and reports the choice. Each row
 * shows a name picked by account kind and a balance truncated to two decimals. The checked flag
 * lives on each AccountInfoDef. A row tap checks that account, clears the rest, records it as
 * selectedAccount, notifies selectListener and redraws. notifyDataSetChanged is overridden to also
 * fire changeListener, so every redraw reaches it, including those caused by taps.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class SelectPaymentSourceDialogAdapter extends BaseAdapter {

    private List<AccountInfoDef> accounts = null;
    private AccountInfoDef selectedAccount = null;
    private Context context;

    /**
     * Called without a null check whenever a checked account is bound or a row is tapped, so it
     * must be set before the list is shown.
     */
    private AccountSelectListener selectListener = null;
    private DataChangeListener changeListener = null;

    public SelectPaymentSourceDialogAdapter(List<AccountInfoDef> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return accounts != null ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return accounts != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call and never uses convertView, so no view state carries
        // over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.select_pay_source_item, null);
        PrintCheck checkView = (PrintCheck) view.findViewById(R.id.selcet_pay_item_cb);
        TextView nameView = (TextView) view.findViewById(R.id.selcet_pay_item_name_tv);
        TextView balanceView = (TextView) view.findViewById(R.id.selcet_pay_item_balance_tv);

        final AccountInfoDef account = accounts.get(position);

        // The user's own account is matched by uid first. Otherwise the organisation or group name
        // is looked up by relation id, and any other type keeps the layout's default text.
        if (TextUtils.equals(account.getRelationId(), UserSession.getMyUid())) {
            nameView.setText("我的钱包");
        } else if (account.getAccountType() == AccountInfoDef.AccountType.ORG.ordinal()) {
            nameView.setText(ContactDataHelper.getOrgListDef(account.getRelationId()).getOrgName());
        } else if (account.getAccountType() == AccountInfoDef.AccountType.GROUP.ordinal()) {
            nameView.setText(ContactDataHelper.getGroupListDef(account.getRelationId()).getGroupName());
        }

        if (account != null && !StringUtils2.isNullOrEmpty(account.getAccountBalance())) {
            // Truncates rather than rounds: "12.349" shows as 12.34 and "5" as 5.00, each followed
            // by the 元 suffix. A non-numeric string makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal balance = new BigDecimal(account.getAccountBalance());
            balanceView.setText(balance.setScale(2, BigDecimal.ROUND_DOWN).toString() + "元");
        } else {
            balanceView.setText("0.00元");
        }

        // Binding a checked account also records and reports it, so onSelect fires on every redraw
        // of that row, not only on taps.
        checkView.setChecked(account.isChecked());
        if (account.isChecked()) {
            setSelectedAccount(account);
            selectListener.onSelect(account);
        }

        // The checkbox ignores its own clicks, so the row listener handles every selection.
        checkView.setClickable(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Timber.i("SelectPaymentSourceDialogAdapter onClick");

                // The tapped account is checked and reported before the loop. The loop compares by
                // identity, so only this exact object stays checked even if another entry has
                // equal fields.
                account.setChecked(true);
                setSelectedAccount(account);
                selectListener.onSelect(account);

                // Only the tapped account stays checked and all others are cleared.
                for (AccountInfoDef a : accounts) {
                    if (a == account) {
                        a.setChecked(true);
                    } else {
                        a.setChecked(false);
                    }
                }

                // Goes through the override below, which also fires changeListener.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    public void setChangeListener(DataChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setSelectListener(AccountSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Does not redraw, so call notifyDataSetChanged after replacing the list.
     */
    public void setAccounts(List<AccountInfoDef> accountInfos) {
        this.accounts = accountInfos;
    }

    /**
     * Null until a checked account is bound or a row is tapped.
     */
    public AccountInfoDef getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(AccountInfoDef selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public interface AccountSelectListener {
        void onSelect(AccountInfoDef account);
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
