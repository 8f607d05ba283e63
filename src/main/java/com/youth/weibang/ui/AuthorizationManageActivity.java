/*
 * Lists the apps the user has authorised, as fetched from the server. onCreate registers for
 * EventBus events, requests the list and builds the views. The list result arrives as an event
 * that replaces the authorizations field, notifies the adapter and switches between the list and
 * the empty-state text. Tapping a row opens the detail screen for a result; coming back with
 * delete_result set to true triggers another fetch. The inner adapter reads the activity's
 * authorizations field directly, which is why replacing that field and then calling
 * notifyDataSetChanged is enough to refresh the rows.
 */
package com.youth.weibang.ui;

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

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.AvatarLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationManageActivity extends BaseActivity {
    private static final String keyName = AuthorizationManageActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertText;
    /**
     * Starts empty so getCount returns 0 until the first result; each successful result replaces
     * the whole list rather than adding to it.
     */
    private List<AppAuthorizeDetail> authorizations = new ArrayList<>();
    private AuthorizationListAdapter adapter;

    @Override
    public String getKey() {
        return keyName;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Leaving the detail screen with back supplies no result Intent, so nothing is reloaded.
        if (data == null) {
            return;
        }

        if (requestCode == 48) {
            // Only a true flag, set after a confirmed deletion, refreshes the list.
            Boolean deleteResult = data.getBooleanExtra("delete_result", false);
            if (deleteResult) {
                MarriageApi.getAuthorizedStatusList("", getMyUid());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);

        // The handler uses adapter, listView and alertText, which initView creates after this
        // request is sent, so the result must not be delivered before onCreate finishes.
        loadAuthorizations(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST == event.getEventOption()) {

            // A non-200 code or a null payload leaves the current list and its visibility
            // unchanged.
            if (event.getCode() == 200 && event.getData() != null) {

                ResBodyGetOauth2AuthorizedStatusList resultEvent = (ResBodyGetOauth2AuthorizedStatusList) event.getData();
                if (resultEvent != null && resultEvent.getData() != null) {
                    // The new list may be null; getCount then returns 0 and the empty-state text
                    // is shown.
                    authorizations = resultEvent.getData().getAppAuthorizeList();

                    // For example, three entries show the list and hide the alert; zero entries or
                    // a null list do the reverse.
                    if (authorizations != null && authorizations.size() > 0) {
                        adapter.notifyDataSetChanged();
                        alertText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        alertText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthorizationManageActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        setHeaderText("授权管理");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        alertText = (TextView) findViewById(R.id.alert_textview);
        adapter = new AuthorizationListAdapter();

        listView.setAdapter(adapter);
    }

    private void loadAuthorizations(Intent intent) {

        MarriageApi.getAuthorizedStatusList("", getMyUid());
    }

    class AuthorizationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against the null list a server reply may supply, reporting no rows instead of
            // failing.
            if (authorizations != null && authorizations.size() > 0) {
                return authorizations.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return authorizations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AuthorizationManageActivity.ListItemHolder listItemHolder = null;

            // A recycled row reuses the holder stored in its tag, so findViewById runs only once
            // for each inflated row.
            if (view == null) {
                listItemHolder = new ListItemHolder();
                view = LayoutInflater.from(AuthorizationManageActivity.this).inflate(R.layout.item_authorization_mange, null);
                listItemHolder.icon = (SimpleDraweeView) view.findViewById(R.id.author_list_item_imageview);
                listItemHolder.nameView = (TextView) view.findViewById(R.id.author_list_item_name);
                listItemHolder.describeView = (TextView) view.findViewById(R.id.author_list_item_describe_tv);

                view.setTag(listItemHolder);
            } else {
                listItemHolder = (ListItemHolder) view.getTag();
            }

            // Declared final so the click listener below captures this row's own entry.
            final AppAuthorizeDetail authorizeDetail = authorizations.get(position);

            listItemHolder.nameView.setText(authorizeDetail.getName());
            // The icon is loaded only when a URL is present.
            if (!TextUtils.isEmpty(authorizeDetail.getIconUrl())) {
                AvatarLoader.loadImage(AuthorizationManageActivity.this, listItemHolder.icon, authorizeDetail.getIconUrl());
            }

            // The listener is replaced on every bind, so a recycled row opens the detail for its
            // current position and not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorizationAppDetailActivity.start(AuthorizationManageActivity.this, authorizeDetail);
                }
            });

            return view;
        }
    }

    class ListItemHolder {
        SimpleDraweeView icon;
        TextView describeView;
        TextView nameView;
    }
}
