/*
 * Sends friend requests to one or more contacts, or accepts an incoming request, with a remark
 * name and a target category. The contact list and a setting type arrive in the intent. initData
 * reads them and picks the 我的好友 category as the default, initView wires the header button and the
 * setting rows, and refreshViews shows or hides sections by type and list size. For the notify
 * type, confirming accepts the request and closes at once. For other types, sending asks for
 * confirmation, submitRequest dispatches by type, and the reply later arrives as a WBEventBus
 * event in onEventMainThread, which hides the waiting dialog and decides whether to close.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 添加好友设置信息界面
 */
public class AddFriendSimpleActivity extends BaseActivity {
    public static final String TAG = AddFriendSimpleActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView sexView;

    private EditText inputEdit;

    // 通用设置
    private View remarkView;
    private TextView remarkTitleView;
    private TextView remarkDescView;

    private View groupView;
    private TextView groupTitleView;
    private TextView groupDescView;

    // "简单信息"视图
    private View baseInfoView;

    // "更多设置"标题
    private TextView moreSettingsTitleView;

    private View inputTitleView;

    /**
     * Set when the remark row is tapped and consumed by the input result in onActivityResult, then
     * cleared. While it is null, input results are ignored.
     */
    private InputActivity.ValuesCallback inputResultListener = null;

    /**
     * Never null after initData, which substitutes an empty list when the intent has none.
     */
    private List<ContentValues> contentValuesList = null;
    /**
     * Empty until a 我的好友 category is found or one is picked. While it is empty, both header
     * buttons refuse to proceed with "请选择分组".
     */
    private String categoryId = "";
    private String categoryName = "";

    // 界面的设置类型
    // 目前: 2的设置与1和3要区别开来
    private int settingType = 0;

    private String myIntro = "";

    /**
     * The waiting dialog shown here is hidden only in onEventMainThread, on a WB_ADD_FRIEND or
     * WB_ADD_FRIENDS event.
     */
    private void submitRequest() {

        showWaittingDialog();

        // The current remark is written into every entry under "name", and additionally under
        // "nickname" for the authenticate type, before the list is sent.
        if (contentValuesList != null && contentValuesList.size() > 0) {
            for (ContentValues cv : contentValuesList) {
                cv.put("name", remarkDescView.getText().toString());
                if (TYPE_FROM_AUTHENTICATE == settingType) {
                    cv.put("nickname", remarkDescView.getText().toString());
                }
            }
        }

        if (TYPE_FROM_PHONE == settingType || TYPE_FROM_AUTHENTICATE == settingType) {

            // Phone and authenticate types send the whole list in one call, together with the
            // invite text.
            ChatMessageSender.addFriends(getMyUid(), inputEdit.getText().toString(), contentValuesList, categoryId);

            return;
        }

        if (2 == settingType) {

            if (contentValuesList != null && contentValuesList.size() > 0) {
                sendFriendRequestTo(contentValuesList.get(0));
            }

            return;
        }

        if (TYPE_FROM_GROUP_OR_CIRCLE == settingType) {
            if (contentValuesList != null && contentValuesList.size() > 0) {
                // A single contact goes through sendFriendRequestTo, which carries the remark
                // name. Several contacts are sent as one comma-joined id string with an empty
                // fourth argument in place of a remark.
                if (1 == contentValuesList.size()) {
                    sendFriendRequestTo(contentValuesList.get(0));
                } else {
                    StringBuffer idsBuffer = new StringBuffer();
                    for (ContentValues cv : contentValuesList) {
                        idsBuffer.append(ContentValuesUtils.getString(cv, "friend_id"));
                        idsBuffer.append(",");
                    }
                    // Drops the trailing comma; ids a and b give "a,b," and then "a,b". The size
                    // check above guarantees at least one comma.
                    idsBuffer.deleteCharAt(idsBuffer.length() - 1);

                    String ids = idsBuffer.toString();
                    String invite = inputEdit.getText().toString();

                    ChatMessageSender.addFriendsByIds(getMyUid(), ids, invite, "", categoryId);
                }
            }

            return;

        }

    }

