/*
 * Shows one step of a multi-step profile editor in which the attribute at position index of
 * userBean's attribute list is set to male or female. loadExtras fills the state from the intent,
 * and then initView binds the views and preselects a sex from the current value. Tapping an icon
 * recolours both cards and writes the choice into the shared bean. The next button either opens
 * the editor for index + 1 with the same bean and tempList, or, on the last attribute, submits
 * everything through LabelDataManager. A SWG_MARRAGE_INIT_USER_INFO event with code 200 then sets
 * a preference flag and opens MarriageDatingActivity.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.LabelDataManager;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.marriage.internal.model.InitUserBean;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarriageSelectSexAvtivity extends BaseActivity{

    /**
     * Used both as the getKey result and as the value the event handler compares with
     * AppContext.currentUserName.
     */
    public static final String simpleName = MarriageSelectSexAvtivity.class.getSimpleName();

    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private PrintView maleIcon;
    private PrintView femaleIcon;
    private TextView nextButton;
    private TextView titleText;

    /**
     * The "" default does not survive loadExtras, because getStringExtra returns null when the
     * extra is absent.
     */
    private String entryAction = "";
    private String entryMenu;
    private InitUserBean userBean;

    /**
     * Position in userBean.getAttrs() that this screen edits; it is 0 when the INDEX extra is
     * absent.
     */
    int index;
    /**
     * loadExtras replaces this list wholesale with the deserialized extra, so it can end up null.
     */
    List<EditMarriageUserAttribute> tempList = new ArrayList<>();

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so events are delivered only while
        // the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_marriage_select_sex);

        // loadExtras must run before initView, because initView dereferences userBean and index.
        loadExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus msgEvent) {

        if (WBEventBus.WBEventOption.SWG_MARRAGE_INIT_USER_INFO == msgEvent.getEventOption()) {

            // Events are ignored unless AppContext.currentUserName equals this class's simple
            // name.
            if (!TextUtils.equals(AppContext.currentUserName, simpleName)) {
                return;
            }

            // Any other code leaves the user on this screen with no feedback.
            if (msgEvent.getCode() == 200) {
                PrefsHelper.putBoolean(this, PrefsHelper.PREFS_NAME, "isUsedMarriage", true);
                MarriageDatingActivity.launch(this,entryAction,entryMenu);

            }



        }



    }


    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as ArrayList
     * or the cast throws ClassCastException.
     */
    public static void launch(Activity activity , String entryAction , InitUserBean userBean , List<EditMarriageUserAttribute> list,String entryMenu,int index){
        Intent intent = new Intent(activity,MarriageSelectSexAvtivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.extra.DEF", userBean);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        intent.putExtra("weibang.intent.action.INDEX", index);
        intent.putExtra("weibang.intent.action.TEMP_LIST", (Serializable) list);
        activity.startActivity(intent);
    }

    private void initView(){


        setHeaderText("青春有约");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);

        maleIcon = (PrintView) findViewById(R.id.marriage_init_uesr_sex_male_ptv);
        titleText = (TextView) findViewById(R.id.marriage_init_uesr_title_tv);
        femaleIcon = (PrintView) findViewById(R.id.marriage_init_uesr_sex_female_ptv);
        maleLayout = (RelativeLayout) findViewById(R.id.marriage_init_uesr_sex_male_layout);
        femaleLayout = (RelativeLayout) findViewById(R.id.marriage_init_uesr_sex_female_layout);
        nextButton = (TextView) findViewById(R.id.marriage_select_sex_next_tv);

        // With four attributes, index 3 shows the finish label and indexes 0 to 2 show the
        // next-step label.
        if (index == userBean.getAttrs().size()-1) {
            nextButton.setText("完成，开始体验");
        }else{
            nextButton.setText("下一步");
        }

        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMale();
            }
        });

        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFemale();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last step the collected attributes are appended to a copy of the bean's list
                // before the whole list is sent; tempList may be null when the extra was missing.
                if (index == userBean.getAttrs().size()-1) {
                    List<EditMarriageUserAttribute> attList = new ArrayList<>(userBean.getAttrs());
                    if (tempList != null && tempList.size() > 0) {
                        attList.addAll(tempList);
                    }

                    LabelDataManager.submitMarriageUserInfo(userBean.getImg1(), CollectMsgParser.convertAttrs(attList));

                }else{
                    // The next screen receives the same userBean, which already holds the sex
                    // written by selectMale or selectFemale.
                    int temp = index +1;
                    MarriageInitUserInfoActivity.openAttributeEditor(MarriageSelectSexAvtivity.this,entryAction ,tempList ,userBean,entryMenu,temp);
                }
            }
        });

        // Requires index to be within the attribute list, or get throws IndexOutOfBoundsException.
        titleText.setText(userBean.getAttrs().get(index).getAttrName());

        // Any value other than "男", including null, preselects female, and selectFemale then
        // writes "女" into the bean.
        if ("男".equals(userBean.getAttrs().get(index).getAttrValue())) {
            selectMale();
        }else{
            selectFemale();
        }
    }

    /**
     * Both layout backgrounds are cast to GradientDrawable, so the layout must give the cards
     * shape drawables; the chosen value is stored in the bean that is passed on.
     */
    private void selectMale(){
        maleIcon.setIconColorRes(R.color.white);
        femaleIcon.setIconColorRes(R.color.black);
        ((GradientDrawable)maleLayout.getBackground()).setColor(getResources().getColor(R.color.marriage_card_man_color));
        ((GradientDrawable)femaleLayout.getBackground()).setColor(getResources().getColor(R.color.wb3_main_bg));
        userBean.getAttrs().get(index).setAttrValue("男");
    }

    /**
     * Mirror of selectMale, with the female card highlighted and "女" stored.
     */
    private void selectFemale(){
        femaleIcon.setIconColorRes(R.color.white);
        maleIcon.setIconColorRes(R.color.black);
        ((GradientDrawable)maleLayout.getBackground()).setColor(getResources().getColor(R.color.wb3_main_bg));
        ((GradientDrawable)femaleLayout.getBackground()).setColor(getResources().getColor(R.color.marriage_card_girl_color));
        userBean.getAttrs().get(index).setAttrValue("女");
    }

    private void loadExtras(Intent intent) {
        if (intent != null) {
            this.entryAction = intent.getStringExtra("weibang.intent.action.ENTRY_ACTION");
            this.entryMenu = intent.getStringExtra("weibang.intent.action.ENTRY_MENU");
            this.index = intent.getIntExtra("weibang.intent.action.INDEX",0);
            this.tempList = (List<EditMarriageUserAttribute>) intent.getSerializableExtra("weibang.intent.action.TEMP_LIST");

            // A missing bean extra yields an empty InitUserBean rather than null.
            if (intent.getSerializableExtra("weibang.intent.extra.DEF") != null) {
                this.userBean = (InitUserBean) intent.getSerializableExtra("weibang.intent.extra.DEF");
            }else{
                this.userBean = new InitUserBean();
            }


        }
    }
}
