/*
 * Shows one chat group's detail screen and lets the current user act on it according to role: a
 * non-member can apply to join, a member can quit, and the owner can rename the group, change its
 * avatar, clear chat for everyone or disband the group. parseIntent reads the group id, fires
 * server requests and fixes the role flags before initView builds the layout from them. Each
 * server request is answered later through the EventBus, which onEventMainThread handles.
 * Successful edits trigger a fresh group info request, whose reply makes refreshGroupInfo redraw
 * from the local database. Text input and image picking go out as activity launches and come back
 * through onActivityResult.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintDrawable;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.DensityUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.HeadZoomScrollView;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.zqplayer.utils.DensityHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registers for bus events for its whole lifetime and keeps the shown group, the user's role and
 * avatar-upload state in fields shared between click handlers, result callbacks and event
 * handlers.
 */
public class GroupDetailActivity extends BaseActivity{

    public static final String TAG = GroupDetailActivity.class.getSimpleName();

    private CircleImageView avatarView;
    private TextView orgNameView;
    private TextView userCountView;
    private TextView createTimeView;
    private TextView createrView;
    private TextView remarkView;
    private TextView applyButton;
    private TextView hideConversationView;
    private LinearLayout clearMsgLayout;
    private PrintButton clearMsgButton;
    private PrintButton deleteMsgButton;
    private View qrCodeLayout;
    private View walletLayout;
    private View settingLayout;
    private View relationLayout;
    private View funcLayout;
    private LinearLayout addUserLayout;
    private LinearLayout personSetLayout;
    private View dividerView;

    private SimpleDraweeView headBgView;
    private FrameLayout headBgLayout;
    private RelativeLayout fullNameView;

    private TextView headerTitleView;
    private LinearLayout headerLayout;
    private View topView;

    private HeadZoomScrollView zoomScrollView;

    /**
     * Set once from the launch intent and used as the key for every data call, preference lookup
     * and server request on this screen.
     */
    private String groupId = "";
    /**
     * Null until refreshGroupInfo runs at the end of initView; after that it is never null,
     * because a missing database row is replaced by an empty GroupListDef. Click handlers such as
     * the wallet, clear and disband dialogs depend on that.
     */
    private GroupListDef group;
    /**
     * isOwner and isMember are read once from local data in parseIntent, and nothing later changes
     * them, so the listeners and visibility chosen in initView follow the role as it stood when
     * the screen opened.
     */
    private boolean isOwner = false;
    private boolean isMember = false;
    /**
     * The avatar currently shown; loadHeadBackground reads it to pick the header image, and the
     * preset-avatar picker receives it as the current choice.
     */
    private String avatarUrl = "";
    private String selectedImagePath = "";
    /**
     * Raised just before this screen starts its own avatar upload and lowered by the first
     * upload-result event, so the shared upload-result event is only acted on after an upload from
     * here. It is volatile so the write made in the compression callback is visible to the event
     * handler whatever thread the callback runs on.
     */
    private volatile boolean avatarUploading = false;

    /**
     * Holds whichever text-input action was set last, either renaming the group or changing the
     * remark; onActivityResult passes the returned text to it, so starting a second input before
     * the first returns replaces the pending action.
     */
    private ValueCallback2 valueCallback;

    /**
     * Receives the input result wrapped in ContentValues under the key "string".
     */
    private interface ValueCallback2 { void onValue(ContentValues values); }