    /**
     * Only the first entry is accepted; its friend_id and notify_id identify the request, and the
     * remark and chosen category go with it.
     */
    private void acceptFriendNotify() {
        if (contentValuesList != null && contentValuesList.size() > 0) {
            ContentValues cv = contentValuesList.get(0);

            if (cv != null) {

                String friendId = ContentValuesUtils.getString(cv, "friend_id");
                String notifyId = ContentValuesUtils.getString(cv, "notify_id");

                String remark = remarkDescView.getText().toString();

                ContactDataHelper.acceptFriendRequest(friendId, categoryId, notifyId, remark);
            }

        }

    }

    private void refreshViews() {

        // The notify type reads the first entry without checking the list size.
        if (TYPE_FROM_FRIEND_NOTIFY == settingType) {
            inputTitleView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            moreSettingsTitleView.setVisibility(View.GONE);

            String avatarUrl = contentValuesList.get(0).getAsString("avatar_url");
            String nickname = contentValuesList.get(0).getAsString("nick_name");
            String sex = contentValuesList.get(0).getAsString("sex");

            AvatarLoader.loadAvatar(this, avatarView, avatarUrl, true);
            nameView.setText(nickname);
            sexView.setText(sex);
        } else {
            // With several contacts there is no single profile or remark to show, so only the
            // category setting remains.
            if (contentValuesList.size() > 1) {
                baseInfoView.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                moreSettingsTitleView.setText("设置分组");
            } else {
                // Phone and authenticate types show the remark row but no profile block.
                if (TYPE_FROM_AUTHENTICATE == settingType || TYPE_FROM_PHONE == settingType) {
                    baseInfoView.setVisibility(View.GONE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    baseInfoView.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);

                    String avatarUrl = contentValuesList.get(0).getAsString("avatar_url");
                    String nickname = contentValuesList.get(0).getAsString("nick_name");
                    String sex = contentValuesList.get(0).getAsString("sex");

                    AvatarLoader.loadAvatar(this, avatarView, avatarUrl, true);
                    nameView.setText(nickname);
                    sexView.setText(sex);
                }
            }

            // 填入默认的验证信息
            if (!TextUtils.isEmpty(myIntro)) {
                inputEdit.setText("您好，我是" + myIntro + "，想加您为好友。");
                // Moves the cursor to the end of the prefilled text.
                inputEdit.setSelection(inputEdit.getText().length());
            }
        }
    }

    private void initData() {
        if (getIntent() != null) {
            contentValuesList = getIntent().getParcelableArrayListExtra("weibang.intent.action.ContentValues");
            settingType = getIntent().getIntExtra("weibang.intent.action.SETTING_TYPE", 0);
        }

        if (null == contentValuesList) {
            contentValuesList = new ArrayList<>();
        }


        // 默认分组, 我的好友
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();

        // If no category is named exactly 我的好友, categoryId stays empty and the user must pick one
        // before sending.
        if (categoryListDefs != null && categoryListDefs.size() > 0) {
            for (CategoryListDef c : categoryListDefs) {
                if (TextUtils.equals(c.getCategoryName(), "我的好友")) {
                    categoryId = c.getCategoryId();
                    categoryName = "我的好友";
                    break;
                }
            }
        }

        // 加自己的介绍
        myIntro = ChatMessageSender.getDisplayName(getMyUid());

        Iterator<ContentValues> iterator = contentValuesList.iterator();
        while (iterator.hasNext()) {
            Timber.i("initData >>> item = %s", iterator.next().toString());
        }

    }

