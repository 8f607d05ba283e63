/*
 * Runs the first-time setup for the dating feature, showing the user's avatar, nickname, first
 * joined organisation and sex, and requesting the server's init-user-info. The reply becomes an
 * InitUserBean: attributes with one of five keys go into the bean's list, one setup screen each,
 * and all others collect in the attributes field. The next button starts openAttributeEditor at
 * index 0, which opens the screen for that index. Once the index passes the end of the bean's
 * list, openAttributeEditor merges both lists and submits them with img1 as the image. A 200 reply
 * to that submit stores true under "isUsedMarriage" and opens the dating home with the same entry
 * action and menu.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.logic.base.entry.MarriageTitleHelper;
import com.youth.weibang.marriage.internal.model.InitUserBean;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarriageInitUserInfoActivity extends MarriageBaseActivity {


    /**
     * getKey returns this simple class name as the screen's key.
     */
    public static final String TAG = MarriageInitUserInfoActivity.class.getSimpleName();

    private TextView nameView;
    private TextView companyView;
    private PrintView sexView;
    private TextView nextButton;
    private SimpleDraweeView avatarView;
    /**
     * avatarUrl, nickname and sex are filled by initData and read by initView, so initData must
     * run first.
     */
    private String avatarUrl = "";
    private String nickname = "";
    private String sex = "";
    private UserInfoDef userInfo;
    /**
     * entryAction and entryMenu come from the start extras and are passed unchanged down the setup
     * chain and to the dating home.
     */
    private String entryAction = "";
    private String entryMenu;
    private InitUserBean userBean;

    /**
     * Holds attributes that have no setup screen. Each init-info reply appends to it, and the list
     * is passed to openAttributeEditor to be merged in at submit time.
     */
    List<EditMarriageUserAttribute> attributes = new ArrayList<>();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Returns an empty string when the user has joined no organisation, which makes initView hide
     * the company line.
     */
    private String getFirstOrgName() {
        OrgListDef org = OrgListDef.getFirstJoinOrgInfoDef();
        if (org != null) {
            return org.getOrgName();
        }
        return "";
    }

    /**
     * Starts the setup chain at index 0 and closes this screen, or submits the profile when no
     * attribute has a setup screen. userBean is only set once the
     * init-info reply arrives, so a tap before then has no bean to pass on.
     */
    private void bindNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean == null) {
                    return;
                }
                // With no attribute screens the profile is submitted from here, and this screen
                // stays to open the dating home on the reply.
                boolean opensEditor = !userBean.getAttrs().isEmpty();
                // Index 0 selects the first attribute in the bean's list; each setup screen gets
                // its index from here.
                MarriageInitUserInfoActivity.openAttributeEditor(MarriageInitUserInfoActivity.this, entryAction, attributes, userBean, entryMenu, 0);
                if (opensEditor) {
                    finishActivity();
                }
            }
        });
    }

    private void showCircleAvatar() {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        // The 1dp border is converted to pixels for the screen density; the border is white and
        // the image is clipped to a circle.
        roundingParams.setBorderWidth(DensityUtils.dipToPx(1.0F, this));
        roundingParams.setBorderColor(0xffffffff);

        AvatarLoader.loadAvatar(this, avatarView, avatarUrl, roundingParams);
    }

    private void initData() {
        avatarUrl = ChatMessageSender.getAvatarUrl(getMyUid());
        nickname = getMyNickname();

        userInfo = UserInfoDef.getDbUserDef(getMyUid());
        sex = userInfo.getSex();
        entryAction = getIntent().getStringExtra("weibang.intent.action.ENTRY_ACTION");
        entryMenu = getIntent().getStringExtra("weibang.intent.action.ENTRY_MENU");
        // Only sends the request. The result arrives later in onEventMainThread as
        // SWG_MARRAGE_GET_INIT_USER_INFO and fills userBean.
        LabelDataManager.getMarriageInitUserInfo();
    }

    private void initView() {
        setHeaderText(MarriageTitleHelper.getTitle(this));
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);
        ((TextView)findViewById(R.id.marriage_init_uesr_info_title_tv)).setText(MarriageTitleHelper.getTitle(this));
        nameView = (TextView) findViewById(R.id.marriage_init_uesr_name_tv);
        companyView = (TextView) findViewById(R.id.marriage_init_uesr_company_tv);
        sexView = (PrintView) findViewById(R.id.marriage_init_uesr_sex_ptv);
        nextButton = (TextView) findViewById(R.id.marriage_init_uesr_newxt_btn);
        avatarView = (SimpleDraweeView) findViewById(R.id.person_detail_avatar_iv);
        showCircleAvatar();

        nameView.setText(nickname);

        String company = getFirstOrgName();
        if (!TextUtils.isEmpty(company)) {
            companyView.setText(company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }

        // A sex of "1" shows the male icon and "2" the female icon; any other value hides the sex
        // view.
        if (sex.equals("1")) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setIconTextRes(R.string.wb_male);
            sexView.setIconColorRes(R.color.marriage_init_man_color);
        } else if (sex.equals("2")) {
            sexView.setVisibility(View.VISIBLE);
            sexView.setIconTextRes(R.string.wb_female);
            sexView.setIconColorRes(R.color.marriage_init_girl_color);
        } else {
            sexView.setVisibility(View.GONE);
        }


        bindNextButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_init_user_activity);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_INIT_USER_INFO == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {

                // The reply body is cast to JSONObject, so this branch expects the init-info data
                // in that form.
                JSONObject data = (JSONObject) event.getData();
                userBean = new InitUserBean();

                // An empty img1 falls back to the current user's avatar URL, so the submit always
                // has an image value to send.
                if (TextUtils.isEmpty(JsonUtils.getString(data, "img1"))) {
                    userBean.setImg1(ChatMessageSender.getAvatarUrl(getMyUid()));
                } else {
                    userBean.setImg1(JsonUtils.getString(data, "img1"));
                }


                JSONArray attrs = JsonUtils.getJSONArray(data, "attrs");



                // Without an attrs array, setAttrs is not called and the bean keeps whatever
                // attribute list it starts with.
                if (attrs != null) {

                    List<EditMarriageUserAttribute> editList = new ArrayList<>();
                    // Each entry is parsed into an EditMarriageUserAttribute. For example, entries
                    // keyed myCity and company go to editList, while an entry with any other key
                    // goes to attributes.
                    for (int i = 0; i < attrs.length(); i ++) {
                        JSONObject object = JsonUtils.getJSONObject(attrs, i);
                        EditMarriageUserAttribute attr = CollectMsgParser.parseEditAttribute(object.toString());

                        // These keys get their own setup screens; all others are kept aside and submitted at the end.
                        if (attr.getAttrKey().equals("myNickname") || attr.getAttrKey().equals("myCity") || attr.getAttrKey().equals("birthTime")
                                || attr.getAttrKey().equals("company") || attr.getAttrKey().equals("mySex")) {
                            editList.add(attr);
                        } else {
                            attributes.add(attr);
                        }
                    }
                    userBean.setAttrs(editList);
                }

            }

        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_INIT_USER_INFO == event.getEventOption()) {

            if (event.getCode() == 200) {

                // The flag is written to the default prefs before the dating home opens.
                PrefsHelper.putBoolean(this, PrefsHelper.DEFAULT_NAME, "isUsedMarriage", true);
                MarriageDatingActivity.launch(this, entryAction, entryMenu);
            }

        }
    }

    /**
     * These extra keys are the same ones initData reads back into entryAction and entryMenu.
     */
    public static void start(Activity activity, String entryAction, String entryMenu) {
        Intent intent = new Intent(activity, MarriageInitUserInfoActivity.class);
        intent.putExtra("weibang.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("weibang.intent.action.ENTRY_MENU", entryMenu);
        activity.startActivity(intent);
    }


    // Opens the setup screen for the attribute at index; for any other key the collected attributes are submitted.
    public static void openAttributeEditor(Activity activity, String entryAction, List<EditMarriageUserAttribute> atributes,
                                           InitUserBean initBean, String menu, int index) {


        // Callers pass index values; an index past the end of initBean's attribute list leads to
        // the submit branch.
        List<EditMarriageUserAttribute> screened = initBean.getAttrs();
        // For example, with two screened attributes an index of 2 gives the empty key, so the call
        // falls through to the submit branch.
        String key = (screened != null && index >= 0 && index < screened.size()) ? screened.get(index).getAttrKey() : "";
        if (key.equals("myNickname")) {
            // Each screen receives the same index it was opened for. The birthday and company
            // screens take the attribute list before the bean, while the others take the bean
            // first.
            MarriageSelectAvatarActivity.launch(activity, entryAction, initBean, atributes, menu, index);
        } else if (key.equals("myCity")) {
            MarriageSelectCityAvtivity.launch(activity, entryAction, initBean, atributes, menu, index);
        } else if (key.equals("birthTime")) {
            MarriageSelectBrithdayActivity.launch(activity, entryAction, atributes, initBean, menu, index);
        } else if (key.equals("company")) {
            MarriageSelectCompanyActivity.launch(activity, entryAction, atributes, initBean, menu, index);
        } else if (key.equals("mySex")) {
            MarriageSelectSexAvtivity.launch(activity, entryAction, initBean, atributes, menu, index);
        } else {
            // Submits the screened attributes together with the set-aside ones as one JSON
            // payload, with img1 as the image. addAll changes a copy of the bean's list, so calling
            // this again submits the extra attributes once.
            List<EditMarriageUserAttribute> list = new ArrayList<>(initBean.getAttrs());
            if (atributes != null && atributes.size() > 0) {
                list.addAll(atributes);
            }
            // CollectMsgParser turns the merged list into the submitted attribute payload. The
            // server's reply is posted as SWG_MARRAGE_INIT_USER_INFO.
            LabelDataManager.submitMarriageUserInfo(initBean.getImg1(), CollectMsgParser.convertAttrs(list));
        }



    }


}
