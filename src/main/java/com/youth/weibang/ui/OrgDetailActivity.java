/*
 * Shows one organization's detail page and lets the user change its settings. initData reads two
 * org ids from the Intent: myOrgId, the org the user acts as, and optOrgId, the org being viewed.
 * It then starts network requests. initView binds the views, and refreshView rebuilds the whole
 * screen from the local database records (OrgListDef, OrgRelationDef, OrgUserListDefRelational).
 * Server replies arrive as WBEventBus events in onEventMainThread, which mostly re-runs
 * refreshView or shows a toast; onResume requests the org info again. Each row is gated by an
 * authority flag, and the page shows more when myOrgId equals optOrgId and the user is a member.
 * Disbanding, removing a relationship and clearing chat all pass through chained confirmation
 * dialogs and a shared SMS-code dialog with a countdown timer.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataGetOrgTags;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.Tag;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ItemPicker;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.api.MapIconHelper;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.RegionInfo;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.AccountDataLoader;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.OrgFuncDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.dialog.ConfirmDialog;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintDrawable;
import com.github.johnkil.print.PrintButton;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.swagger.db.OrgTagsDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.RegionPicker;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.CenterImageSpan;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.CustomExtendInfoView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.HeadZoomScrollView;
import com.youth.weibang.widget.HorizontalListView;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MarqueeView;
import com.youth.weibang.widget.PayPasswordDialog;
import com.youth.weibang.widget.PersionViewContainer;
import com.youth.weibang.widget.PersonDetailTextTagView;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;
import com.youth.weibang.zqplayer.utils.DensityHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;


/**
 * One onClick switch handles both the plain rows registered with setOnClickListener and the
 * WBSwitchButton instances registered with setClickCallback. Each branch looks up the user's
 * authority again at click time instead of trusting what refreshView showed earlier.
 */