    /**
     * Request code that onActivityResult matches to route the gallery picker result into
     * uploadAvatar.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 27;

    @Override
    public String getKey() {
        // The SWG conversation handlers compare AppContext.currentUserName with this same TAG, so
        // their results are only used when that value matches this screen.
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before parseIntent fires its server requests, so the replies to those
        // requests cannot arrive before this screen is listening.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_detail);
        // Must run before initView, because initView chooses listeners and visibility from isOwner
        // and isMember, which parseIntent sets.
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the bus does not keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // Makes the status bar transparent on KitKat and newer, so the header image can show
        // beneath it; topView is then sized in initView to cover that strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar barConfig = ImmersionBar.with(this);
            barConfig.statusBarColor(R.color.transparent);
            barConfig.init();
        }
    }

    private void initView() {
        setHeaderText("群详情");
        showHeaderBackBtn(true);

        topView = findViewById(R.id.group_detail_top_view);


        headerLayout = (LinearLayout) findViewById(R.id.header_relativelayout);
        // Both backgrounds start fully transparent so the header image shows through;
        // updateScrollAlpha fades them in as the page scrolls.
        headerLayout.getBackground().setAlpha(0);
        topView.getBackground().setAlpha(0);

        RelativeLayout.LayoutParams topViewParams = (RelativeLayout.LayoutParams) topView
                .getLayoutParams();
        // The top view fills exactly the strip under the transparent status bar, so the fading
        // header colour also covers the status bar.
        topViewParams.height = getStatusBarHeight();
        topView.setLayoutParams(topViewParams);


        fullNameView = (RelativeLayout) findViewById(R.id.group_info_setting_fullname_view);

        headBgView = (SimpleDraweeView) findViewById(R.id.group_detail_head_bg_iv);
        headBgLayout = (FrameLayout) findViewById(R.id.group_detail_head_bg_layout);
        zoomScrollView = (HeadZoomScrollView) findViewById(R.id.group_detail_scollview);

        avatarView = (CircleImageView) findViewById(R.id.group_info_avatar_iv);
        orgNameView = (TextView) findViewById(R.id.group_info_org_name_tv);
        userCountView = (TextView) findViewById(R.id.group_info_user_count_tv);
        createTimeView = (TextView) findViewById(R.id.group_info_create_time_tv);
        applyButton = (TextView) findViewById(R.id.group_detail_apply_btn);
        createrView = (TextView) findViewById(R.id.group_info_creater_tv);
        funcLayout = findViewById(R.id.group_info_func_layout);
        qrCodeLayout = findViewById(R.id.group_info_create_qrcode_layout);
        settingLayout = findViewById(R.id.group_info_setting_layout);
        relationLayout = findViewById(R.id.group_info_relation_layout);

        headerTitleView = (TextView) findViewById(R.id.header_title);
        personSetLayout = (LinearLayout) findViewById(R.id.group_detail_persion_set);
        remarkView = (TextView) findViewById(R.id.group_info_remark_name);
        hideConversationView = (TextView) findViewById(R.id.group_info_hide_Conversation_tv);
        clearMsgLayout = (LinearLayout) findViewById(R.id.group_info_clear_msg);
        clearMsgButton = (PrintButton) findViewById(R.id.group_info_clear_msg_quest_ptn);
        deleteMsgButton = (PrintButton) findViewById(R.id.group_info_delete_msg_quest_ptn);
        addUserLayout = (LinearLayout) findViewById(R.id.group_info_add_user_layout);
        dividerView = findViewById(R.id.v_line);
        walletLayout = findViewById(R.id.group_info_wallet_layout);
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, WalletActivity.class);
                intent.putExtra("account_type", AccountInfoDef.AccountType.GROUP.ordinal());
                // Relies on group already being set by refreshGroupInfo at the end of initView,
                // which happens before any click can arrive.
                intent.putExtra("opt_id", group.getGroupId());
                startActivity(intent);
            }
        });

        /**
         * 创建群二维码
         */
        findViewById(R.id.group_info_create_qrcode_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createQrCode();
            }
        });

        /**
         * 点击成员数量 -> 进入群成员管理页面
         */
        findViewById(R.id.group_info_user_count_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberManage();
            }
        });

        addUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMainActivity.start(GroupDetailActivity.this, groupId, 2);
            }
        });

        // Only the owner gets rename and avatar listeners; for other roles the name and avatar
        // views cannot be clicked.
        if (isOwner) {

            orgNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action is stored rather than run now: the input screen's result comes
                    // back later through onActivityResult, which hands the text to this callback.
                    valueCallback = new ValueCallback2() {
                        @Override
                        public void onValue(ContentValues values) {
                            String inputValue = values.getAsString("string");
                            // 保存群名称
                            saveGroupName(inputValue);
                            // The name label is updated right away, and the server result then
                            // reaches refreshGroupInfo through the rename event and a fresh info
                            // request.
                            orgNameView.setText(inputValue);
                        }
                    };
                    String title = "群名称";
                    UIHelper.startInputActivity(GroupDetailActivity.this,
                            title, group.getGroupName(), "请输入群名称（20字以内）", 20, 20);
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAvatarMenu();
                }
            });
        }

        findViewById(R.id.group_info_delete_msg_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessageRecords();
            }
        });

        // The label shows the action a tap will trigger: if the group id is in the stored hidden
        // set, the option is to show it again; otherwise it is to hide it.
        if (PrefsHelper.getHiddenSessionIds(getApplicationContext()).contains(groupId)) {
            hideConversationView.setText("会话页面显示");
        }
        else {
            hideConversationView.setText("会话页面隐藏");
        }
        findViewById(R.id.group_info_hide_Conversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleConversationVisibility();
            }
        });


        findViewById(R.id.group_info_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.start(GroupDetailActivity.this, TAG, "");
            }
        });

        findViewById(R.id.group_info_setting_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deferred pattern as renaming: the input screen starts with the current
                // remark, and the returned text is saved and shown once onActivityResult calls
                // back.
                valueCallback = new ValueCallback2() {
                    @Override
                    public void onValue(ContentValues values) {
                        final String inputValue = values.getAsString("string");
                        // 保存备注名
                        saveRemark(inputValue);
                        remarkView.setText(inputValue);
                    }
                };

                UIHelper.startInputActivity(GroupDetailActivity.this, "修改备注名", GroupDataManager.getGroupRemark(getMyUid(), groupId), "", 50, 0);
            }
        });

        findViewById(R.id.group_info_disbang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disbandGroup();
            }
        });

        clearMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearMessages();
            }
        });

        // One button serves three roles: a non-member applies to join, a member who is not owner
        // confirms and quits, and for the owner nothing happens on click.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未加入时为申请加入，已加入时为退出群操作
                if (!isMember) {
                    // The reason field is prefilled with an introduction made from the user's
                    // display name, and the user can edit it before sending.
                    String content = "我是" + ChatMessageSender.getDisplayName(getMyUid());
                    DialogUtils.showInput(GroupDetailActivity.this, "申请理由", content, "确定", "取消", "", 0,
                            true, new DialogUtils.InputCallback() {
                        @Override
                        public void onClick(String inputContent) {
                            GroupDataManager.applyJoinGroup(getMyUid(), groupId, inputContent);
                        }
                    }, null);

                } else {
                    if (!isOwner) {
                        DialogUtils.showConfirm(GroupDetailActivity.this, "温馨提示",
                                "确认退出该群", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupDataManager.quitGroup(getMyUid(), groupId);
                            }
                        });
                    }
                }
            }
        });

        clearMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both help buttons only explain the difference between the two ways to remove
                // messages: clearing removes them for every member, deleting removes them only
                // from this user's history.
                Spanned msg = ThemeUtils.buildColoredText("清空聊天记录：", "#FF0000", "在群聊天记录中彻底删除所有消息，所有人的群聊天记录中消息都将消失", "#404040");
                DialogUtils.showMessageDialog(GroupDetailActivity.this, msg, "确定", true, true, null);
            }
        });

        deleteMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spanned msg = ThemeUtils.buildColoredText("删除聊天记录：", "#FF0000", "仅在我的群聊天记录中删除所有消息，不影响其他人的群聊天记录", "#404040");
                DialogUtils.showMessageDialog(GroupDetailActivity.this, msg, "确定", true, true, null);
            }
        });

        // A non-member sees only the group facts and the join button. A member who is not owner
        // loses QR code, settings and adding users, but gets personal settings and the quit
        // button. The owner keeps the layout's default visibility.
        if (!isMember) { // 条目显示控制
            relationLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            funcLayout.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            personSetLayout.setVisibility(View.GONE);
            applyButton.setText("申请加入该群");
        } else {
            if (!isOwner) {
                qrCodeLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                addUserLayout.setVisibility(View.GONE);
                personSetLayout.setVisibility(View.VISIBLE);
                applyButton.setText("退出该群");
            }
        }

        // refreshGroupInfo must run before any click can reach handlers that read group.
        // updateDividerVisibility runs again afterwards because refreshGroupInfo can change the
        // wallet row's visibility.
        applyThemeColors();
        updateScrollAlpha();
        refreshGroupInfo();
        updateDividerVisibility();
    }

    /**
     * Hides the divider only when all three rows above it are gone. It never makes the divider
     * visible again, so once hidden it stays hidden for this screen's life.
     */
    private void updateDividerVisibility() {
        if (addUserLayout.getVisibility() == View.GONE
                && qrCodeLayout.getVisibility() == View.GONE
                && walletLayout.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the four left marker shapes with the current theme colour. Each view's background must
     * be a GradientDrawable, or the cast fails.
     */
    private void applyThemeColors() {

        GradientDrawable bgShape_one = (GradientDrawable) findViewById(R.id.group_detail_left_first_v).getBackground();
        bgShape_one.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        GradientDrawable bgShape_two = (GradientDrawable) findViewById(R.id.group_detail_left_two_v).getBackground();
        bgShape_two.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        GradientDrawable bgShape_three = (GradientDrawable) findViewById(R.id.group_detail_left_three_v).getBackground();
        bgShape_three.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
        GradientDrawable bgShape_four = (GradientDrawable) findViewById(R.id.group_detail_left_four_v).getBackground();
        bgShape_four.setColor(getResources().getColor(ThemeUtils.getThemeColorRes(getAppTheme())));
    }

    /**
     * Runs on the main thread for every bus event and picks the branch by event option. Most
     * branches show a toast built from the code, where 200 means success, and the event's tag or a
     * fixed message.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
            // For a disband result, 200 shows success and closes the screen, 6877 shows the
            // wallet-related explanation from resources, and any other code shows a generic
            // failure.
            switch (event.getCode()) {
                case 200:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.show(GroupDetailActivity.this, "解散群成功");
                        finishActivity();
                    } else if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()) {
                        ToastUtils.show(GroupDetailActivity.this, "移除群成功");
                    }
                    break;
                case 6877:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.show(GroupDetailActivity.this, getResources().getString(R.string.wallet_disband_group_desc));
                    }
                    break;
                default:
                    if (WBEventBus.WBEventOption.WB_DELETE_GROUP == event.getEventOption()) {
                        ToastUtils.show(GroupDetailActivity.this, "解散群失败");
                    } else if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()) {
                        ToastUtils.show(GroupDetailActivity.this, "移除群失败");
                    }
            }
        }
        else if (WBEventBus.WBEventOption.WB_GET_QUN_QR_CODE_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, event.getTag());
                return;
            }

            // Error toasts are shown even in the background, but the QR screen is only opened
            // while this activity is in front, so a late reply does not start a page over another
            // screen.
            if (AppContext.currentActivity != GroupDetailActivity.this) {
                return;
            }

            if (event.getData() != null) {
                QRCodeDef qrCode = (QRCodeDef) event.getData();
                // The returned QRCodeDef decides the target: an empty QR code string opens
                // GroupDetailCodeActivity, and a present one opens OrgQRCodeActivity.
                if (TextUtils.isEmpty(qrCode.getQrCode())) {
                    GroupDetailCodeActivity.start(GroupDetailActivity.this, groupId, qrCode);
                } else {
                    OrgQRCodeActivity.start(GroupDetailActivity.this, groupId, qrCode, true, true, 1);
                }
            }
        }

        else if (WBEventBus.WBEventOption.WB_KICK_GROUP_USER == event.getEventOption()
                || WBEventBus.WBEventOption.WB_UPLOAD_QUN_AVATAR_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_RENAME_GROUP == event.getEventOption()) {
            // A successful kick, avatar upload or rename changes data held on the server, so group
            // info is requested again; the answer arrives as WB_GET_QUN_INFO_API, which redraws
            // from the database.
            if (event.getCode() == 200) {
                GroupDataManager.requestGroupInfo(getMyUid(), groupId);
            }
        }

        else if (WBEventBus.WBEventOption.WB_GET_QUN_INFO_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                refreshGroupInfo();
            }
        }
        else if (WBEventBus.WBEventOption.WB_APPLY_JOIN_QUN_API == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, event.getTag(), "发送申请失败");
            } else {
                ToastUtils.show(GroupDetailActivity.this, "发送申请成功");
            }
        }
        else if (WBEventBus.WBEventOption.WB_QUIT_GROUP == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, event.getTag(), "退出群失败");
            } else {
                ToastUtils.show(GroupDetailActivity.this, "已退出该群", Toast.LENGTH_LONG);
                finishActivity();
            }
        }
        else if (WBEventBus.WBEventOption.SWG_HIDE_CONVERSATION == event.getEventOption()) {
            // Conversation results are only used while AppContext.currentUserName equals TAG;
            // otherwise this screen ignores them.
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) return;

            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, event.getTag(), "");
                return;
            }

            if (event.getData() != null) {
                showConversation((String) event.getData());
            }
        }
        else if (WBEventBus.WBEventOption.SWG_SHOW_CONVERSATION == event.getEventOption()) {
            if (!TextUtils.equals(AppContext.currentUserName, TAG)) return;

            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, event.getTag(), "");
                return;
            }

            if (event.getData() != null) {
                hideConversation((String) event.getData());
            }
        }
        else if (WBEventBus.WBEventOption.WB_DELETE_NORMAL_MSG_ALL == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, "删除聊天记录失败");
                return;
            }

            ToastUtils.show(GroupDetailActivity.this, "删除聊天记录成功");
        }
        else if (WBEventBus.WBEventOption.WB_CHANGE_GROUP_USER_REMARK == event.getEventOption()) {
            if (event.getCode() != 200) {
                ToastUtils.show(GroupDetailActivity.this, "修改备注名失败");
                return;
            }

            ToastUtils.show(GroupDetailActivity.this, "修改备注名成功");
        }
        else if (WBEventBus.WBEventOption.WB_CLEAR_GROUP_ALL_MSG_API == event.getEventOption()) {

            if (event.getCode() != 200) {
                return;
            }

            // Local history is only removed after the server confirms the clear, and the refresh
            // event tells chat views to redraw without the deleted messages.
            GroupChatHistoryListDef.deleteAll(groupId);
            WBEventBus.post(WBEventBus.WBEventOption.WB_REFRESH_MSG_VIEW, 200);
        }
        else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            // The flag is lowered before the code is checked, so a failed upload also ends this
            // screen's wait, and any later upload-result event is ignored until the next upload
            // starts here.
            if (!avatarUploading) return;
            avatarUploading = false;
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    JSONObject json = (JSONObject) event.getData();
                    String b_url = JsonUtils.getString(json, "b_url");
                    String m_url = JsonUtils.getString(json, "m_url");
                    String o_url = JsonUtils.getString(json, "o_url");
                    // The server returns three URLs; b_url becomes the displayed avatar, and
                    // b_url, m_url and o_url are all sent on to updateGroupAvatar.
                    avatarUrl = b_url;
                    ImageLoader2.loadImage(this, avatarView, avatarUrl);
                    loadHeadBackground();
                    GroupDataManager.updateGroupAvatar(getMyUid(), groupId, avatarUrl, m_url, o_url);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // A preset avatar comes back as a single avatar_url, so the same URL is passed for all
            // three sizes.
            case 4104:    // 选择头像结果
                if (data == null) break;
                avatarUrl = data.getStringExtra("avatar_url");
                ImageLoader2.loadImage(this, avatarView, avatarUrl);
                loadHeadBackground();
                GroupDataManager.updateGroupAvatar(getMyUid(), groupId, avatarUrl, avatarUrl, avatarUrl);
                break;
            case PICK_IMAGE_REQUEST_CODE: // 图库选择返回
                List<ContentValues> imgs = MatisseResultParser.parseResult(data);
                Timber.i("onSelectImgResult >>> images = %s", imgs);
                // Only the first selected image is used; an empty or missing selection leaves the
                // avatar unchanged.
                if (imgs != null && imgs.size() > 0) {
                    selectedImagePath = imgs.get(0).getAsString("path");
                    uploadAvatar(selectedImagePath);
                }
                break;

            case 258:
                if (data == null) break;

                // The returned text is only used when a pending valueCallback exists; the callback
                // chooses whether it renames the group or sets the remark.
                if (valueCallback == null) break;

                String inputValue = data.getStringExtra("input_content");
                ContentValues cv = new ContentValues();
                cv.put("string", inputValue);
                valueCallback.onValue(cv);
                break;
        }
    }

    /**
     * Compresses the picked image, then uploads it base64-encoded under a new random session id.
     * The outcome arrives as a WB_UPLOAD_RES_API event, which onEventMainThread only handles while
     * avatarUploading is set.
     */
    private void uploadAvatar(String imgPath) {
        ImageCompressor.compress(this, imgPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable errorInfo) {

            }

            @Override
            public void onSuccess(File file) {
                // A missing compressed file ends the flow quietly, without raising
                // avatarUploading, so no upload result will be expected.
                if (file == null || !file.exists()) return;

                String sessionId = UUID.randomUUID().toString();

                avatarUploading = true;
                OrgDataManager.uploadRes(getMyUid(), sessionId, 1, "qunAvatar", file.getName(),
                        FileUtils2.toBase64(file), imgPath, "", null);
            }
        });
    }

    /**
     * Updates the stored session visibility through ThemeUtils2, then sets the label to the
     * opposite action.
     */
    private void showConversation(final String groupId) {
        ThemeUtils2.showSession(getApplicationContext(), groupId);
        hideConversationView.setText("会话页面显示");
    }

    private void hideConversation(final String groupId) {
        ThemeUtils2.hideSession(getApplicationContext(), groupId);
        hideConversationView.setText("会话页面隐藏");
    }

    /**
     * Asks three times before clearing messages for everyone. The second dialog puts its labels in
     * the order "取消", "确定" and passes the action listener second, so going on means pressing the
     * button labelled "确定" in every step.
     */
    private void clearMessages() {
        String tips = "确认清空群【" + group.getGroupName() + "】的消息记录？";
        DialogUtils.showColored(GroupDetailActivity.this, "温馨提示", tips, "确定", "取消",
                Color.parseColor("#404040"), Color.parseColor("#0166ff"), Color.parseColor("#0a46a0"),
                false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showColored(GroupDetailActivity.this, "警告",
                        "群聊天消息清空后将不可恢复，确认清空？", "取消", "确定",
                        Color.parseColor("#ff7f00"), Color.parseColor("#ff7f00"), Color.parseColor("#b5610d"),
                        true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showColored(GroupDetailActivity.this, "警告",
                                "最后一次确认清空群【" + group.getGroupName() + "】的聊天记录？", "确定", "取消",
                                Color.parseColor("#fe0000"), Color.parseColor("#fe0000"), Color.parseColor("#b11111"),
                                true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This only sends the request; local history is deleted when
                                // WB_CLEAR_GROUP_ALL_MSG_API reports success.
                                GroupDataManager.clearGroupMessages(getMyUid(), groupId);
                            }
                        }, null);
                    }
                });
            }
        }, null);
    }

    /**
     * Same three-step confirmation as clearMessages. The result returns as WB_DELETE_GROUP, whose
     * success branch closes this screen.
     */
    private void disbandGroup() {
        String tips = "您确定要解散【" + group.getGroupName() + "】群吗？";
        DialogUtils.showColored(GroupDetailActivity.this, "温馨提示", tips, "确定", "取消",
                Color.parseColor("#404040"), Color.parseColor("#0166ff"), Color.parseColor("#0a46a0"),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showColored(GroupDetailActivity.this, "警告",
                                "群解散后将不可恢复，确认解散？", "取消", "确定",
                                Color.parseColor("#ff7f00"), Color.parseColor("#ff7f00"), Color.parseColor("#b5610d"),
                                true, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogUtils.showColored(GroupDetailActivity.this, "警告",
                                                "最后一次确认解散【" + group.getGroupName() + "】群？", "确定", "取消",
                                                Color.parseColor("#fe0000"), Color.parseColor("#fe0000"), Color.parseColor("#b11111"),
                                                true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        GroupDataManager.disbandGroup(getMyUid(), groupId);
                                                    }
                                                }, null);
                                    }
                                });
                    }
                }, null);
    }

    private void deleteMessageRecords() {
        DialogUtils.showConfirm(GroupDetailActivity.this, "温馨提示","将删除该群的所有聊天记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The newest local message id marks the point up to which everything is deleted;
                // with no local message there is nothing to point to, so the request is skipped
                // and a toast is shown.
                GroupChatHistoryListDef msg = ContactDataHelper.getLastGroupChatDef(groupId);
                if (msg != null) {
                    UserStatusHelper.deleteAllMsg(getMyUid(), groupId, "qun", msg.getMsgId());
                }
                else {
                    ToastUtils.show(GroupDetailActivity.this, "当前无聊天记录");
                }
            }
        });
    }

    private void showAvatarMenu() {

        // Both avatar choices lead to a server update, so the menu is not shown without a network
        // connection.
        if (!NetworkUtils.isNetworkAvailable(GroupDetailActivity.this)) {
            ToastUtils.show(GroupDetailActivity.this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> listMenuItemList = new ArrayList<>();

        listMenuItemList.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // 选择相册照片上传
                UIHelper.pickImageSingleCrop(GroupDetailActivity.this);
            }
        }));

        listMenuItemList.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // 进入预设头像页面
                UIHelper.startSelectAvatar(GroupDetailActivity.this, avatarUrl, R.drawable.org_avatar_24, SelectAvatarActivity.USAGE_GROUP);
            }
        }));

        ListMenuDialog.show(GroupDetailActivity.this, "修改头像", listMenuItemList);
    }

    /**
     * 刷新群信息
     */
    private void refreshGroupInfo() {

        // Reads the local database row rather than the network; this same method runs again after
        // each successful WB_GET_QUN_INFO_API.
        group = GroupListDef.getDbGroupDef(groupId);

        if (group == null) {
            group = new GroupListDef();
        }

        if (group.isHasWallet()) {
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
        }

        orgNameView.setText(group.getGroupName());
        createrView.setText(group.getCreateUserName());
        userCountView.setText(getMemberCount() + "人");
        remarkView.setText(GroupDataManager.getGroupRemark(getMyUid(), groupId));

        avatarUrl = group.getAvatarUrl();
        ImageLoader2.loadImage(this, avatarView, avatarUrl);
        loadHeadBackground();
        // A create time of 0 or less is treated as unknown, and the label keeps whatever text it
        // already had.
        if (group.getCreateTime() > 0) {
            createTimeView.setText(DateUtils.format(group.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }

        if (isOwner) {

            // Adds a pen icon after the owner's group name by appending a space and covering that
            // one character with an ImageSpan. For a name "ABC", the text becomes "ABC " and the
            // span covers index 3 up to 4.
            String orgNamePrefix = orgNameView.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(orgNamePrefix + " ");

            Drawable icon = createIconDrawable(R.string.wb_pen, R.color.white, 0);

            int iconSize = DensityUtils.dp2px(24, this);

            // The bounds set here at 24dp replace the 17dp bounds that createIconDrawable set.
            icon.setBounds(0, 0, iconSize, iconSize);

            ImageSpan imageSpan = new ImageSpan(icon);

            builder.setSpan(imageSpan, orgNamePrefix.length(), orgNamePrefix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            orgNameView.setText(builder);
        }

        // Runs after the name text changes, because the header height depends on the measured
        // height of the name view.
        adjustHeadHeight();

        updateDividerVisibility();
    }

    /**
     * Shows the avatar as the header background. An empty URL, or a failed load, falls back to the
     * default group picture.
     */
    private void loadHeadBackground() {
        if (!TextUtils.isEmpty(avatarUrl)) {
            AvatarLoader.loadWithListener(this, headBgView, avatarUrl, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    AvatarLoader.loadRes(GroupDetailActivity.this, headBgView, R.drawable.wb3_group_pic);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            });
        } else {
            AvatarLoader.loadRes(GroupDetailActivity.this, headBgView, R.drawable.wb3_group_pic);
        }
    }

    /**
     * Measurement is deferred with post until after layout, when measured heights are known. The
     * zoom area height is the avatar plus the name plus 90dp; for example 200px + 60px + 270px
     * (90dp at density 3) gives 530px.
     */
    private void adjustHeadHeight() {
        // 按头像与群名称的实际高度设置头部缩放区域高度
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                int fullNameHeight = avatarView.getMeasuredHeight() + orgNameView.getMeasuredHeight() + DensityHelper.dp2px(GroupDetailActivity.this, 90);
                Timber.i("setHeadTvParms >>> defaultheight = %s", fullNameHeight);

                ViewGroup.LayoutParams layoutParams = zoomScrollView.getZoomView().getLayoutParams();
                layoutParams.height = fullNameHeight;
                zoomScrollView.getZoomView().setLayoutParams(layoutParams);
                zoomScrollView.setZoomViewHeight(fullNameHeight);

                zoomScrollView.setOnZoomListener(new HeadZoomScrollView.OnZoomListener() {
                    @Override
                    public void onZoom(int initialHeight, int currentHeight) {
                        // Moves the head info block down by the amount the zoom view grows beyond
                        // its base height, so at rest the offset is 0 and it follows the stretch
                        // while pulling.
                        findViewById(R.id.group_info_headinfo_layout).setY(currentHeight - fullNameHeight);
                    }
                });
            }
        });
    }

    private int getMemberCount() {
        return GroupDataManager.getGroupMemberCount(groupId);
    }

    private void createQrCode() {
        // Only sends the request; the result opens one of two QR screens in the
        // WB_GET_QUN_QR_CODE_API branch of onEventMainThread.
        GroupDataManager.requestQrCode(getMyUid(), groupId);
    }

    /**
     * 处理会话显示消息
     */
    private void toggleConversationVisibility() {

        String msg = !PrefsHelper.getHiddenSessionIds(getApplicationContext()).contains(groupId) ? "首页会话页面不再显示此群消息" : "此群消息将在首页会话页面中显示";

        DialogUtils.showConfirm(GroupDetailActivity.this, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.getHiddenSessionIds(getApplicationContext()).contains(groupId)) {
                    MarriageApi.showConversation("", getMyUid(), groupId);
                } else {
                    MarriageApi.hideConversation("", getMyUid(), groupId);
                }
            }
        });
    }


    /**
     * Sets the header fades for the current scroll position, then installs a listener that applies
     * the same rules on every scroll. Header and status strip alpha equal scrollY below 256 and
     * are 255 from there on.
     */
    private void updateScrollAlpha() {
        /**
         * 头部导航背景渐变
         */
        if (zoomScrollView.getScrollY() < 256) {
            headerLayout.getBackground().setAlpha(zoomScrollView.getScrollY());
            topView.getBackground().setAlpha(zoomScrollView.getScrollY());
        } else {
            topView.getBackground().setAlpha(255);
            headerLayout.getBackground().setAlpha(255);
        }

        /**
         * 顶部导航栏标题文字渐变
         */
        if (zoomScrollView.getScrollY() < 256
                && zoomScrollView.getScrollY() > 106) {
            // The title fades in over scrollY from 106 to 256. At scrollY 181 the ratio is (256 -
            // 181) / 150 = 0.5, giving title alpha 0.5; at 255 it is about 0.993. At 106 or less
            // the title is hidden; at 256 or more it is fully shown.
            float alpha = (float) (256 - zoomScrollView.getScrollY()) / 150;
            headerTitleView.setAlpha(1 - alpha);
        } else {
            if (zoomScrollView.getScrollY() >= 256) {
                headerTitleView.setAlpha((float) 1);
            } else {
                headerTitleView.setAlpha((float) 0);
            }
        }

        zoomScrollView.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int old_x,
                                 int old_y) {
                // Same thresholds as the initial pass above, so the header looks the same whether
                // reached by scrolling or already scrolled when set up.
                if (scrollY < 256) {
                    headerLayout.getBackground().setAlpha(scrollY);
                    topView.getBackground().setAlpha(scrollY);
                } else {
                    topView.getBackground().setAlpha(255);
                    headerLayout.getBackground().setAlpha(255);
                }

                if (scrollY < 256 && scrollY > 106) {
                    float alpha = (float) (256 - scrollY) / 150;
                    headerTitleView.setAlpha((1 - alpha));
                } else {
                    if (scrollY >= 256) {
                        headerTitleView.setAlpha((float) 1);
                    } else {
                        headerTitleView.setAlpha((float) 0);
                    }
                }
            }

        });
    }

    public void openMemberManage() {
        GroupManageMemberActivity.start(GroupDetailActivity.this, groupId);
    }

    /**
     * The only shown way to open this screen. The group id goes under the extra key that
     * parseIntent reads.
     */
    public static void start(Activity act, String groupId) {

        Intent intent = new Intent();
        intent.setClass(act, GroupDetailActivity.class);
        intent.putExtra("weibang.intent.action.GROUP_ID", groupId);
        act.startActivity(intent);
    }

    /**
     * Without an intent, groupId stays empty. The info request and user sync run at once, and
     * their replies arrive as bus events; the role flags are read from local data as it stands
     * now, before those replies come.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            groupId = intent.getStringExtra("weibang.intent.action.GROUP_ID");
        }

        GroupDataManager.requestGroupInfo(getMyUid(), groupId);
        GroupDataManager.syncGroupUsers(getMyUid(), groupId);
        isOwner = GroupDataManager.isGroupOwner(getMyUid(), groupId);
        isMember= GroupUserListDefRelational.isExistInGroup(getMyUid(), groupId);
    }

    /**
     * Builds an icon-font glyph drawable in the given colour. The iconGravity value is used as the
     * top bound, so a non-zero value both lowers the glyph and makes it shorter than size.
     */
    private PrintDrawable createIconDrawable(int icon, int color, int iconGravity) {
        PrintDrawable.Builder builder = new PrintDrawable.Builder(this);
        builder.iconColorRes(color);
        builder.iconSizeRes(R.dimen.text_size_17);
        builder.iconFont("fonts/wb_icons_font.ttf");
        builder.iconTextRes(icon);
        PrintDrawable drawable = builder.build();

        int size = DensityUtils.dp2px(17, this);

        drawable.setBounds(0, iconGravity, size, size);

        return drawable;
    }

    /**
     * Sends the remark change; success or failure is reported by the WB_CHANGE_GROUP_USER_REMARK
     * branch.
     */
    private void saveRemark(String remark) {
        ContactDataHelper.setGroupUserRemark(getMyUid(), groupId, remark);
    }

    /**
     * Sends the rename; a successful WB_RENAME_GROUP event triggers a fresh group info request,
     * which brings the stored name back into refreshGroupInfo.
     */
    private void saveGroupName(String groupName) {
        GroupDataManager.renameGroup(getMyUid(), groupId, groupName);
    }

}