    private void initView() {
        setHeaderText("添加好友");
        showHeaderBackBtn(true);

        // Notify type gets a confirm button that accepts directly; every other type gets a send
        // button that asks first.
        if (TYPE_FROM_FRIEND_NOTIFY == settingType) {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未选择分组
                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showToast(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    // 备注名全是数字
                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String remarkName = remarkDescView.getText().toString();
                        if (!TextUtils.isEmpty(remarkName) && TextUtils.isDigitsOnly(remarkName)) {
                            ToastUtils.showToast(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    acceptFriendNotify();

                    finishActivity();
                }
            });
        } else {
            // Same category and remark checks as the confirm button, followed by a confirmation
            // dialog naming the chosen category before submitRequest runs.
            setSecondTextBtn("发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 未选择分组
                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showToast(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    // 备注名全是数字
                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String remarkName = remarkDescView.getText().toString();
                        if (!TextUtils.isEmpty(remarkName) && TextUtils.isDigitsOnly(remarkName)) {
                            ToastUtils.showToast(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    String msg = "确认对TA发起好友申请，\n并将TA添加至【" + categoryName + "】";
                    DialogUtils.showConfirmDialog(AddFriendSimpleActivity.this, "温馨提示", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitRequest();
                        }
                    });
                }
            });
        }

        baseInfoView = findViewById(R.id.simple_friend_base_info_view);
        avatarView = (SimpleDraweeView) findViewById(R.id.simple_friend_avatar_iv);
        nameView = (TextView) findViewById(R.id.simple_friend_name_tv);
        sexView = (TextView) findViewById(R.id.simple_friend_sex_tv);

        inputEdit = (EditText) findViewById(R.id.simple_friend_input_et);

        remarkView = findViewById(R.id.simple_friend_remark_view);
        remarkTitleView = (TextView) remarkView.findViewById(R.id.settings_item_title_tv);
        remarkDescView = (TextView) remarkView.findViewById(R.id.settings_item_desc_tv);

        groupView = findViewById(R.id.simple_friend_group_view);
        groupTitleView = (TextView) groupView.findViewById(R.id.settings_item_title_tv);
        groupDescView = (TextView) groupView.findViewById(R.id.settings_item_desc_tv);

        moreSettingsTitleView = (TextView) findViewById(R.id.simple_friend_more_settings_title_tv);
        inputTitleView = findViewById(R.id.simple_friend_input_title_tv);

        remarkTitleView.setText("备注名");
        groupTitleView.setText("分组");
        // Matches the default chosen in initData; onActivityResult overwrites this label when a
        // category is picked.
        groupDescView.setText("我的好友");

        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback writes the returned "string" value into the remark label and then
                // clears itself, so each tap handles one result.
                inputResultListener = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        String result = values.getAsString("string");
                        remarkDescView.setText(result);

