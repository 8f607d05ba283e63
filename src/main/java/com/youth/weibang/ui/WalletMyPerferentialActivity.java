/*
 * Shows the discounts held by a user, organisation or group account, as named by the account_type
 * and opt_id extras. initData loads the list once through PreferentialDef.listDefs. initView shows
 * it through a simple adapter, or shows a notice when the list is null or empty. The list is not
 * reloaded after onCreate, so changes appear only when the screen is opened again.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.utils.DateUtils;

import java.util.List;

/**
 * description: 我的优惠的Activity
 */
public class WalletMyPerferentialActivity extends BaseActivity {
    private static String TAG = WalletMyPerferentialActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertText;

    private String optId; // 操作对象的ID
    private AccountInfoDef.AccountType accountType; // 操作对象类型

    private List<PreferentialDef> preferentials;


    private void initData() {

        // A missing intent falls back to code 0 before the conversion to an AccountType.
        accountType = AccountInfoDef.AccountType.getType(getIntent() != null
                ? getIntent().getIntExtra("account_type", 0) : 0);

        optId = getIntent().getStringExtra("opt_id");

        preferentials = PreferentialDef.listDefs(optId, accountType);
    }

    private void initView() {

        // Types other than user, organisation or group leave the header text unset.
        if (accountType == AccountInfoDef.AccountType.USER) {
            setHeaderText("我的优惠");
        } else if (accountType == AccountInfoDef.AccountType.ORG){
            setHeaderText("组织优惠");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            setHeaderText("群组优惠");
        }
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        alertText = (TextView) findViewById(R.id.alert_textview);

        // The adapter is attached even when the list is empty. Its count is then zero, so only the
        // notice is visible.
        if (preferentials == null || preferentials.size() <= 0) {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText("当前没有优惠信息");
        } else {
            alertText.setVisibility(View.GONE);
        }

        PreferentialAdapter adapter = new PreferentialAdapter(preferentials);


        listView.setAdapter(adapter);

    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        initData();

        initView();

    }

    private class PreferentialAdapter extends BaseAdapter {
        private List<PreferentialDef> items;
        public PreferentialAdapter (List<PreferentialDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return items != null ? items.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return items != null ? i : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            ViewHolder vh = null;
            // A row is inflated and its text views cached in the tag only when no recycled view is
            // passed in.
            if (view == null) {

                v = getLayoutInflater().inflate(R.layout.my_preferential_item_layout, null);

                vh = new ViewHolder();
                vh.titleText = (TextView) v.findViewById(R.id.my_preferential_title_tv);
                vh.contentText = (TextView) v.findViewById(R.id.my_preferential_content_tv);
                vh.existTimeText = (TextView) v.findViewById(R.id.my_preferential_existtime_tv);

                v.setTag(vh);

            } else {

                vh = (ViewHolder) v.getTag();

            }

            PreferentialDef def = items.get(i);

            vh.titleText.setText(def.getDesc());
            vh.contentText.setText(def.getCause());
            // The validity range runs from the creation time to the expiration time, each
            // formatted as year.month.day and joined by a tilde after the label.
            vh.existTimeText.setText("有效期: " + DateUtils.formatDate(def.getCreateTime(), "yyyy.MM.dd") + "~" + DateUtils.formatDate(def.getExpirationTime(), "yyyy.MM.dd"));

            return v;
        }

        private class ViewHolder {
            TextView titleText; // 标题
            TextView contentText; // 内容
            TextView existTimeText; //有效时间
        }
    }
}
