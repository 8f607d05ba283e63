/*
 * Shows a GIF sticker full screen from an ImgPreviewDef passed in the launch intent. When that def
 * carries a message id, a long press opens a menu to forward the message, add the image to the
 * user's stickers, or collect it. start() writes the def under the same extra key that initView()
 * reads, so the two must stay in step. The def's preview type picks which chat history table the
 * message is loaded from, for both forwarding and collecting.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.ActivityTransition;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.widget.ListMenuDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GifPreviewActivity extends BaseActivity {

    public static final String TAG = GifPreviewActivity.class.getSimpleName();

    private SimpleDraweeView gifView;
    /**
     * Set once in initView and never null after it, because a missing extra is replaced by a blank
     * def.
     */
    private ImgPreviewDef previewDef;
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        if (getIntent() != null) {
            // This key must match the one start() writes.
            previewDef = getIntent().getParcelableExtra("weibang.intent.action.IMG_PREVIEW_DEF");
        }

        if (previewDef == null) {
            // A blank def lets the code below call its getters without null checks.
            previewDef = new ImgPreviewDef();
        }

        setHeaderText("表情");
        showHeaderBackBtn(true);

        gifView = (SimpleDraweeView) findViewById(R.id.gif_preview_iv);

        // The URI wins and the URL is only a fallback. For example, a def with uri "" and a remote
        // url loads the url.
        String gifUrl = previewDef.getUri();
        if (TextUtils.isEmpty(gifUrl)) {
            gifUrl = previewDef.getUrl();
        }
        Timber.i("gifUrl = %s", gifUrl);
        AvatarLoader.displayGif(this, gifView, gifUrl, true);
        // Only a def tied to a chat message gets the menu, because forwarding and collecting look
        // the message up by its id and type.
        if (!TextUtils.isEmpty(previewDef.getMsgId())) {
            gifView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    private void showMenu() {
        List<ListMenuItem> items = new ArrayList<>();
        items.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forwardMsg();
            }
        }));
        // The add-to-stickers item appears only when GifDef.isExist does not find the URL, so a
        // sticker that is already saved is not offered again.
        if (!GifDef.isExist(previewDef.getUrl())) {
            items.add(new ListMenuItem("添加到表情", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Sends the def's url, not its uri, along with an empty first argument and the
                    // current user id.
                    MarriageApi.collectImage("", getMyUid(), previewDef.getUrl());
                }
            }));
        }
        items.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                collectMsg();
            }
        }));
        ListMenuDialog.show(GifPreviewActivity.this, "功能", items);
    }

    private void collectMsg() {
        // Preview types 1 to 4 load the person, org, group or action chat history record for the
        // message id and type. Any other value collects nothing.
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef historyListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(historyListDef));
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef historyListDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(historyListDef));
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef historyListDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(historyListDef));
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef historyListDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            UserStatusHelper.collectMessage(getMyUid(), CollectMsgDef.newInsDef(historyListDef));
        }
    }

    private void forwardMsg() {
        ImgPreviewDef def = null;
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef historyListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            // Only the person-chat case carries the enter id, name and type into the new def. The
            // other three build it from the history record alone.
            def = ImgPreviewDef.newInsDef(historyListDef, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef historyListDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(historyListDef);
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef historyListDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(historyListDef);
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef historyListDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            def = ImgPreviewDef.newInsDef(historyListDef);
        }

        // def stays null for an unknown preview type, and then no contact picker opens.
        if (def != null) {
            SelectContactActivity.startForwardMessage(GifPreviewActivity.this, def.getMsgId(), def.getMsgType(), def.getSourcePage(), def.getGroupName(), def.getSenderName());
        }
    }

    public static void start(Activity activity, ImgPreviewDef def) {
        Intent intent = new Intent(activity, GifPreviewActivity.class);
        intent.putExtra("weibang.intent.action.IMG_PREVIEW_DEF", def);
        activity.startActivity(intent);
        // Runs after startActivity so the opening transition applies to the new screen.
        ActivityTransition.playOpenAnimation(activity);
    }
}