                        inputResultListener = null;
                    }
                };

                UIHelper.startInputActivityWithNull(AddFriendSimpleActivity.this, "备注名", remarkDescView.getText().toString(), "请输入备注名（20字以内）", 20, 0, true);
            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCategory1.start(AddFriendSimpleActivity.this);
            }
        });

        // Must run after every view above is looked up, because it toggles their visibility.
        refreshViews();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Takes the category id and name from the result and shows the name in the group row.
            case 27: {
                if (data != null) {
                    categoryId = data.getStringExtra("cid");
                    categoryName = data.getStringExtra("cname");

                    groupDescView.setText(categoryName);
                }
            }
            break;
            case 0x102: {
                // Repacks the input result as ContentValues with "string" and "color_str" for the
                // pending callback.
                if (data != null && inputResultListener != null) {
                    String content = data.getStringExtra("input_content");
                    String colorStrKey = data.getStringExtra("color_str");
                    ContentValues cv = new ContentValues();
                    cv.put("string", content);
                    cv.put("color_str", colorStrKey);

                    inputResultListener.accept(cv);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_simple);

        // Registered before initData and initView, so no add-friend event can arrive before the
        // views exist.
        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so that events stop reaching this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus busEvent) {
        if (WBEventBus.WBEventOption.WB_ADD_FRIEND == busEvent.getEventOption()) {
            hideWaittingDialog();

            // Any code other than 200 shows a failure toast and keeps the screen open, so the user
            // can try again.
            if (busEvent.getCode() != 200) {
                ToastUtils.showToast(this, "发送邀请失败");

                return;
            }

            // ContentValues data carries phones and smsContent for an invite SMS. Any other data
            // counts as plain success and closes the screen.
            if (busEvent.getData() != null && busEvent.getData() instanceof ContentValues) {
                ContentValues cv = (ContentValues) busEvent.getData();

                if (cv != null) {
                    showInviteSmsDialog(cv.getAsString("phones"), cv.getAsString("smsContent"));
                }

            } else {
                ToastUtils.showToast(this, "发送邀请成功");

                finishActivity();
            }

        } else if (WBEventBus.WBEventOption.WB_ADD_FRIENDS == busEvent.getEventOption()) {
            hideWaittingDialog();

            if (busEvent.getCode() != 200) {
                ToastUtils.showToast(this, "发送邀请失败");

                return;
            }

            // The data is cast to String and shown in a dialog; null data leaves the screen open
            // with the waiting dialog hidden.
            if (busEvent.getData() != null) {
                showAddFriendsResult((String) busEvent.getData());
            }

        }
    }

    /**
     * Type 2 has no constant but is handled separately in submitRequest; type 5 is the only one
     * that accepts instead of sending.
     */
    private final static int TYPE_FROM_PHONE = 1;
    private final static int TYPE_FROM_FRIEND_NOTIFY = 5;
    private final static int TYPE_FROM_AUTHENTICATE = 3;
    private final static int TYPE_FROM_GROUP_OR_CIRCLE = 4;

    public static void start(Activity ctx, int type, ArrayList<ContentValues> contentValuesList) {
        Intent it = new Intent(ctx, AddFriendSimpleActivity.class);
        it.putParcelableArrayListExtra("weibang.intent.action.ContentValues", contentValuesList);
        it.putExtra("weibang.intent.action.SETTING_TYPE", type);
        ctx.startActivity(it);
    }

    /**
     * @param friend_sex_str "1" 为男，其他为女
     */
    public static void startWithContact(Activity ctx, int type,
                                        String friend_id,
                                        String friend_nick_name,
                                        String friend_avatar_url,
                                        String friend_sex_str) {
        ArrayList<ContentValues> list = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("friend_id", friend_id);
        cv.put("nick_name", friend_nick_name);
        cv.put("avatar_url", friend_avatar_url);
        // Only the exact string "1" gives 男; any other value, including null, gives 女.
        if (TextUtils.equals("1", friend_sex_str)) {
            cv.put("sex", "男");
        } else {
            cv.put("sex", "女");
        }
        list.add(cv);
        start(ctx, type, list);
    }

    /**
     * Carries the invite text, the remark name and the current categoryId for a single contact.
     */
    private void sendFriendRequestTo(ContentValues cv) {
        if (cv != null) {
            String applyId = ContentValuesUtils.getString(cv, "friend_id");
            String introMsg = inputEdit.getText().toString();
            String remarkName = remarkDescView.getText().toString();

            ContactDataHelper.addFriend(applyId, remarkName, introMsg, categoryId);
        }
    }

    private void showInviteSmsDialog(final String phones, final String smsContent) {
        // If either value is blank, no dialog appears and the screen stays open.
        if (StringUtils2.isBlank(phones) || StringUtils2.isBlank(smsContent)) {
            return;
        }

        // Both buttons close the screen, and the confirming one first hands the phones and text to
        // the SMS sender.
        DialogUtils.showConfirmCancelDialog(this, "温馨提示", "对方还不是微邦用户，是否发送短信邀请对方加入微邦", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.invokeSms((Context) AddFriendSimpleActivity.this, phones, smsContent);

                finishActivity();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void showAddFriendsResult(String msg) {
        // An empty message shows nothing and leaves the screen open.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        DialogUtils.showAlertDialog(this, "温馨提示", msg, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}
