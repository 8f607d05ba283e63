/*
 * Shows the app's help entries as a tappable list. onCreate registers on the EventBus and asks
 * SwaggerApi for the help list. The reply comes back as a WBEventBus event on the main thread, and
 * handleHelpList then stores the list and installs a new adapter. Tapping a row passes that
 * entry's detail URL to UIHelper.handleQRAction. The registration in onCreate is paired with the
 * unregister in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.SwaggerApi;
import com.youth.weibang.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UsingHelpActivity extends BaseActivity {

    /**
     * TAG is also the key that getKey returns.
     */
    public static final String TAG = UsingHelpActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return TAG;
    }

    private ListView listView;
    private TextView alertTextView;

    /**
     * The adapter reads this field on every call rather than keeping a copy, so replacing the list
     * here changes what the next adapter shows.
     */
    private List<VersionInfo> versionInfoList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registration comes before the request so the reply event cannot arrive while nobody is
        // listening.
        EventBus.getDefault().register(this);

        setHeaderText("使用帮助");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

        // This is an empty placeholder; no adapter is set until a reply arrives, so the list stays
        // blank until then.
        versionInfoList = new ArrayList<VersionInfo>(1);

        // The result is not returned here; it arrives later through onEventMainThread with the
        // option SWG_GET_ANDROID_HELP_LIST.
        SwaggerApi.getAndroidHelpList("", getMyUid());
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every posted WBEventBus. A non-200 code or null
     * data is dropped silently, leaving the list blank and no alert shown.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_GET_ANDROID_HELP_LIST.equals(event.getEventOption())) {
            if (event.getCode() == 200 && event.getData() != null) {
                handleHelpList(((ResBodyGetAndroidHelpList) event.getData()));
            }
        }
    }

    public static void start(Activity activity) {

        Intent intent = new Intent(activity, UsingHelpActivity.class);

        activity.startActivity(intent);
    }

    /**
     * An empty or null string hides the alert view; any other text is shown.
     */
    private void showAlert(String content) {
        alertTextView.setText(content);

        if (!TextUtils.isEmpty(content)) {
            alertTextView.setVisibility(View.VISIBLE);
        } else {
            alertTextView.setVisibility(View.GONE);
        }

    }

    /**
     * If the body, its data or the list is null, the previous list (empty at first) is kept and
     * the "no help" alert appears. Otherwise the list is replaced and the alert hidden. A non-null
     * but empty list hides the alert and shows no rows. Both paths install a fresh adapter.
     */
    private void handleHelpList(ResBodyGetAndroidHelpList resBodyGetAndroidHelpList) {

        if (resBodyGetAndroidHelpList != null && resBodyGetAndroidHelpList.getData() != null && resBodyGetAndroidHelpList.getData().getVersionInfoList() != null) {

            versionInfoList = resBodyGetAndroidHelpList.getData().getVersionInfoList();

            showAlert("");

        } else {
            showAlert("暂无使用帮助");
        }

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {

                // The null guard makes a missing list count as zero rows.
                if (versionInfoList != null) {
                    return versionInfoList.size();
                }

                return 0;
            }

            @Override
            public Object getItem(int position) {

                if (versionInfoList != null) {
                    return versionInfoList.get(position);
                }
                // This fallback only matters if the list were null, and getCount then reports zero
                // rows.
                return new VersionInfo();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Each call inflates its own row from item_version_update, the same row layout the
                // version list uses.
                View v = LayoutInflater.from(UsingHelpActivity.this).inflate(R.layout.item_version_update, null);

                TextView titleTextView = (TextView) v.findViewById(R.id.version_introduce_title_tv);
                TextView dateTextView = (TextView) v.findViewById(R.id.version_introduce_date_tv);

                // The shared row layout has a date field, which help entries do not use.
                dateTextView.setVisibility(View.GONE);

                VersionInfo versionInfo = (VersionInfo) getItem(position);

                titleTextView.setText(versionInfo.getTitle());

                v.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row's own entry is captured, so each row opens its own detail URL;
                        // the second argument to newInsDef is always null here.
                        UIHelper.handleQRAction(UsingHelpActivity.this, QRActionDef.newInsDef(versionInfo.getUrlDetail(), null));
                    }
                });

                return v;
            }
        });

    }
}
