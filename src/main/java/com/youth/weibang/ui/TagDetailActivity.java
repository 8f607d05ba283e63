/*
 * Shows one tag's details and its comment thread, and lets the user praise the tag and post text,
 * picture, voice or video comments. In onCreate the intent extras are read first, then the views
 * are built and the tag detail and first comment page are requested through MarriageApi. Every
 * reply comes back as a WBEventBus event, and onEventMainThread dispatches it to a handler. Picker
 * and recorder screens report back through onActivityResult. Picture and voice files are uploaded
 * through OrgDataManager, and the upload event then calls the matching post method. The voice*
 * fields carry the caption and path between the selection step and that later upload reply.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.Tag;
import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.TagCommentAdapter;
import com.youth.weibang.adapter.ViewHolderProvider;
import com.youth.weibang.adapter.WrapperAdapter;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The event handler and the adapter callbacks both run on the main thread, so fields such as tag
 * and voiceDesc are read and written without locking.
 */
public class TagDetailActivity extends BaseActivity implements View.OnClickListener, ViewHolderProvider.TagCommentClickListener<TagComment> {

    public final static String TAG = TagDetailActivity.class.getSimpleName();

    /**
     * Only 20 and 21 have branches in this class. Type 20 decides ownership by comparing the tag's
     * uid with the current user. Type 21 decides it by the SET_ORG_TAGS authority in the current
     * org.
     */
    private int tagType = 20;
    private Tag tag;
    /**
     * An empty orgId sends introduction edits to modifyUserTag, and any other value sends them to
     * modifyOrgTag. TextUtils.isEmpty also treats null as empty, which covers a missing intent
     * extra.
     */
    private String orgId = "";
    private String optId = "";

    private TextView sourceView;
    private TextView introductionView;
    private TextView commentCountView;
    private PrintButton goodButton;
    private TextView goodCountView;
    private TextView goodPlusView;
    private View emptyCommentView;
    private Animation thumbsUpAnimation;

    private ChatInputBar commentInputBar;

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TagCommentAdapter commentAdapter;
    private LoadMoreRecyclerViewContainer loadMoreContainer;

    /**
     * These fields are written by both onSelectPicResult and onRecordVoiceResult and read later by
     * onUploadResult. The most recent picture or voice selection therefore decides the caption and
     * color sent with whichever upload reply arrives next.
     */
    private String voicePath = "";
    private String voiceDesc = "";
    private String voiceDescColor = "";
    private int voiceLength = 0;

    /**
     * Holds the time of the last submission that canSubmitNow accepted. Starting at 0 lets the
     * first attempt through.
     */
    private long lastActionTime = 0L;
    /**
     * The same list reference is handed to TagCommentAdapter in initView. loadMoreComments,
     * findCommentIndex and onCommentImageClick read it through this field.
     */
    private List<TagComment> comments = null;
    /**
     * Set by refreshIntroduction when the text needed more than three lines. onIntroductionClick
     * reads it to let non-owners open the full text.
     */
    private boolean introEllipsized = false;

    /**
     * Opens the screen for a tag outside any organization by passing empty org and operator ids.
     */
    public static void start(Activity context, Tag tag, int tagType) {
        startWithIds(context, tag, tagType, "", "");
    }

    public static void startWithIds(Activity context, Tag tag, int tagType,
                                    String orgId, String orgUserId) {
        // The extra keys written here must match the ones readExtras reads, or the screen opens
        // with a null tag.
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tag_type", tagType);
        intent.putExtra("tag", tag);
        intent.putExtra("org_id", orgId);
        intent.putExtra("opt_id", orgUserId);
        context.startActivity(intent);
    }

