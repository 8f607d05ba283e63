/*
 * Shows and sets the do-not-disturb switch for one industry, whose id comes from the "industry_id"
 * intent extra. Setup asks LabelDataManager for "user_tag_info"; the
 * WB_GET_TAG_INDUSTRY_DISTURB_INFO event then sets the switch from the value stored under the
 * industry id. Tapping the switch sends its state under "user_tag_industry_donot_disturb", and a
 * WB_DISABLE_TAG_INDUSTRY_COMMENTS event with code 200 confirms it with a toast matching the
 * switch.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 行业防打扰设置
 */
public class TagIndustryDisturbSetActivity extends BaseActivity {

    private static final String TAG = TagIndustryDisturbSetActivity.class.getSimpleName();

    private WBSwitchButton disturbSwitch;

    private String industryId;

    private void setupViews() {
        showHeaderBackBtn(true);
        setHeaderText("防打扰设置");

        // The request goes out before industryId is read, but its event is handled on the main
        // thread after setupViews returns, so the lookup already sees the id.
        List<String> idList = new ArrayList<>();
        idList.add("user_tag_info");
        LabelDataManager.requestUserInfo(idList);

        disturbSwitch = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);

        industryId = getIntent().getStringExtra("industry_id");

        Timber.i("mIndustryid = %s", industryId);

        disturbSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map holds one entry, the value of isOpen when the click callback runs.
                HashMap<String, Boolean> contentValues = new HashMap<>();
                contentValues.put("user_tag_industry_donot_disturb", disturbSwitch.isOpen());
                LabelDataManager.setIndustryDisturb(industryId, contentValues);
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_DISABLE_TAG_INDUSTRY_COMMENTS == event.getEventOption()) {
            if (event.getCode() == 200) {
                // The toast text follows the switch's current state, not the event data; codes
                // other than 200 show nothing.
                if (disturbSwitch.isOpen()) {
                    ToastUtils.show(this, "已开启不可被搜索");
                } else {
                    ToastUtils.show(this, "已关闭不可被搜索");
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_TAG_INDUSTRY_DISTURB_INFO == event.getEventOption()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    ContentValues contentValues = (ContentValues) event.getData();
                    // If industryId is missing from the ContentValues, getAsInteger gives null and
                    // the switch is shown off.
                    Integer isChecked = contentValues.getAsInteger(industryId);
                    // Only a stored value of exactly 1 turns the switch on; 0 or 2, for example,
                    // leave it off.
                    if (isChecked != null && isChecked == 1) {
                        disturbSwitch.setState(true);
                    } else {
                        disturbSwitch.setState(false);
                    }
                } else {
                    // Null data also shows the switch off, while a code other than 200 leaves it
                    // unchanged.
                    disturbSwitch.setState(false);
                }
            }
        }
    }

}
