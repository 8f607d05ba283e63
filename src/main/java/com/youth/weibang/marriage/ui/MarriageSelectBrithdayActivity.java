/*
 * One step of the first-time marriage profile flow, which edits the attribute at attrIndex as a
 * date chosen on a DatePicker and stored as yyyy-MM-dd text. It shares one InitUserBean and a temp
 * attribute list with the other steps through intent extras. A tap on next writes the date into
 * the bean. It then either opens the editor for attrIndex + 1 or, on the last attribute, submits
 * the bean and temp attributes together with img1. A 200 reply to SWG_MARRAGE_INIT_USER_INFO marks
 * the profile as used and opens the dating home.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.marriage.internal.model.InitUserBean;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相亲：选择生日 (属性 birthTime, 值为 yyyy-MM-dd)。最后一步时提交全部资料。
 */
public class MarriageSelectBrithdayActivity extends BaseActivity {

    public static final String activityKey = MarriageSelectBrithdayActivity.class.getSimpleName();
    @Override public String getKey() {return activityKey;}

    private DatePicker datePicker;
    private TextView titleView;
    private TextView nextButton;
    private InitUserBean userBean;
    private String entryAction = "";
    private String entryMenu;

    /**
     * Defaults to 0 when the index extra is missing.
     */
    int attrIndex = 0;
    /**
     * parseIntent overwrites this from the intent, and it is null when that extra is absent; that
     * is why the merge checks for null.
     */
    List<EditMarriageUserAttribute> tempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_marriage_select_birthday);

        // Runs before initView, which needs userBean and attrIndex.
        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_MARRAGE_INIT_USER_INFO == event.getEventOption()) {
            // Only the step in front handles the submit result.
            if (!TextUtils.equals(AppContext.currentUserName, activityKey)) {
                return;
            }
            if (event.getCode() == 200) {
                // Only a 200 reply stores isUsedMarriage and moves on; any other code leaves this
                // step open.
                PrefsHelper.putBoolean(this, PrefsHelper.PREFS_NAME, "isUsedMarriage", true);
                MarriageDatingActivity.launch(this, entryAction, entryMenu);
            }
        }
    }

    private void initView() {
        setHeaderText("青春有约");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);

        datePicker = (DatePicker) findViewById(R.id.marriage_select_birthday_dp);
        titleView = (TextView) findViewById(R.id.marriage_select_birthday_title);
        nextButton = (TextView) findViewById(R.id.marriage_select_birthday_next);
        titleView.setText(userBean.getAttrs().get(attrIndex).getAttrName());

        // A stored "yyyy-MM-dd" opens the picker on that day; anything else keeps the picker's own date.
        String[] parts = String.valueOf(userBean.getAttrs().get(attrIndex).getAttrValue()).split("-");
        // String.valueOf turns a null value into text that fails the three-part test. The length
        // checks reject empty parts, as in 2000--01. For 1990-05-17, the picker gets year 1990,
        // zero-based month 4 and day 17.
        if (parts.length == 3 && TextUtils.isDigitsOnly(parts[0]) && TextUtils.isDigitsOnly(parts[1])
                && TextUtils.isDigitsOnly(parts[2]) && parts[0].length() > 0 && parts[1].length() > 0 && parts[2].length() > 0) {
            datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }

        // With 2 attributes, index 1 shows the finish label and submits, while index 0 shows 下一步.
        if (attrIndex == userBean.getAttrs().size() - 1) {
            nextButton.setText("完成，开始体验");
        } else {
            nextButton.setText("下一步");
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker month is zero based, so 1 is added; picking 5 March 1990 stores
                // 1990-03-05. Locale.US keeps the digits Latin.
                userBean.getAttrs().get(attrIndex).setAttrValue(String.format(Locale.US, "%04d-%02d-%02d",
                        datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));

                if (attrIndex == userBean.getAttrs().size() - 1) {
                    // A copy, so the temp list is appended after the bean attributes without
                    // changing the bean itself.
                    List<EditMarriageUserAttribute> attrs = new ArrayList<>(userBean.getAttrs());
                    if (tempList != null && tempList.size() > 0) {
                        attrs.addAll(tempList);
                    }
                    //提交相亲信息
                    LabelDataManager.submitMarriageUserInfo(userBean.getImg1(), CollectMsgParser.convertAttrs(attrs));
                } else {
                    // 进入下一个属性
                    MarriageInitUserInfoActivity.openAttributeEditor(MarriageSelectBrithdayActivity.this, entryAction, tempList, userBean, entryMenu, attrIndex + 1);
                }
            }
        });
    }

    /**
     * Takes temp before def, unlike the launch of the avatar step.
     */
    public static void launch(Activity act, String entryAction, List<EditMarriageUserAttribute> temp,
                              InitUserBean def, String entryMenu, int index) {
        Intent intent = new Intent(act, MarriageSelectBrithdayActivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        intent.putExtra("weibang.intent.extra.DEF", def);
        intent.putExtra("weibang.intent.action.INDEX", index);
        intent.putExtra("weibang.intent.action.TEMP_LIST", (Serializable) temp);
        act.startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        entryAction = intent.getStringExtra("weibang.intent.action.ENTRY_ACTION");
        entryMenu = intent.getStringExtra("weibang.intent.action.ENTRY_MENU");
        userBean = (InitUserBean) intent.getSerializableExtra("weibang.intent.extra.DEF");
        attrIndex = intent.getIntExtra("weibang.intent.action.INDEX", 0);
        tempList = (List<EditMarriageUserAttribute>) intent.getSerializableExtra("weibang.intent.action.TEMP_LIST");
    }
}
