/*
 * Shows a pull-to-load-more list of comments for one industry tag, whose id comes from the
 * launching Intent. A CommentPager fetches pages, and the list it returns is shared with the
 * adapter. Responses arrive as WBEventBus events on the main thread: a 200 code reloads the pager
 * and redraws the list, while any other code steps the page index back. Pulling from the list end
 * advances the page, shows a cached page at once when one exists, and then requests that page
 * again. Rows show text, picture, voice or video comments, with a picture gallery, voice download
 * and playback through a shared audio manager, and video opened in an external viewer.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.CommentPager;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared across the callbacks: pageIndex holds the last requested page, scrollPosition the
 * row the user stopped on, and comments the list that the pager, the adapter and the picture
 * gallery all read.
 */
public class TagIndustryMyCommentActivity extends BaseActivity {

    /**
     * Serves both as the key this Activity reports through getKey and as the logging tag.
     */
    private static final String TAG = TagIndustryMyCommentActivity.class.getSimpleName();
    private PullToRefreshListView listView;
    private CommentListAdapter adapter;
    private TextView noCommentTextView;

    /**
     * Never null after initView, because a blank IndustryDef stands in when none is found, so the
     * header and openIndustryMap can read it without checks.
     */
    private IndustryDef industry = null;
    /**
     * The same list object that commentLoader.getList() returned. It is assigned only in initData
     * and never replaced, so the adapter only needs notifyDataSetChanged when the pager reports a
     * reload.
     */
    private List<TagIndustryMyCommentsDef> comments;
    private String industryId = "";
    private EmojiParser emojiParser;
    private EmojiTextHelper linkHighlighter;

    private CommentPager commentLoader;
    /**
     * Index of the most recently requested page, starting at 0. Each pull raises it and rewindPage
     * lowers it after a failed response, never below 0.
     */
    private int pageIndex = 0;

    /**
     * First visible position recorded when scrolling stops, restored after new data is bound so
     * that loading more keeps the user's place.
     */
    private int scrollPosition = 0;

    /**
     * Reads the industry id from the Intent, builds the pager and asks for page 0. The list
     * reference is taken after reload(), so comments points at whatever list the pager exposes
     * after that call.
     */
    private void initData(){
        industryId = getIntent().getStringExtra("industry_id");
        commentLoader = new CommentPager(industryId, 10);
        commentLoader.reload();
        comments = commentLoader.getList();
        // The response arrives later as a WBEventBus event handled in onEventMainThread, which is
        // why onCreate registers with the bus before calling this method.
        commentLoader.requestPage(pageIndex);
    }

    /**
     * Relies on initData having set industryId and comments, so onCreate must call it second.
     */
    private void initView() {
        showHeaderBackBtn(true);
        industry = LabelDataManager.getIndustryDef(industryId);
        if (industry == null) {
            industry = new IndustryDef();
        }
        emojiParser = EmojiParser.getInstance(getApplicationContext());
        linkHighlighter = EmojiTextHelper.getInstance(this);

        // The header shows the industry name in parentheses only when that name is non-empty, so
        // the blank fallback definition yields the plain title.
        if (!TextUtils.isEmpty(industry.getIndustryName())) {
            setHeaderText("我的评论(" + industry.getIndustryName() + ")");
        } else {
            setHeaderText("我的评论");
        }
        noCommentTextView = (TextView) findViewById(R.id.my_no_comment_textview);
        noCommentTextView.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        // Only pulling from the end is enabled, so every refresh gesture means loading the next
        // page and there is no pull-down reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");
        adapter = new CommentListAdapter(comments, this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.getCurrentTimeText();
                // 更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatRefreshTime(label));

                // For example, with pageIndex 0 the first pull sets it to 1 and asks for page 1.
                // If the pager already holds that page, the list updates and the spinner stops at
                // once. The network request below is still sent, and its 200 response triggers a
                // further reload.
                if (commentLoader != null) {
                    int page = ++pageIndex;
                    commentLoader.setPage(page);
                    if (commentLoader.loadCachedPage()) {
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();

                        scrollToSavedPosition();
                    }
                    commentLoader.requestPage(page);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当停止滚动时记录当前位置
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only the idle state is recorded, so the saved position is where the user
                    // settled rather than a point in the middle of a fling.
                    scrollPosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });

    }

