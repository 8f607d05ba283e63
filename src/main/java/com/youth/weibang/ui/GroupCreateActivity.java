/*
 * Lets the user name a new group and choose its avatar, then creates the group and moves on to
 * adding members. On start it requests a random avatar. That reply, avatar uploads and the create
 * result all arrive as WBEventBus events on the main thread, and each one updates avatarUrl or the
 * screen. The avatar can be replaced by picking and cropping a photo, which is compressed and
 * uploaded, or by choosing a preset. Submitting sends only the name. The avatar is applied later,
 * once the create reply supplies the group id, using whatever avatarUrl holds at that moment.
 * Sub-screens report back through onActivityResult, keyed by request code.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.common.InputMethodUtils;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.ListMenuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

public class GroupCreateActivity extends BaseActivity implements View.OnClickListener{

    private SimpleDraweeView avatarView;
    private RelativeLayout avatarLayout;
    private TextView nameText;
    private LinearLayout nameLayout;
    /**
     * Holds the latest avatar URL from the random-avatar reply, an upload reply or the preset
     * picker. It starts empty, so a group created before any of these arrive gets an empty avatar
     * URL.
     */
    private String avatarUrl = "";
    /**
     * Filled only by a successful create event. gotoAddMain passes it on.
     */
    private String groupId;

    /**
     * Path of the last picked image, used to start the upload.
     */
    private String imagePath = "";

    @Override
    public String getKey() {
        return "CreateGroupActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Registered before initData sends the random-avatar request, whose reply arrives as an
        // event. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The reply arrives as WB_GET_QUN_RANDOM_AVATAR_API.
        GroupDataManager.getRandomAvatar(getMyUid());
    }

    private void initView() {
        setHeaderText("创建群组");
        setsecondImageView(ThemeUtils.getSubmitIconRes(ThemeUtils2.getThemeIndex(this)), this);
        showHeaderBackBtn(true);
        setHeaderRightVisible(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.activity_create_group_avatar_iv);
        avatarLayout = (RelativeLayout) findViewById(R.id.group_create_edit_avatar_layout);
        nameText = (TextView) findViewById(R.id.settings_item_desc_tv);
        nameLayout = (LinearLayout) findViewById(R.id.group_create_edit_name_layout);

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text input screen preloaded with the current name and a limit of 20.
                // Its result returns under request code 258 and is written into nameText.
                UIHelper.startInputActivity(GroupCreateActivity.this, "群名称", nameText.getText().toString(), "请输入群名称（20字以内）", 20, 0);
            }
        });
    }


    /**
     * EventBus calls this on the main thread for each posted WBEventBus. It branches on the event
     * option, and for group creation also on the result code.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_CREATE_GROUP == event.getEventOption()) {
            // Hides the waiting dialog that submitCreate opened, for every create result including
            // codes with no case below.
            hideWaittingDialog();
            switch (event.getCode()) {
                case 1:
                    ToastUtils.show(this, "创建群组失败");
                    exitPage();
                    break;
                case 200:
                    ToastUtils.show(this, "创建群组成功");
                    // The new group id arrives as a String payload. The avatar chosen so far is
                    // then set on the group, with the same URL passed for all three URL arguments.
                    if (event.getData() != null && event.getData() instanceof String) {
                        groupId = (String) event.getData();
                        String gid = groupId;
                        GroupDataManager.updateGroupAvatar(getMyUid(), gid, avatarUrl, avatarUrl, avatarUrl);
                    }
                    // Without an id, the page stays open after the success toast.
                    if (!TextUtils.isEmpty(groupId)) {
                        gotoAddMain();
                    }
                    break;
                // Code 650 shows its own failure message and closes the page, as code 1 does.
                case 650:
                    ToastUtils.show(this, "创建群组失败，你创建的群组数量已达上限");
                    exitPage();
                    break;
                default:
                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_GET_QUN_RANDOM_AVATAR_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                JSONObject rspObj = (JSONObject) event.getData();
                // The random avatar's "b_url" is nested under "data". An upload reply has "b_url"
                // at the top level instead.
                JSONObject urlObj = JsonUtils.getJSONObject(rspObj, "data");
                String avatarUrl = JsonUtils.getString(urlObj, "b_url");
                this.avatarUrl = avatarUrl;
                AvatarLoader.displayAvatar(this, avatarView, avatarUrl, true);
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() != null) {
                JSONObject rspObj = (JSONObject) event.getData();
                String avatarUrl = JsonUtils.getString(rspObj, "b_url");
                this.avatarUrl = avatarUrl;
                AvatarLoader.refreshAvatar(this, avatarView, avatarUrl, true);
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_QUN_AVATAR_API == event.getEventOption()) {
            event.getCode();
        }
    }

    private void gotoAddMain() {
        Intent in = new Intent(GroupCreateActivity.this, AddMainActivity.class);
        in.putExtra("weibang.intent.action.contacts.ID", groupId);
        in.putExtra("weibang.intent.action.contacts.TYPE", 2);
        startActivity(in);
        // Calling finish() right after startActivity takes this screen off the back stack, so
        // backing out of the member screen does not return here.
        finish();
        ActivityTransition.playSwitchAnimation(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityTransition.playCloseAnimation(this);
    }

    private void submitCreate() {
        // An empty name only shows a toast. No request is sent and no dialog opens.
        if (TextUtils.isEmpty(nameText.getText().toString())) {
            ToastUtils.show(this, "请输入您要创建的群名称");
        } else {
            showWaittingDialog();
            // The reply arrives as WB_CREATE_GROUP and is handled in onEventMainThread.
            ContactDataHelper.createGroup(nameText.getText().toString());
        }
    }

    private void exitPage() {
        finish();
        ActivityTransition.playCloseAnimation(this);
    }

    private void showAvatarMenu() {
        // Both menu choices end in a network call, so the menu is not shown while offline.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "请检查网络连接");
            return;
        }
        List<ListMenuItem> items = new ArrayList<ListMenuItem>();
        items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                UIHelper.pickImageSingleCrop(GroupCreateActivity.this);
            }
        }));
        items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The choice returns under request code 4104 with an "avatar_url" extra.
                UIHelper.startSelectAvatar(GroupCreateActivity.this, avatarUrl, R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_GROUP);
            }
        }));

        ListMenuDialog.show(this, "修改头像", items);
    }

    /**
     * 上传图像
     * */
    private void uploadAvatar(String path) {
        // Compression reports back through a callback. Only onSuccess with an existing file
        // continues; onStart and onError do nothing.
        ImageCompressor.compress(GroupCreateActivity.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    // Each upload gets a fresh random tag.
                    String tag = UUID.randomUUID().toString();
                    // The reply arrives as WB_UPLOAD_RES_API, and its "b_url" becomes the avatar.
                    OrgDataManager.uploadRes(getMyUid(), tag, 1, "qunAvatar",
                            file.getName(), FileUtils2.getMd5(file), file.getAbsolutePath(), "", null);
                }
            }
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4104:
                if (data != null) {
                    String url = data.getStringExtra("avatar_url");
                    // avatarUrl takes the returned value as is. The image is refreshed only when
                    // that value is non-empty.
                    avatarUrl = url;
                    if (!TextUtils.isEmpty(url)) {
                        AvatarLoader.refreshAvatar(this, avatarView, avatarUrl, true);
                    }
                }
                break;
            case 258:
                if (data != null) {
                    String inputText = data.getStringExtra("input_content");
                    nameText.setText(inputText);
                }
                break;
            case 27:
                // The pick result is parsed as a Matisse list, and only the first image's "path"
                // is uploaded.
                List<ContentValues> images = MatisseResultParser.parseResult(data);
                Timber.i("onSelectImgResult >>> images = %s", images);
                if (images != null && images.size() > 0) {
                    imagePath = images.get(0).getAsString("path");
                    uploadAvatar(imagePath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_iv:
                submitCreate();
                // Hides the keyboard after the submit attempt, whether or not a request was sent.
                InputMethodUtils.hideSoftInput(this);
                break;
        }
    }
}
