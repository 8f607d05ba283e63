/*
 * Shows one user's profile page. onCreate reads the intent extras into fields (initData), builds
 * the header, avatar, name, job and remark rows (initView), then the label sections
 * (initLabelViews). Each onResume calls LabelDataManager.refreshUserDetail. When a
 * WB_GET_USER_MOST_DETAIL event with code 200 reaches onEventMainThread, reloadData re-reads the
 * user info and the label lists and rebuilds every view. The nested static listeners each hold the
 * activity and read its package-private fields (personUid, enterId, enterName, enterType,
 * personInfo, personName) when clicked. They dial, send SMS, open chat, manage friendship, add the
 * user to orgs or groups, or use map attention.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.MapAttentionManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.MenuClickListener;
import com.youth.weibang.widget.OnPopItemClickListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.FollowManager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.PhoneUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.BigLabelView;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.PopMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * The activity passes itself as the click listener for the header's right image on its own page,
 * the message row and the call row; onClick tells them apart by view id.
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getKey and compared with AppContext.currentUserName to decide whether
     * eventListener gets the incoming events.
     */
    public final String tag = PersonDetailActivity.class.getSimpleName();

    /** 谁的详情页面：100 查看他人，101 查看自己 */
    private int viewMode = 100;

    // 对方的uid
    String personUid = "";
    // 对方的昵称
    private String personName = "";

    // 对方的用户信息
    UserInfoDef personInfo = null;
    //自己的用户信息
    private UserInfoDef myInfo = null;

    private int  unusedFlag = 0;

    // 聊天记录的进入ID
    String enterId = "";
    // 聊天记录进入名称
    String enterName = "";
    // 聊天记录的进入类型
    PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    /**
     * Only its background is set, chosen from the skin theme in initView; no image is loaded into
     * it here.
     */
    private ImageView bigAvatarView;

    /** 兴趣爱好 */
    private List hobbyLabelRelations;
    /**
     * Row holding the hobby labels. It is hidden with its group and title when hobbyLabelRelations
     * is null or empty. hobbyLabelRelations is a raw List of LabelRelationDef, null until
     * reloadData fills it.
     */
    private LinearLayout hobbyLabelLayout;
    private LableViewGroup hobbyLabelGroup;

    /**
     * Raw List of LabelRelationDef, null until reloadData. Together with needRelations it decides
     * whether the volunteer title is shown in addLabelGroups.
     */
    private List goodatRelations;
    private LinearLayout goodatLabelLayout;
    private LableViewGroup goodatLabelGroup;

    /**
     * Raw List of LabelRelationDef, null until reloadData. It is the other half of the
     * volunteer-title check.
     */
    private List needRelations;
    private LinearLayout needLabelLayout;
    private LableViewGroup needLabelGroup;

    //导师
    private List tutorDemandRelations;
    private LinearLayout tutorDemandLabelLayout;
    private LableViewGroup tutorDemandLabelGroup;
    /**
     * Raw List of LabelRelationDef, null until reloadData. Together with tutorDemandRelations it
     * decides the tutor title's visibility.
     */
    private List tutorSupplyRelations;
    private LinearLayout tutorSupplyLabelLayout;
    private LableViewGroup tutorSupplyLabelGroup;

    //行业标签
    private List industryDefs;
    /**
     * Looked up again and cleared on every initIndustryLayout call, then filled with one inflated
     * item per IndustryDef.
     */
    private LinearLayout industryLayout;

    //备注
    private HashMap remarkMap;
    /**
     * Gets one inflated row per remarkMap entry. remarkMap is read once in initData: its key is
     * shown in grey brackets and its value in black.
     */
    private LinearLayout remarkGroupLayout;
    /**
     * Wrapper around the remark rows, shown only when remarkMap is non-null and non-empty.
     */
    private View remarkLayout;


    /** 是否为好友 */
    private boolean isFriend;

    /**
     * Called from onEventMainThread only when it is non-null and AppContext.currentUserName equals
     * tag.
     */
    EventListener eventListener = null;

    /**
     * Passed as the second argument to UserManager.updateRemark when a request-256 result comes
     * back.
     */
    String activityResultTarget;

    /**
     * 打开用户详情
     * @param personUid 用户ID
     * @param isNotFriend 调用方所知的是否非好友（页面打开后自己按好友关系判断）
     * @param enterId 聊天记录的进入ID
     * @param enterName 聊天记录的进入名称
     * @param enterType 聊天记录的进入类型（PersonChatHistoryListDef.EnterType 的序号）
     * @param flags 含 "flag_activity_clear_top" 时把已打开的详情页移到前台
     */
    public static void start(Activity activity, String personUid, boolean isNotFriend, String enterId,
                             String enterName, int enterType, String flags) {
        // isNotFriend is only logged; the opened page works out friendship itself in initData. The
        // int enterType is turned back into an EnterType before being handed to UIHelper, whose
        // argument order puts the type before enterId and enterName.
        Timber.i("start >>> personUid = %s, isNotFriend = %s", personUid, isNotFriend);
        UIHelper.startNewPersonDetail(activity, personUid, PersonChatHistoryListDef.EnterType.getType(enterType),
                enterId, enterName, flags);
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 256 with a non-null result intent is handled. Every other result, and
        // a cancelled one without data, is ignored.
        if (256 == requestCode && null != data) {
            String remarkName = data.getStringExtra("");
            // The remark update is skipped when personUid is empty, so a page opened without a
            // PERSON_UID extra never writes a remark.
            if (!TextUtils.isEmpty(personUid)) {
                UserManager.updateRemark(personUid, activityResultTarget, "", remarkName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and initLabelViews look up their views with
        // findViewById.
        setContentView(R.layout.person_detail);

        // Registered here and unregistered in onDestroy. greenrobot EventBus delivers events to
        // the method named onEventMainThread on the main thread, so view work there needs no extra
        // posting.
        EventBus.getDefault().register(this);

        // Order matters. initData sets personInfo, myInfo, viewMode and remarkMap, which initView
        // reads; initLabelViews then reads personInfo and myInfo again to decide whether labels
        // are shown.
        initData();
        initView();
        initLabelViews();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If this user was the tracked one, tracking is switched off while the page is in front;
        // any other tracked uid is left alone.
        if (TextUtils.equals(UserSession.getTrackedUid(), personUid)) {
            UserSession.setTracked(false);

        }

        // Runs on every resume, including the first one after onCreate. reloadData itself runs
        // only when a WB_GET_USER_MOST_DETAIL event with code 200 arrives.
        LabelDataManager.refreshUserDetail(personUid);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; on recreation initData reads every value again from the intent.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus keeps a reference to the
        // destroyed activity and keeps calling onEventMainThread on it.
        EventBus.getDefault().unregister(this);
        Logger.log(tag, "onDestroy");
    }

    private String buildRemarkHtml(String remark, String nickname) {
        // Builds a black remark followed by a non-breaking space and the key in grey brackets. For
        // remark "A" and nickname "B" the result is <font color="#000000">A</font>&nbsp<font
        // color="#808080">(B)</font>, which initView passes through Html.fromHtml.
        return "<font color=\"#000000\">" + remark + "</font>&nbsp<font color=\"#808080\">("+ nickname +")</font>";
    }

    private void initData() {
        // Copies everything the page needs from the intent and the managers into fields. Nothing
        // here touches views, so this can run before setContentView's views are looked up.
        Timber.i("initData start_time = %s", System.currentTimeMillis());
        Intent intent = getIntent();
        this.enterId = intent.getStringExtra("weibang.intent.action.ENTER_ID");
        this.enterName = intent.getStringExtra("weibang.intent.action.ENTER_NAME");
        // When the ENTER_TYPE extra is missing, the default is the ordinal of NONE, which getType
        // turns back into an EnterType.
        this.enterType = PersonChatHistoryListDef.EnterType.getType(intent.getIntExtra("weibang.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.NONE.ordinal()));

        this.personUid = intent.getStringExtra("weibang.intent.action.PERSON_UID");
        Timber.i("initData >>> mEnterId = %s, mEnterName = %S, mEnterType = %s", this.enterId, this.enterName, this.enterType);

        myInfo = UserManager.getMyUserInfo();
        personInfo = UserManager.getUserInfo(personUid);

        // Viewing your own uid gives viewMode 101; any other uid gives 100. TextUtils.equals also
        // returns true when both values are null.
        if (TextUtils.equals(getMyUid(), personUid)) {
            viewMode = 101;
        }
        else {
            viewMode = 100;

            // Read only for other users, so isFriend stays false on your own page. showMoreMenu
            // reads it again before building its menu.
            isFriend = UserManager.isFriend(personUid);
        }

        String orgId = UserManager.getUserOrgId(personUid);
        // The remark map is looked up per person and the org id that UserManager returns for that
        // person. It is not reloaded by reloadData.
        remarkMap = UserManager.getRemarkMap(personUid, orgId);
    }

    private void initView() {
        // Runs from onCreate and again from each reloadData. Every step must therefore be safe to
        // repeat: click listeners are replaced and the remark rows are cleared before being
        // re-added.
        long startTime = System.currentTimeMillis();
        Timber.i("initView start_time = %s", startTime);
        // viewMode 100 gets the header with the call row and the list-menu button; 101 gets the
        // header whose right image opens personal settings.
        if (100 == this.viewMode) {
            initOwnHeader();
        }
        else {
            initOtherHeader();
        }

        showHeaderBackBtn(true);

        ImageView avatarIv = (ImageView) findViewById(R.id.person_detail_avatar_iv);
        // personInfo is dereferenced here and in the gender check below, before the null check
        // further down.
        ImageLoader2.displayImage(ImageLoader2.KIND_USER, personInfo.getAvatarUrl(), avatarIv);

        bigAvatarView = (ImageView) findViewById(R.id.person_detail_big_avatar_iv);
        // Skin Weibang4 uses the wb4 background for the big avatar; every other theme uses wb5.
        if (PrefsHelper.getSkinTheme(getApplicationContext()) == R.style.youth_weibang_Skin_Weibang4) {
            bigAvatarView.setBackgroundResource(R.drawable.wb4_session_pic);
        }
        else {
            bigAvatarView.setBackgroundResource(R.drawable.wb5_session_pic);
        }

        ImageView genderIv = (ImageView) findViewById(R.id.person_detail_gender_iv);

        Timber.i("",personInfo.getSex());
        // Sex "1" and "2" pick the two gender drawables. Any other value leaves the image view as
        // the layout defines it.
        if(personInfo.getSex().equals("1")){
            genderIv.setImageResource(R.drawable.person_detail_nan);
        }else if(personInfo.getSex().equals("2")){
            genderIv.setImageResource(R.drawable.person_detail_nv);
        }

        if (null != personInfo) {

            TextView nicknameTv = (TextView) findViewById(R.id.person_detail_nickname_tv);
            String aliasStr = UserManager.getAlias(personInfo.getUid());
            // An empty alias shows the plain nickname. An alias equal to the nickname shows the
            // alias alone. Otherwise the text is nickname(alias): nickname "Kai" and alias "K"
            // give "Kai(K)". The same text is kept in personName for the delete confirmation and
            // the friend request.
            if (TextUtils.isEmpty(aliasStr) == false) {
                String nickStrTmp = aliasStr;
                if (!TextUtils.equals(aliasStr, personInfo.getNickname())) {
                    nickStrTmp = personInfo.getNickname() + "(" + aliasStr + ")";
                }
                nicknameTv.setText(nickStrTmp);
                personName = nickStrTmp;
            }
            else {
                nicknameTv.setText(personInfo.getNickname());
                personName = personInfo.getNickname();
            }

            TextView jobTv = (TextView) findViewById(R.id.person_detail_job_tv);
            // An empty profession hides the job line instead of leaving a blank row.
            if (TextUtils.isEmpty(personInfo.getProfession())) {
                jobTv.setVisibility(View.GONE);
            }
            else {
                jobTv.setVisibility(View.VISIBLE);
                jobTv.setText(personInfo.getProfession());
            }
        }

        remarkGroupLayout = (LinearLayout) findViewById(R.id.person_detail_remark_group_layout);
        // Cleared first because initView runs again on each reload; without this the remark rows
        // would pile up.
        remarkGroupLayout.removeAllViews();
        remarkLayout = findViewById(R.id.person_detail_remark_layout);
        if (remarkMap != null && remarkMap.size() != 0) {
            remarkLayout.setVisibility(View.VISIBLE);
            // Each entry becomes one row: the value is the remark text and the key is shown in
            // grey brackets after it.
            Iterator<Map.Entry<String, String>> iterator = remarkMap.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                View remarkItem = getLayoutInflater()
                        .inflate(R.layout.layout_person_detail_remark_item, null);
                TextView orgNicknameTV = (TextView) remarkItem.findViewById(R.id.org_nickname_tv);
                orgNicknameTV.setText(Html.fromHtml(buildRemarkHtml(entry.getValue(),
                        entry.getKey())));
                remarkGroupLayout.addView(remarkItem);
                if (remarkGroupLayout.getChildCount() < 1) {
                    remarkLayout.setVisibility(View.GONE);
                }
            }
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        Timber.i("initView end_time - start_time = %s", System.currentTimeMillis() - startTime);
    }

    /**
     * Looks up the five label rows and groups. Labels are shown only when both this user and the
     * signed-in user have isOrg equal to 1; otherwise all five rows and the volunteer, hobby and
     * tutor titles are hidden.
     */
    private void initLabelViews() {
        hobbyLabelLayout = (LinearLayout) findViewById(R.id.person_detial_hobby_lable_layout);
        goodatLabelLayout = (LinearLayout) findViewById(R.id.person_detial_goodat_lable_layout);
        needLabelLayout = (LinearLayout) findViewById(R.id.person_detial_need_lable_layout);

        //导师
        tutorDemandLabelLayout = (LinearLayout) findViewById(R.id.person_detial_need_totur_lable_layout);
        tutorSupplyLabelLayout = (LinearLayout) findViewById(R.id.person_detial_totur_goodat_lable_layout);

        hobbyLabelGroup = (LableViewGroup) findViewById(R.id.person_detial_hobby_lable_group);
        goodatLabelGroup = (LableViewGroup) findViewById(R.id.person_detial_goodat_lable_group);
        needLabelGroup = (LableViewGroup) findViewById(R.id.person_detial_needs_lable_group);

        tutorDemandLabelGroup = (LableViewGroup) findViewById(R.id.person_detial_totur_needs_lable_group);
        tutorSupplyLabelGroup = (LableViewGroup) findViewById(R.id.person_detial_totur_goodat_lable_group);

        // On the first pass from onCreate all relation lists are still null, so
        // addLabelGroups(null) hides every section until reloadData fills them.
        if (1 == personInfo.getIsOrg() && myInfo.getIsOrg() == 1 ) {
            addLabelGroups(null);
        } else {
            hobbyLabelLayout.setVisibility(View.GONE);
            goodatLabelLayout.setVisibility(View.GONE);
            needLabelLayout.setVisibility(View.GONE);
            tutorDemandLabelLayout.setVisibility(View.GONE);
            tutorSupplyLabelLayout.setVisibility(View.GONE);
            findViewById(R.id.person_detail_volunteer_title).setVisibility(View.GONE);
            findViewById(R.id.person_detail_hobby_title).setVisibility(View.GONE);
            findViewById(R.id.person_detail_tutor_title).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one titled item per industry of this user. Under each title it adds that user's tag
     * relations for the industry as clickable BigLabelViews that open the tag comment page.
     */
    private void initIndustryLayout() {
        industryLayout = (LinearLayout) findViewById(R.id.person_detial_industry_layout);
        industryLayout.removeAllViews();

        // A null or empty list leaves the already-cleared layout empty, so no stale industries
        // remain after a reload.
        if (industryDefs == null || industryDefs.size() <= 0) {
            Timber.i("initIndustryLayout mIndustryDefs = null");
            return;
        }

        // Unchecked cast of the raw list; any element that is not an IndustryDef fails here with a
        // ClassCastException.
        for(IndustryDef def : (List<IndustryDef>)industryDefs ) {
            View view = LayoutInflater.from(this).inflate(R.layout.industry_tag_group_item, null);
            LableViewGroup labelViewGroup = (LableViewGroup) view.findViewById(R.id.industry_tag_group_item_tag_group);
            labelViewGroup.removeAllViews();

            TextView itemTitle = (TextView) view.findViewById(R.id.industry_tag_group_item_title);
            itemTitle.setText(def.getIndustryName());

            List<TagIndustryRelationDef> tagRelationDefs = LabelDataManager.getUserTagIndustryRelations(personUid, def.getIndustryId());
            for (TagIndustryRelationDef tagRelationDef : tagRelationDefs) {
                TagIndustryDef tagIndustryDef = LabelDataManager.getTagIndustry(tagRelationDef.getTagIndustryId());
                // Relations whose TagIndustryDef is missing or has an empty industry id are
                // skipped, not shown as blank labels.
                if (tagIndustryDef == null || TextUtils.isEmpty(tagIndustryDef.getIndustryId())) {
                    continue;
                }

                // The last count passed to createIndustryLabel is always 0 here; only the praise
                // count comes from the relation.
                BigLabelView bigLabelView = BigLabelView.createIndustryLabel(PersonDetailActivity.this,
                        tagIndustryDef.getTagIndustryName(), tagRelationDef.getPraiseCount(),
                        0);
                bigLabelView.setOnClickListener(new TagRelationClickListener(PersonDetailActivity.this, tagRelationDef));
                labelViewGroup.addView(bigLabelView);
            }

            industryLayout.addView(view);

        }
    }

    private void callPersonPhone() {
        // If AppConfig.interceptCall returns true, the call flow stops before any phone decoding
        // or menu building.
        if (AppConfig.interceptCall(this, personUid, enterId, enterName, enterType)) {
            return;
        }

        // Stays empty unless decoding succeeds. An empty phone keeps the SMS entry out of the menu
        // below.
        String phone = "";

        try {
            Timber.i("decodeBase64 encode phone num = %s", personInfo.getPhone());
            if (personInfo != null && !TextUtils.isEmpty(personInfo.getPhone())) {
                // The stored phone is Base64-decoded into a string, which PhoneUtils.rc4Decode
                // then turns into the number used for SMS.
                byte[] decode = Base64.decode(personInfo.getPhone(), Base64.DEFAULT);
                String phoneNum = new String(decode);
                Timber.i("decodeBase64 decode phone num = %s", phoneNum);

                String rc4DecoderPhoneNum = PhoneUtils.rc4Decode("", phoneNum);
                Timber.i("decode rc4 phone num");
                phone = rc4DecoderPhoneNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        List menuItems = new ArrayList();

        // The dial entry needs dialing to be enabled in preferences and UserManager.canDial to
        // allow this user.
        if (!PrefsHelper.isDialDisabled(getApplicationContext()) && UserManager.canDial(personUid)) {
            menuItems.add(new MenuItem("", new DialCallListener(this)));
        }

        // The SMS entry needs a decoded phone and UserManager.isPhoneVisible for this user.
        if (!TextUtils.isEmpty(phone) && UserManager.isPhoneVisible(personUid)) {
            menuItems.add(new MenuItem("", new SendSmsListener(this, phone)));
        }

        // The chat entry is always added, so the list holds at least one item.
        menuItems.add(new MenuItem("", new ChatCallListener(this)));

        // One item means only chat is possible, so chat opens directly with no dialog. Example:
        // dialing disabled and phone hidden give one item, which goes straight to
        // AppConfig.startChat.
        if (menuItems.size() <= 1) {
            AppConfig.startChat(this,personUid, enterId, enterName, enterType);
            return;
        }

        ListMenuDialog.show(this, "请选择呼叫方式", menuItems);

    }


    /**
     * Used when viewMode is 101. The right header image uses this activity as its listener, so
     * onClick's header_right_iv case opens personal settings. The message row opens chat through
     * onClick.
     */
    private void initOtherHeader() {
        setHeaderText("");

        setsecondImageView(R.string.wb_title_setting, this);
        View sendMsgLayout = findViewById(R.id.person_detail_msg_others_layout);
        // person_detail_msg_layout is handled in onClick, which opens chat and may finish this
        // page.
        findViewById(R.id.person_detail_msg_layout).setOnClickListener(this);
        sendMsgLayout.setVisibility(View.VISIBLE);
        sendMsgLayout.setOnClickListener(this);
    }

    /**
     * Used when viewMode is 100. The call row goes to callPersonPhone and the message row to chat,
     * both through onClick. The right header image shows the more-actions menu through
     * SettingsMenuListener.
     */
    private void initOwnHeader() {
        setHeaderText("");

        View sendCallLayout = findViewById(R.id.person_detail_makecall_layout);
        sendCallLayout.setVisibility(View.VISIBLE);
        sendCallLayout.setOnClickListener(this);
        sendCallLayout.clearFocus();

        View sendMsgLayout = findViewById(R.id.person_detail_msg_others_layout);
        sendMsgLayout.setVisibility(View.VISIBLE);
        sendCallLayout.setEnabled(true);

        findViewById(R.id.person_detail_msg_layout).setOnClickListener(this);

        setsecondImageView(R.string.wb_title_list, new SettingsMenuListener(this));

    }

    /**
     * Clears the group, then either hides the hobby title, row and group when there are no
     * relations, or shows them and adds one label per relation. Unlike the other sections, hobby
     * handles its own title.
     */
    private void addHobbyLabels() {
        hobbyLabelGroup.removeAllViews();
        if (null == hobbyLabelRelations || hobbyLabelRelations.size() <= 0) {
            findViewById(R.id.person_detail_hobby_title).setVisibility(View.GONE);
            hobbyLabelLayout.setVisibility(View.GONE);
            hobbyLabelGroup.setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.person_detail_hobby_title).setVisibility(View.VISIBLE);
        hobbyLabelLayout.setVisibility(View.VISIBLE);
        hobbyLabelGroup.setVisibility(View.VISIBLE);

        // Unchecked cast from the raw list; relations without a LabelsDef are skipped below.
        for (Object o : this.hobbyLabelRelations) {
            LabelRelationDef r = (LabelRelationDef)o;

            LabelsDef labelsDef = r.getLabelDef();
            if (null == labelsDef) {
                continue;
            }

            BigLabelView bigLabelView = BigLabelView.createLabel(getApplicationContext(), LabelsDef.LabelType.HOBBY, labelsDef.getLabelName(), r.getPraiseCount(), r.getBadReviewCount());
            // Each label opens the comment page for that relation when tapped.
            bigLabelView.setOnClickListener(new HobbyLabelClickListener(this, r));
            hobbyLabelGroup.addView(bigLabelView);

        }
    }

    /**
     * Same as the hobby section, but only the row is hidden when the list is empty. The volunteer
     * title is set afterwards in addLabelGroups.
     */
    private void addGoodatLabels() {
        goodatLabelGroup.removeAllViews();
        if (null == goodatRelations || goodatRelations.size() <= 0) {
            goodatLabelLayout.setVisibility(View.GONE);
            return;
        }

        goodatLabelLayout.setVisibility(View.VISIBLE);
        for (Object o : this.goodatRelations) {
            LabelRelationDef r = (LabelRelationDef)o;

            LabelsDef labelsDef = r.getLabelDef();
            if (null == labelsDef) {
                continue;
            }

            BigLabelView bigLabelView = BigLabelView.createLabel(getApplicationContext(), LabelsDef.LabelType.GOODAT, labelsDef.getLabelName(), r.getPraiseCount(), r.getBadReviewCount());
            bigLabelView.setOnClickListener(new GoodatLabelClickListener(this, r));
            goodatLabelGroup.addView(bigLabelView);
        }
    }

    /**
     * Same pattern for need labels. Their title is also set in addLabelGroups, from
     * goodatRelations and needRelations together.
     */
    private void addNeedLabels() {
        needLabelGroup.removeAllViews();
        if (null == needRelations || needRelations.size() <= 0) {
            needLabelLayout.setVisibility(View.GONE);
            return;
        }

        needLabelLayout.setVisibility(View.VISIBLE);
        for (Object o : this.needRelations) {
            LabelRelationDef r = (LabelRelationDef)o;

            LabelsDef labelsDef = r.getLabelDef();
            if (null == labelsDef) {
                continue;
            }

            BigLabelView bigLabelView = BigLabelView.createLabel(getApplicationContext(), LabelsDef.LabelType.NEED, labelsDef.getLabelName(), r.getPraiseCount(), r.getBadReviewCount());
            bigLabelView.setOnClickListener(new NeedLabelClickListener(this, r));
            needLabelGroup.addView(bigLabelView);
        }
    }

    /**
     * Hides or shows both the row and the group. The tutor title is decided afterwards in
     * addLabelGroups.
     */
    private void addTutorDemandLabels() {
        tutorDemandLabelGroup.removeAllViews();
        if (null == tutorDemandRelations || tutorDemandRelations.size() <= 0) {
            tutorDemandLabelLayout.setVisibility(View.GONE);
            tutorDemandLabelGroup.setVisibility(View.GONE);
            return;
        }

        tutorDemandLabelLayout.setVisibility(View.VISIBLE);
        tutorDemandLabelGroup.setVisibility(View.VISIBLE);
        for (Object o : this.tutorDemandRelations) {
            LabelRelationDef r = (LabelRelationDef)o;

            LabelsDef labelsDef = r.getLabelDef();
            if (null == labelsDef) {
                continue;
            }

            BigLabelView bigLabelView = BigLabelView.createLabel(getApplicationContext(), LabelsDef.LabelType.TUTOR_DEMAND, labelsDef.getLabelName(), r.getPraiseCount(), r.getBadReviewCount());
            bigLabelView.setOnClickListener(new TutorDemandLabelClickListener(this, r));
            tutorDemandLabelGroup.addView(bigLabelView);
        }
    }

    /**
     * Mirrors addTutorDemandLabels for supply labels, using the TUTOR_SUPPLY type and its own
     * listener.
     */
    private void addTutorSupplyLabels() {
        tutorSupplyLabelGroup.removeAllViews();
        if (null == tutorSupplyRelations || tutorSupplyRelations.size() <= 0) {
            tutorSupplyLabelLayout.setVisibility(View.GONE);
            tutorSupplyLabelGroup.setVisibility(View.GONE);
            return;
        }

        tutorSupplyLabelLayout.setVisibility(View.VISIBLE);
        tutorSupplyLabelGroup.setVisibility(View.VISIBLE);
        for (Object o : this.tutorSupplyRelations) {
            LabelRelationDef r = (LabelRelationDef)o;

            LabelsDef labelsDef = r.getLabelDef();
            if (null == labelsDef) {
                continue;
            }

            BigLabelView bigLabelView = BigLabelView.createLabel(getApplicationContext(), LabelsDef.LabelType.TUTOR_SUPPLY, labelsDef.getLabelName(), r.getPraiseCount(), r.getBadReviewCount());
            bigLabelView.setOnClickListener(new TutorSupplyLabelClickListener(this, r));
            tutorSupplyLabelGroup.addView(bigLabelView);
        }
    }

    /**
     * A non-null type rebuilds only that section. null rebuilds all five sections plus the
     * industry layout; both calls in this class pass null. After either path, the shared volunteer
     * and tutor titles are recomputed from the current lists.
     */
    private void addLabelGroups(LabelsDef.LabelType labelType) {
        Timber.i("addLabelGroup start_time = %s", System.currentTimeMillis());
        if (null != labelType) {
            switch (labelType) {
                case HOBBY:
                    addHobbyLabels();
                    break;
                case GOODAT:
                    addGoodatLabels();
                    break;
                case NEED:
                    addNeedLabels();
                    break;
                case TUTOR_DEMAND:
                    addTutorDemandLabels();
                    break;
                case TUTOR_SUPPLY:
                    addTutorSupplyLabels();
                    break;
                // Any other label type rebuilds nothing, but the shared titles below are still
                // recomputed.
                default:
                    break;
            }
        }
        else {
            addHobbyLabels();
            addGoodatLabels();
            addNeedLabels();
            addTutorDemandLabels();
            addTutorSupplyLabels();

            initIndustryLayout();
        }

        // The volunteer title is shown when goodat or need has any relation. Example: goodat empty
        // and need with 2 relations makes it visible; both null or empty hides it.
        if ((goodatRelations != null && goodatRelations.size() > 0)
                || (needRelations != null && needRelations.size() > 0) ) {
            findViewById(R.id.person_detail_volunteer_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.person_detail_volunteer_title).setVisibility(View.GONE);
        }

        // The tutor title follows the same rule, using tutor demand and tutor supply.
        if ((tutorDemandRelations != null && tutorDemandRelations.size() > 0)
                    || (tutorSupplyRelations != null && tutorSupplyRelations.size() > 0) ) {
                findViewById(R.id.person_detail_tutor_title).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.person_detail_tutor_title).setVisibility(View.GONE);
            }
    }

    /**
     * Re-reads both users' info and all six label lists from the managers, then rebuilds the page.
     * Each builder clears its container first, so repeated reloads do not duplicate views.
     */
    private void reloadData() {
        myInfo = UserManager.getMyUserInfo();
        //加载个人资料
        personInfo = UserManager.getUserInfo(personUid);

        //加载兴趣爱好标签
        hobbyLabelRelations = LabelDataManager.getLabelRelations(personUid, LabelsDef.LabelType.HOBBY);

        //加载擅长技能
        goodatRelations = LabelDataManager.getLabelRelations(personUid, LabelsDef.LabelType.GOODAT);

        //加载需求标签
        needRelations = LabelDataManager.getLabelRelations(personUid, LabelsDef.LabelType.NEED);

        //加载导师求导内容
        tutorDemandRelations = LabelDataManager.getLabelRelations(personUid, LabelsDef.LabelType.TUTOR_DEMAND);

        //加载导师解惑内容
        tutorSupplyRelations = LabelDataManager.getLabelRelations(personUid, LabelsDef.LabelType.TUTOR_SUPPLY);

        //加载行业标签
        industryDefs = LabelDataManager.getIndustryDefList(personUid);

        // initView uses the new personInfo, but the remark rows come from the remarkMap read in
        // initData.
        initView();
        initLabelViews();

        if (1 == personInfo.getIsOrg() && myInfo.getIsOrg() == 1) {
            addLabelGroups(null);
        }
    }

    public void onEventMainThread(WBEventBus _EM) {
        // Forwarding to eventListener happens before, and independently of, this page's own
        // handling below.
        if (TextUtils.equals(AppContext.currentUserName, this.tag) && null != this.eventListener) {
            this.eventListener.onEvent(_EM);
        }

        // Only a code of 200 on the user-detail event triggers a reload; other codes leave the
        // page as it is.
        if (WBEventOption.WB_GET_USER_MOST_DETAIL == _EM.getEventOption()) {
            switch (_EM.getCode()) {
                case 200:
                {
                    reloadData();
                }
                break;
                default:
                    break;
            }

        } else if (WBEventOption.WB_LAUNCH_MAP_ATTENTION == _EM.getEventOption()) {
            switch (_EM.getCode()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View _View) {

        switch (_View.getId()) {
            // Opens personal settings and plays the shared enter animation; this page stays on the
            // back stack.
            case R.id.header_right_iv:
                startActivity(new Intent(this, SettingsPersonalInfoActivity.class));
                ActivityTransition.playEnterAnimation(this);

                break;

            case R.id.person_detail_msg_layout:
                // The page finishes only when openChat returns true. With the clear-top flag the
                // chat comes to the front, and a false return keeps the user here.
                if (AppConfig.openChat(this, personUid, enterType, enterId, enterName, "flag_activity_clear_top")) {
                    finish();
                }
                break;

            case R.id.person_detail_makecall_layout:
                // Dialing, SMS or chat is decided inside callPersonPhone.
                callPersonPhone();
                break;

            default:
                break;


        }


    }

    /**
     * Builds the more-actions popup. Friendship is read again so the menu reflects a delete or
     * accepted invite since the page opened. Example: a non-friend you are not following, with no
     * qualifying org or group, gets two items: invite and request map attention.
     */
    final void showMoreMenu() {
        List<PopMenuItem> paths = new ArrayList();

        isFriend = UserManager.isFriend(personUid);
        String action = "";
        if (isFriend) {
            action = "";
            paths.add(new PopMenuItem(action, new FriendAddRemoveListener(this)));
        }
        else {
            action = "邀请加为好友";
            paths.add(new PopMenuItem(action, new InviteFriendListener(this)));
        }

        // The org and group entries appear only when their checks find at least one place to add
        // this user, so the list dialogs they open start with at least one entry.
        if (hasOrgContact()) {

            paths.add(new PopMenuItem("", new OrgContactListener(this)));
        }

        if (hasGroupContact()) {
            paths.add(new PopMenuItem("", new OpenLocationAttentionListener(this)));
        }

        // Not following offers a map-attention request; following offers the route view instead.
        if (!FollowManager.isFollowing(personUid)) {
            action = "申请地图关注";
            paths.add(new PopMenuItem(action, new RequestMapAttentionListener(this)));
        } else{
            action = "查看对方行程";
            paths.add(new PopMenuItem(action, new ViewRouteListener(this)));
        }

        showPopListMenu(paths);

    }

    final void showAddFriendDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dimDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_friend, null);
        dialog.setView(dimDialogView);
        // setContentView runs after show(), replacing the layout the dialog installs when shown.
        // The views below are therefore looked up in the window, not in the view passed to
        // setView.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_friend);

        TextView lbTv = (TextView) window.findViewById(R.id.dialog_add_friend_editer_lb_tv);
        EditText editer = (EditText) window.findViewById(R.id.dialog_add_friend_editer);
        // The prefilled request text is the signed-in nickname plus a fixed phrase, with the
        // cursor placed at the end.
        editer.setText(getMyNickname()+ "，想加你为好友。");  //初始显示内容
        editer.setSelection(editer.getText().toString().length());
        // The filter caps input at 30 characters, and the counter starts at the remaining room: a
        // 12-character default shows "18".
        editer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        lbTv.setText((30 - editer.length()) + "");
        editer.setOnEditorActionListener(new AddFriendEditorActionListener(this));
        editer.addTextChangedListener(new AddFriendTextWatcher(this, editer, lbTv));

        // 弹框中按钮的选项实现
        Button sureBt = (Button) window.findViewById(R.id.dialog_add_friend_sure_btn);
        Button cancelBt = (Button) window.findViewById(R.id.dialog_add_friend_cancel_btn);
        // Same view id as editer, so this is the same EditText; its text is sent when confirming.
        EditText reqMemo = (EditText) window.findViewById(R.id.dialog_add_friend_editer);

        sureBt.setOnClickListener(new AddFriendSureListener(this, reqMemo, dialog));
        cancelBt.setOnClickListener(new AddFriendCancelListener(this, dialog, editer));
    }

    /**
     * Returns true when the signed-in user has an org relation above GUEST level in an org this
     * user is not a member of. It uses the same filter as OrgContactListener, so the org menu is
     * never offered empty.
     */
    private boolean hasOrgContact() {
        List<OrgUserListDefRelational> orgUserListDefRelationals = UserManager.getOrgUserRelations(getMyUid());

        if (orgUserListDefRelationals == null || orgUserListDefRelationals.size() <= 0) {
            return false;
        }

        for (OrgUserListDefRelational def : orgUserListDefRelationals) {

            // Levels at or below GUEST are skipped; only higher levels count as able to add
            // members.
            if (def.getOrgUserLevel() <= OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                continue;
            }

            if (!UserManager.isOrgMember(personUid, def.getOrgId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when one of the signed-in user's groups exists, was created by the relation's
     * uid, and does not yet include this user. It uses the same filter as
     * OpenLocationAttentionListener.
     */
    private boolean hasGroupContact() {
        List<GroupUserListDefRelational> grs = UserManager.getGroupUserRelations(getMyUid());

        if (grs == null || grs.size() <= 0) {
            return false;
        }

        for (GroupUserListDefRelational def : grs) {
            GroupListDef gdef = UserManager.getGroupListDef(def.getGroupId());
            // Relations whose group definition cannot be found are skipped, not counted.
            if (gdef == null) {
                continue;
            }

            // Relations whose uid differs from the group's creator uid are skipped, so only
            // created groups count.
            if (!TextUtils.equals(gdef.getCreateuid(), def.getUid())) {
                continue;
            }

            if (!UserManager.isGroupMember(personUid, def.getGroupId())) {
                return true;
            }
        }

        return false;
    }

    // ------------------------------------------------------------------ 页面上的监听

    /** 当前页面收到的事件交给它（页面在前台时） */
    interface EventListener {
        /**
         * Receives every bus event this page gets while AppContext.currentUserName equals the
         * page's tag.
         */
        void onEvent(WBEventBus event);
    }

    /** 点行业标签：进入这个用户行业标签的评论页 */
    static class TagRelationClickListener implements View.OnClickListener {
        private final PersonDetailActivity activity;
        private final TagIndustryRelationDef relationDef;

        /**
         * Holds the activity and one industry tag relation; the click opens that relation's
         * comment page.
         */
        TagRelationClickListener(PersonDetailActivity activity, TagIndustryRelationDef relationDef) {
            this.activity = activity;
            this.relationDef = relationDef;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, TagIndustryTagCommentActivity.class);
            // Only the user-tag-industry id is passed, under the key "industry_relation_id".
            intent.putExtra("industry_relation_id", relationDef.getUserTagIndustryId());
            activity.startActivity(intent);
        }
    }

    /** 点用户的标签：进入这个标签的评论页 */
    static class LabelClickListener implements View.OnClickListener {
        private final PersonDetailActivity activity;
        private final LabelRelationDef relationDef;

        /**
         * Shared by all five label sections; each click opens the comment page for the stored
         * relation.
         */
        LabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            this.activity = activity;
            this.relationDef = relationDef;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, YouthQuoraCommentsActivity.class);
            Bundle bundle = new Bundle();
            // The whole relation is put in the bundle as a Serializable under "label", so
            // LabelRelationDef must stay Serializable.
            bundle.putSerializable("label", relationDef);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    static class HobbyLabelClickListener extends LabelClickListener {
        /**
         * Adds nothing to LabelClickListener; the hobby, goodat, need, tutor demand and tutor
         * supply subclasses all behave the same.
         */
        HobbyLabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            super(activity, relationDef);
        }
    }

    static class GoodatLabelClickListener extends LabelClickListener {
        GoodatLabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            super(activity, relationDef);
        }
    }

    static class NeedLabelClickListener extends LabelClickListener {
        NeedLabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            super(activity, relationDef);
        }
    }

    static class TutorDemandLabelClickListener extends LabelClickListener {
        TutorDemandLabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            super(activity, relationDef);
        }
    }

    static class TutorSupplyLabelClickListener extends LabelClickListener {
        TutorSupplyLabelClickListener(PersonDetailActivity activity, LabelRelationDef relationDef) {
            super(activity, relationDef);
        }
    }

    /** 呼叫方式：直接拨打对方手机 */
    static class DialCallListener implements MenuClickListener {
        private final PersonDetailActivity activity;

        DialCallListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // The number is decoded again from personInfo at click time through
            // UIHelper.decodePhoneNumber, not taken from the phone decoded in callPersonPhone.
            AppConfig.callPhone(activity, UIHelper.decodePhoneNumber(activity.personInfo.getPhone()));
        }
    }

    /** 呼叫方式：给对方发短信 */
    static class SendSmsListener implements MenuClickListener {
        private final PersonDetailActivity activity;
        private final String phone;

        /**
         * Receives the phone already decoded by callPersonPhone; this entry is only created when
         * that phone is non-empty.
         */
        SendSmsListener(PersonDetailActivity activity, String phone) {
            this.activity = activity;
            this.phone = phone;
        }

        @Override
        public void onItemClick() {
            UIHelper.invokeSms(activity, phone, "");
        }
    }

    /** 呼叫方式：进入与对方的聊天 */
    static class ChatCallListener implements MenuClickListener {
        private final PersonDetailActivity activity;

        ChatCallListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // The enter id, name and type are read from the activity at click time, so they match
            // those used by the direct-chat path.
            AppConfig.startChat(activity, activity.personUid, activity.enterId, activity.enterName, activity.enterType);
        }
    }

    /** 标题栏右侧按钮：更多操作 */
    static class SettingsMenuListener implements View.OnClickListener {
        private final PersonDetailActivity activity;

        SettingsMenuListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the more-actions popup; it is set as the right header listener only when
            // viewMode is 100.
            activity.showMoreMenu();
        }
    }

    /** 更多操作：删除好友（先确认） */
    static class FriendAddRemoveListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        FriendAddRemoveListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // The confirmation text includes personName as built in initView. The friend is
            // deleted only when the confirm button's listener runs.
            DialogUtils.showConfirmDialog(activity, "删除好友", "确定删除好友" + activity.personName + "？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactDataHelper.deleteFriend(activity.personUid);
                        }
                    });
        }
    }

    /** 更多操作：邀请加为好友 */
    static class InviteFriendListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        InviteFriendListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // Opens the request dialog, where the friend request is sent only on confirm.
            activity.showAddFriendDialog();
        }
    }

    /** 更多操作：把对方加进我管理的、他还不在的一个组织（选一个） */
    static class OrgContactListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        OrgContactListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            List<MenuItem> items = new ArrayList<>();
            // Filters with the same rules as hasOrgContact: skips GUEST-or-lower relations and
            // orgs that already contain this user.
            for (final OrgUserListDefRelational def : UserManager.getOrgUserRelations(activity.getMyUid())) {
                if (def.getOrgUserLevel() <= OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()
                        || UserManager.isOrgMember(activity.personUid, def.getOrgId())) {
                    continue;
                }
                items.add(new MenuItem(UserManager.getOrgName(def.getOrgId()), new MenuClickListener() {
                    @Override
                    public void onItemClick() {
                        // Each item keeps its own final def, so tapping it adds this user to the
                        // org shown on that item.
                        OrgDataManager.addOrgUsers(OrgParamDef.newInsDef(activity.getMyUid(), def.getOrgId(),
                                activity.personUid));
                    }
                }));
            }
            ListMenuDialog.show(activity, "加入组织", items);
        }
    }

    /** 更多操作：把对方拉进我创建的、他还不在的一个群（选一个） */
    static class OpenLocationAttentionListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        OpenLocationAttentionListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            List<MenuItem> items = new ArrayList<>();
            // Filters with the same rules as hasGroupContact: the group must exist, the relation
            // uid must be its creator, and this user must not already be a member.
            for (GroupUserListDefRelational def : UserManager.getGroupUserRelations(activity.getMyUid())) {
                final GroupListDef groupDef = UserManager.getGroupListDef(def.getGroupId());
                if (groupDef == null || !TextUtils.equals(groupDef.getCreateuid(), def.getUid())
                        || UserManager.isGroupMember(activity.personUid, def.getGroupId())) {
                    continue;
                }
                items.add(new MenuItem(groupDef.getGroupName(), new MenuClickListener() {
                    @Override
                    public void onItemClick() {
                        // Adds this user to the group shown on the tapped item; the captured
                        // groupDef supplies the group id.
                        ContactDataHelper.addGroupUsers(activity.personUid, groupDef.getGroupId(), "");
                    }
                }));
            }
            ListMenuDialog.show(activity, "加入群", items);
        }
    }

    /** 更多操作：申请地图关注 */
    static class RequestMapAttentionListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        RequestMapAttentionListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // The request API takes a list of uids; only this user is put in it.
            List<String> uids = new ArrayList<>();
            uids.add(activity.personUid);
            MapAttentionManager.launchMapAttention(uids);
        }
    }

    /** 更多操作：查看对方行程 */
    static class ViewRouteListener implements OnPopItemClickListener {
        private final PersonDetailActivity activity;

        ViewRouteListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick() {
            // Opens the map-attention view for this user; it is offered only when FollowManager
            // reports that this user is followed.
            UIHelper.startMapAttention(activity, activity.personUid);
        }
    }

    /** 加好友框：输入法的完成键收起输入法 */
    static class AddFriendEditorActionListener implements TextView.OnEditorActionListener {
        private final PersonDetailActivity activity;

        AddFriendEditorActionListener(PersonDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is consumed, after hiding the keyboard. Other actions return
            // false and get the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodUtils.hideSoftInput(activity);
                return true;
            }
            return false;
        }
    }

    /** 加好友框：申请理由还能输入的字数（最多 30 个字） */
    static class AddFriendTextWatcher implements TextWatcher {
        private final PersonDetailActivity activity;
        private final EditText editer;
        private final TextView countText;

        AddFriendTextWatcher(PersonDetailActivity activity, EditText editer, TextView countText) {
            this.activity = activity;
            this.editer = editer;
            this.countText = countText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows remaining room as 30 minus the current length, never below 0. Example: 25
            // characters show "5", and 30 show "0" with the toast below.
            countText.setText(String.valueOf(Math.max(0, 30 - editer.length())));
            // The LengthFilter stops input at 30, so the toast fires once the text is full.
            if (s.length() >= 30) {
                ToastUtils.show(activity, "申请理由最多为30个字");
            }
        }
    }

    /** 加好友框：发出好友申请，附申请理由 */
    static class AddFriendSureListener implements View.OnClickListener {
        private final PersonDetailActivity activity;
        private final EditText memoEdit;
        private final AlertDialog dialog;

        AddFriendSureListener(PersonDetailActivity activity, EditText memoEdit, AlertDialog dialog) {
            this.activity = activity;
            this.memoEdit = memoEdit;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Hides the keyboard, sends the request with the edited memo and personName, then
            // closes the dialog.
            InputMethodUtils.hideSoftInput(activity);
            ChatMessageSender.addFriendsByIds(activity.getMyUid(), activity.personUid, memoEdit.getText().toString(),
                    activity.personName, "");
            dialog.dismiss();
        }
    }

    /** 加好友框：取消 */
    static class AddFriendCancelListener implements View.OnClickListener {
        private final PersonDetailActivity activity;
        private final AlertDialog dialog;
        private final EditText editer;

        AddFriendCancelListener(PersonDetailActivity activity, AlertDialog dialog, EditText editer) {
            this.activity = activity;
            this.dialog = dialog;
            this.editer = editer;
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden with the edit text's window token before the dialog closes.
            InputMethodUtils.hideSoftInput(activity, editer.getWindowToken());
            dialog.dismiss();
        }
    }
}