    /**
     * 滚动到保存的位置
     */
    private void scrollToSavedPosition() {
        // The bounds check skips the restore when the list is empty or the saved row no longer
        // exists, for example position 12 with 10 rows. Posting runs setSelection on a later pass
        // of the main thread's queue, after the preceding notifyDataSetChanged. The selection is
        // set on the inner ListView, not on the pull-to-refresh wrapper.
        if (scrollPosition >=0 && adapter.getCount() > 0 && scrollPosition < adapter.getCount()) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(scrollPosition);
                }
            });
        }
    }

   /**
    * Returns the class's simple name as this Activity's key.
    */
   @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list_activity);
        // Registering before initData means a subscriber already exists when the response to the
        // first page request is posted.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Unregisters so that no events reach a destroyed Activity. It then releases the shared
        // audio player so playback started from this list does not outlive the screen.
        EventBus.getDefault().unregister(this);

        AudioPlayerManager.getInstance().release();

        super.onDestroy();
    }

    /**
     * Reacts only to the comment-list response, and every outcome first stops the refresh spinner.
     * With code 200 the list is redrawn only when reload() returns true. Codes 1 and 3 and any
     * other code roll the page back, so the next pull retries it: a failed request for page 2
     * leaves pageIndex at 1, and the next pull asks for page 2 again.
     */
    public void onEventMainThread(WBEventBus resp) {

        if (WBEventBus.WBEventOption.WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID == resp.getEventOption()) {
            stopRefreshing();
            switch (resp.getCode()) {
                case 1: {
                    rewindPage();
                }
                break;
                case 200: {
                    if (commentLoader != null) {
                        if (commentLoader.reload()) {
                            adapter.notifyDataSetChanged();

                            scrollToSavedPosition();
                        }
                    }
                }
                break;
                case 3: {
                    rewindPage();
                }
                break;
                default: {
                    rewindPage();
                }
            }
            // The later check decides the final visibility. The empty notice shows only when the
            // shared list exists and holds no items, and a null list hides it.
            if(commentLoader == null){
                noCommentTextView.setVisibility(View.VISIBLE);
            }else{
                noCommentTextView.setVisibility(View.GONE);
            }
            if(comments != null && comments.size() == 0){
                noCommentTextView.setVisibility(View.VISIBLE);
            }else{
                noCommentTextView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The audio manager sees the key first. When it returns true the key is consumed and skips
        // the default Activity handling.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the Activity leaves the foreground.
        AudioPlayerManager.getInstance().pause();
    }

    /**
     * Binds each comment to a recycled row. The branch is chosen by comment type on every bind,
     * and each branch sets visibility for the picture, voice and video views so a recycled row
     * does not show the previous comment's media.
     */
    private class CommentListAdapter extends BaseAdapter {

        /**
         * Caches a row's child views in the row's tag. The voice button, progress bar and length
         * view are looked up only when a voice comment is bound.
         */
        private class ViewHolder {
            TextView nameView;
            TextView labelNameView;
            TextView labelDetailView;

            TextView anonymousView;
            TextView contentView;
            TextView timeView;

            ImageView avatarView;
            ImageView avatarBgView;

            ImageView picView;

            LinearLayout voiceLayout;
            ImageView voicePlayButton;
            ProgressBar voiceProgressBar;
            TextView voiceLengthView;

            ImageView videoView;

        }

        private List<TagIndustryMyCommentsDef> comments;
        private Context context;

        /**
         * The play button of the row tapped last, kept so that tapping another voice comment first
         * resets the earlier button to the play icon.
         */
        private ImageView lastPlayButton;

        public CommentListAdapter(List<TagIndustryMyCommentsDef> comments, Activity activity) {
            super();
            this.comments = comments;
            this.context = activity;
        }

        @Override
        public int getCount() {
            // Reports zero rows for a null list, so getView and getItem are not reached with a
            // null list.
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return comments != null ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow a comment across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;

            final TagIndustryMyCommentsDef comment = comments.get(position);

            // A null view means a new row, so the layout is inflated and its views cached.
            // Otherwise the holder stored in the tag is reused.
            if (view == null) {
                viewHolder = new ViewHolder();

                // Inflating with a null parent means the parent does not apply the layout params
                // of the item root.
                view = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);
                viewHolder.nameView = (TextView)view.findViewById(R.id.my_comment_listitem_name);
                viewHolder.labelNameView = (TextView)view.findViewById(R.id.my_comment_lable_name);
                viewHolder.labelDetailView = (TextView)view.findViewById(R.id.my_comment_lable_detail);
                viewHolder.anonymousView = (TextView)view.findViewById(R.id.my_comment_anonymous);

                viewHolder.contentView = (TextView)view.findViewById(R.id.my_comment_textview);
                viewHolder.timeView = (TextView)view.findViewById(R.id.my_comment_time_textview);

                viewHolder.avatarView = (ImageView)view.findViewById(R.id.my_comment_listitem_avatar);
                viewHolder.avatarBgView = (ImageView)view.findViewById(R.id.my_comment_listitem_avatar_bg);

                viewHolder.voiceLayout = (LinearLayout)view.findViewById(R.id.my_comment_item_voicemsg);

                viewHolder.picView = (ImageView)view.findViewById(R.id.my_comment_item_pic);
                viewHolder.videoView = (ImageView)view.findViewById(R.id.my_comment_item_video_view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 项目的点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            viewHolder.nameView.setText(comment.getOptNickname());
            TagIndustryRelationDef t1 = LabelDataManager.getTagIndustryRelation(comment.getUserTagIndustryId());
            // With no cached relation, the label shows the tag name and the self-assessment view
            // is cleared, so a recycled row keeps no earlier text.
            if (t1 != null) {
                IndustryDef t1Father  = LabelDataManager.getIndustryDef(t1.getIndustryId());
                if (t1Father != null) {
                    // For example, with a parent industry named P and a tag named T the label
                    // reads P:T. When the parent is not found, only T is shown.
                    viewHolder.labelNameView.setText(t1Father.getIndustryName() + ":" + comment.getTagIndustryName());
                } else {
                    viewHolder.labelNameView.setText(comment.getTagIndustryName());
                }
                // An empty self-assessment shows the fixed placeholder instead of a bare prefix.
                if (TextUtils.isEmpty(t1.getSelfAssessment())) {
                    viewHolder.labelDetailView.setText("自我评价 : 无  ");
                } else {
                    viewHolder.labelDetailView.setText("自我评价 :" + t1.getSelfAssessment());
                }
            } else {
                viewHolder.labelNameView.setText(comment.getTagIndustryName());
                viewHolder.labelDetailView.setText("");
            }

            // The comment time is shown to the minute in the given pattern.
            String showTimeStr = DateUtils.format(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            viewHolder.timeView.setText(showTimeStr);
            Logger.debug(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());
            ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, comment.getOptAvatarThumbnailUrl(), viewHolder.avatarView);

            // Tapping the avatar background opens the commenter's person detail in the
            // industry-map entry mode for this Activity's industry.
            viewHolder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openIndustryMap(TagIndustryMyCommentActivity.this, comment.getOptUid());
                }
            });

            Logger.debug(TAG, "isAnonymous = " + comment.isAnonymous());
            // Visibility is set in both branches so that a recycled row from an anonymous comment
            // does not keep the marker.
            if (comment.isAnonymous()) {
                viewHolder.anonymousView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.anonymousView.setVisibility(View.GONE);
            }

            // The content colour is reset on every bind because picture, voice and video rows may
            // apply a custom description colour that would otherwise stay on a recycled row.
            viewHolder.contentView.setTextColor(Color.parseColor("#666666"));
            // Text comments hide every media view and render their text with emoji and link
            // highlighting.
            if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getValue() == comment.getCommentType()) {
                viewHolder.videoView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    setHighlightedText(viewHolder.contentView, comment.getTextContent());
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                }
            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getValue() == comment.getCommentType()) {
                viewHolder.videoView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.VISIBLE);
                viewHolder.voiceLayout.setVisibility(View.GONE);

                // Picture, voice and video comments show an optional description, coloured by
                // descColor when that value is not blank.
                if (TextUtils.isEmpty(comment.getDescText())) {
                    viewHolder.contentView.setVisibility(View.GONE);
                } else {
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isBlank(comment.getDescColor())) {
                        viewHolder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }

                viewHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Builds the gallery from every picture comment in the whole list, in list
                        // order, and opens it at the tapped image. For example, with comments
                        // [picture A, text, picture B], tapping B passes [A, B] with index 1.
                        // indexOf returns the first match, so when two pictures share a URL the
                        // gallery opens at the earlier one.
                        List<String> imgUrls = new ArrayList<String>();
                        List<TagIndustryMyCommentsDef> allComments = TagIndustryMyCommentActivity.this.comments;
                        if (allComments != null && allComments.size() > 0) {
                            // The loop variable hides the bound comment only inside the loop.
                            // After the loop, comment again means the tapped row's comment.
                            for (TagIndustryMyCommentsDef comment : allComments) {
                                ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(comment.getCommentType());

                                if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == type) {
                                    imgUrls.add(comment.getOriginalImgUrl());
                                }
                            }
                        }

                        // No gallery opens when the list holds no picture comments.
                        if (imgUrls.size() > 0) {
                            int curIdx = imgUrls.indexOf(comment.getOriginalImgUrl());

                            ImagePreviewSampleActivity.startWithUrls(TagIndustryMyCommentActivity.this, imgUrls, curIdx);
                        }
                    }
                });

                // The row shows the thumbnail URL, while the click passes the original-image URLs
                // to the gallery.
                ImageLoader2.loadImage(comment.getBreviaryImgUrl(), viewHolder.picView, null);

            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getValue() == comment.getCommentType()) {

                // These voice views are looked up on each bind of a voice comment, not when the
                // row is created.
                viewHolder.voicePlayButton = (ImageView)view.findViewById(R.id.my_comment_item_voice_play);
                viewHolder.voiceProgressBar = (ProgressBar)view.findViewById(R.id.my_comment_itemvoice_progressbar);
                viewHolder.voiceLengthView = (TextView)view.findViewById(R.id.my_comment_item_voice_length);

                viewHolder.videoView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.VISIBLE);

                viewHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                // The audio length is shown followed by two apostrophes.
                viewHolder.voiceLengthView.setText(comment.getAudioLength() + "''");

                if (TextUtils.isEmpty(comment.getDescText())) {
                    viewHolder.contentView.setVisibility(View.GONE);
                } else {
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setText(comment.getDescText());
                    if (!StringUtils2.isBlank(comment.getDescColor())) {
                        viewHolder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }

                // A final copy lets the click and playback callbacks reach this row's button and
                // progress bar. If the row is recycled before playback ends, they update whatever
                // comment the row shows by then.
                final ViewHolder finalViewHolder1 = viewHolder;
                viewHolder.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastPlayButton != null) {
                            lastPlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }
                        lastPlayButton = finalViewHolder1.voicePlayButton;

                        // With no local file, the audio is downloaded first and played only if the
                        // download returns a non-empty path. An empty path plays nothing and
                        // leaves the play icon.
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            Logger.debug(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());

                            AudioDownloader.getInstance().download(TagIndustryMyCommentActivity.this, comment.getAudioUrl(), comment.getFileName(), null, new AudioDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(String localPath) {
                                    if (!TextUtils.isEmpty(localPath)) {

                                        Logger.debug(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());

                                        // The path is stored on the bound comment and on the list
                                        // entry at the captured position, so later taps take the
                                        // local branch and skip the download.
                                        comment.setLocalAudioUrl(localPath);
                                        comments.get(position).setLocalAudioUrl(localPath);

                                        // The listener sets the pause icon once the player is
                                        // prepared. On completion, error or stop it restores the
                                        // play icon and zero progress, and an error also shows a
                                        // toast.
                                        AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {

                                            @Override
                                            public void onPrepared() {
                                                finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onProgress(int duration, int rate) {


                                            }

                                            @Override
                                            public void onCompletion() {
                                                finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalViewHolder1.voiceProgressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onError() {
                                                finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalViewHolder1.voiceProgressBar.setProgress(0);

                                                ToastUtils.show(TagIndustryMyCommentActivity.this, "语音播放失败");
                                            }

                                            @Override
                                            public void onStop() {
                                                finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalViewHolder1.voiceProgressBar.setProgress(0);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The file is already local, so it plays directly with the same icon
                            // handling as after a download.
                            AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {

                                @Override
                                public void onPrepared() {
                                    finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onProgress(int duration, int rate) {

                                }

                                @Override
                                public void onCompletion() {
                                    finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalViewHolder1.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onError() {
                                    finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalViewHolder1.voiceProgressBar.setProgress(0);

                                    ToastUtils.show(TagIndustryMyCommentActivity.this, "语音播放失败");
                                }

                                @Override
                                public void onStop() {
                                    finalViewHolder1.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalViewHolder1.voiceProgressBar.setProgress(0);
                                }
                            });
                        }
                    }
                });
            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getValue() == comment.getCommentType()) {
                viewHolder.videoView.setVisibility(View.VISIBLE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.voiceLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(comment.getDescText())) {
                    viewHolder.contentView.setVisibility(View.GONE);
                } else {
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setText(comment.getDescText());
                    // Here the description colour is applied only when descColor also passes
                    // UIHelper's TYPE_INT check, a condition the picture and voice branches lack.
                    if (!StringUtils2.isBlank(comment.getDescColor()) && UIHelper.checkDataType(UIHelper.DataType.TYPE_INT, comment.getDescColor())) {
                        viewHolder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }

                viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = comment.getVideoUrl();
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.show(TagIndustryMyCommentActivity.this, "链接不合法");
                            return;
                        }

                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }
                });
            }
            return view;
        }

        /**
         * Emoji are parsed into the text that is set first, and the link highlighter then works on
         * that text already in the view.
         */
        private void setHighlightedText(TextView textView, String content) {
            textView.setText(emojiParser.parse(content));
            linkHighlighter.highlight(textView);
        }

    }

    private void stopRefreshing() {

        // Posting ends the refresh state on a later main-thread pass, not inside the event
        // dispatch that calls this method.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Steps pageIndex back by one without going below zero, then sets the pager to the same page,
     * so a failed page is asked for again on the next pull. For example, a failure while pageIndex
     * is 0 leaves it at 0.
     */
    private void rewindPage() {
        if (pageIndex > 0) {
            --pageIndex;
        }
        if (commentLoader != null) {
            commentLoader.setPage(pageIndex);
        }
    }

    /**
     * Opens the given user's person detail with this Activity's industry id and name. The industry
     * field is non-null once initView has run.
     */
    public void openIndustryMap(Activity activity, String userId) {
        UIHelper.startNewPersonDetail(activity, userId, PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
    }
}