    private void updateEmptyCommentView() {
        if (commentAdapter.getDataCount() <= 0) {
            emptyCommentView.setVisibility(View.GONE);
        } else {
            emptyCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * The owner of a tag with no origin info (type 20), or a holder of tag-setting authority (type
     * 21), can always open TagCommentActivity. Anyone else can open it only when the introduction
     * was cut to three lines.
     */
    private void onIntroductionClick() {
        switch (tagType) {
            case 20: {
                if (TextUtils.equals(tag.getUid(), getMyUid()) && !hasBeFromInfos()) {
                    TagCommentActivity.start(this, tag, orgId, optId, tagType);
                } else {
                    if (introEllipsized) {
                        TagCommentActivity.start(this, tag, orgId, optId, tagType);
                    }
                }
                break;
            }
            case 21: {
                if (hasTagSetPermission() && !hasBeFromInfos()) {
                    TagCommentActivity.start(this, tag, orgId, optId, tagType);
                } else {
                    if (introEllipsized) {
                        TagCommentActivity.start(this, tag, orgId, optId, tagType);
                    }
                }
                break;
            }
        }
    }

    /**
     * The order of steps matters here. initCommentInput must create commentInputBar before
     * updateTagInfo sets its hint and enabled state. The adapter is built from the comments list
     * that readExtras created. The two API requests go out last, once the views that display their
     * replies exist.
     */
    private void initView() {

        showHeaderBackBtn(true);
        this.initRightButton();
        this.sourceView = (TextView) findViewById(R.id.tag_detail_source_tv);
        this.introductionView = (TextView) findViewById(R.id.tag_detail_myself_introduction);
        introductionView.setOnClickListener(TagDetailActivity.this);
        this.commentCountView = (TextView) findViewById(R.id.tag_detail_comment_num_textview);
        this.goodButton = (PrintButton) findViewById(R.id.tag_detail_good_btn);
        this.goodCountView = (TextView) findViewById(R.id.tag_detail_good_num_textview);
        this.goodPlusView = (TextView) findViewById(R.id.tag_detail_good_plus_tv);
        this.emptyCommentView = findViewById(R.id.tag_detail_comment_empty_tv);

        this.refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms before reloading. The pull-to-refresh header stays open until the
                // comments event calls stopRefreshing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadComments();
                    }
                }, 500);
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        this.layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView gets WrapperAdapter rather than commentAdapter itself. Data changes are
        // still made through commentAdapter.
        commentAdapter = new TagCommentAdapter(this, comments);
        WrapperAdapter wrapperAdapter = new WrapperAdapter(commentAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        this.loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto-load on, reaching the footer calls loadMoreComments. The matching
        // finishLoadMore call happens when the history reply is handled in onCommentsLoaded.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler() {
            @Override
            public void onLoadMore(com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer container) {
                loadMoreComments();
            }
        });

        this.initCommentInput();
        this.bindListeners();
        this.updateTagInfo();
        this.apiTagGetTagDetailPostAsync();
        this.apiTagGetTagCommentsPostAsync();
    }

    /**
     * Shows the settings entry only to the tag's owner for type 20, or to a holder of SET_ORG_TAGS
     * for type 21. Every other user gets no right button.
     */
    private void initRightButton() {
        Timber.i("initRightHeadBtn  getmyuid-->%s,taguid-->%s,tagId-->&s", getMyUid(), tag.getUid(), tag.getId());
        switch (tagType) {
            case 20: {
                if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                    dismissRightBtn();
                } else {
                    setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                        }
                    });
                }
                break;
            }
            case 21: {
                if (!hasTagSetPermission()) {
                    dismissRightBtn();
                } else {
                    setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagSwitchSetActivity.start(TagDetailActivity.this, tag, orgId, tagType);
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The praised state comes from a local record keyed by tag id, not from the server.
     * onEventMainThread writes that record after a praise reply.
     */
    private boolean isTagFavorited() {
        return ThemeUtils2.isTagPraised(this, tag.getId());
    }

    /**
     * Rejects a submission that comes within 10 seconds of the last accepted one. For example,
     * with lastActionTime at 1,000 ms and the clock at 8,000 ms, the gap is 7,000 ms, so the user
     * sees a toast. A rejected attempt does not move lastActionTime, so the window always counts
     * from the last accepted action.
     */
    private boolean canSubmitNow() {
        long current = System.currentTimeMillis();
        if (current - lastActionTime < 10 * 1000) {
            ToastUtils.showShort(this, "您操作过于频繁，请10秒后重试");
            return false;
        } else {
            lastActionTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Asks for older comments by passing the last list item's sync tag with the "clientHistory"
     * command id. appendComments later uses that id to append the reply instead of replacing the
     * list.
     */
    private void loadMoreComments() {
        Timber.i("loadMore >>>");

        if (comments != null && comments.size() > 0) {
            TagComment oldestComment = comments.get(comments.size() - 1);
            MarriageApi.getTagComments("", getMyUid(), tag.getId(), "", "", "clientHistory", oldestComment.getSyncTag());
        } else {
            // With nothing loaded there is no sync tag to page from, so the footer is told right
            // away that no more data exists.
            finishLoadMore(true, false);
        }
    }

    /**
     * Runs at startup and again after every tag-detail reply, so it redraws every tag-driven view
     * from the current tag field.
     */
    private void updateTagInfo() {

        // A fresh Tag stands in for a missing extra so the getters below have an object to read
        // from.
        if (tag == null) {
            tag = new Tag();
        }

        //set title
        setHeaderText(tag.getTagName());

        switch (tagType) {
            case 20: {
                // Tags with no origin info never show the source line. For type 20 the line stays
                // only when the current user owns the tag.
                if (!hasBeFromInfos()) {
                    this.sourceView.setVisibility(View.GONE);
                    break;
                }
                updateSourceView();
                if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                    this.sourceView.setVisibility(View.GONE);
                    break;
                }
                break;
            }
            case 21: {
                if (!hasBeFromInfos()) {
                    this.sourceView.setVisibility(View.GONE);
                    break;
                }
                updateSourceView();
                // For type 21 this overrides updateSourceView. A user with tag-setting authority
                // sees the line even for origin types that updateSourceView hides.
                if (hasTagSetPermission()) {
                    this.sourceView.setVisibility(View.VISIBLE);
                } else {
                    this.sourceView.setVisibility(View.GONE);
                }
                break;
            }
        }

        //introduction
        this.refreshIntroduction();

        //good count
        this.goodCountView.setText(String.valueOf(tag.getPraiseCount()));

        //unable comment
        if (tag.getUnalbeComment() == 1) {
            commentInputBar.setHint("该标签已禁止评论");
            commentInputBar.setInputEnabled(false);
        } else {
            commentInputBar.setHint("点此输入评论");
            commentInputBar.setInputEnabled(true);
        }

        // updatePraiseButton only acts on true, so the button stays in its layout state for an
        // unpraised tag.
        this.updatePraiseButton(isTagFavorited());
    }

    private void scrollToTop() {
        Timber.i("moveToTop >>> ");
        // Returns early when the list is empty, so scrollToPosition(0) is never asked for a
        // position that does not exist.
        if (commentAdapter.getDataCount() <= 0) {
            return;
        }
        recyclerView.scrollToPosition(0);
    }

    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    private void reloadComments() {
        this.commentAdapter.getDataCount();
        // Requests the first page with "clientFirst". appendComments treats that reply as a
        // replacement of the whole list.
        apiTagGetTagCommentsPostAsync();
    }

    private void bindListeners() {
        // The plus-one animation and the filled icon show before the server answers. The count
        // itself changes only when the SWG_PRAISE_TAG event returns 200.
        this.goodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodPlusView.setVisibility(View.VISIBLE);
                goodPlusView.clearAnimation();
                goodPlusView.setAnimation(thumbsUpAnimation);
                goodPlusView.startAnimation(thumbsUpAnimation);
                goodButton.setIconTextRes(R.string.wb_icon_thumbs_up);
                apiTagPraiseTagPostAsync();
            }
        });

        // Returning false lets the RecyclerView keep handling the touch for scrolling. The
        // listener only closes the keyboard and input panel on ACTION_DOWN.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    commentInputBar.hideSoftInput();
                    commentInputBar.hidePanel();
                }

                return false;
            }
        });

    }

    /**
     * Uses the tag's own introduction unless the first origin entry carries a non-empty one, which
     * then takes priority.
     */
    private void refreshIntroduction() {
        if (tag != null) {
            introductionView.setText(tag.getTagIntroduction());
        }
        if (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0 && !TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
            introductionView.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
        }
        // More than three lines cuts the text to three with a trailing ellipsis and marks it as
        // truncated. Otherwise up to four lines show in full.
        if (introductionView.getLineCount() > 3) {
            introEllipsized = true;
            introductionView.setEllipsize(TextUtils.TruncateAt.END);
            introductionView.setMaxLines(3);
        } else {
            introEllipsized = false;
            introductionView.setEllipsize(null);
            introductionView.setMaxLines(4);
        }
    }

    /**
     * Reads only the first origin entry. Type "2" is labeled as an organization, "3" or "4" as a
     * higher organization, and any other type hides the line. The first setText is a default that
     * these branches replace or hide.
     */
    private void updateSourceView() {
        if (tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0) {
            String type = "" + tag.getBeFromInfos().get(0).getBeFromType();
            String name = tag.getBeFromInfos().get(0).getBeFromName();
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText("来源：【上级组织】" + tag.getBeFromInfos().get(0).getBeFromName());
            if (TextUtils.equals(type, "2")) {
                sourceView.setText("来源：【组织】" + name);
            } else if (TextUtils.equals("" + type, "3") || TextUtils.equals("" + type, "4")) {
                sourceView.setText("来源：" + "【上级组织】" + name);
            } else {
                sourceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works from the number already on screen. For example, "12" becomes 13. This avoids asking
     * the server again after a comment is posted.
     */
    private void incrementCommentCount() {
        int oldNum = StringUtils2.parseInt(commentCountView.getText().toString());
        int newNum = oldNum + 1;
        setCommentCount(newNum);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);

        // Results are routed on requestCode only. Each handler does its own null checks on data.
        switch (requestCode) {
            case 27: {
                List<ContentValues> images = MatisseResultParser.parseResult(data);
                onSelectPicResult(images);
                break;
            }
            case 44: {
                if (data != null) {
                    String text = data.getStringExtra("weibang.intent.action.outputList");
                    onIntroductionEdited(text);
                }
                break;
            }
            case 45: {
                // Reloads the tag detail after the settings flow returns, so changed settings show
                // up without a manual refresh.
                apiTagGetTagDetailPostAsync();
                break;
            }
            case 1004: {
                onRecordVideoResult(data);
                break;
            }
            case 1008: {
                onRecordVoiceResult(data);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tag_detail_myself_introduction) {
            onIntroductionClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_details);

        // Registering before initView means the replies to the requests sent there can be
        // delivered. onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        readExtras(getIntent());
        initView();
        // Created after initView. It is in place before the praise button can be tapped, because
        // that happens only after onCreate returns.
        initThumbsUpAnimation();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus) {

        // Events that arrive while another screen is in front are dropped. This screen would not
        // see replies meant for that screen, but any reply to its own requests that arrives in
        // that window is also lost.
        if (AppContext.currentActivity != this) return;

        if (WBEventBus.WBEventOption.SWG_GET_TAG_DETAIL == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.showError(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    onTagDetailLoaded((ResBodyGetTagDetail) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.WB_UPLOAD_RES_API == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.showError(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    onUploadResult((JSONObject) eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.SWG_GET_TAG_COMMENTS == eventBus.getEventOption()) {
            // The refresh header closes on success and on failure alike, so a failed reload does
            // not leave the spinner running.
            stopRefreshing();
            if (eventBus.getCode() != 200) {
                ToastUtils.showError(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    onCommentsLoaded((ResBodyGetTagComments) eventBus.getData());
                }
            }
            updateEmptyCommentView();
        } else if (WBEventBus.WBEventOption.SWG_LAUNCH_TAG_COMMENT == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.showError(this, eventBus.getTag(), "");
            } else {
                if (eventBus.getData() != null) {
                    onLaunchCommentResult(eventBus.getData());
                }
            }
        } else if (WBEventBus.WBEventOption.SWG_MODIFY_USER_TAG == eventBus.getEventOption()
                || WBEventBus.WBEventOption.SWG_MODIFY_ORG_TAG == eventBus.getEventOption()) {
            if (eventBus.getCode() != 200) {
                ToastUtils.showError(this, eventBus.getTag(), "");
            } else {
                apiTagGetTagDetailPostAsync();
            }
        } else if (WBEventBus.WBEventOption.SWG_PRAISE_TAG == eventBus.getEventOption()) {
            // Code 200 adds one to the displayed count and records the praise locally. Code 610
            // records the praise without changing the count. Any other code shows an error.
            switch (eventBus.getCode()) {
                case 200: {
                    int count = StringUtils2.parseInt(goodCountView.getText().toString());
                    count++;
                    goodCountView.setText("" + count);
                    ThemeUtils2.setTagPraised(this, tag.getId());
                    break;
                }
                case 610: {
                    ThemeUtils2.setTagPraised(this, tag.getId());
                    break;
                }
                default: {
                    ToastUtils.showError(this, eventBus.getTag(), "");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops shared audio playback so a voice comment does not keep playing after the screen
        // loses focus.
        AudioPlayerManager.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inserts at the top only when no loaded item has the same comment id, so a comment already in
     * the list is not added twice.
     */
    private void addCommentItem(TagComment comment) {
        Timber.i("notifyDataAddItem >>> ");
        if (comment != null) {
            int itemIndex = findCommentIndex(comment.getCommentId());
            Timber.i("notifyDataAddItem >>> itemIndex = %s", itemIndex);
            if (itemIndex < 0) {
                commentAdapter.addItem(comment, 0);
            }
        }
        scrollToTop();
        updateEmptyCommentView();
    }

    /**
     * The author's nickname and avatar come from the locally stored user record. The toTeachers
     * flag follows the input bar's current toggle.
     */
    private void postTextComment(String text) {
        Timber.i("apiTextCommentPostAsync >>> text = %s", text);
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        String aName = userInfoDef.getNickname();
        String aUrl = userInfoDef.getAvatarThumbnailUrl();
        int toTeachers = commentInputBar.isToTeachers() ? 1 : 0;
        MarriageApi.launchTextComment("", getMyUid(), tag.getId(), 0, 0, "",
                aName, "", toTeachers, text, "", aUrl, "");
    }

    private void setCommentCount(int count) {
        commentCountView.setText(String.valueOf(count));
    }

    /**
     * Scans from the newest end backward and returns the first match. It returns -1 for an empty
     * id, an empty list or no match.
     */
    private int findCommentIndex(String msgId) {
        Timber.i("getItemIndexExistInDataList >>> msgId = %s", msgId);

        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }

        if (comments == null || comments.size() <= 0) {
            return -1;
        }

        int index = -1;
        for (int i = comments.size() - 1; i >= 0; i--) {
            TagComment cItem = comments.get(i);
            if (TextUtils.isEmpty(msgId)) {
                continue;
            }
            if (TextUtils.equals(cItem.getCommentId(), msgId)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Shows the new text immediately and then saves it. The later modify event triggers a detail
     * reload that redraws it from the server.
     */
    private void onIntroductionEdited(String text) {

        Timber.i("onEditIntroductionResult >>> text = %s, mOrgId = %s", text, orgId);

        introductionView.setText(text);

        if (!TextUtils.isEmpty(orgId)) {
            updateOrgTagIntro(text);
        } else {
            updateUserTagIntro(text);
        }
    }

    private void apiTagGetTagCommentsPostAsync() {
        Timber.i("apiTagGetTagCommentsPostAsync >>> ");
        // The empty last argument means no sync tag. With "clientFirst" this asks for the newest
        // page.
        MarriageApi.getTagComments("", getMyUid(), tag.getId(), "", "", "clientFirst", "");
    }

    private void apiTagGetTagDetailPostAsync() {
        Timber.i("tagGetTagDetailPostAsync >>> ");
        MarriageApi.getTagDetail("", getMyUid(), tag.getId());
    }

    private void apiTagPraiseTagPostAsync() {
        Timber.i("tagGetTagDetailPostAsync >>> ");
        MarriageApi.praiseTag("", getMyUid(), tag.getId());
    }

    /**
     * Checks the connection first, because the chosen picture is uploaded right after it is
     * compressed. The current input text goes along as the caption.
     */
    private void openMediaPicker() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showShort(this, "请检查网络连接");
            return;
        }
        UIHelper.pickImageWithCaption(this, true, commentInputBar.getText());
    }

    private boolean hasBeFromInfos() {
        return tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    /**
     * Looks up the user's relation by user id, orgId and optId, and returns only the SET_ORG_TAGS
     * authority.
     */
    private boolean hasTagSetPermission() {
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, optId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    private void initThumbsUpAnimation() {
        thumbsUpAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_up);
        thumbsUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodPlusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * MODE_TAG_COMMENT configures the shared ChatInputBar for comments. Unused callbacks stay empty.
     */
    private void initCommentInput() {

        LinearLayout commentInputLayout = (LinearLayout) findViewById(R.id.tag_detail_comment_input_layout);

        this.commentInputBar = new ChatInputBar(this, commentInputLayout);
        commentInputBar.setMode(ChatInputBar.MODE_TAG_COMMENT);

        commentInputBar.setListener(new ChatInputBar.CommentInputListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextInput(String text) {

            }

            // Applies the 10-second throttle before the picker opens, so the time counts from the
            // tap, not from the upload.
            @Override
            public void onPictureClick() {
                if (!canSubmitNow()) {
                    return;
                }
                openMediaPicker();
            }

            @Override
            public void onInputFocus() {

            }

            @Override
            public void onVideoClick() {

                if (!NetworkUtils.isConnected(TagDetailActivity.this)) {
                    ToastUtils.showShort(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                if (!canSubmitNow()) {
                    return;
                }

                // The class name tells the recorder which screen launched it. The result comes
                // back through onActivityResult with request code 1004.
                UIHelper.startVideoActivity(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(),
                        commentInputBar.getText());
            }


            @Override
            public void onPanelShow() {

            }

            @Override
            public void onPanelHide() {

            }

            @Override
            public void onKeyboardShow() {

            }

            @Override
            public void onVoiceClick() {

                if (!NetworkUtils.isConnected(TagDetailActivity.this)) {
                    ToastUtils.showShort(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                if (!canSubmitNow()) {
                    return;
                }

                UIHelper.startRecordingActivity(TagDetailActivity.this, TagDetailActivity.class.getCanonicalName(),
                        commentInputBar.getText());
            }

            @Override
            public void onSendClick() {

                // The text is captured before clearInput runs, because the delayed post would
                // otherwise read an empty field.
                final String text = commentInputBar.getText();

                // Text made of whitespace only is rejected. The checks run in order: empty,
                // offline, then throttled. Only the throttle check records a time.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showShort(TagDetailActivity.this, "发送的消息不能为空");
                    return;
                }

                if (!NetworkUtils.isConnected(TagDetailActivity.this)) {
                    ToastUtils.showShort(TagDetailActivity.this, "请检查您的网络连接");
                    return;
                }

                if (!canSubmitNow()) {
                    return;
                }

                commentInputBar.collapseInput();
                commentInputBar.clearInput();
                scrollToTop();

                // Posts 500 ms after the input collapses. The reply is added to the list by
                // onLaunchCommentResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postTextComment(text);
                    }
                }, 500);
            }

            @Override
            public void onMoreClick() {

            }
        });
    }


    /**
     * Only a successful compression that produces an existing file is uploaded, with type "pic".
     * Failures end silently.
     */
    private void compressSelectedImage(String localPath) {

        ImageCompressor.compress(this, localPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File result) {
                if (result != null && result.exists()) {
                    uploadFile(result, "pic");
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    private void onLaunchCommentResult(Object data) {

        // The type check guards the cast, since the event's data is an untyped Object.
        if (data instanceof ResBodyLaunchTagComment) {
            ResBodyLaunchTagComment result = (ResBodyLaunchTagComment) data;
            addCommentItem(result.getData());
            incrementCommentCount();
        }

    }

    /**
     * The recorder returns a URL that is already uploaded, so the video is posted directly without
     * uploadFile.
     */
    private void postVideoComment(String videoUrl, String desc, String descColor) {
        Timber.i("apiVoiceCommentPostAsync >>> ");
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showShort(this, "请检查您的网络连接");
            return;
        }
        commentInputBar.collapseInput();
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        String aName = userInfoDef.getNickname();
        String aUrl = userInfoDef.getAvatarThumbnailUrl();
        int toTeachers = commentInputBar.isToTeachers() ? 1 : 0;
        MarriageApi.launchVideoComment("", getMyUid(), tag.getId(), 0, 0, "",
                aName, "", toTeachers, videoUrl, desc, descColor, aUrl, "");
    }

    /**
     * Keeps the caption, color and length in fields because the post happens only after the upload
     * event comes back.
     */
    private void onRecordVoiceResult(Intent data) {
        Timber.i("onRecordVoiceResult >>> data = %s", data);
        if (data == null) {
            return;
        }
        voicePath = data.getStringExtra("weibang.intent.action.VOICE_PATH");
        voiceDesc = data.getStringExtra("weibang.intent.action.VOICE_DESC");
        voiceDescColor = data.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
        voiceLength = data.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);
        uploadFile(new File(voicePath), "voice");
    }

    private void readExtras(Intent intent) {
        if (intent != null) {
            tagType = intent.getIntExtra("tag_type", 20);
            tag = (Tag) intent.getSerializableExtra("tag");
            orgId = intent.getStringExtra("org_id");
            optId = intent.getStringExtra("opt_id");
        }
        // Always creates the list, even with no intent, because initView hands it to the adapter
        // next.
        comments = new ArrayList<>();
    }

    /**
     * The first argument is passed through to LoadMoreRecyclerViewContainer.onLoadFinished. The
     * second tells the footer whether more pages remain.
     */
    private void finishLoadMore(boolean isRefresh, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isRefresh, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.onLoadFinished(isRefresh, hasMore);
        }
    }

    /**
     * A praised tag shows the filled icon and stops taking taps. Nothing here turns the button
     * back on.
     */
    private void updatePraiseButton(Boolean isFavorite) {
        if (isFavorite) {
            goodButton.setIconTextRes(R.string.wb_icon_thumbs_up);
            goodButton.setClickable(false);
        }
    }

    private void updateUserTagIntro(String desc) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", desc);
        // An empty introduction is sent as the literal string "null", not as an empty value.
        String text = TextUtils.isEmpty(desc) ? "null" : desc;
        MarriageApi.modifyUserTag("", getMyUid(), tag.getId(), text, null);
    }

    private void appendComments(String type, List<TagComment> list) {

        Timber.i("notifyDataAppendChanged >>> getType = %s", type);

        // A "clientHistory" reply appends at the current item count. Any other command id replaces
        // the data from position 0.
        if (TextUtils.equals("clientHistory", type)) {
            commentAdapter.updateData(list, true, commentAdapter.getDataCount());
        } else {
            commentAdapter.updateData(list, false, 0);
        }
    }

    /**
     * Collects the original URLs of picture-type comments in list order and opens the preview at
     * the tapped one. For example, with comments [pic A, text, pic B, pic C] and B tapped, the
     * list is [A, B, C] and the position is 1. With duplicate URLs the last match wins. With no
     * match the position stays 0.
     */
    public void onCommentImageClick(TagComment data, View imgView) {

        List<String> selected = new ArrayList<>();
        int position = 0;

        if (comments != null && comments.size() > 0) {
            for (TagComment item : comments) {
                ListenerServerNotify.MessageType msgType = ListenerServerNotify.MessageType.getType(item.getMsgType());

                if (ListenerServerNotify.MessageType.MSG_TAG_COMMENT_PIC == msgType) {
                    if (!TextUtils.isEmpty(item.getOImageUrl()) && TextUtils.equals(item.getOImageUrl(), data.getOImageUrl())) {
                        position = selected.size();
                    }

                    if (!TextUtils.isEmpty(item.getOImageUrl())) {
                        selected.add(item.getOImageUrl());
                    }
                }
            }
        }

        if (selected.size() > 0) {
            ImagePreviewSampleActivity.startWithUrls(this,
                    selected,
                    position);
        }
    }

    private void postPicComment(String oImageUrl, String bImageUrl, String fileName) {
        Timber.i("apiPicCommentPostAsync >>> oImageUrl = %s, fileName = %s", oImageUrl, fileName);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showShort(this, "请检查您的网络连接");
            return;
        }
        commentInputBar.collapseInput();
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        String aName = userInfoDef.getNickname();
        String aUrl = userInfoDef.getAvatarThumbnailUrl();
        // The picture's caption and color come from voiceDesc and voiceDescColor, which
        // onSelectPicResult filled when the picture was chosen.
        int toTeachers = commentInputBar.isToTeachers() ? 1 : 0;
        MarriageApi.launchPicComment("", getMyUid(), tag.getId(), 0, 0, "",
                aName, "", toTeachers, oImageUrl, bImageUrl, fileName, voiceDesc, voiceDescColor, aUrl, "");
    }

    private void onRecordVideoResult(Intent data) {
        Timber.i("onRecordVideoResult >>> data = %s", data);
        if (data == null) {
            return;
        }
        String videoUrl = data.getStringExtra("weibang.intent.action.VIDEO_URL");
        String desc = data.getStringExtra("weibang.intent.action.VIDEO_DESC");
        String descColor = data.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");
        postVideoComment(videoUrl, desc, descColor);
    }

    private void postVoiceComment(String oUrl, String fileName, String desc, String descColor, int length) {

        Timber.i("apiVoiceCommentPostAsync >>> fileName = %s", fileName);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showShort(this, "请检查您的网络连接");
            return;
        }
        commentInputBar.collapseInput();
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        String aName = userInfoDef.getNickname();
        String aUrl = userInfoDef.getAvatarThumbnailUrl();
        int toTeachers = commentInputBar.isToTeachers() ? 1 : 0;
        MarriageApi.launchVoiceComment("", getMyUid(), tag.getId(), 0, 0, "",
                aName, "", toTeachers, oUrl, fileName, desc, descColor, String.valueOf(length), aUrl, "");
    }

    /**
     * The file argument's path is passed as the path. The upload reply returns it in
     * "path", and onUploadResult takes the file name from that.
     */
    private void uploadFile(File file, String type) {
        Timber.i("apiUploadRes >>> ");
        // Each upload gets a fresh random id. The uid, the id and the "tagComments" category are
        // passed to uploadRes along with the file's name, size and path.
        String uuid = UUID.randomUUID().toString();
        OrgDataManager.uploadRes(getMyUid(), uuid, 1, "tagComments", file.getName(), FileUtils2.getFileSize(file), file.getPath(), type, null);
    }

    private void updateOrgTagIntro(String desc) {
        Timber.i("apiTagModifyUserTagPostAsync >>> text = %s", desc);
        String text = TextUtils.isEmpty(desc) ? "null" : desc;
        MarriageApi.modifyOrgTag("", getMyUid(), orgId, tag.getId(), text, null, null, null, null);
    }


    @Override
    public void onImagePreview(TagComment data, View imgView) {
        Timber.i("onImgPreview >>> ");
        if (data != null) {
            // The check ignores case, so "a.GIF" also opens the GIF preview.
            if (data.getOImageUrl().toLowerCase().endsWith(".gif")) {
                previewGif(data);
            } else {
                onCommentImageClick(data, imgView);
            }
        }
    }

    public void previewGif(TagComment data) {
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(ImgPreviewDef.TYPE_NONE, "", 0, "", data.getOImageUrl()));
    }


    private void onUploadResult(JSONObject json) {
        Timber.i("onUploadResResult >>> ");
        if (json == null)
            return;
        String oUrl = JsonUtils.getString(json, "o_url");
        String bUrl = JsonUtils.getString(json, "b_url");
        // The "type" field echoes the type passed to uploadFile. It decides whether the URLs are
        // posted as a picture or a voice comment. Any other type is ignored.
        String type = JsonUtils.getString(json, "type");
        String fileName = FileUtils.getFileName(JsonUtils.getString(json, "path"));
        if (TextUtils.equals("pic", type)) {
            postPicComment(oUrl, bUrl, fileName);
        }else if (TextUtils.equals("voice", type)) {
            postVoiceComment(oUrl, fileName, voiceDesc, voiceDescColor, voiceLength);
        }

    }

    private void onSelectPicResult(List<ContentValues> images) {

        Timber.i("onSelectPicResult >>> images = %s", images);

        if (images == null || images.size() <= 0) {
            return;
        }

        // Only the first selected picture is used. Its path and caption go into the voice* fields,
        // which postPicComment reads after the upload reply.
        ContentValues contentValues = images.get(0);

        this.voicePath = contentValues.getAsString("path");
        this.voiceDesc = contentValues.getAsString("desc");
        this.voiceDescColor = contentValues.getAsString("descColor");

        this.compressSelectedImage(this.voicePath);
    }

    private void onCommentsLoaded(ResBodyGetTagComments data) {
        Timber.i("onGetTagCommentsResult >>> ");
        if (data == null || data.getData() == null) {
            return;
        }

        boolean hasMore = (1 == data.getData().getHasMore());

        // The total comes from the server's allCount, not from how many items are loaded.
        setCommentCount(data.getData().getAllCount());

        appendComments(data.getClientCmdId(), data.getData().getComments());


        // The first argument is true when the adapter holds five or fewer items. For example, 3
        // loaded items give true and 12 give false. hasMore is true only when the server sends 1.
        finishLoadMore(commentAdapter.getDataCount() <= 5 ? true : false, hasMore);


        if (commentAdapter.getDataCount() <= 0) {
            ToastUtils.showShort(this, "暂无评论");
        }
    }

    private void onTagDetailLoaded(ResBodyGetTagDetail data) {
        if (data != null) {
            // A successful reply replaces the whole tag object, including praise count, origin
            // info and the comment-ban flag.
            this.tag = data.getData();
        }
        updateTagInfo();
    }

    @Override
    public RecyclerView.ViewHolder getVisibleViewHolder(int itemIndex) {
        Timber.i("onGetVisibleViewHolder >>> position = %s", itemIndex);

        // Returns null when that adapter position has no view laid out.
        return recyclerView.findViewHolderForAdapterPosition(itemIndex);

    }
}