public class OrgDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the org the current user acts as. Throughout the class it is compared
     * with EXTRA_OPT_ORG_ID: equal ids mean the user's own org page, different ids mean another
     * org's page, which shows fewer rows and can be closed through ActivityStack.
     */
    public static String EXTRA_MY_ORG_ID = "my_org_id";
    /**
     * Intent extra holding the org whose details are shown. Local data reads, avatar changes,
     * renames, tags and most server calls use this id.
     */
    public static String EXTRA_OPT_ORG_ID = "opt_org_id";

    /**
     * Set in initData from UserStatusHelper.isOnlineStyle. exportToContacts passes it as the third
     * argument of getOrgUserList, the same flag loadMemberAvatars passes as showAll.
     */
    private boolean enableAvatarCache  = false;
    /**
     * Comes from an Intent extra. When it is true and the user is not yet a member, refreshView
     * hides the member and relation rows and shows the apply-to-join button instead.
     */
    private boolean fromScanQrCode     = false;
    /**
     * Reloaded from the database by refreshView and by loadFuncList. When no row exists,
     * refreshView replaces null with an empty OrgListDef, so later code such as updateAvatarImage
     * and the dialogs can call getters on it.
     */
    private OrgListDef orgInfo         = null;

    /**
     * Grid of function shortcuts such as announcements and wallet, filled by loadFuncList.
     */
    private RecyclerView funcRecycler;
    private ItemPicker funcAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Horizontal strip of org names that records the path of pages the user opened.
     * refreshOrgNameGrid fills it from orgNameList.
     */
    private HorizontalListView orgNameGrid;
    private RelativeLayout orgNameGridLayout;

    /**
     * One pending text-input callback. It is set just before InputActivity starts and invoked from
     * onActivityResult case 258, and each callback sets it back to null. Starting a second edit
     * before the first returns replaces the first callback.
     */
    private InputActivity.ValuesCallback inputCallback = null;

    /**
     * Names of the orgs opened on the way to this page. Each page passes the list to the next
     * through the "mOrgNamelist" extra, and refreshOrgNameGrid appends the current org's name
     * unless it is already the last entry.
     */
    private ArrayList<String> orgNameList = new ArrayList<>();

    /**
     * When false, refreshOrgNameGrid returns at once. The short-name rename callback clears it so
     * that later refreshes leave the name strip alone.
     */
    private boolean needRefreshName = true;

    /**
     * Keys of the prompt dialogs already shown ("dlg_fullname", "dlg_address"). showFullNameDialog
     * and showAddressDialog check it, so each prompt appears at most once for this activity
     * instance.
     */
    protected List<String> dialogSequence = null;


    /**
     * The order matters: EventBus registration comes before initData starts its requests, and
     * initData must run before initView because initView compares myOrgId with optOrgId and
     * refreshView loads data by optOrgId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_org_detail);


        // Registers onEventMainThread as a subscriber. The matching unregister is in onDestroy, so
        // events stop once the page is destroyed.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }


    /**
     * Reads the ids and flags from the launching Intent, then starts two background requests: the
     * org's tags and the org's data. Both later update the screen through events or the local
     * database.
     */
    private void initData() {
        Timber.i("initData >>> ");

        Intent intent = getIntent();
        if (intent != null) {
            myOrgId = intent.getStringExtra(EXTRA_MY_ORG_ID);
            optOrgId = intent.getStringExtra(EXTRA_OPT_ORG_ID);
            intent.getStringExtra("weibang.intent.action.ACTIVITY_NAME");
            fromScanQrCode  = intent.getBooleanExtra("weibang.intent.action.SCAN_QR_CODE", false);
            // If the caller passes no relation type, the default is the ordinal of
            // DIRECT_LOWER_ORG_TYPE. initView shows the home button only for that type on another
            // org's page.
            relationType        = intent.getIntExtra("org_relation_type",
                    OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
            // The list is replaced only when the extra exists, so orgNameList keeps its initial
            // empty list when the caller gives none and is never null after this point.
            if(intent.getStringArrayListExtra("mOrgNamelist") != null){
                orgNameList = intent.getStringArrayListExtra("mOrgNamelist");
            }
        }

        myUid = getMyUid();

        enableAvatarCache = UserStatusHelper.isOnlineStyle(getApplicationContext());

        // The tags request is tagged with getKey(). The SWG_GET_ORG_TAGS branch of
        // onEventMainThread ignores replies whose current user name does not match that key.
        AccountDataLoader.getOrgTags(getMyUid(), optOrgId, getKey());
        OrgDataManager.requestOrgData(getMyUid(), optOrgId);
    }


    /**
     * Binds every view and registers click handlers, then fills the screen once from local data
     * through refreshView and sets the starting header transparency. It runs once, from onCreate.
     */
    private void initView() {
        Timber.i("initView >>> ");
        showHeaderBackBtn(true);
        topView = findViewById(R.id.top_view);

        // The header and the status-bar spacer start fully transparent. updateHeaderAlpha fades
        // them in as the scroll view moves, so the org's avatar background shows through at the
        // top.
        findViewById(R.id.header_relativelayout).getBackground().setAlpha(0);
        topView.getBackground().setAlpha(0);

        orgHeadBgImage = (SimpleDraweeView) findViewById(R.id.org_detail_head_bg_iv);
        // Sizes topView to the status bar height because initSystemBarTint makes the status bar
        // transparent; without this spacer the header would draw under the system icons.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        topView.setLayoutParams(layoutParams);


        // The title reads "this org's details" when the viewed org is the user's own and "org
        // details" otherwise.
        if (TextUtils.equals(myOrgId, optOrgId)) {
            setHeaderText("本组织详情");
        } else {
            setHeaderText("组织详情");

            // On a lower org's page, a home icon jumps straight back to the user's own org page
            // instead of going back one step at a time.
            if (relationType == OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal()) {
                setsecondImageView(R.string.wb_new_home_c, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The jump happens only if myOrgId still exists in local contact data;
                        // otherwise the click does nothing.
                        if(ContactDataHelper.getOrgListDef(myOrgId) != null){

                            // Closes every page that openLowerOrgList or the direct-under button
                            // added to ActivityStack, so the stack of lower-org pages is cleared
                            // before the own-org page opens.
                            ActivityStack.getInstance().finishAll();

                            Intent intent = new Intent(OrgDetailActivity.this, OrgDetailActivity.class);
                            intent.putExtra(OrgDetailActivity.EXTRA_MY_ORG_ID, myOrgId);
                            intent.putExtra(OrgDetailActivity.EXTRA_OPT_ORG_ID, myOrgId);
                            // Passes myOrgId as both extras so the new page shows the own-org
                            // view. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                            // existing instance in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
            }

        }


        avatarView          = (CircleImageView) findViewById(R.id.org_info_avatar_iv);
        queryHigherOrgLayout= (LinearLayout) findViewById(R.id.org_info_query_higherorg);
        introText           = (TextView) findViewById(R.id.org_info_detailtext);
        orgNameText         = (TextView) findViewById(R.id.org_info_org_name_tv);
        memberCountText     = (TextView) findViewById(R.id.org_info_org_memmber_tv);
        managerFullNameText = (TextView) findViewById(R.id.org_info_manager_fullname_tv);
        higherLevelText     = (TextView) findViewById(R.id.org_info_higherlevel_tv);
        lowerLevelText      = (TextView) findViewById(R.id.org_info_lowerlevel_tv);

        memberQuantityLayout= (LinearLayout) findViewById(R.id.org_info_memmber_quantity_layout);
        lowerOrgsLayout     = (LinearLayout) findViewById(R.id.org_info_lower_orgs);
        higherOrgsLayout    = (LinearLayout) findViewById(R.id.org_info_higher_orgs);
        settingLayout       = findViewById(R.id.org_info_setting_layout);
        relationLayout      = (LinearLayout) findViewById(R.id.org_info_relation_layout);

        directUnderOrgButton    = (Button) findViewById(R.id.org_info_direct_under_org);
        removeSuperiorButton    = (Button) findViewById(R.id.org_info_remove_subordinate_relationship);

        industryText    = (TextView) findViewById(R.id.org_info_industry_tv);
        applyJoinOrgView = findViewById(R.id.org_info_apply_join_org);

        settingPointView = (LinearLayout) findViewById(R.id.org_info_setting_point_view);
        settingPointIcon = (ImageView) findViewById(R.id.org_info_setting_point_iv);
        settingPointName = (TextView) findViewById(R.id.org_info_setting_point_name);


        tagsText = (TextView) findViewById(R.id.org_info_tags_tv);
        tagsContainer = (PersionViewContainer) findViewById(R.id.org_detail_tags_container);
        detailLayout = (LinearLayout) findViewById(R.id.org_info_detail_layout);

        clearMsgButton = (PrintButton) findViewById(R.id.org_info_clear_msg_quest_ptn);

        visibleSwitch   = (WBSwitchButton) findViewById(R.id.org_info_setting_hide_cb);
        userVisibleRow  = (LinearLayout) findViewById(R.id.org_info_setting_user_visible_tablerow);
        userVisibleIcon = (PrintView) findViewById(R.id.org_info_setting_user_visible_icon);
        shieldSwitch    = (WBSwitchButton) findViewById(R.id.org_info_setting_shield_cb);
        blackMsgRow     = (LinearLayout) findViewById(R.id.org_info_setting_black_msg_tablerow);
        blackMsgIcon    = (PrintView) findViewById(R.id.org_info_setting_black_msg_icon);
        noDisturbSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_nodisturb_cb);
        noDisturbRow    = (LinearLayout) findViewById(R.id.org_info_setting_nodisturb_tablerow);
        noDisturbIcon   = (PrintView) findViewById(R.id.org_info_setting_nodisturb_icon);

        meetingStyleSwitch  = (WBSwitchButton) findViewById(R.id.org_info_setting_meetingstyle_cb);
        meetingStyleRow     = (LinearLayout) findViewById(R.id.org_info_setting_meetingstyle);
        meetingIcon         = (PrintView) findViewById(R.id.org_info_setting_meeting_icon);

        shareWalletLayout   = findViewById(R.id.org_info_setting_share_wallet_layout);
        shareWalletSwitch   = (WBSwitchButton) findViewById(R.id.org_info_setting_share_wallet_cb);
        // The share-wallet switch cannot be slid. The only way to change it is tapping its row,
        // which onClick checks against IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL before flipping the
        // switch and sending the new state.
        shareWalletSwitch.setSlideable(false);

        phoneVisibleRow = (LinearLayout) findViewById(R.id.org_info_setting_phone_visible_tablerow);
        phoneVisibleSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_phone_visible_cb);
        recallRow = findViewById(R.id.org_info_setting_recall_layout);
        recallSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_recall_cb);
        recallOutRow = findViewById(R.id.org_info_setting_recall_out_layout);
        recallOutSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_recall_out_cb);

        deleteAllMsgRow = (LinearLayout) findViewById(R.id.org_info_setting_delete_msg_all);

        fullNameView = findViewById(R.id.org_info_setting_fullname_view);
        managerFullNameLayout = findViewById(R.id.org_info_manager_fullname_layout);
        managerFullNameIcon = (ImageView) findViewById(R.id.org_info_manager_fullname_icon);

        detailScrollView = (HeadZoomScrollView) findViewById(R.id.org_detail_scollview);

        disbandView = findViewById(R.id.org_info_setting_disband);
        administrativeLevelView = findViewById(R.id.org_info_setting_administrative_level);
        administrativeNameText = (TextView) findViewById(R.id.org_info_setting_administrative_name);

        posView = findViewById(R.id.org_info_setting_pos_view);
        posNameText = (TextView) findViewById(R.id.org_info_setting_pos_name);
        posEnterIcon = findViewById(R.id.org_info_setting_pos_enter_icon);

        exportPhoneNumsView = findViewById(R.id.org_info_setting_export_phonenums);

        modifyRemarkRow = (LinearLayout) findViewById(R.id.org_info_setting_modify_remark);
        remarkText = (TextView) findViewById(R.id.org_info_setting_remark_tv);

        userSettingLayout = findViewById(R.id.org_info_user_setting_layout);
        funcLayout = findViewById(R.id.org_info_func_layout);
        ringSwitch = (WBSwitchButton)findViewById(R.id.org_info_setting_ringcb);
        // The ring and vibrate switches report taps through setClickCallback(this), so onClick
        // receives their ids and sends the new state with setOrgUserStatus.
        ringSwitch.setClickCallback(this);
        ringRow = findViewById(R.id.org_info_setting_ring_tablerow);
        shakeSwitch = (WBSwitchButton)findViewById(R.id.org_info_setting_shake_cb);
        shakeSwitch.setClickCallback(this);
        shakeRow = findViewById(R.id.org_info_setting_shake_tablerow);
        bannedView = findViewById(R.id.org_info_setting_banned_view);
        bannedNameText = (TextView)findViewById(R.id.org_info_setting_banned_name);

        memberSortLayout = findViewById(R.id.org_info_memmber_sort_layout);
        memberSortLayout.setOnClickListener(this);

        marqueeView = (MarqueeView) findViewById(R.id.org_detail_marquee);
        addExtendText = (TextView) findViewById(R.id.org_info_manager_add_extendAttribute_tv);
        addExtendIcon = (PrintView) findViewById(R.id.org_info_manager_add_extendAttribute_ptv);
        customInfoLayout = (LinearLayout) findViewById(R.id.org_info_custom_info_layout);
        clearMsgLayout = (LinearLayout)findViewById(R.id.org_info_clear_msg);
        funcRecycler = (RecyclerView) findViewById(R.id.org_info_fun_recyclerView);
        // The adapter is created from the funcList field; its real items arrive later when
        // loadFuncList calls setData.
        funcAdapter = new ItemPicker(this, funcList);
        // Four shortcut cells per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        funcRecycler.setPadding(0,0,0,0);
        funcRecycler.setBackgroundColor(getResources().getColor(R.color.white));
        funcRecycler.setLayoutManager(gridLayoutManager);
        funcRecycler.setAdapter(funcAdapter);

        orgNameGrid = (HorizontalListView) findViewById(R.id.grid_orgname);
        orgNameGridLayout = (RelativeLayout) findViewById(R.id.grid_orgname_rlly);


        // Every row below goes to the shared onClick switch. Rows whose permission is missing stay
        // clickable in some cases so that onClick can show the "admins only" toast.
        introText.setOnClickListener(this);
        queryHigherOrgLayout.setOnClickListener(this);
        memberQuantityLayout.setOnClickListener(this);
        higherOrgsLayout.setOnClickListener(this);
        lowerOrgsLayout.setOnClickListener(this);
        removeSuperiorButton.setOnClickListener(this);
        directUnderOrgButton.setOnClickListener(this);
        applyJoinOrgView.setOnClickListener(this);
        clearMsgLayout.setOnClickListener(this);
        managerFullNameLayout.setOnClickListener(this);
        // Switches use setClickCallback rather than setOnClickListener. onClick then reads
        // isOpen() to decide which state to send.
        visibleSwitch.setClickCallback(this);
        shieldSwitch.setClickCallback(this);
        noDisturbSwitch.setClickCallback(this);
        deleteAllMsgRow.setOnClickListener(this);
        modifyRemarkRow.setOnClickListener(this);
        disbandView.setOnClickListener(this);
        exportPhoneNumsView.setOnClickListener(this);
        meetingStyleSwitch.setClickCallback(this);
        shareWalletLayout.setOnClickListener(this);
        phoneVisibleSwitch.setClickCallback(this);
        avatarView.setOnClickListener(this);
        phoneVisibleRow.setOnClickListener(this);
        recallRow.setOnClickListener(this);
        recallOutRow.setOnClickListener(this);
        recallSwitch.setClickCallback(this);
        recallOutSwitch.setClickCallback(this);

        administrativeLevelView.setOnClickListener(this);
        posView.setOnClickListener(this);
        bannedView.setOnClickListener(this);

        settingPointView.setOnClickListener(this);
        industryText.setOnClickListener(this);
        tagsText.setOnClickListener(this);


        // Tapping the short-name area opens InputActivity with the current name and a 50-character
        // limit. The entered text comes back through onActivityResult case 258 into the
        // inputCallback set here.
        fullNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        if(orgNameList != null || orgNameList.size() > 0){
                            orgNameList.clear();
                        }

                        // The new name is shown at once, before the server answers. The
                        // WB_RENAME_ORG_API event later sets it again from the reply or shows the
                        // server's error message.
                        String name = values.getAsString("string");
                        orgNameText.setText(name);
                        inputCallback = null;

                        // Stops refreshOrgNameGrid from rebuilding the name strip on later
                        // refreshes, because the list was just cleared for the rename.
                        needRefreshName = false;

                        OrgDataManager.renameOrg(getMyUid(), optOrgId, name);
                    }
                };
                UIHelper.startInputActivity(OrgDetailActivity.this, "组织简称",
                        orgNameText.getText().toString(), "请输入组织简称(50字以内)", 50,
                        20);
            }
        });
        // This button only shows an explanation that clearing removes all messages for every
        // member. The actual clearing starts from clearMsgLayout through confirmClearMsg.
        clearMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Spanned sf = ThemeUtils.buildColoredText("清空聊天记录：", "#FF0000", "在组织聊天记录中彻底删除所有消息，所有人的组织聊天记录中所有消息都将消失", "#404040");
                DialogUtils.showSpannedTip(OrgDetailActivity.this, sf, "确定", true, true, null);
            }
        });

        // Fills the screen from local data straight away, so the page is not blank while the
        // network requests from initData are still running.
        refreshView("initView");

        // Must run after refreshView and after the scroll view is bound. It applies the
        // transparency for the current scroll position and installs the listener that updates it
        // on every scroll.
        updateHeaderAlpha();
    }

    /**
     * Makes the status bar transparent on KitKat and later through ImmersionBar. This is why
     * initView gives topView the status bar's height.
     */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ImmersionBar mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarColor(R.color.transparent);
            mImmersionBar.init();
        }
    }



    /**
     * Sends results from screens this page started to their handlers. Requests that are cancelled
     * or fail never reach the switch, so any pending callback stays stored until it is replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("OrgDetailActivity", "onActivityResult=" + resultCode + " " + requestCode);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // text input result
            case 258:
                // Wraps the entered text in ContentValues under the key "string", the key that
                // both the short-name callback and the full-name callback read.
                if (data != null && inputCallback != null) {
                    String name = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", name);
                    inputCallback.accept(values);
                }
                break;
            // preset avatar result
            case 4104:
                if (data != null) {
                    // A preset avatar has only one URL, so the same value is sent as all three
                    // image sizes.
                    orgAvatarUrl = data.getStringExtra("avatar_url");
                    OrgDataManager.setOrgAvatar(getMyUid(), optOrgId, orgAvatarUrl, orgAvatarUrl, orgAvatarUrl);
                }
                break;
            // album pick result
            case 27:
                // Only the first selected image is used; onSelectImgResult compresses it and
                // uploads it as the new avatar.
                onSelectImgResult(MatisseResultParser.parseResult(data));
                break;
            // extend info edit result
            case 47:
                if (data != null) {
                    String title = data.getStringExtra("name");
                    String content = data.getStringExtra("value");
                    int type = data.getIntExtra("type", 0);
                    String id = data.getStringExtra("id");
                    int showForAll = data.getIntExtra("showforall", 0);
                    // Type 0 marks a new entry, matching the add button in showExtendInfos, which
                    // starts AddExtendActivity with type 0. The add callback runs and the method
                    // returns. Any other type, such as the 1 used when editing, goes to
                    // extendInfoCallback.
                    if(type == 0){
                        if(addExtendCallback != null){
                            addExtendCallback.onResult(title, content, id, showForAll);
                            return;
                        }
                    }

                    if(extendInfoCallback != null){
                        extendInfoCallback.onExtendInfoUpdated(title, content, id, showForAll);
                    }
                }
                break;
            // map icon selection result
            case 39:
                if(data!=null) {
                    // The chosen map icon comes back as a Serializable under the
                    // "weibang.intent.action.ContentValues" key. A null item resets the org to the
                    // default point type and icon.
                    ResDataICONIOSGetMapIcon mapItem = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("weibang.intent.action.ContentValues");
                    if(mapItem!=null) {
                        String name = mapItem.getEnName();
                        String cnName = mapItem.getCnName();
                        orgInfo.setShowType(name);
                        settingPointName.setText(cnName);
                        // When getResourceId returns 0 there is no bundled drawable for the icon's
                        // name, so Glide loads the icon from its URL instead.
                        int resId = getResourceId(mapItem.getEnName());
                        if (resId == 0) {
                            Glide.with(this).load(mapItem.getIconUrl()).into(settingPointIcon);
                        } else {
                            Glide.with(this).load(resId).into(settingPointIcon);
                        }
                    }else{
                        orgInfo.setShowType("it_default");
                        settingPointName.setText("默认");
                        settingPointIcon.setImageResource(R.drawable.service_pos_icon);
                    }
                    // Sends the chosen type together with the org's current show URL and show
                    // name, so changing the icon does not clear the other two point fields.
                    OrgDataManager.setOrgPosAttr(
                            getMyUid(), myOrgId,orgInfo.getShowType(),orgInfo.getShowUrl(),orgInfo.getShowName());
                }
                break;
        }
    }

    /**
     * Pages for other orgs were added to ActivityStack when opening lower orgs or the apply
     * screen, and are removed here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.equals(myOrgId, optOrgId)) {
            ActivityStack.getInstance().remove(this);
        }
    }

    /**
     * Handles taps from every row and switch registered in initView. Actions with permissions
     * check the matching OrgRelationDef authority first and show an "only admins can set this"
     * toast when it is missing.
     */
    @Override
    public void onClick(View v) {

        // Falls back to an empty OrgRelationDef when the user has no relation record, so the
        // authority checks below run on an object rather than on null.
        OrgRelationDef orgRelationDef = ContactDataHelper.getOrgRelation(myUid, myOrgId, optOrgId);
        orgRelationDef = orgRelationDef == null ? new OrgRelationDef() : orgRelationDef;

        switch (v.getId()) {
            case R.id.org_info_apply_join_org:
                applyJoinOrg();
                break;
            // The avatar picker opens only with IS_EDIT_ORG_AVATAR; otherwise a toast says the
            // avatar cannot be changed.
            case R.id.org_info_avatar_iv:
                if (orgRelationDef
                        .getOrgUserAuthorityToBoolean(
                                OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_AVATAR)) {
                    showAvatarPicker();
                } else {
                    ToastUtils.show(this, "您不能修改组织头像");
                }
                break;
            case R.id.org_info_setting_modify_remark:
                openModifyRemark();
                break;
            case R.id.org_info_clear_msg:
                confirmClearMsg();
                break;
            case R.id.org_info_query_higherorg:
                Intent intentOrgSearch = new Intent(this, OrgSearchActivity.class);
                intentOrgSearch.putExtra(EXTRA_MY_ORG_ID, myOrgId);
                startActivity(intentOrgSearch);
                break;
            case R.id.org_info_manager_fullname_layout:
                editFullName();
                break;
            case R.id.org_info_detailtext: {
                // Without IS_EDIT_ORG_INTRODUCTION, tapping the introduction does nothing. With
                // it, OrgSummaryModify opens with the current text and the org's id.
                if (orgRelationDef
                        .getOrgUserAuthorityToBoolean(
                                OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) {
                    if (orgInfo != null) {
                        Intent intent = new Intent(OrgDetailActivity.this, OrgSummaryModify.class);
                        intent.putExtra(OrgSummaryModify.summaryExtra, orgInfo.getOrgIntroduction());
                        intent.putExtra(OrgSummaryModify.orgIdExtra, orgInfo.getOrgId());
                        startActivity(intent);
                    }
                }

                break;
            }
            case R.id.org_info_lower_orgs: {
                // The lower-org list opens only when the count stored in orgInfo is above zero;
                // with zero, a toast says there are no lower orgs and nothing opens. The
                // higher-org branch below follows the same rule.
                if (orgInfo != null && orgInfo.getDirectlyLowerOrgCount() > 0) {
                    openLowerOrgList(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                } else {
                    ToastUtils.show(getApplicationContext(), "暂无下级组织");
                }
                break;
            }
            case R.id.org_info_higher_orgs: {

                if (orgInfo != null && orgInfo.getDirectlyHighOrgCount() > 0) {
                    openHigherOrgList(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
                } else {
                    ToastUtils.show(getApplicationContext(), "暂无上级组织");
                }
                break;
            }
            case R.id.org_info_memmber_quantity_layout:
                // On another org's page the member count opens member management and passes the
                // name path along. On the user's own org it opens the contacts list for myOrgId.
                if (!TextUtils.equals(myOrgId, optOrgId)) {
                    OrgMemmberManageActivity.launch(this, myOrgId, optOrgId, orgNameList);
                } else {
                    OrgContactsActivity1.start4(this, myOrgId);
                }
                break;
            case R.id.org_info_memmber_sort_layout:
                OrgUserSortActivity.start(this, optOrgId);
                break;
            case R.id.org_info_remove_subordinate_relationship:
                confirmRemoveRelationship();
                break;
            case R.id.org_info_direct_under_org: {
                if (orgInfo != null) {


                    // Adds this page to ActivityStack before opening the direct-under application,
                    // so the home button on a later page can close it with finishAll.
                    ActivityStack.getInstance().add(this);

                    Intent intent = new Intent(this, ApplyDirectUnderActivity.class);
                    intent.putExtra(ApplyDirectUnderActivity.myOrgIdKey, myOrgId);
                    intent.putExtra(ApplyDirectUnderActivity.optOrgIdKey, optOrgId);
                    intent.putExtra(ApplyDirectUnderActivity.orgNameKey, orgInfo.getOrgName());
                    startActivity(intent);

                }
                break;
            }
            // Sends the switch's new state; setOrgUserVisible also recolors the row icon straight
            // away.
            case R.id.org_info_setting_hide_cb:
                setOrgUserVisible(visibleSwitch.isOpen());
                break;
            case R.id.org_info_setting_shield_cb:
                if (null != shieldSwitch) {
                    setBlackMsg(shieldSwitch.isOpen());
                }
                break;
            case R.id.org_info_setting_nodisturb_cb:
                if (null != noDisturbSwitch) {
                    setNoDisturb(noDisturbSwitch.isOpen());
                }
                break;
            case R.id.org_info_setting_delete_msg_all: {
                MessageManageActivity.start(this, optOrgId, 1);
                break;
            }
            case R.id.org_info_setting_disband:
                disbandOrg();
                break;
            case R.id.org_info_setting_export_phonenums:
                // Asks for confirmation before exporting, then requests WRITE_CONTACTS at runtime.
                // exportToContacts runs only from the permission granted callback.
                DialogUtils.showConfirm(this, "温馨提示", "确定导出组织成员电话号码到手机通讯录",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionUtils.request(Manifest.permission.WRITE_CONTACTS,
                                        new PermissionUtils.PermissionCallback() {
                                            @Override
                                            public void onPermission() {
                                                exportToContacts(orgInfo.getOrgId());
                                            }
                                        });
                            }
                        });
                break;
            case R.id.org_info_setting_meetingstyle_cb:
                // An open switch means conference mode and a closed one means normal mode.
                // setChatMode sends the mode and sets the switch and icon to match.
                setChatMode(meetingStyleSwitch
                        .isOpen() ? OrgListDef.OrgChatMode.CONFERENCE_MODE : OrgListDef.OrgChatMode.NORMAL_MODE);
                break;
            case R.id.org_info_setting_share_wallet_layout:
                // The share-wallet switch cannot slide, so this branch flips it by hand and then
                // sends the flipped value. Without the authority, the switch stays unchanged and a
                // toast is shown.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL)) {
                    if (shareWalletSwitch != null) {
                        shareWalletSwitch.setState(!shareWalletSwitch.isOpen());
                        setShareWalletToAllLowerOrg(shareWalletSwitch.isOpen());
                    }
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            // Phone visibility is sent only with IS_SET_PHONE_VISIBLE. refreshView makes the
            // switch slideable only in that case.
            case R.id.org_info_setting_phone_visible_cb:
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                    if (phoneVisibleSwitch != null) {
                        setPhoneVisible(phoneVisibleSwitch.isOpen());
                    }
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            // refreshView leaves the phone row clickable only when the authority is missing, so
            // tapping the row just explains that only admins can set it.
            case R.id.org_info_setting_phone_visible_tablerow:
                if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_cb:
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                    if (recallSwitch != null) {
                        setRecallPhone(recallSwitch.isOpen());
                    }
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_layout:
                if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            // The recall-out setting can change only while the recall switch is on. Otherwise a
            // toast says the conference-call feature must be enabled first, even if the user holds
            // the authority.
            case R.id.org_info_setting_recall_out_cb:
                Timber.i("org_info_setting_recall_out_cb click");
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                    if (recallSwitch != null && recallSwitch.isOpen()) {
                        Timber.i("setRecallPhoneOutEnable done");
                        setRecallPhoneOut(recallOutSwitch.isOpen());
                    } else {
                        ToastUtils.show(this, "开启此功能需开启会议电话功能");
                    }
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            // The row itself changes nothing. It explains why the recall-out switch will not move:
            // either recall is off or the user lacks the authority.
            case R.id.org_info_setting_recall_out_layout:
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                    if (recallSwitch != null && !recallSwitch.isOpen()) {
                        ToastUtils.show(this, "开启此功能需开启会议电话功能");
                    } else {
                        Timber.i("org_info_setting_recall_out_layout none");
                    }
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;

            // Requests the list of administrative regions. The
            // WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG reply opens showRegionPicker, and the
            // region picked there is saved.
            case R.id.org_info_setting_administrative_level:
                if (orgRelationDef.getOrgUserAuthorityToBoolean(
                        OrgRelationDef.OrgUserAuthorityType.IS_SET_ADMINISTRATIVE_LEVEL)) {
                    OrgDataManager.getSysAdministrationCollection(getMyUid());
                } else {
                    ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;

            case R.id.org_info_setting_pos_view:
                // With SET_ORG_POS the user can pick a new location, starting with the current map
                // icon. Without it, the stored address is shown on a map for navigation if one
                // exists; otherwise the admins-only toast appears.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    ResDataICONIOSGetMapIcon mapItem = MapIconHelper.createMapIcon(orgInfo.getShowType(), orgInfo.getShowName(), orgInfo.getShowUrl());
                    ShareLocationActivity.start8(OrgDetailActivity.this, OrgDetailActivity.class.getCanonicalName(), myOrgId, "", false, "", null,mapItem);
                } else {
                    if (!TextUtils.isEmpty(orgInfo.getAddress())) {
                        Pos pos = new Pos();
                        // The gps list is built as [latitude, longitude], in that order.
                        List<Double> gps = new ArrayList<>();
                        gps.add(orgInfo.getLatitude());
                        gps.add(orgInfo.getLongitude());
                        pos.setGps(gps);
                        pos.setAddress(orgInfo.getAddress());
                        pos.setAddressTitle(orgInfo.getAddressTitle());
                        MapServicePointLocateActivity.startLocate(OrgDetailActivity.this, pos, "导航"
                                ,MapIconHelper.createMapIcon(orgInfo.getShowType(), orgInfo.getShowName(), orgInfo.getShowUrl()));
                    } else {
                        ToastUtils.show(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                    }
                }
                break;
            case R.id.org_info_setting_banned_view:
                BtpUserListActivity.start(this, myOrgId);
                break;
            case R.id.org_info_setting_shake_cb: {
                if (shakeSwitch != null) {
                    setOrgUserStatus("whether_vibration", shakeSwitch.isOpen());
                }
                break;
            }
            case R.id.org_info_setting_ringcb: {
                if (ringSwitch != null) {
                    setOrgUserStatus("whether_the_bell", ringSwitch.isOpen());
                }
                break;
            }

            // Opens map-icon selection with the current show type. The choice returns through
            // onActivityResult case 39.
            case R.id.org_info_setting_point_view: {
                SelectMapIconTypeActivity.start(this,null,orgInfo.getShowType());
                break;
            }
            // Opens tag management for myOrgId. The same screen opens from the pen button made by
            // createAddTagButton.
            case R.id.org_info_tags_tv:{
                TagManageMactivity.start(this, myOrgId, 21);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Receives every WBEventBus event on the main thread and, by event option, refreshes views,
     * shows results or moves on to the next step of a flow. Most branches act only on code 200 and
     * show the reply's tag text, or a default text, for other codes.
     */
    public void onEventMainThread(WBEventBus event) {
        // Events are ignored unless this instance is the foreground activity, so a copy hidden in
        // the back stack does not react. onResume requests the info again to catch up.
        if (AppContext.currentActivity != this) {
            return;
        }

        // Each of these replies only means the local org record may have changed, so on success
        // the whole screen is rebuilt. After a fresh org info fetch, dlgShowSequence may also
        // prompt for a missing full name or address.
        if (WBEventBus.WBEventOption.WB_GET_ORG2_INFO == event.getEventOption()
                || WBEventBus.WBEventOption.WB_ADD_ORG_USERS == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_PHONE_VISIBLE == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_ORG_RECALL_PHONE == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_ORG_RECALL_PHONE_OUT == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG == event.getEventOption()) {
            if(event.getCode() == 200) {
                refreshView("" + event.getEventOption());
                if(WBEventBus.WBEventOption.WB_GET_ORG2_INFO == event.getEventOption()){
                    dlgShowSequence();
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_SMS == event.getEventOption()) {

            if(event != null){
                onSendSms(event.getCode(), event.getText(), event.getTag());
            }

        } else if (WBEventBus.WBEventOption.WB_EDIT_ORG2_INTRODUCTION == event.getEventOption()) {
            if (event.getCode() == 200) {
                refreshView("WB_EDIT_ORG2_INTRODUCTION");
            }
        }else if (WBEventBus.WBEventOption.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI == event.getEventOption()) {
            if(event.getCode() != 200){
                ToastUtils.showWithDefault(this, event.getTag() ,"解除组织关系失败");
                confirmDialog.dismiss();
            }else{
                ToastUtils.show(this, "解除组织关系成功");
                removeSuperiorButton.setVisibility(View.GONE);
                confirmDialog.dismiss();
            }
        }
        else if (WBEventBus.WBEventOption.WB_UPLOAD_ORG2_AVATAR == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, "上传组织头像失败");
            } else {
                updateAvatarImage();
            }
        } else if (WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ALL == event.getEventOption()) {
            if (AppContext.currentActivity != this) {
                return;
            }

            switch (event.getCode()) {
                case 1: {
                    ToastUtils.show(this, "删除失败");
                    break;
                }
                case 200: {
                    ToastUtils.show(this, "已删除该组织聊天记录");

                    break;
                }
            }
        }else if(WBEventBus.WBEventOption.WB_SET_ADMINISTRATIVE_LEVEL == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "修改行政区域失败");
            }
        }else if (WBEventBus.WBEventOption.WB_DISBAND_ORG_SMS_VALIDATE_API == event.getEventOption()) {

            // Result of disbanding after SMS verification. Code 6877 comes with the message that
            // the org wallet still has a balance. Success closes this page, because the org no
            // longer exists. Any other code closes the SMS dialog and shows the server's message.
            switch (event.getCode()) {

                case 6877:{
                    ToastUtils.show(this, "组织钱包中还有余额，解散失败");
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    break;
                }
                case 200:
                    ToastUtils.show(this, "组织解散成功");
                    finish();
                    break;
                default:
                    ToastUtils.showWithDefault(this, event.getTag(), "组织解散失败");
                    if (confirmDialog != null) {
                        confirmDialog.dismiss();
                    }
                    break;
            }
        }
        else if (WBEventBus.WBEventOption.WB_GET_ORG_QR_CODE_API == event.getEventOption()) {

            // An empty or expired QR code sends the user to the org code page through
            // UIHelper.startOrgDetailCode. A valid code opens OrgQRCodeActivity to show it.
            if (event.getCode() == 200) {
                if (AppContext.currentActivity != this) {
                    return;
                }

                if (event.getData() == null) {
                    return;
                }

                QRCodeDef qrCodeDef = (QRCodeDef) event.getData();
                if(TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
                    UIHelper.startOrgDetailCode(this, myOrgId, optOrgId);
                }else{
                    OrgQRCodeActivity.start(this, optOrgId, qrCodeDef, true, true, 0);
                }
            }
        } else if (WBEventBus.WBEventOption.WB_GET_ORG_QRCODE_OPEN == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "");
            } else {
                event.getData();
            }

        } else if (WBEventBus.WBEventOption.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "");
            } else {
                event.getData();
            }

        } else if (WBEventBus.WBEventOption.WB_APPLY_JOIN_ORG_API == event.getEventOption()) {

            // A failed application shows the result page with a null object, which showApplyResult
            // turns into the failure state. On success the reply's JSON decides between pending
            // and sent.
            if (event.getCode() != 200) {
                showApplyResult(null);
                ToastUtils.showWithDefault(this, event.getTag(), "发送申请失败");
            } else {
                if (event.getData() != null && event.getData() instanceof JSONObject) {
                    showApplyResult((JSONObject) event.getData());
                }
                ToastUtils.showWithDefault(this, event.getTag(), "发送申请成功");
            }

        } else if (WBEventBus.WBEventOption.WB_RENAME_ORG_API == event.getEventOption()) {

            // On failure the server's message, if any, is shown as is. On success the name from
            // the reply replaces the displayed and cached name, the name path is cleared and the
            // org info is requested again.
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    String msg = (String) event.getData();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(this, msg);
                    }
                }
            } else {
                ToastUtils.show(this, "组织简称修改成功");
                if(event.getData() != null){
                    String msg = (String) event.getData();
                    orgNameText.setText( msg);
                    orgInfo.setOrgName(msg);
                }
                Timber.i("修改名字接口mArrayListOrgName.size() x ---->>>>= %s" , orgNameList.size());
                if(orgNameList != null || orgNameList.size() > 0){
                    orgNameList.clear();
                }
                requestOrgInfo();
            }
        } else if (WBEventBus.WBEventOption.WB_EDIT_FULLNAME == event.getEventOption()) {

            // On success, onEditFullname shows the returned full name and stores it in orgInfo;
            // non-String data is ignored.
            if (event.getCode() != 200) {
                ToastUtils.showMessage(this, event.getData());
            } else {
                if (event.getData() != null && event.getData() instanceof String) {
                    onEditFullname((String) event.getData());
                }
            }

        } else if (WBEventBus.WBEventOption.WB_SET_ORG_USER_STATUS == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "设置失败");
            }

        } else if (WBEventBus.WBEventOption.WB_SET_ORG_POS_ATTR_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "设置失败");
            }

        } else if (WBEventBus.WBEventOption.SWG_GET_ORG_TAGS == event.getEventOption()) {

            // The tags request from initData carries this page's key, so only replies matching it
            // are handled.
            if (!TextUtils.equals(AppContext.currentUserName, getKey())) {
                return;
            }
            switch (event.getCode()) {

                case 200: {
                    break;
                }
            }

        } else if (WBEventBus.WBEventOption.SWG_SET_ORG_EXTEND_ATTRIBUTE == event.getEventOption()) {

            // After a successful extended-attribute save, the org info is fetched again so that
            // showExtendInfos rebuilds the list from the server's JSON instead of from the edited
            // local list.
            if (!TextUtils.equals(AppContext.currentUserName, getKey())) {
                return;
            }
            if (event.getCode() != 200) {
                ToastUtils.showWithDefault(this, event.getTag(), "修改失败");
            } else {
                requestOrgInfo();
            }
        } else if (WBEventBus.WBEventOption.WB_CLEAR_ORG_ALL_MSG_API == event.getEventOption()) {
            // Clearing all messages closes the SMS dialog either way. On success it also deletes
            // the local chat history for optOrgId and posts WB_REFRESH_MSG_VIEW so that message
            // lists redraw.
            if(event.getCode() != 200) {
                confirmDialog.dismiss();
            }else{
                confirmDialog.dismiss();
                OrgChatHistoryListDef.deleteByOrgId(optOrgId);
                WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_MSG_VIEW, 200);
            }
        } else if (event.getEventOption() == WBEventBus.WBEventOption.WB_UPLOAD_RES_API) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, "上传组织头像失败");
            } else {

                if (event.getData() != null) {
                    JSONObject data = (JSONObject) event.getData();

                    orgAvatarUrl = JsonUtils.getString(data, "b_url");
                    String mAvatarUrl = JsonUtils.getString(data, "m_url");
                    String oAvatarUrl = JsonUtils.getString(data, "o_url");

                    OrgDataManager.setOrgAvatar(getMyUid(), optOrgId, orgAvatarUrl, mAvatarUrl, oAvatarUrl);
                }
            }

        } else if (event.getEventOption() == WBEventBus.WBEventOption.WB_UPLOAD_DEDAULT_ORG_AVATAR_API) {
            if (event.getCode() != 200) {
                ToastUtils.show(this, "上传组织头像失败");
            } else {
                OrgListDef.updateOrgAvatarMiddleImgUrl(optOrgId, orgAvatarUrl);
                updateAvatarImage();
            }
        } else if (event.getEventOption() == WBEventBus.WBEventOption.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG) {

            // The region picker opens only for a successful reply that has data. A JSON parse
            // error is printed and no picker appears.
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    try {
                        showRegionPicker((JSONObject) event.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * setIntent makes later getIntent() calls return the new Intent. The ids already read by
     * initData stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>> ");

        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every return to the foreground requests the org info and the extended info again; their
     * replies refresh the screen through onEventMainThread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestOrgInfo();
        MarriageApi.getOrgExtendInfo("", getMyUid(), optOrgId);
    }

    /**
     * Takes the avatar URL from OrgDataManager rather than from orgInfo and draws it twice: Glide
     * into the round avatar, and AvatarLoader into the large header background. The header falls
     * back to the default org drawable when the URL is empty or fails to load. orgInfo must be
     * non-null; refreshView makes sure of that before calling here.
     */
    private void updateAvatarImage() {
        orgAvatarUrl = OrgDataManager.getOrgAvatarUrl(orgInfo.getOrgId());
        Timber.i("updateAvatarImage >>> mOrgAvatarUrl  = %s", orgAvatarUrl);
        Glide.with(this).load(orgAvatarUrl).into(avatarView);
        if (!TextUtils.isEmpty(orgAvatarUrl)) {
            AvatarLoader.loadWithListener(this, orgHeadBgImage, orgAvatarUrl, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    AvatarLoader.loadRes(OrgDetailActivity.this, orgHeadBgImage, R.drawable.org_def_avatar);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }
            });
        } else {
            AvatarLoader.loadRes(this, orgHeadBgImage, R.drawable.org_def_avatar);
        }
    }

    /**
     * Offers two ways to change the avatar, but only with a network connection: pick from the
     * album, or choose a preset avatar. Both results return through onActivityResult.
     */
    private void showAvatarPicker() {
        if (NetworkUtils.isConnected(this)) {
            List<ListMenuItem> menuItems = new ArrayList<>();
            menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    UIHelper.pickSingleImage(OrgDetailActivity.this);
                }
            }));
            menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Passes the current original-size avatar URL and the USAGE_ORG flag to the
                    // preset screen.
                    UIHelper.startSelectAvatar(OrgDetailActivity.this, orgInfo.getOrgAvatarOriginalImgUrl(), 0,
                            SelectAvatarActivity.USAGE_ORG);
                }
            }));
            ListMenuDialog.show(this, "修改头像", menuItems);
        } else {
            ToastUtils.show(this, "请检查网络连接");
        }
    }

    /**
     * Fades the header in with the scroll position, both once now and on every later scroll. The
     * background alpha equals scrollY up to 255. The title stays hidden up to 106 and fully
     * visible from 256; in between its alpha is 1 - (256 - y) / 150. For example, y = 181 gives 75
     * / 150 = 0.5, and y = 107 gives about 0.007.
     */
    private void updateHeaderAlpha() {

        if (detailScrollView.getScrollY() < 256) {
            findViewById(R.id.header_relativelayout).getBackground().setAlpha(detailScrollView.getScrollY());
            topView.getBackground().setAlpha(detailScrollView.getScrollY());
        } else {
            topView.getBackground().setAlpha(255);
            findViewById(R.id.header_relativelayout).getBackground().setAlpha(255);
        }
        // The title's range runs from 107 to 255, so the title starts fading in only after the
        // background is already partly opaque.
        if (detailScrollView.getScrollY() < 256 && detailScrollView.getScrollY() > 106) {

            float x = 256 - detailScrollView.getScrollY();
            x = x / 150;
            x = 1 - x;

            findViewById(R.id.header_title).setAlpha(x);

        } else if (detailScrollView.getScrollY() >= 256) {
            findViewById(R.id.header_title).setAlpha(1.0f);
        } else {
            findViewById(R.id.header_title).setAlpha(0);
        }
        // Replaces any earlier scroll listener; the listener repeats the same calculation as above
        // for each new y value.
        detailScrollView.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                if (y < 256) {
                    findViewById(R.id.header_relativelayout).getBackground().setAlpha((y));
                    topView.getBackground().setAlpha((y));
                } else {
                    topView.getBackground().setAlpha(255);
                    findViewById(R.id.header_relativelayout).getBackground().setAlpha(255);
                }

                if (y < 256 && y > 106) {


                    float alpha = 256 - y;

                    alpha = alpha / 150;

                    alpha = 1 - alpha;


                    Timber.i("folat x ---->>>>", "" + alpha);


                    findViewById(R.id.header_title).setAlpha(alpha);

                } else if (y >= 256) {
                    findViewById(R.id.header_title).setAlpha(1.0f);
                } else {
                    findViewById(R.id.header_title).setAlpha(0);
                }
            }
        });
    }

    /**
     * Tints five marker views with the current app theme color. Each view's background must be a
     * GradientDrawable, or the cast throws ClassCastException.
     */
    private void applyIconTheme() {
        ((GradientDrawable) findViewById(R.id.org_detail_left__first_v).getBackground()).setColor(
                getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left__two_v).getBackground()).setColor(
                getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_three_v).getBackground()).setColor(
                getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_four_v).getBackground()).setColor(
                getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_five_v).getBackground()).setColor(
                getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
    }


    /**
     * Shows the creator's name in the manager info block; refreshView calls it on every refresh.
     */
    private void showManagerInfo() {
        findViewById(R.id.org_info_manager_orginfo_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.org_info_manager_name_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.org_info_manager_name_tv)).setText(orgInfo.getCreateUserName());
    }

    /**
     * Opens the add-member screen for this org; the call does nothing while orgInfo is null.
     */
    private void openAddMember() {
        if (orgInfo != null) {
            Intent intent = new Intent(this, AddMainActivity.class);
            intent.putExtra("weibang.intent.action.contacts.ID", orgInfo.getOrgId());
            intent.putExtra("weibang.intent.action.contacts.TYPE", 1);
            startActivity(intent);

            ActivityTransition.startAnim(this);
        }
    }

    private void openAnnouncement() {
        if (orgInfo != null) {
            OrgSessionTabActivity.start(this, orgInfo.getOrgId(), 1);
        }
    }

    /**
     * Opens the remark editor with the user's current remark for this org, read from
     * ContactDataHelper.
     */
    private void openModifyRemark() {
        if (orgInfo != null) {
            Intent intent = new Intent(this, ModifyNameInOrgActivity.class);
            intent.putExtra("weibang.intent.action.contacts.ORG_ID", orgInfo.getOrgId());
            intent.putExtra("weibang.intent.action.contacts.REMOTE_NAME", ContactDataHelper.getOrgRemark(myUid, orgInfo.getOrgId()));
            startActivity(intent);

            ActivityTransition.startAnim(this);
        }
    }

    /**
     * Builds the custom info rows from orgInfo's extended-attribute JSON. In edit mode each row
     * gets edit and delete handlers that share one list; any change sends the whole list to the
     * server with MarriageApi.setOrgExtendAttribute. In read-only mode the add controls are hidden
     * and rows are shown according to showForAll and membership.
     */
    private void showExtendInfos(Boolean needWrite) {
        if (needWrite) {
            List<OrgExtendInfoDef> list = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(orgInfo.getExtendAttributeJson());
            // A null parse result becomes an empty list, so the add button still has a list to
            // append to.
            if (list == null) {
                list = new ArrayList<>();
            }
            customInfoLayout.removeAllViews();
            final List<OrgExtendInfoDef> finalList = list;
            for (OrgExtendInfoDef infoDef : list) {
                CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(this, false);
                builder.setNameText(infoDef.getTitle());
                builder.setShowForAll2(infoDef.getShowForAll());
                builder.setValueText(infoDef.getContent());
                builder.bindCallback(new CustomExtendInfoView.Callback2() {
                    @Override
                    public void onItemClick(CustomExtendInfoView infoView) {
                        // The edit callback waits until AddExtendActivity returns through
                        // onActivityResult case 47. It then updates every entry whose id matches
                        // and sends the whole list, not just the changed entry.
                        extendInfoCallback = new ExtendInfoCallback() {
                            @Override
                            public void onExtendInfoUpdated(String title, String content, String id, int showForAll) {
                                for (int i = 0; i < finalList.size(); i++) {
                                    if (finalList.get(i).getExtendId().equals(id)) {
                                        finalList.get(i).setContent(content);
                                        finalList.get(i).setTitle(title);
                                        finalList.get(i).setShowForAll(showForAll);
                                    }
                                }
                                MarriageApi.setOrgExtendAttribute("", getMyUid(), myOrgId, OrgExtendInfoDef.ListDeftoString(finalList));
                            }
                        };

                        AddExtendActivity.startWithId(OrgDetailActivity.this, infoView.getName(),
                                infoView.getValue(), 1, infoView.getUid(), infoView.getShowForAll());

                    }

                    @Override
                    public void onDeleteClick(CustomExtendInfoView infoView) {
                        confirmDeleteExtendInfo(finalList, infoView);
                    }
                });
                customInfoLayout.addView(builder.build(infoDef.getExtendId()));
            }

            final List<OrgExtendInfoDef> finalList1 = list;
            addExtendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At most 30 rows: once customInfoLayout has 30 children, a toast refuses to
                    // add more.
                    if (customInfoLayout != null && customInfoLayout.getChildCount() >= 30) {
                        ToastUtils.show(OrgDetailActivity.this, "最多只能添加30个自定义信息");
                        return;
                    }
                    // A new entry gets a random UUID as its id and starts with type 0. Type 0
                    // makes onActivityResult call this add callback, which appends the entry and
                    // sends the full list.
                    addExtendCallback = new AddExtendActivity.ExtendInfoListener() {
                        @Override
                        public void onResult(String title, String content, String id, int showForAll) {
                            OrgExtendInfoDef infoDef = new OrgExtendInfoDef();
                            infoDef.setTitle(title);
                            infoDef.setContent(content);
                            infoDef.setExtendId(id);
                            infoDef.setShowForAll(showForAll);
                            finalList1.add(infoDef);
                            MarriageApi.setOrgExtendAttribute("", getMyUid(), myOrgId, OrgExtendInfoDef.ListDeftoString(finalList1));
                        }
                    };
                    AddExtendActivity.startWithId(OrgDetailActivity.this, "", "", 0, UUID.randomUUID().toString(), 1);

                }
            });
        } else {
            addExtendText.setVisibility(View.GONE);
            addExtendIcon.setVisibility(View.GONE);
            List<OrgExtendInfoDef> list = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(orgInfo.getExtendAttributeJson());
            if (list != null && list.size() > 0) {
                customInfoLayout.removeAllViews();
                // Checks membership once for all rows. A row with showForAll 0 is hidden from
                // non-members; any other value is shown to everyone.
                Boolean exist = OrgUserListDefRelational.isExistInOrg(getMyUid(), optOrgId);
                for (OrgExtendInfoDef extendInfoDef : list) {
                    Boolean canShow = true;
                    if (extendInfoDef.getShowForAll() == 0 && !exist) {
                        canShow = false;
                    }
                    if (canShow) {
                        CustomExtendInfoView.Builder builder = new CustomExtendInfoView.Builder(this, false);
                        builder.setNameText(extendInfoDef.getTitle());
                        builder.setEditable(false);
                        builder.setValueText(extendInfoDef.getContent());
                        customInfoLayout.addView(builder.build(extendInfoDef.getExtendId()));
                    }
                }
            }
        }
    }

    /**
     * With edit rights, shows the "add tag" text with a pen icon drawn over an extra trailing
     * space. Without them, both the text and the tag container are hidden.
     */
    private void showAddTagText(Boolean showAddTag){
        if(showAddTag){
            tagsText.setVisibility(View.VISIBLE);
            tagsContainer.setVisibility(View.GONE);
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tagsText.getText().toString() + " ");
            final PrintDrawable iconDrawable = createIconDrawable(R.string.wb_pen, R.color.white, 0);
            spanBuilder.setSpan(new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE), tagsText.getText().toString().length(), tagsText.getText().toString().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagsText.setText(spanBuilder);
        }else{
            tagsText.setVisibility(View.GONE);
            tagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Compresses the picked image and uploads it as an "orgAvatar" resource with a fresh UUID and
     * the file's MD5. Nothing is uploaded if compression gives no existing file.
     */
    private void uploadAvatar(final String path) {
        ImageCompressor.compress(this, path, new FileDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String resId = UUID.randomUUID().toString();
                    OrgDataManager.uploadRes(getMyUid(), resId, 1, "orgAvatar", file.getName(),
                            FileUtils2.getFileMd5(file), file.getAbsolutePath(), "", null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onStart() {
            }
        });
    }


    /**
     * Builds the pen icon placed after the tags in layoutTagViews; tapping it opens tag
     * management.
     */
    private PrintView createAddTagButton() {
        PrintView printView = new PrintView(this);
        printView.setIconFont("fonts/wb_icons_font.ttf");
        printView.setIconTextRes(R.string.wb_pen);
        printView.setIconColorRes(R.color.white);
        printView.setIconSizeRes(R.dimen.text_size_17);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        printView.setLayoutParams(params);
        printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManageMactivity.start(OrgDetailActivity.this, myOrgId, 21);
            }
        });
        return printView;
    }

    private void requestQrCode() {
        OrgDataManager.getOrgQrCode(getMyUid(), optOrgId);
    }

    /**
     * Rebuilds the shortcut grid in a fixed order. Announcements and theme are always present. Map
     * service needs either service authority or at least one existing service. Wallet, add member
     * and QR code each need their own authority, so the grid has between two and six items.
     */
    private void loadFuncList() {
        final OrgRelationDef orgRelationDef = ContactDataHelper.getOrgRelation(myUid, myOrgId,
                optOrgId);

        // Loads orgInfo from the database again, replacing the copy refreshView loaded earlier.
        orgInfo = OrgListDef.getDbOrgListDef(optOrgId);
        if (orgInfo == null) {
            orgInfo = new OrgListDef();
        }
        List<OrgFuncDef> funcDefs = new ArrayList<>();

        OrgFuncDef announce = OrgFuncDef.newDef("", "公告", R.string.wb_announcement,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAnnouncement();
                    }
                });
        funcDefs.add(announce);

        if (orgRelationDef.getOrgUserAuthorityToBoolean(
                OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE) || orgRelationDef
                .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT)
                || orgInfo.getServiceCount() > 0) {
            OrgFuncDef mapServiceDef = OrgFuncDef.newDef("", "地图服务", R.string.wb_list_map_service,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.startMapServiceList(OrgDetailActivity.this,
                                    optOrgId, "");
                        }
                    });
            funcDefs.add(mapServiceDef);
        }

        if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_ORG_WALLET)) {
            OrgFuncDef orgFuncDef = OrgFuncDef.newDef("", "钱包", R.string.wb_more_qianbao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrgDetailActivity.this, WalletActivity.class);
                    intent.putExtra("account_type", AccountInfoDef.AccountType.ORG.ordinal());
                    intent.putExtra("opt_id", optOrgId);
                    startActivity(intent);
                }
            });
            funcDefs.add(orgFuncDef);
        }
        if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_ADD_USER)) {
            OrgFuncDef orgFuncDef = OrgFuncDef.newDef("", "添加成员", R.string.wb_add_member, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddMember();
                }
            });
            funcDefs.add(orgFuncDef);
        }

        if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_QR_CODE)) {
            OrgFuncDef orgFuncDef = OrgFuncDef.newDef("", "二维码", R.string.wb_qr_code, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestQrCode();
                }
            });
            funcDefs.add(orgFuncDef);
        }
        OrgFuncDef orgFuncDef = OrgFuncDef.newDef("", "主题", R.string.wb_theme, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTheme();
            }
        });

        funcDefs.add(orgFuncDef);

        funcAdapter.setData(funcDefs);
    }

    /**
     * Rebuilds the whole screen from local data. First it sets row visibility from authorities,
     * then fills values from orgInfo and the user's membership, then overrides visibility for
     * other orgs' pages and QR-scan visitors. Last it hides each section whose rows are all
     * hidden. The from argument is used only for logging.
     */
    private void refreshView(String from) {
        Timber.i("refuseView >>> from = %s", from);
        OrgRelationDef orgRelationDef = ContactDataHelper.getOrgRelation(myUid, myOrgId,
                optOrgId);

        orgInfo = OrgListDef.getDbOrgListDef(optOrgId);

        // Without a relation record the authority block is skipped entirely, and each row keeps
        // its previous visibility.
        if(orgRelationDef != null) {
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_SEE_ORG_USER_LIST)) {
                memberQuantityLayout.setVisibility(View.VISIBLE);
            } else {
                memberQuantityLayout.setVisibility(View.GONE);
            }

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_SEE_HIGHER_ORG_LIST)) {
                higherOrgsLayout.setVisibility(View.VISIBLE);
            } else {
                higherOrgsLayout.setVisibility(View.GONE);
                // Hiding a section also hides the divider lines next to it, so there are no stray
                // separators.
                findViewById(R.id.org_info_setting_administrative_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_pos_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_lowerlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_higherlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_org_sort_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_remark_line).setVisibility(View.GONE);
            }

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_LIST)) {
                lowerOrgsLayout.setVisibility(View.VISIBLE);
            } else {
                lowerOrgsLayout.setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_administrative_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_pos_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_higherlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_org_sort_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_remark_line).setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(
                    OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_USER_VISIBLE)) {
                userVisibleRow.setVisibility(View.VISIBLE);
            } else {
                userVisibleRow.setVisibility(View.GONE);
            }
            if (orgRelationDef.getOrgUserAuthorityToBoolean(
                    OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_BLACK_MSG)) {
                blackMsgRow.setVisibility(View.VISIBLE);
            } else {
                blackMsgRow.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_NO_DISTURB)) {
                noDisturbRow.setVisibility(View.VISIBLE);
            } else {
                noDisturbRow.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_DISBAND_ORG)) {
                disbandView.setVisibility(View.VISIBLE);
                findViewById(R.id.org_info_setting_disband_layout).setVisibility(View.VISIBLE);
                clearMsgLayout.setVisibility(View.VISIBLE);
            } else {
                disbandView.setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_disband_layout).setVisibility(View.GONE);
                clearMsgLayout.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {
                // Both the short-name area and the full-name row become tappable only with
                // MODIFY_ORG_NAME; the pen icon follows the same rule.
                fullNameView.setClickable(true);
                fullNameView.setEnabled(true);
                managerFullNameLayout.setEnabled(true);
                managerFullNameLayout.setClickable(true);
                managerFullNameIcon.setVisibility(View.VISIBLE);
            } else {
                fullNameView.setClickable(false);
                fullNameView.setEnabled(false);
                managerFullNameLayout.setEnabled(false);
                managerFullNameLayout.setClickable(false);
                managerFullNameIcon.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_EXPORT_PHONE_NUMS)) {
                exportPhoneNumsView.setVisibility(View.VISIBLE);
            } else {
                exportPhoneNumsView.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_MY_ORG_REMARK)) {
                modifyRemarkRow.setVisibility(View.VISIBLE);
            } else {
                modifyRemarkRow.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_CHAT_MODE)) {
                meetingStyleRow.setVisibility(View.VISIBLE);
            } else {
                meetingStyleRow.setVisibility(View.GONE);
            }

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS_ATTR)) {
                settingPointView.setVisibility(View.VISIBLE);
            } else {
                settingPointView.setVisibility(View.GONE);
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL)) {
                shareWalletLayout.setVisibility(View.VISIBLE);
            } else {
                shareWalletLayout.setVisibility(View.GONE);
            }

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                // With the authority, the switch slides and the row ignores taps. Without it, the
                // switch is fixed and the row takes taps so that onClick can explain why. On
                // another org's page the row is hidden as well. The two recall rows below follow
                // the same rule.
                phoneVisibleRow.setVisibility(View.VISIBLE);
                phoneVisibleRow.setClickable(false);
                phoneVisibleSwitch.setSlideable(true);
            } else {
                phoneVisibleRow.setClickable(true);
                phoneVisibleSwitch.setSlideable(false);
                if (!TextUtils.equals(myOrgId, optOrgId)){
                    phoneVisibleRow.setVisibility(View.GONE);
                }
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                recallRow.setVisibility(View.VISIBLE);
                recallRow.setClickable(false);
                recallSwitch.setSlideable(true);
            } else {
                recallSwitch.setSlideable(false);
                recallRow.setClickable(true);
                if (!TextUtils.equals(myOrgId, optOrgId)){
                    recallRow.setVisibility(View.GONE);
                }
            }

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                recallOutRow.setVisibility(View.VISIBLE);
                recallOutRow.setClickable(false);
                recallOutSwitch.setSlideable(true);
            } else {
                recallOutSwitch.setSlideable(false);
                recallOutRow.setClickable(true);
                if (!TextUtils.equals(myOrgId, optOrgId)){
                    recallOutRow.setVisibility(View.GONE);
                }
            }
            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_SEARCH_ORG_LIST_RELATION)) {
                queryHigherOrgLayout.setVisibility(View.VISIBLE);
            } else {
                queryHigherOrgLayout.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_APPLY_TO_BE_LOWER_ORG)) {
                directUnderOrgButton.setVisibility(View.VISIBLE);
            } else {
                directUnderOrgButton.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_REMOVE_ORG_RELATION)) {
                removeSuperiorButton.setVisibility(View.VISIBLE);
            } else {
                removeSuperiorButton.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                bannedView.setVisibility(View.VISIBLE);
            } else {
                bannedView.setVisibility(View.GONE);
            }

            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_TOP_OF_ORG_USER_LIST)) {
                memberSortLayout.setVisibility(View.VISIBLE);
            } else {
                memberSortLayout.setVisibility(View.GONE);
            }

            // Only the arrow icon is hidden here; the administrative row stays visible and onClick
            // refuses the tap.
            if(!orgRelationDef
                    .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ADMINISTRATIVE_LEVEL)) {
                findViewById(R.id.org_info_setting_adminisatrative_enter_icon).setVisibility(View.GONE);
            }
        }

        // From here on orgInfo is never null, so the getters below are safe to call even when no
        // database row exists.
        if (orgInfo == null) {
            orgInfo = new OrgListDef();
        }
        // Shows "public org" unless LabelDataManager knows the org's industry id.
        industryText.setText("公共组织");
        Timber.i("refuseView mOrgInfoDef.getIndustryId() = %s", orgInfo.getIndustryId());

        IndustryDef industryDef = LabelDataManager.getIndustryDef(orgInfo.getIndustryId());
        if(industryDef != null) {
            Timber.i("refuseView industryDef.getIndustryName() = %s", industryDef.getIndustryName());
            industryText.setText(industryDef.getIndustryName());
        } else {
            Timber.i("refuseView industryDef = null");
        }

        showIntroduction(orgRelationDef);

        orgNameText.setText(orgInfo.getOrgName());
        managerFullNameText.setText(orgInfo.getFullName());
        Timber.i("getOrgName = %s", orgInfo.getOrgName());
        // The chat mode is stored as an enum ordinal, so the switch is on exactly when it equals
        // CONFERENCE_MODE's ordinal.
        meetingStyleSwitch.setState(orgInfo.getChatMode() == OrgListDef.OrgChatMode.CONFERENCE_MODE.ordinal());
        shareWalletSwitch.setState(orgInfo.isShareWalletToAllLowerOrg());
        if (orgInfo.getChatMode() == OrgListDef.OrgChatMode.CONFERENCE_MODE.ordinal()) {
            meetingIcon.setIconColor(getActiveIconColor());
        } else {
            meetingIcon.setIconColor(getInactiveIconColor());
        }
        phoneVisibleSwitch.setState(orgInfo.isPhoneVisible());
        recallSwitch.setState(orgInfo.isRecallPhone());
        recallOutSwitch.setState(orgInfo.isRecallPhoneOut());
        // Counts come from the cached OrgListDef with unit suffixes, for example "3个" for orgs and
        // "12人" for members.
        higherLevelText.setText(orgInfo.getDirectlyHighOrgCount() + "个");
        lowerLevelText.setText(orgInfo.getDirectlyLowerOrgCount() + "个");
        memberCountText.setText(orgInfo.getTotalCount() + "人");

        updateAvatarImage();

        // With a show type, the point name is shown and the icon is a bundled drawable or, when
        // getResourceId returns 0, the stored URL. Without one, "it_default" is written into
        // orgInfo and the default icon is shown.
        if(!TextUtils.isEmpty(orgInfo.getShowType())){
            settingPointName.setText(orgInfo.getShowName());
            int resId = getResourceId(orgInfo.getShowType());
            if (resId == 0) {
                Glide.with(this).load(orgInfo.getShowUrl()).into(settingPointIcon);
            } else {
                Glide.with(this).load(resId).into(settingPointIcon);
            }

        }else{
            orgInfo.setShowType("it_default");
            settingPointName.setText("默认");
            settingPointIcon.setImageResource(R.drawable.service_pos_icon);
        }
        Timber.i("getOrgAdministrationName11111 = %s", orgInfo.getOrgAdministrationName());
        if (!TextUtils.isEmpty(orgInfo.getOrgAdministrationName())){
            administrativeNameText.setText(orgInfo.getOrgAdministrationName());
        } else {
            administrativeNameText.setText("无");
        }
        TextView orgCreateTimeText = (TextView) findViewById(R.id.org_info_manager_create_time_tv);

        if (orgInfo.getCreateTime() != null) {
            orgCreateTimeText.setText(
                    DateUtils.format(orgInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }

        // An empty relation stands in when the user has no membership record, so the switches
        // below show their default states.
        OrgUserListDefRelational orgRelation = getMyRelation();
        if (orgRelation == null) {
            orgRelation = new OrgUserListDefRelational();
        }

        visibleSwitch.setState(orgRelation.isOrgUserVisible());
        if (orgRelation.isOrgUserVisible()) {
            userVisibleIcon.setIconColor(getActiveIconColor());
        } else {
            userVisibleIcon.setIconColor(getInactiveIconColor());
        }

        shieldSwitch.setState(orgRelation.isOrgBlackMsg());
        if (orgRelation.isOrgBlackMsg()){
            blackMsgIcon.setIconColor(getActiveIconColor());
        }else{
            blackMsgIcon.setIconColor(getInactiveIconColor());
        }

        noDisturbSwitch.setState(orgRelation.isOrgNoDisturb());
        if (orgRelation.isOrgNoDisturb()) {
            noDisturbIcon.setIconColor(getActiveIconColor());
        } else {
            noDisturbIcon.setIconColor(getInactiveIconColor());
        }

        // Ordinary members also get the export row while member phones are visible. The other-org
        // branch below can still hide it again.
        if (phoneVisibleSwitch.isOpen() && orgRelation.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            exportPhoneNumsView.setVisibility(View.VISIBLE);
        }
        ringSwitch.setState(orgRelation.isBell());
        shakeSwitch.setState(orgRelation.isVibration());

        // With a title, the text becomes "【title】address"; for example, title "Hall" and address
        // "1 Road" give "【Hall】1 Road". Without a title only the address is shown.
        String address = orgInfo.getAddress();
        if (!TextUtils.isEmpty(orgInfo.getAddressTitle())) {
            address = "【"+ orgInfo.getAddressTitle() + "】" + orgInfo.getAddress();
        }
        posNameText.setText(address);

        // While recall is off, recall-out cannot slide, and its row takes taps so that onClick can
        // show the explanation.
        if(!recallSwitch.isOpen()){
            recallOutSwitch.setSlideable(false);
            recallOutRow.setClickable(true);
        }

        // Simple mode hides the recall, recall-out and share-wallet rows whatever the authority.
        if(PrefsHelper.isSimpleMode(getApplicationContext())){
            recallRow.setVisibility(View.GONE);
            recallOutRow.setVisibility(View.GONE);
            shareWalletLayout.setVisibility(View.GONE);
        }
        String orgRemark = ContactDataHelper.getOrgRemark(myUid, orgInfo.getOrgId());
        if (!TextUtils.isEmpty(orgRemark)) {
            remarkText.setText(orgRemark);
        }

        boolean isExistInOrg = OrgUserListDefRelational.isExistInOrg(getMyUid(), optOrgId);

        // Personal rows such as ring, vibrate and delete messages, the position row and the
        // shortcut grid appear only on the user's own org page and only while the user is a
        // member. Every other case hides them.
        if (TextUtils.equals(myOrgId, optOrgId) && isExistInOrg) {
            deleteAllMsgRow.setVisibility(View.VISIBLE);
            ringRow.setVisibility(View.VISIBLE);
            shakeRow.setVisibility(View.VISIBLE);
            posEnterIcon.setVisibility(View.VISIBLE);
            posView.setClickable(true);
            posView.setVisibility(View.VISIBLE);
            directUnderOrgButton.setVisibility(View.GONE);
            removeSuperiorButton.setVisibility(View.GONE);
            funcLayout.setVisibility(View.VISIBLE);
        } else {

            deleteAllMsgRow.setVisibility(View.GONE);
            ringRow.setVisibility(View.GONE);
            shakeRow.setVisibility(View.GONE);
            exportPhoneNumsView.setVisibility(View.GONE);

            posEnterIcon.setVisibility(View.INVISIBLE);
            posView.setClickable(false);
            posView.setVisibility(View.GONE);

            bannedView.setVisibility(View.GONE);

            settingPointView.setVisibility(View.GONE);
            funcLayout.setVisibility(View.GONE);
        }

        // A visitor who came from a QR scan and is not a member sees only the apply button in
        // place of the relation and phone rows.
        if (fromScanQrCode && !isExistInOrg) {

            recallRow.setVisibility(View.GONE);
            recallOutRow.setVisibility(View.GONE);
            phoneVisibleRow.setVisibility(View.GONE);

            memberQuantityLayout.setVisibility(View.GONE);
            higherOrgsLayout.setVisibility(View.GONE);
            lowerOrgsLayout.setVisibility(View.GONE);

            applyJoinOrgView.setVisibility(View.VISIBLE);
        } else {
            applyJoinOrgView.setVisibility(View.GONE);
        }



        showManagerInfo();

        // These section checks must come after every visibility decision above: a section is
        // hidden when all of its rows are hidden. For example, members, higher orgs and lower orgs
        // all GONE means the relation block is hidden.
        if (memberQuantityLayout.getVisibility() == View.GONE
                && higherOrgsLayout.getVisibility() == View.GONE
                && lowerOrgsLayout.getVisibility() == View.GONE) {
            relationLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
        }

        if (meetingStyleRow.getVisibility() != View.VISIBLE
                && phoneVisibleRow.getVisibility() != View.VISIBLE
                && recallRow.getVisibility() != View.VISIBLE
                && recallOutRow.getVisibility() != View.VISIBLE
                && shareWalletLayout.getVisibility() != View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);
        }

        if (modifyRemarkRow.getVisibility() != View.VISIBLE
                && deleteAllMsgRow.getVisibility() != View.VISIBLE
                && userVisibleRow.getVisibility() != View.VISIBLE
                && blackMsgRow.getVisibility() != View.VISIBLE
                && noDisturbRow.getVisibility() != View.VISIBLE
                && ringRow.getVisibility() != View.VISIBLE
                && shakeRow.getVisibility() != View.VISIBLE
                && exportPhoneNumsView.getVisibility() != View.VISIBLE) {
            userSettingLayout.setVisibility(View.GONE);
        } else {
            userSettingLayout.setVisibility(View.VISIBLE);
        }

        // The default-avatar tip is built only for users who hold IS_SET_ADMINISTRATIVE_LEVEL.
        if (orgRelationDef != null && orgRelationDef
                .getOrgUserAuthorityToBoolean(
                        OrgRelationDef.OrgUserAuthorityType.IS_SET_ADMINISTRATIVE_LEVEL)) {


            showDefaultAvatarTip();
        }
        loadMemberAvatars();

        applyIconTheme();

        // Steps that need a relation record. setEditIcon must follow the name and introduction
        // text set above, because it adds an icon after the current text. showTags runs before
        // setHeadTvParms, whose posted measurement uses the tag rows.
        if (orgRelationDef != null) {
            setEditIcon(orgRelationDef);

            showTags(orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS));

            showExtendInfos(orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION));


            setHeadTvParms(from);

            refreshOrgNameGrid();

            loadFuncList();
        }

    }

    /**
     * Starts the action described by the org's topic JSON, and only logs when there is none.
     */
    private void openTheme() {
        if (orgInfo != null && !TextUtils.isEmpty(orgInfo.getTopicActionJson())) {
            UIHelper.startWbAction(this, orgInfo.getTopicActionJson());
        } else {
            Timber.i("OnThemeActionsViewCLick >>> topicActionJson empty");
        }
    }

    /**
     * Asks for the org info of optOrgId as seen from myOrgId; called from onResume and after
     * renames and attribute saves.
     */
    private void requestOrgInfo(){
        ContactDataHelper.getOrg2Info(getMyUid(), myOrgId, optOrgId);
    }

    private void applyJoinOrg() {
        DialogUtils.showInput(this, "申请理由", "我是" + ChatMessageSender.getDisplayName(getMyUid()), "确定",
                "取消", "", 0, true, new DialogUtils.InputCallback() {
                    @Override
                    public void onClick(String content) {
                        OrgDataManager.applyJoinOrg(getMyUid(), optOrgId, content);
                    }
                }, null);
    }

    /**
     * Clearing chat needs three confirmations and then an SMS code of type 3. The second dialog
     * lists the cancel button first, so its confirm listener is the second listener argument.
     */
    private void confirmClearMsg(){
        DialogUtils.showColored(this, "温馨提示", "确认清空组织【" + orgInfo.getOrgName() +"】的消息记录？", "确定",
                "取消", Color.parseColor("#404040"), Color.parseColor("#0166ff"), Color.parseColor("#0a46a0"),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showColored(OrgDetailActivity.this, "警告",
                                "组织聊天消息清空后将不可恢复，确认清空？", "取消", "确定", Color.parseColor("#ff7f00"),
                                Color.parseColor("#ff7f00"), Color.parseColor("#b5610d"), true, null, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.showColored(OrgDetailActivity.this, "警告",
                                                "最后一次确认清空组织【" + orgInfo.getOrgName() +"】的聊天记录，将在验证手机操作后清空？", "确定",
                                                "取消", Color.parseColor("#fe0000"), Color.parseColor("#fe0000"), Color.parseColor("#b11111"),
                                                true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String loginName = PrefsHelper.getLoginName(getApplicationContext());
                                                        showSmsVerifyDialog(loginName,3);
                                                    }
                                                }, null);
                                    }
                                });
                    }
                }, null);

    }

    /**
     * First of three dialogs in the disband chain: confirmDisband, then showDisbandWarning, then
     * confirmDisbandFinal, which opens the SMS dialog with type 1.
     */
    private void confirmDisband() {
        DialogUtils.showColored(this, "温馨提示", "确认解散组织【" + orgInfo.getOrgName() + "】？",
                "确定", "取消", Color.parseColor("#404040"), Color.parseColor("#0166ff"),
                Color.parseColor("#0a46a0"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDisbandWarning();
                    }
                }, null);
    }
    private void confirmDisbandFinal(){
        DialogUtils.showColored(this, "警告", "最后一次确认解散组织【" + orgInfo.getOrgName() + "】？",
                "确定", "取消", Color.parseColor("#fe0000"), Color.parseColor("#fe0000"),
                Color.parseColor("#b11111"), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String loginName = PrefsHelper.getLoginName(getApplicationContext());
                        Timber.i("userName = %s", loginName);
                        showSmsVerifyDialog(loginName, 1);

                    }
                }, null);
    }
    /**
     * The confirm button is second here, so confirmDisbandFinal is attached to the second
     * listener, as in the clear-chat chain.
     */
    private void showDisbandWarning() {
        DialogUtils.showColored(this, "警告", "组织聊天消息将不可恢复，确认解散组织？",
                "取消", "确定", Color.parseColor("#ff7f00"), Color.parseColor("#ff7f00"),
                Color.parseColor("#b5610d"), true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDisbandFinal();
                    }
                });
    }
    /**
     * Checks that the org can be disbanded before any dialog appears. It needs a local ORG account
     * row whose total asset is a number: a null row or a non-numeric value throws here.
     */
    private void disbandOrg() {

        AccountInfoDef accountInfo = AccountInfoDef
                .getDbAccountInfoDef(optOrgId, AccountInfoDef.AccountType.ORG);
        double totalAsset = Double.parseDouble(accountInfo.getTotalAsset());

        // A positive balance blocks disbanding. Each branch also asks for the org account again,
        // so the next attempt sees a fresh balance.
        if (totalAsset > 0) {
            DialogUtils.showTip(this, "温馨提示", "本组织钱包还有余额无法解散", "确认",
                    null);
            OrgDataManager.requestOrgAccount(getMyUid(), optOrgId);
            return;
        }

        Timber.i("下级组织数量。。。%s", orgInfo.getDirectlyLowerOrgCount());
        Timber.i("上级级组织数量。。。%s", orgInfo.getDirectlyHighOrgCount());
        // Any of the three counts above zero blocks disbanding until those relationships are
        // removed.
        if(orgInfo.getDirectlyAllLowerOrgCount() > 0 || orgInfo.getDirectlyHighOrgCount() > 0 || orgInfo.getDirectlyLowerOrgCount() > 0){
            DialogUtils.showTip(this, "温馨提示", "本组织和其它组织具有上下级关系，请先解除关系再解散本组织", "确认", null);
            OrgDataManager.requestOrgAccount(getMyUid(), optOrgId);
            return;
        }
        OrgDataManager.requestOrgAccount(getMyUid(), optOrgId);
        confirmDisband();
    }

    /**
     * Returns the user's membership record for orgInfo's org, or null when orgInfo is null.
     */
    private OrgUserListDefRelational getMyRelation() {
        if (orgInfo != null) {
            return ContactDataHelper.getOrgUserRelational(myUid, orgInfo.getOrgId());
        }
        return null;
    }

    /**
     * Uses a longer warning when UIHelper.isSelfIdentifier matches the org's system ids. After a
     * warning and a two-button dialog, it opens the SMS dialog with type 2.
     */
    private void confirmRemoveRelationship() {

        final String message;
        if (UIHelper.isSelfIdentifier(this, orgInfo.getOrgSysIds())) {
            message = "确认解除组织关系？解除关系后，将初始化您在青年之声页面的所有操作，" + "数据归零且影响后期数据";
        } else {
            message = "确认解除组织关系？";
        }
        DialogUtils.showWarning(this, "温馨提示", message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTwoButton(OrgDetailActivity.this, "温馨提示", message,
                        "取消", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }

                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Timber.i("removeTheLowerOrg2Relationship >>> ");

                                String loginName = PrefsHelper.getLoginName(getApplicationContext());

                                showSmsVerifyDialog(loginName, 2);
                            }
                        });
            }
        });
    }

    /**
     * Builds a scrolling banner suggesting the org change its default avatar. It returns at once
     * when orgAvatarUrl is empty, and the banner is shown only when getDefaultAvatar() is
     * non-zero.
     */
    private void showDefaultAvatarTip() {
        if (TextUtils.isEmpty(orgAvatarUrl)) {
            return;
        }
        TextView textView = new TextView(this);
        textView.setText("   目前该组织使用的是默认头像，为增加该组织辨识度，建议更换组织头像。");
        textView.setTextColor(Color.parseColor("#da6c12"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The text starts with spaces, and the icon span covers the first character, so the icon
        // replaces a space instead of a letter.
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText().toString());
        PrintDrawable.Builder builder = new PrintDrawable.Builder(this);
        builder.iconColorRes(R.color.org_detail_icon);
        builder.iconSizeRes(R.dimen.text_size_13);
        builder.iconFont("fonts/wb_icons_font.ttf");
        builder.iconTextRes(R.string.wb_voice);
        Drawable drawable = builder.build();
        drawable.setBounds(0, 0, DensityUtils.dp2px(15.0F, this), 0);
        ssb.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        marqueeView.appendView(textView);
        marqueeView.setScrollSpeed(4);
        marqueeView.setScrollDirection(2);
        marqueeView.setViewMargin(200);
        if (orgInfo.getDefaultAvatar() != 0) {
            findViewById(R.id.org_detail_marquee_layout).setVisibility(View.VISIBLE);
            // Scrolling starts three seconds after the banner appears; the close icon hides the
            // banner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeView.startScroll();
                }
            }, 3000);
        } else {
            findViewById(R.id.org_detail_marquee_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.org_detail_close_ptv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.org_detail_marquee_layout).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the name path and shows it when it has more than one entry. Empty names are removed,
     * and the current name is appended unless it is already last. For example, ["A","B"] on page C
     * becomes ["A","B","C"]. Each cell is measured unconstrained with measure(0,0), and the widths
     * are summed for HorizontalListView.
     */
    private void refreshOrgNameGrid() {
        if(!needRefreshName){
            return;
        }
        needRefreshName = true;
        if (orgNameList != null && orgNameList.size() > 0 ) {
            orgNameList.removeAll(Collections.singleton(""));
        }

        if(orgNameList.size() == 0 || !orgNameList.get(orgNameList.size() -1).equals(orgInfo.getOrgName())) {
            orgNameList.add(orgInfo.getOrgName());

            OneRowGridAdapter adapter = new OneRowGridAdapter(this,orgNameList,1);

            orgNameGrid.setAdapter(adapter);

            int width = 0;
            for (int i = 0; i < adapter.getCount();i++) {
                View temp = adapter.getView(i, null,orgNameGrid );
                temp.measure(0,0);
                width += temp.getMeasuredWidth();

            }
            orgNameGrid.setTotalWidth(width);
        }

        Timber.i("判断是否显示mArrayListOrgName.size() x ---->>>>= %s" , orgNameList.size());
        if(orgNameList.size() > 1){
            orgNameGridLayout.setVisibility(View.VISIBLE);
        }else{
            orgNameGridLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the application result page: mode 3 when the reply's isApplying is non-zero, 1 when it
     * is zero, and 2 when there is no reply object (failure, timed now).
     */
    private void showApplyResult(JSONObject object) {

        String orgName = orgNameText.getText().toString();
        if (object != null) {
            int isApplying = JsonUtils.getInt(object, "isApplying");
            ApplyAddOrgResultActivity.start(OrgDetailActivity.this,
                    isApplying != 0 ? 3 : 1,
                    orgName, JsonUtils.getLong(object, "time"));
        } else {
            ApplyAddOrgResultActivity.start(OrgDetailActivity.this, 2,
                    orgName, System.currentTimeMillis());
        }
    }

    /**
     * Shows at most one prompt per call, the full-name prompt first. Declining a prompt calls this
     * method again, so declining the full name moves on to the address prompt. Both keys are
     * recorded, so neither prompt returns in this activity's lifetime.
     */
    protected void dlgShowSequence() {
        Timber.i("dlgShowSequence >>> ");
        if (dialogSequence == null) {
            dialogSequence = new ArrayList<>(2);
        }

        if (showFullNameDialog("dlg_fullname")) {

            dialogSequence.add("dlg_fullname");
        }else if(showAddressDialog("dlg_address")){
            dialogSequence.add("dlg_address");
        }
    }

    /**
     * Prompts only when the org has no address and the user holds SET_ORG_POS. It returns false if
     * the prompt was shown before or is not needed, which lets the caller move on.
     */
    protected boolean showAddressDialog(String from) {
        if (dialogSequence != null && dialogSequence.contains(from)) {
            return false;
        }

        if (TextUtils.isEmpty(orgInfo.getAddress()) && OrgRelationDef.hasAuthority(getMyUid(), myOrgId, optOrgId,
                OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {

            String confirmOk = getString(R.string.dialog_wb_title);
            String msg = getString(R.string.dlg_org_address_empty_text);
            String positiveBtnText = "去设置";
            String negativeBtnText = "否";
            DialogUtils.showChoice(OrgDetailActivity.this, confirmOk, msg, positiveBtnText,
                    negativeBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FootprintUploadServer.restartUpload();
                            UIHelper.startSelectLocation(OrgDetailActivity.this,
                                    OrgDetailActivity.class.getCanonicalName(), myOrgId, "", false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dlgShowSequence();

                        }
                    });
            return true;
        }
        return false;
    }


    /**
     * Prompts only when the full name is empty and the user holds MODIFY_ORG_NAME. "Set now" goes
     * to editFullName; declining goes on to the next prompt.
     */
    protected boolean showFullNameDialog(String from) {
        if (dialogSequence != null && dialogSequence.contains(from)) {
            return false;
        }

        if (TextUtils.isEmpty(orgInfo.getFullName()) && OrgRelationDef
                .hasAuthority(getMyUid(), myOrgId, optOrgId,
                        OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {

            String confirmOk = getString(R.string.dialog_wb_title);
            String msg = getString(R.string.dlg_org_fullname_empty_text);
            String positiveBtnText = "去设置";
            String negativeBtnText = "否";
            DialogUtils.showChoice(OrgDetailActivity.this, confirmOk, msg, positiveBtnText,
                    negativeBtnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editFullName();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgShowSequence();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Sends one per-user flag for myOrgId as 1 or 0 under the given key. For example, turning the
     * ring on sends {"whether_the_bell": 1} for a single-element org list.
     */
    private void setOrgUserStatus(String key, boolean val) {
        Timber.i("setOrgUserStatus >>> status = %s, value = %s", key, val);

        List<String> optOrgIdList = new ArrayList<>();
        optOrgIdList.add(myOrgId);

        ContentValues values = new ContentValues();
        values.put(key, val ? 1 : 0);

        OrgDataManager.setOrgUserStatus(getMyUid(), optOrgIdList, values);
    }

    /**
     * Adds a pen icon after the name and after the introduction, each on an extra trailing space.
     * It reads the current text, so the text must have been reset first, or a second call would
     * add a second icon. The name icon is 24dp; the introduction icon is 17dp and aligned to the
     * baseline.
     */
    private void setEditIcon(OrgRelationDef orgRelation) {

        if (orgRelation == null) {
            return;
        }
        Timber.i("setEditIcon >>> before set orgName = %s", orgNameText.getText().toString());
        if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {
            final String orgNameStr = orgNameText.getText().toString();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(orgNameStr + " ");
            final PrintDrawable iconDrawable = createIconDrawable(R.string.wb_pen, R.color.white, 0);
            int dp = DensityUtils.dp2px(24, this);
            iconDrawable.setBounds(0, 0, dp, dp);
            spanBuilder.setSpan(new ImageSpan(iconDrawable), orgNameStr.length(), orgNameStr.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orgNameText.setText(spanBuilder);
        }
        Timber.i("setEditIcon >>> after set orgName = %s", orgNameText.getText().toString());

        if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(introText.getText().toString() + " ");
            final PrintDrawable iconDrawable = createIconDrawable(R.string.wb_pen, R.color.white, 0);
            spanBuilder.setSpan(new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE), introText.getText().toString().length(), introText.getText().toString().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            introText.setText(spanBuilder);
        }
    }

    /**
     * Fills up to four avatar slots with the first members from getOrgUserList. Slots without a
     * member are left as they are. In online style every avatar is drawn as online; otherwise only
     * members with status 1 and visibility 0 are.
     */
    private void loadMemberAvatars(){
        Timber.i("loadDataSync begin");
        List<SimpleDraweeView> avatarsivs = new ArrayList<>();
        avatarsivs.add((SimpleDraweeView)findViewById(R.id.org_info_sort_iv_first));
        avatarsivs.add((SimpleDraweeView)findViewById(R.id.org_info_sort_iv_two));
        avatarsivs.add((SimpleDraweeView)findViewById(R.id.org_info_sort_iv_three));
        avatarsivs.add((SimpleDraweeView)findViewById(R.id.org_info_sort_iv_four));
        if(orgUserList == null){
            orgUserList = new ArrayList<>();
        }
        boolean showAll = UserStatusHelper.isOnlineStyle(getApplicationContext());
        orgUserList = OrgDataManager.getOrgUserList(orgInfo.getOrgId(), 0, showAll);
        // For example, 6 members fill all 4 slots, and 2 members fill the first two.
        int len = orgUserList.size() <= 4 ? orgUserList.size() : 4;
        for (int j = 0; j < len; j++) {
            if (showAll) {
                AvatarLoader.loadAvatar(getApplicationContext(), avatarsivs.get(j),orgUserList.get(j).getAvatarThumbnailUrl(),true);
            } else {
                boolean online = 1 == orgUserList.get(j).getStatus() && orgUserList.get(j).getOrgUserVisible() == 0;
                AvatarLoader.loadAvatar(getApplicationContext(),avatarsivs.get(j),orgUserList.get(j).getAvatarThumbnailUrl(),
                                online);
            }
        }
    }

    /**
     * An empty introduction shows "Introduction: none" to editors and hides the row from everyone
     * else; non-empty text is shown to all. The layout is reset to wrap content each time.
     */
    private void showIntroduction(OrgRelationDef orgRelationDef) {

        if (orgRelationDef == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        introText.setLayoutParams(layoutParams);
        if (TextUtils.isEmpty(orgInfo.getOrgIntroduction())) {

            if (orgRelationDef
                    .getOrgUserAuthorityToBoolean(
                            OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) {
                introText.setText("组织简介：无");
                introText.setVisibility(View.VISIBLE);
            } else {
                introText.setVisibility(View.GONE);
            }
        } else {
            introText.setText("组织简介：" + orgInfo.getOrgIntroduction());
            introText.setVisibility(View.VISIBLE);
        }
        Timber.i("getOrgIntroduction = %s", orgInfo.getOrgIntroduction());
    }

    /**
     * After layout, computes the height of the zooming header: avatar + full-name row + 110dp,
     * plus either up to two tag rows + 10dp or the add-tag text, plus the introduction's lines ×
     * line height. For example, with 200 + 60 + 330 (110dp at 3x), two 80px tag rows + 30, and 3 ×
     * 50 px of text, the height is 930.
     */
    private void setHeadTvParms(String from) {

        avatarView.post(new Runnable() {
            @Override
            public void run() {
                int defaultheight = avatarView.getMeasuredHeight() + fullNameView.getMeasuredHeight() + DensityHelper.dp2px(OrgDetailActivity.this, 110);
                if (tagsContainer != null && tagsContainer.getChildCount() > 0) {
                    defaultheight += (tagsContainer.getChildCount() < 2 ? tagsContainer.getChildCount() : 2) * tagsContainer.getChildAt(0).getMeasuredHeight();
                    defaultheight += DensityHelper.dp2px(OrgDetailActivity.this, 10);
                } else {
                    defaultheight += tagsText.getMeasuredHeight() ;
                }

                if (!TextUtils.isEmpty(introText.getText().toString())) {
                    defaultheight += (introText.getLineCount() * introText.getLineHeight());
                }
                final int fixedHeight = defaultheight;
                Timber.i("setHeadTvParms >>> defaultheight = %s", defaultheight);
                ViewGroup.LayoutParams layoutParams = detailScrollView.getZoomView().getLayoutParams();
                layoutParams.height = defaultheight;
                detailScrollView.getZoomView().setLayoutParams(layoutParams);
                detailScrollView.setZoomViewHeight(defaultheight);
                // While zooming, the header info block is moved by offsetY minus the fixed height,
                // so it follows the stretched background.
                detailScrollView.setOnZoomListener(new HeadZoomScrollView.OnZoomListener() {
                    @Override
                    public void onZoom(int offsetX, int offsetY) {
                        findViewById(R.id.org_info_headinfo_layout).setY(offsetY - fixedHeight);
                    }
                });
            }
        });
    }

    /**
     * Ignores an empty name; otherwise it updates both the label and the cached orgInfo.
     */
    protected void onEditFullname(String fullname) {
        Timber.i("onEditFullname >>> fullName = %s", fullname);
        if (!TextUtils.isEmpty(fullname)) {
            managerFullNameText.setText(fullname);
            orgInfo.setFullName(fullname);
        }
    }
    /**
     * Opens the higher-org list and passes the name path along; unlike the lower-org list, this
     * page is not added to ActivityStack.
     */
    private void openHigherOrgList(int OrgRelationType){
        Intent intent = new Intent(this, OrgListActivity.class);
        intent.putExtra(OrgListActivity.EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(OrgListActivity.EXTRA_OPT_ORG_ID, optOrgId);
        intent.putExtra(OrgListActivity.EXTRA_ORG_TYPE, OrgRelationType);
        intent.putExtra(OrgListActivity.EXTRA_ORG_NAME, orgInfo.getOrgName());
        intent.putStringArrayListExtra("mOrgNamelist",orgNameList);
        startActivity(intent);
    }
    /**
     * Adds this page to ActivityStack before opening the lower-org list, so that the home button
     * on a deeper page can close it with finishAll.
     */
    private void openLowerOrgList(int OrgRelationType){
        ActivityStack.getInstance().add(this);
        Intent intent = new Intent(this, OrgListActivity.class);
        intent.putExtra(OrgListActivity.EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(OrgListActivity.EXTRA_OPT_ORG_ID, optOrgId);
        intent.putExtra(OrgListActivity.EXTRA_ORG_TYPE, OrgRelationType);
        intent.putExtra(OrgListActivity.EXTRA_ORG_NAME, orgInfo.getOrgName());

        intent.putStringArrayListExtra("mOrgNamelist",orgNameList);
        startActivity(intent);
    }
    /**
     * Sends the visibility as an OrgUserVisible ordinal and recolors the icon straight away,
     * without waiting for the server.
     */
    private void setOrgUserVisible(boolean visible) {
        if (orgInfo == null)
            return;

        if (visible) {
            OrgDataManager.setOrgUserVisible(
                    myUid,
                    orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal());
            userVisibleIcon.setIconColor(getActiveIconColor());
        } else {
            OrgDataManager.setOrgUserVisible(
                    myUid,
                    orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal());
            userVisibleIcon.setIconColor(getInactiveIconColor());
        }
    }

    /**
     * Sends message blocking on or off for the user in this org and recolors the icon at once;
     * does nothing while orgInfo is null.
     */
    private void setBlackMsg(boolean open) {
        if (orgInfo == null)
            return;

        if (open) {
            ContactDataHelper.setOrgBlackMsg(myUid, orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgBlackMsg.OPEN);
            blackMsgIcon.setIconColor(getActiveIconColor());
        } else {
            blackMsgIcon.setIconColor(getInactiveIconColor());
            ContactDataHelper.setOrgBlackMsg(myUid, orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgBlackMsg.CLOSE);
        }
    }

    /**
     * Same pattern for do-not-disturb: send OPEN or CLOSE and set the icon color immediately.
     */
    private void setNoDisturb(boolean open) {
        if (orgInfo == null) {
            return;
        }

        if (open) {
            ContactDataHelper.setOrgNoDisturb(myUid, orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgNoDisturb.OPEN);
            noDisturbIcon.setIconColor(getActiveIconColor());
        } else {
            noDisturbIcon.setIconColor(getInactiveIconColor());
            ContactDataHelper.setOrgNoDisturb(myUid, orgInfo.getOrgId(),
                    OrgUserListDefRelational.OrgNoDisturb.CLOSE);
        }
    }

    /**
     * Sends the chat mode and makes the switch and icon match, so a caller can pass a mode that
     * differs from the switch.
     */
    private void setChatMode(OrgListDef.OrgChatMode mode) {
        if (orgInfo == null)
            return;

        if (mode == OrgListDef.OrgChatMode.CONFERENCE_MODE) {
            ContactDataHelper.setOrgChatMode(myUid, orgInfo.getOrgId(), mode);
            meetingStyleSwitch.setState(true);
            meetingIcon.setIconColor(getActiveIconColor());
        } else {
            meetingStyleSwitch.setState(false);
            meetingIcon.setIconColor(getInactiveIconColor());
            ContactDataHelper.setOrgChatMode(myUid, orgInfo.getOrgId(), mode);
        }
    }

    private void setShareWalletToAllLowerOrg(boolean shareWallet) {

        // Sends the share-wallet flag for orgInfo's org; the screen updates when the
        // WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG event arrives.
        ContactDataHelper.setShareWalletToAllLowerOrg(orgInfo.getOrgId(), shareWallet);

    }

    /**
     * Maps the switch state to OrgPhoneVisibleType OPEN or CLOSE for the org.
     */
    private void setPhoneVisible(boolean phoneState) {

        if(!phoneState){
            ContactDataHelper.setPhoneVisible(orgInfo.getOrgId(), OrgListDef.OrgPhoneVisibleType.CLOSE);
        }else{
            ContactDataHelper.setPhoneVisible(orgInfo.getOrgId(), OrgListDef.OrgPhoneVisibleType.OPEN);

        }

    }

    /**
     * Turning recall off also turns recall-out off, because recall-out needs recall. Turning
     * recall on leaves recall-out as it was.
     */
    private void setRecallPhone(boolean type){
        if(!type){
            ContactDataHelper.setRecallPhone(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneType.CLOSE);
            setRecallPhoneOut(type);
        }else{
            ContactDataHelper.setRecallPhone(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneType.OPEN);

        }
    }

    private void setRecallPhoneOut(boolean type){
        if(!type){
            ContactDataHelper.setRecallPhoneOut(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneOutType.CLOSE);

        }else{
            ContactDataHelper.setRecallPhoneOut(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneOutType.OPEN);

        }
    }

    /**
     * After confirmation, removes the entries whose id matches the row's uid from the shared list
     * and sends what remains. The server's reply then triggers a fresh org info fetch.
     */
    private void confirmDeleteExtendInfo(final List<OrgExtendInfoDef> list, final CustomExtendInfoView infoView) {
        DialogUtils.showConfirm(this, "温馨提示", "确定删除该信息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getExtendId().equals(infoView.getUid())) {
                        list.remove(i);
                    }
                }
                MarriageApi.setOrgExtendAttribute("", getMyUid(), myOrgId, OrgExtendInfoDef.ListDeftoString(list));
            }
        });
    }

    /**
     * Ignores a null or empty selection; otherwise it uploads the "path" of the first image.
     */
    private void onSelectImgResult(List<ContentValues> contentValues) {
        Timber.i("onSelectImgResult >>> images = %s", contentValues);
        if (contentValues != null && contentValues.size() > 0) {
            uploadAvatar(contentValues.get(0).getAsString("path"));
        }
    }

    /**
     * Stores a callback, then opens input for the full name (up to 50 characters). The value
     * returns through onActivityResult case 258; the label is updated at once and the name is sent
     * with editOrgFullName.
     */
    protected void editFullName() {
        inputCallback = new InputActivity.ValuesCallback() {
            @Override
            public void accept(ContentValues values) {
                String fullname = values.getAsString("string");
                managerFullNameText.setText(fullname);
                inputCallback = null;

                OrgDataManager.editOrgFullName(getMyUid(), optOrgId, fullname);
            }
        };

        UIHelper.startInputActivityWithNull(this, "单位全称", managerFullNameText.getText().toString(),
                "请输入单位全称", 50,
                0, false);
    }

    /**
     * Exports member phone numbers to the device contacts on a background thread, then shows the
     * result on the UI thread. The user, members who have not agreed and members hiding their
     * phone are skipped. The name used is the org remark if set, else the nickname.
     */
    private void exportToContacts(final String orgId) {
        Timber.i("exportToContacts orgId = %s", orgId);
        if (TextUtils.isEmpty(orgId)) {
            ToastUtils.show(this, "导出失败，请重试");
            return;
        }
        PayPasswordDialog.showLoading(this, "正在导出");

        new Thread(new Runnable() {
            @Override
            public void run() {
                OrgListDef orgListDef = ContactDataHelper.getOrgListDef(orgId);
                List<OrgUserListDefRelational> list = OrgDataManager.getOrgUserList(orgId, 0, enableAvatarCache);
                if (orgListDef != null && list != null) {
                    ContentValues contentValues = new ContentValues();
                    for (OrgUserListDefRelational userListDef : list) {
                        if (!TextUtils.equals(userListDef.getUid(), getMyUid()) && userListDef
                                .isAgree() && !userListDef.isHidePhone()) {
                            String displayName = !TextUtils.isEmpty(userListDef.getOrgRemark())
                                    ? userListDef.getOrgRemark() : userListDef.getNickname();
                            String phone = UIHelper.decodePhoneNumber(userListDef.getPhone());
                            if (!TextUtils.isEmpty(phone)) {
                                // Entries are keyed by display name, so two members with the same
                                // name keep only the later phone number.
                                contentValues.put(displayName, phone);
                            }
                        }
                    }
                    // addContacts returns 1 after all contacts are written, -1 when any write
                    // throws, and 0 when there was nothing to write; each value maps to its own
                    // toast.
                    final int result = addContacts(orgListDef.getOrgId(), orgListDef.getOrgName(), contentValues);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayPasswordDialog.dismissLoading();
                            if (result > 0) {
                                ToastUtils.show(OrgDetailActivity.this, "导出完成");
                            } else if (-1 == result) {
                                ToastUtils.show(OrgDetailActivity.this, "导出失败");
                            } else {
                                ToastUtils.show(OrgDetailActivity.this, "没有可导出的组织成员");
                            }

                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds a font-icon drawable that is 17dp square with the given color; top moves only the
     * upper edge of the bounds.
     */
    private PrintDrawable createIconDrawable(int iconRes, int colorRes, int top) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(this);
        builder.iconColorRes(colorRes);
        builder.iconSizeRes(R.dimen.text_size_17);
        builder.iconFont("fonts/wb_icons_font.ttf");
        builder.iconTextRes(iconRes);
        PrintDrawable iconDrawable = builder.build();
        int size = DensityUtils.dp2px(17.0F, this);
        iconDrawable.setBounds(0, top, size, size);
        return iconDrawable;
    }

    /**
     * Parses the region JSON into province, city and district and opens the picker on the current
     * name. A pick joins the three parts with commas and removes the "不限" (any) parts; for
     * example, "P,C,不限" becomes "P,C". The region code is then sent for optOrgId.
     */
    private void showRegionPicker(JSONObject json) throws JSONException {
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.parse(json);
        RegionPicker.show(this, regionInfo.getProvince(), regionInfo.getCity(), regionInfo.getDistrict(),administrativeNameText.getText().toString() ,false, new RegionPicker.RegionPickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onPick(String p, String c, String d, String code) {

                String addr = p + "," + c + "," + d;

                addr = addr.replace(",不限", "").replace("不限,", "");
                administrativeNameText.setText(addr);
                OrgDataManager.setAdministrativeLevel(getMyUid(), optOrgId, code);
            }
        });
    }

    /**
     * Shows the SMS verification dialog for one of three actions: type 1 disbands, type 2 removes
     * the relationship, type 3 clears all messages. The dialog is stored in confirmDialog so that
     * the result events can close it.
     */
    private void showSmsVerifyDialog(final String accountName , final int type) {

        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
        final Window window = confirmDialog.getWindow();
        window.setContentView(R.layout.dialog_delete_org);
        final EditText edVerCode = (EditText) window.findViewById(R.id.reg_dialog_ev);
        final TextView tvPhone = (TextView)window.findViewById(R.id.code_phone);
        tvPhone.setText(accountName);
        // Keeps the number shown in the dialog so that the resend button can use it.
        smsPhone = accountName;
        TextView dialog_content = (TextView)window.findViewById(R.id.dialog_content);
        if(type == 1){
            dialog_content.setText("您正在解散该组织，请进行验证以完成解散。");
        }else if(type == 2){
            dialog_content.setText("您正在解除组织关系，请进行短信验证。");
        }else if(type ==3){
            dialog_content.setText("您正在清空该组织聊天记录，请进行验证以完成操作。");

        }

        getCodeButton = (Button) window.findViewById(R.id.reg_dialog_acquire_btn);
        GradientDrawable gd = (GradientDrawable) getCodeButton.getBackground();
        // Outlines the get-code button with a 2px border in the theme color.
        gd.setStroke(2, getResources().getColor(ThemeUtils.getThemeColorRes(this)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getCodeButton.setBackground(gd);
        }
        resendButton = (Button) window.findViewById(R.id.reg_dialog_resend_btn);
        final Button btnNext = (Button) window.findViewById(R.id.reg_dialog_next_btn);
        btnNext.setClickable(false);

        View btnQuiet = window.findViewById(R.id.reg_dialog_qx_btn);
        btnQuiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        // The first tap hides the get button, shows the disabled resend button and the code field,
        // requests a code tagged with getKey(), and starts a 60-second countdown. Any earlier
        // timer is cancelled first.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimers();
                getCodeButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
                edVerCode.setVisibility(View.VISIBLE);
                btnNext.setClickable(true);

                UserSession.sendSms(getKey(), tvPhone.getText().toString(), 2);
                startCountdown(60);
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimers();
                edVerCode.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
                // This sends to smsPhone, the number shown in the dialog.
                UserSession.sendSms(getKey(), smsPhone, 2);
                startCountdown(60);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than 4 characters are rejected locally. Otherwise the Next button
                // is disabled so that a second tap cannot send the request again, and the request
                // matching type is sent.
                if (edVerCode.getText().length() < 4) {
                    ToastUtils.show(OrgDetailActivity.this, "验证码输入错误");
                } else {
                    btnNext.setEnabled(false);
                    if(type == 1){
                        OrgDataManager.disbandOrgWithSms(getMyUid(), myOrgId, edVerCode.getText().toString());

                    }else if(type == 2){
                        OrgDataManager.removeOrgRelationship(getMyUid(), myOrgId, optOrgId, edVerCode.getText().toString());

                    }else if(type == 3){
                        OrgDataManager.clearOrgAllMsg(getMyUid(), optOrgId,edVerCode.getText().toString());
                    }
                    UIHelper.hideSoftInput(OrgDetailActivity.this, edVerCode.getWindowToken());
                }
            }

        });


        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Reads the cached tag JSON for optOrgId, puts the org's own tags first and lays them out with
     * a "· · ·" view that opens the full list. With no tags, it shows the add-tag text when
     * editing is allowed.
     */
    private void showTags(Boolean editable) {
        tagsContainer.removeAllViews();
        ResDataGetOrgTags orgTags = CollectMsgParser.parseOrgTags(OrgTagsDef.getJsonString(optOrgId));
        if (orgTags != null) {
            tagList = orgTags.getTags();
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagsContainer.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        tagsContainer.setLayoutParams(layoutParams);
        if (tagList != null && tagList.size() > 0) {
            // sortTags reorders the same list object in place and returns it.
            tagList = sortTags(tagList);
            View[] views = new View[tagList.size()];
            for (int i = 0; i < tagList.size(); i++) {
                final Tag tag = tagList.get(i);
                PersonDetailTextTagView tagView = PersonDetailTextTagView.createBigTag(this, null, tag.getTagName(),
                        tag.getPraiseCount(), getAppTheme());
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagDetailActivity.startWithIds(OrgDetailActivity.this, tag, 21, myOrgId, optOrgId);
                    }
                });
                tagView.setTextColor(R.color.white);
                tagView.setGoodTextColor(R.color.white);
                tagView.setBackCricleColor(R.drawable.tag_white_shpae);
                views[i] = tagView;
            }
            PersonDetailTextTagView moreView = PersonDetailTextTagView.createBigTagNoCount(this, null, "· · ·", getAppTheme());
            moreView.setTextColor(R.color.white);
            moreView.setBackCricleColor(R.drawable.tag_white_shpae);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagAllListActivity.startForOrg(OrgDetailActivity.this, myOrgId, optOrgId, 21);
                }
            });
            layoutTagViews(tagsContainer, views, this, moreView, editable);
            tagsContainer.setVisibility(View.VISIBLE);
            tagsText.setVisibility(View.GONE);
        } else {
            showAddTagText(editable);
        }
    }

    // tags coming from other sources are moved to the end
    private List<Tag> sortTags(List<Tag> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Each group keeps its original order. For example, [a, x*, b] with x* coming from other
        // sources becomes [a, b, x*].
        List<Tag> ownTags = new ArrayList<>();
        List<Tag> fromTags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Tag tag = list.get(i);
            if (!hasBeFromInfos(tag)) {
                ownTags.add(tag);
            } else {
                fromTags.add(tag);
            }
        }
        list.clear();
        list.addAll(ownTags);
        list.addAll(fromTags);
        return list;
    }

    /**
     * A tag counts as coming from other sources when its source list is non-null and non-empty.
     */
    private boolean hasBeFromInfos(Tag tag) {
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    // lays tags out in rows; once the first row is full the "more" view is appended
    private void layoutTagViews(PersionViewContainer container, View[] views, Context context, View moreView, Boolean editable) {
        moreView.measure(-2, -2);
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        container.removeAllViews();
        // Rows are as wide as the screen minus 20dp, and each tag uses its measured width plus
        // 8dp.
        int maxWidth = defaultDisplay.getWidth() - DensityUtils.dp2px(20.0F, this);
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setGravity(Gravity.LEFT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        int usedWidth = 0;
        Boolean addEditButton = editable;
        for (int i = 0; i < views.length; i++) {
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            views[i].measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(views[i].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            itemLayout.addView(views[i], params);
            itemLayout.measure(0, 0);
            usedWidth += views[i].getMeasuredWidth() + DensityUtils.dp2px(8.0F, this);
            // On an overflow the current row is added and the tag that did not fit starts the next
            // row. At the second overflow (one row already added) the "more" view ends the second
            // row. When editable, that row's last tag is swapped for "more" plus the pen, and the
            // loop stops. Each overflow also reduces maxWidth by the "more" view's width.
            if (usedWidth >= maxWidth) {
                maxWidth -= moreView.getMeasuredWidth();
                if (container.getChildCount() == 1) {
                    if (editable) {
                        rowLayout.removeViewAt(rowLayout.getChildCount() - 1);
                        rowLayout.addView(moreView);
                        rowLayout.addView(createAddTagButton());
                        addEditButton = false;
                        break;
                    }
                    rowLayout.addView(moreView);
                }
                container.addView(rowLayout);
                rowLayout = new LinearLayout(context);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.LEFT);
                rowLayout.addView(itemLayout,
                        new LinearLayout.LayoutParams(itemLayout.getMeasuredWidth(), itemLayout.getMeasuredHeight()));
                usedWidth = itemLayout.getMeasuredWidth();
            } else {
                rowLayout.addView(itemLayout);
            }
        }
        // If the loop never stopped early, the pen is added after the last tag.
        if (addEditButton) {
            rowLayout.addView(createAddTagButton());
        }
        container.addView(rowLayout);
    }

    /**
     * Inserts a contacts group titled with a fixed prefix plus the org name and reads its _id
     * back. It returns 0 when the name is empty, the insert gives no URI or the query finds no
     * row.
     */
    private long createContactGroup(String orgId, String orgName) {
        if (TextUtils.isEmpty(orgName)) {
            return 0L;
        }
        ContentValues values = new ContentValues();
        values.put("title", "微邦-" + orgName);
        Uri uri = getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
        Timber.i("createGroup: uri = %s", uri);
        if (uri != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        String groupName = cursor.getString(cursor.getColumnIndex("title"));
                        long groupId = cursor.getLong(cursor.getColumnIndex("_id"));
                        Timber.i("addContacts: groupId = %s, groupName = %s", groupId, groupName);
                        return groupId;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return 0L;
    }

    /**
     * Writes each contact as its own applyBatch: a raw contact with no account, a name row, a
     * mobile phone row (data2 = 2) and a group membership row. All of them point back to operation
     * index 0. A failure part-way returns -1, and the contacts already written stay.
     */
    private int addContacts(String orgId, String orgName, ContentValues values) {
        int result = 0;
        if (values != null && values.size() > 0) {
            long groupId = createContactGroup(orgId, orgName);
            try {
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                    int rawContactInsertIndex = ops.size();
                    Timber.i("addContacts: orgName = %s, displayName = %s, phone = %s, rawContactInsertIndex = %s", orgName,
                            entry.getKey(), entry.getValue(), rawContactInsertIndex);
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue("account_type", null).withValue("account_name", null).build());
                    if (entry.getKey() != null) {
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", rawContactInsertIndex)
                                .withValue("mimetype", "vnd.android.cursor.item/name")
                                .withValue("data1", entry.getKey()).build());
                    }
                    if (entry.getValue() != null) {
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", rawContactInsertIndex)
                                .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                                .withValue("data1", entry.getValue()).withValue("data2", 2).build());
                    }
                    if (groupId >= 0L) {
                        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference("raw_contact_id", rawContactInsertIndex)
                                .withValue("mimetype", "vnd.android.cursor.item/group_membership")
                                .withValue("data1", groupId).build());
                    }
                    if (ops.size() > 0) {
                        Timber.i("addContacts >>> ops.size() = %s", ops.size());
                        ContentProviderResult[] results = getContentResolver().applyBatch("com.android.contacts", ops);
                        if (results != null) {
                            Timber.i("addContacts >>> results.length = %s", results.length);
                        }
                    }
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return result;
    }

    /**
     * Handles SMS code replies only for requests tagged with this page's key. Code 802 closes the
     * dialog with "user does not exist". Code 200 leaves the dialog open for the code. Any other
     * code closes it and shows the server's text or a default failure message.
     */
    private void onSendSms(int eventCode, String eventTag, String ds) {
        Timber.i("onSendSms >>> eventCode = %s, eventTag = %s, ds= %s", eventCode, eventTag, ds);

        if (!TextUtils.equals(getKey(), eventTag)) {
            return;
        }
        switch (eventCode){
            case 802:
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                ToastUtils.show(this, "用户不存在");
                break;
            case  200:
                break;
            default:
                if (confirmDialog != null){
                    confirmDialog.dismiss();
                }
                if (!TextUtils.isEmpty(ds)) {

                    ToastUtils.show(this, ds);
                } else {
                    ToastUtils.show(this,"获取验证码失败");
                }
                break;
        }
    }

    /**
     * Fixed tag attached to this page's requests; event handlers compare it to pick out their own
     * replies.
     */
    @Override
    public String getKey() {
        return "OrgDetailActivity";
    }

    /**
     * Color of switch icons whose setting is on; getInactiveIconColor gives the grey used when it
     * is off.
     */
    public int getActiveIconColor() {
        return getResources().getColor(R.color.list_statue_icon_color);
    }

    public int getInactiveIconColor() {
        return getResources().getColor(R.color.light_gray_text_color);
    }

    /**
     * Created with the activity on the main thread, so its messages run on the UI thread even
     * though the TimerTask ticks on the Timer's thread.
     */
    private InternalHandler countdownHandler = new InternalHandler();
    TimerTask countdownTask = null;
    Timer countdownTimer = null;
    private int countdownSeconds = 60;


    /**
     * Ticks every second, starting one second from now; seconds is set before the first tick runs.
     * From 60 the button shows 59S, 58S and so on down to 0S; the tick that reaches -1 resets the
     * buttons. java.util.Timer cannot schedule after cancel, and a TimerTask cannot be scheduled
     * twice, so cancelTimers clears both fields and fresh objects are made here.
     */
    private void startCountdown(int seconds) {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownSeconds--;
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessage(message);
                }
            };
        }
        if (countdownTimer != null && countdownTask != null) {
            countdownTimer.schedule(countdownTask, 1000, 1000);
            countdownSeconds = seconds;
        }
    }


    /**
     * Receives the edited entry returned to onActivityResult case 47 for an existing custom info
     * row; showExtendInfos sets it each time a row is tapped.
     */
    private interface ExtendInfoCallback{
        void onExtendInfoUpdated(String title, String content, String id, int showForAll);
    }


    /**
     * Updates the resend button from what 1. When the count goes below zero, it stops the timers,
     * swaps back to the get-code button labelled "get again" and resets the resend text to 60S.
     */
    final class InternalHandler extends Handler {
        @Override
        public void handleMessage( Message msg) {
            if ( msg.what == 1) {
                if ( resendButton != null ) {
                    resendButton.setText( countdownSeconds +"S");
                    if (countdownSeconds < 0) {
                        cancelTimers();
                        resendButton.setVisibility(View.GONE);
                        getCodeButton.setText("重新获取");
                        getCodeButton.setVisibility(View.VISIBLE);
                        resendButton.setText( "60S");
                    }
                }
            } else {
                super.handleMessage( msg);
            }
        }
    }
    /**
     * Cancels and clears both the timer and its task, so the next startCountdown begins with a new
     * pair.
     */
    private void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }
    private CircleImageView avatarView;
    private LinearLayout queryHigherOrgLayout;
    private TextView orgNameText;
    private TextView industryText;
    private TextView memberCountText;
    private TextView managerFullNameText;
    private TextView higherLevelText;
    private TextView lowerLevelText;
    private TextView posNameText;
    private MarqueeView marqueeView;

    private TextView introText;
    private TextView remarkText;
    private TextView tagsText;
    private PersionViewContainer tagsContainer;
    private List<Tag> tagList;

    private LinearLayout memberQuantityLayout;
    private LinearLayout lowerOrgsLayout;
    private LinearLayout higherOrgsLayout;
    private LinearLayout clearMsgLayout;
    private View settingLayout;
    private LinearLayout relationLayout;
    private Button directUnderOrgButton;
    private Button removeSuperiorButton;
    private PrintButton clearMsgButton;

    private LinearLayout noDisturbRow;
    private View posEnterIcon;
    private LinearLayout userVisibleRow;
    private PrintView userVisibleIcon;
    private LinearLayout blackMsgRow;
    private PrintView blackMsgIcon;
    private LinearLayout modifyRemarkRow;
    private LinearLayout meetingStyleRow;
    private View administrativeLevelView;
    private LinearLayout phoneVisibleRow;
    private LinearLayout deleteAllMsgRow;
    private TextView administrativeNameText;
    private LinearLayout settingPointView;
    private TextView settingPointName;
    private View shareWalletLayout;
    private View recallRow;
    private View recallOutRow;
    private View ringRow;
    private View shakeRow;
    private View bannedView;
    private TextView bannedNameText;
    private View memberSortLayout;

    private WBSwitchButton visibleSwitch;
    private WBSwitchButton shieldSwitch;
    private WBSwitchButton noDisturbSwitch;
    private WBSwitchButton meetingStyleSwitch;
    private WBSwitchButton shareWalletSwitch;
    private WBSwitchButton phoneVisibleSwitch;
    private WBSwitchButton recallSwitch;
    private WBSwitchButton recallOutSwitch;
    private WBSwitchButton ringSwitch;
    private WBSwitchButton shakeSwitch;

    private PrintView noDisturbIcon;
    private PrintView meetingIcon;

    private View exportPhoneNumsView;
    private View disbandView;
    private View posView;
    private TextView addExtendText;
    private PrintView addExtendIcon;
    private LinearLayout customInfoLayout;
    private View fullNameView;
    private View managerFullNameLayout;
    private View applyJoinOrgView;
    private View userSettingLayout;
    private View funcLayout;
    private String myUid;
    private String myOrgId = "";
    private String optOrgId = "";
    /**
     * URL of the org's large avatar. updateAvatarImage sets it from OrgDataManager, uploads set it
     * from their replies, and showDefaultAvatarTip returns early while it is empty.
     */
    private String orgAvatarUrl;
    /**
     * Phone number shown in the SMS dialog; the resend button sends its code here.
     */
    private String smsPhone;

    private LinearLayout detailLayout;
    private HeadZoomScrollView detailScrollView;
    private View topView;
    /**
     * Relation between the two orgs, read from the Intent as an OrgRelationType ordinal.
     */
    private int relationType;

    private ImageView settingPointIcon;
    /**
     * Members loaded for the four avatar slots; loadMemberAvatars replaces it on each refresh.
     */
    private List<OrgUserListDefRelational> orgUserList;
    private SimpleDraweeView orgHeadBgImage;
    private ImageView managerFullNameIcon;
    private List<OrgFuncDef> funcList;

    /**
     * The SMS verification dialog currently or most recently shown. Event handlers for disband,
     * remove relationship, clear messages and SMS send close it.
     */
    private ConfirmDialog confirmDialog;
    private Button resendButton;
    private Button getCodeButton;

    /**
     * Set when an existing custom info row is tapped and used for results whose type is not 0.
     */
    private ExtendInfoCallback extendInfoCallback = null;
    /**
     * Set by the add button and used when the extended info screen returns type 0; it appends the
     * new entry and sends the list.
     */
    private AddExtendActivity.ExtendInfoListener addExtendCallback = null;


}
