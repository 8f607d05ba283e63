/*
 * Lists saved login accounts as string pairs, showing each pair's first value formatted by
 * StringUtils2.formatAccount. Tapping a row's button reports the account through
 * onAccountSelected, and tapping anywhere else on the row reports it through onAccountClicked. The
 * list comes only from setAccounts, which copies the given entries into the adapter's own list and
 * refreshes the view.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class LoginAccountAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and filled only by setAccounts; it stays null, and the list shows no
     * rows, until that method is first called.
     */
    private List<Pair<String, String>> accounts;
    private AccountSelectListener listener;

    public LoginAccountAdapter(Context context, AccountSelectListener listener) {

        this.listener = listener;
    }

    @Override
    public int getCount() {

        if (this.accounts != null) {
            return this.accounts.size();
        }
        return 0;
    }

    @Override
    public Pair<String, String> getItem(int position) {

        // Returns null when there are no accounts; otherwise the pair at that position.
        if (this.accounts != null && this.accounts.size() > 0) {
            return this.accounts.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row looks up its views once and keeps them in a holder tag; a recycled row takes
        // the holder back from the tag.
        AccountViewHolder viewHolder = null;
        View convertView = view;
        if (convertView == null) {
            viewHolder = new AccountViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_user_account_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.login_account_item_tv);
            viewHolder.actionButton = (PrintButton) convertView.findViewById(R.id.login_account_item_btn);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }

        // The pair is captured here so that both click handlers report the account this row was
        // last bound to.
        final Pair<String, String> account = this.getItem(position);

        viewHolder.nameView.setText(StringUtils2.formatAccount(account.first));

        // The button and the row report to different callbacks, which lets the listener handle the
        // two actions differently.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountSelected(account);
                }
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountClicked(account);
                }
            }
        });

        return convertView;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * have no effect until setAccounts is called again.
     */
    public void setAccounts(List<Pair<String, String>> accounts) {

        if (this.accounts == null) {
            this.accounts = new ArrayList<>();
        }

        this.accounts.clear();

        // A null or empty argument leaves the list cleared, so the list then shows no rows.
        if (accounts != null && accounts.size() > 0) {
            this.accounts.addAll(accounts);
        }

        notifyDataSetChanged();
    }

    public interface AccountSelectListener {
        void onAccountSelected(Pair<String, String> account);
        void onAccountClicked(Pair<String, String> account);
    }

    static class AccountViewHolder {
        TextView nameView;
        PrintButton actionButton;
    }
}
