/*
 * Shows a list of preferential entries for a wallet account, titled 优惠活动. initView seeds the list
 * with one default PreferentialDef. Tapping any row opens WalletPreferentialDetailActivity with
 * the same opt_id and account_type extras this screen was started with.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PreferentialDef;

import java.util.ArrayList;
import java.util.List;

public class WalletPreferentialsActivity extends BaseActivity {
    /**
     * Class simple name, returned by getKey as this screen's key.
     */
    private static String tag = WalletPreferentialsActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertTextView;
    private List<PreferentialDef> preferentials;


    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        initView();
    }

    private void initView() {
        setHeaderText("优惠活动");
        showHeaderBackBtn(true);

        // Both extras are read once and captured by the row click listener below; account_type
        // falls back to the ordinal of AccountType.NONE when the extra is absent.
        final String optId = getIntent().getStringExtra("opt_id");
        final int accountType = getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());

        listView = (ListView) findViewById(R.id.list_view);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

        // The list starts with exactly one default-constructed entry, so the screen always shows
        // one row.
        preferentials = new ArrayList<>();
        PreferentialDef preferentialDef = new PreferentialDef();
         preferentials.add(preferentialDef);

        listView.setAdapter(new PreferentialAdapter(preferentials));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(WalletPreferentialsActivity.this, WalletPreferentialDetailActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
    }

    private class PreferentialAdapter extends BaseAdapter {

        private List<PreferentialDef> items;

        public PreferentialAdapter(List<PreferentialDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            if (this.items != null) {
                return this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (this.items != null) {
                this.items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if (this.items != null) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh view is inflated only when no recycled view is offered; its holder is stored
            // as the view tag so recycled rows skip the findViewById lookups.
            ItemHolder holder = null;

            if (view == null) {
                // Inflated with a null parent, so layout params come from the item layout alone.
                view = getLayoutInflater().inflate(R.layout.preferential_list_item, null);

                holder = new ItemHolder();
                holder.titleView = (TextView) view.findViewById(R.id.preferential_title_tv);
                holder.contentView = (TextView) view.findViewById(R.id.preferential_content_tv);
                view.setTag(holder);
            }else {
                holder = (ItemHolder) view.getTag();
            }

            return view;
        }

        private class ItemHolder {
            TextView titleView;
            TextView contentView;
        }
    }
}
