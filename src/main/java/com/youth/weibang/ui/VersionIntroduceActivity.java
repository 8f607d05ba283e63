/*
 * Shows the release-notes list for the app. It follows the same request, event and adapter flow as
 * the help screen, but the request carries the installed version name and each row also shows a
 * month-day date. onCreate registers on the EventBus before calling
 * SwaggerApi.getAndroidVersionList. The reply reaches onEventMainThread, then handleVersionList,
 * which stores the list and sets a new adapter. Tapping a row opens the entry's detail URL through
 * UIHelper.handleQRAction.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.VersionInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.SwaggerApi;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VersionIntroduceActivity extends BaseActivity {

    /**
     * This plain string, not the class name, is the key returned by getKey.
     */
    public String activityName = "VersionIntroduceActivity";

    @Override
    public String getKey() {
        return activityName;
    }

    private ListView listView;

    private List<VersionInfo> versionInfoList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activty_version_introduce);
        EventBus.getDefault().register(this);

        setHeaderText("版本升级说明");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.version_introduce_list);

        // This is an empty placeholder until a reply replaces it; before that no adapter exists
        // and the list is blank.
        versionInfoList = new ArrayList<VersionInfo>();


        // The installed version name from AppVersion is sent with the request, and the reply
        // arrives as a SWG_GET_ANDROID_VERSION_LIST event.
        SwaggerApi.getAndroidVersionList("", getMyUid(), AppVersion.getVersionName(this));

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    /**
     * Only 200 replies with non-null data get through. Other replies are ignored and no message is
     * shown.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.SWG_GET_ANDROID_VERSION_LIST.equals(event.getEventOption())) {
            if (event.getCode() == 200 && event.getData() != null) {
                handleVersionList((ResBodyGetAndroidVersionList) event.getData());
            }

        }

    }

    /**
     * Unlike the help screen, there is no alert here. A null at any level keeps the previous list,
     * and an adapter is still installed either way.
     */
    private void handleVersionList(ResBodyGetAndroidVersionList data) {


        if (data != null && data.getData() != null && data.getData().getVersionInfoList() != null) {
            versionInfoList = data.getData().getVersionInfoList();
        }

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {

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
                return new VersionInfo();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                // Each call inflates a new row view from item_version_update.
                View v = LayoutInflater.from(VersionIntroduceActivity.this).inflate(R.layout.item_version_update, null);

                TextView titleTextView = (TextView) v.findViewById(R.id.version_introduce_title_tv);
                TextView dateTextView = (TextView) v.findViewById(R.id.version_introduce_date_tv);

                // The entry is final because the click listener below captures it.
                final VersionInfo versionInfo = (VersionInfo) getItem(position);

                titleTextView.setText(versionInfo.getTitle());
                // getPt() is unboxed with longValue() only when present; an entry without a pt value
                // shows no date.
                dateTextView.setText(versionInfo.getPt() != null ? DateUtils.formatTime(versionInfo.getPt(), "MM月dd日") : "");

                v.findViewById(R.id.version_introduce_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured entry's detail URL is what opens on tap; the second
                        // argument to newInsDef is null.
                        UIHelper.handleQRAction(VersionIntroduceActivity.this, QRActionDef.newInsDef(versionInfo.getUrlDetail(), null));
                    }
                });

                return v;
            }
        });

    }
}
