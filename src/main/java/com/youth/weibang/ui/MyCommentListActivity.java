/*
 * Shows the signed-in user's own comments on labels as a paged list, with one row per comment
 * showing text, a picture, a voice clip or a video link. On creation the label type from the
 * intent is normalized, a LabelCommentsLoader is built for it, cached comments are read, and the
 * first page is requested from the server. Each WB_GET_MY_COMMENTS event arriving on the main
 * thread ends the pull-to-refresh spinner. A success reloads the loader's cache into the shared
 * list and redraws, and a failure steps the page counter back. The header filter menu flips the
 * loader between the two sides of a label family and restarts at page 0. Voice rows share one
 * player and point the activity's progress fields at the tapped row, so mHandler's progress
 * updates land on that row.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.LabelCommentsLoader;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.EmojiTextHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表界面
 */
public class MyCommentListActivity extends BaseActivity {

    /**
     * Returned by getKey and used as the log tag for every Logger call here.
     */
    private static String TAG = MyCommentListActivity.class.getSimpleName();
    /**
     * Set true in the player's onPrepared callbacks and false in onStop, onError and onCompletion.
     */
    private boolean isPlaying;
    /**
     * Points at the progress bar of the voice row tapped most recently; mHandler writes to it and
     * skips the write while it is null.
     */
    private ProgressBar voiceProgressBar;
    /**
     * Duration label of the voice row tapped most recently, rewritten by mHandler from the same
     * progress value.
     */
    private TextView voiceLengthText;
    private EmojiParser emojiParser;
    private EmojiTextHelper emojiTextHelper;
    /**
     * The same list object that dataLoader.getComments() returned; the adapter keeps this
     * reference, so only changes to its contents reach the screen, not a reassignment of this
     * field.
     */
    private List<MyLabelCommentsDef> comments = null;
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    private TextView noCommentText;
    /**
     * Holds the normalized type after loadCommentsForType and is changed only by switchLabelType;
     * it drives the header title, the filter menu items and which profile screen openMap opens.
     */
    private LabelsDef.LabelType labelType;
    /**
     * Stays null when the intent's type matches no branch in loadCommentsForType, and every loader
     * call below first checks for that case.
     */
    private LabelCommentsLoader dataLoader;
    /**
     * Zero-based page last requested; a pull from the bottom raises it by one and a failed
     * response lowers it again, so it tracks the last page that loaded.
     */
    private int pageIndex = 0;
    /**
     * Index of the first visible row, captured when scrolling stops, so the list can return there
     * after a redraw.
     */
    private int scrollPosition = 0;

    /**
     * Reads a "pro" value from each message's bundle. The voice button sets the bar's max to
     * audioLength * 10, so pro counts tenths of a second.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            int pro = bundle.getInt("pro");
            bundle.getInt("index");
            if (voiceProgressBar != null) {
                voiceProgressBar.setProgress(pro);
            }
            if (voiceLengthText != null) {
                // Integer division turns tenths into whole seconds: pro 35 shows 3'' and pro 9
                // shows 0''.
                int length = pro / 10;
                voiceLengthText.setText(length + "''");
            }

        }
    };

    /**
     * Builds the header, the empty-state label and the list. It must run after
     * loadCommentsForType, because the adapter is created from the comments field and the title
     * and filter button read the normalized labelType.
     */
    private void initView() {

        // The header button registered below opens a popup whose two entries call switchLabelType
        // with 0 or 1.
        updateHeaderTitle();
        showHeaderBackBtn(true);
        //专家特长、提问不显示筛选按钮
        if(labelType != LabelsDef.LabelType.YOUTH_QUIZ && labelType != LabelsDef.LabelType.YOUTH_ANS){
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterMenu();
                }
            });
        }
        noCommentText = (TextView) findViewById(R.id.my_no_comment_textview);
        // Starts hidden; the event handler and switchLabelType later show it for an empty list.
        noCommentText.setVisibility(View.GONE);

        listView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        // PULL_FROM_END lets only a pull past the last row fire onRefresh, so the gesture means
        // load the next page, not refresh the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        adapter = new CommentAdapter(comments, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh header's last-updated label is stamped with the current time before
                // any loading begins.
                String label = DateUtils.getCurrentTimeText();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatRefreshTime(label));
                // With no loader the spinner is never completed here, because no request is sent
                // and so no event will arrive to end it.
                if(dataLoader == null){return;}
                // The counter rises before the request. If the server then answers with a failure
                // code, rollBackPage lowers it: pageIndex 2 becomes 3 here, then returns to 2 on
                // failure.
                int page = ++pageIndex;
                dataLoader.setPageIndex(page);
                // When the loader already holds this page, the rows show at once and the spinner
                // stops. The request below is still sent, and its success event redraws again from
                // the cache.
                if (dataLoader.hasCachedPage()) {
                    listView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    restoreScrollPosition();
                }

                dataLoader.requestPage(page);
            }
        });

        // 监听滚动事件 将滚动位置保存，用于重新加载数据后恢复滚动位置
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 记录 scrollPosition 为当前显示的第一条索引
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollPosition = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // do nothing
            }
        });
    }

    /**
     * Returns the list to the recorded first row after a data change. The bounds check keeps
     * setSelection inside the adapter's current count, which can shrink after a reload.
     */
    private void restoreScrollPosition() {
        // 恢复滚动位置
        if (scrollPosition >= 0 && adapter.getCount() > 0 && scrollPosition < adapter.getCount()) {
            // Posting defers the selection until the list has handled the notifyDataSetChanged
            // that came just before, so the row exists when it is selected.
            listView.post(() -> listView.getRefreshableView().setSelection(scrollPosition));
        }
    }

    @Override
    public String getKey() {

        return TAG;
    }

    /**
     * The order matters: the event bus is registered before the first page is requested, so its
     * response event can be received. The intent's "type" extra falls back to HOBBY's ordinal, and
     * for HOBBY none of the loader branches match, which leaves dataLoader and comments null and
     * the list empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list_activity);
        EventBus.getDefault().register(this);
        emojiParser = EmojiParser.getInstance(getApplicationContext());
        emojiTextHelper = EmojiTextHelper.getInstance(this);
        int off = LabelsDef.LabelType.HOBBY.ordinal();
        int intExtra = getIntent().getIntExtra("type", off);
        labelType = LabelsDef.LabelType.getType(intExtra);
        loadCommentsForType(labelType);

        initView();
    }

    @Override
    protected void onDestroy() {

        // Unregistering first stops events from reaching views that are being torn down, and the
        // shared audio player is released so playback does not outlive the screen.
        EventBus.getDefault().unregister(this);
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every WBEventBus post, but acts only on the my-comments option.
     * The spinner is stopped whatever the result code is.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_GET_MY_COMMENTS == event.getEventOption()) {
            completeRefresh();
            int result = event.getCode();
            switch (result) {
                // On 200, the loader reloads its cache. If that reports true, the shared list has
                // new contents, so the adapter redraws and the scroll position is restored.
                case 200:
                    if(dataLoader != null && dataLoader.loadFromCache()){
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    break;
                // Any code other than 200 counts as a failure and undoes the page increment made
                // by onRefresh.
                default:
                    rollBackPage();
                    break;
            }

            if (comments == null) {
                noCommentText.setVisibility(View.VISIBLE);
            } else {
                noCommentText.setVisibility(View.GONE);
            }
            if (comments != null && comments.size() == 0) {
                noCommentText.setVisibility(View.VISIBLE);
            } else {
                noCommentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the audio player handle the key first, for example while a clip is playing. Only keys
     * it does not consume reach the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Playback pauses when the screen leaves the foreground, so a clip does not keep playing
        // behind another activity.
        AudioPlayerManager.getInstance().pause();

    }

    /**
     * A value of 0 moves to the asking side of the current family and 1 to the offering side. In
     * either case the page resets to 0 and the loader reloads, even when the type was already on
     * that side.
     */
    private void switchLabelType(int selectVal) {

        if (selectVal == 0) {//需要标签获取我评论过的

            if (labelType != LabelsDef.LabelType.NEED || labelType != LabelsDef.LabelType.TUTOR_DEMAND || labelType != LabelsDef.LabelType.YOUTH_QUIZ) {
                // Maps GOODAT to NEED, TUTOR_SUPPLY to TUTOR_DEMAND and YOUTH_ANS to YOUTH_QUIZ; a
                // type already on the asking side is kept as it is.
                if (labelType == LabelsDef.LabelType.GOODAT) {
                    labelType = LabelsDef.LabelType.NEED;
                } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    labelType = LabelsDef.LabelType.TUTOR_DEMAND;
                } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    labelType = LabelsDef.LabelType.YOUTH_QUIZ;
                }
                updateHeaderTitle();
                pageIndex = 0;
                reloadData();
            }
        } else if (selectVal == 1) {//擅长标签我评论过的
            if (labelType != LabelsDef.LabelType.GOODAT || labelType != LabelsDef.LabelType.TUTOR_SUPPLY || labelType != LabelsDef.LabelType.YOUTH_ANS) {
                // Maps NEED to GOODAT, TUTOR_DEMAND to TUTOR_SUPPLY and YOUTH_QUIZ to YOUTH_ANS,
                // the reverse of the 0 branch.
                if (labelType == LabelsDef.LabelType.NEED) {
                    labelType = LabelsDef.LabelType.GOODAT;
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    labelType = LabelsDef.LabelType.YOUTH_ANS;
                }
                updateHeaderTitle();
                pageIndex = 0;
                reloadData();
            }
        }

        if (comments == null) {
            noCommentText.setVisibility(View.VISIBLE);
        } else {
            noCommentText.setVisibility(View.GONE);
        }
        if (comments != null && comments.size() == 0) {
            noCommentText.setVisibility(View.VISIBLE);
        } else {
            noCommentText.setVisibility(View.GONE);
        }
    }

    /**
     * Points the existing loader at the current labelType and pageIndex, redraws from whatever the
     * loader has cached, then asks the server for that page. The response arrives later through
     * onEventMainThread.
     */
    private void reloadData() {
        if(dataLoader == null){return;}
        dataLoader.setLabelType(labelType);
        dataLoader.setPageIndex(pageIndex);
        // A cached page is shown right away and the scroll position restored. Otherwise the
        // adapter still redraws, so rows from the previous type are replaced by the loader's
        // current contents.
        if (dataLoader.hasCachedPage()) {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            restoreScrollPosition();
        } else {
            adapter.notifyDataSetChanged();
        }
        dataLoader.requestPage(pageIndex);
    }

    /**
     * The YOUTH family gets question/answer wording and every other type gets need/good-at
     * wording. Both menus call switchLabelType with 0 for the first item and 1 for the second.
     */
    private void showFilterMenu() {
        List<PopMenuItem> items = new ArrayList<>();
        if(labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ){
            items.add(PopMenuItem.newItem("我的提问", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    switchLabelType(0);
                }
            }));

            items.add(PopMenuItem.newItem("我的回答", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    switchLabelType(1);
                }
            }));
        }else{
            items.add(PopMenuItem.newItem("需要标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    switchLabelType(0);
                }
            }));

            items.add(PopMenuItem.newItem("擅长标签", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    switchLabelType(1);
                }
            }));
        }

        showPopupMenuView(items);
    }

    /**
     * Chooses the title from labelType. GOODAT and TUTOR_SUPPLY share the good-at title, and NEED
     * and TUTOR_DEMAND share the need title. Any other type, such as HOBBY, leaves the header text
     * unchanged.
     */
    private void updateHeaderTitle() {
        Logger.log(TAG, "mlabeltype = " + labelType);
        if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            setHeaderText("我评论过的(擅长)");
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            setHeaderText("我评论过的(需要)");
        }else if(labelType == LabelsDef.LabelType.YOUTH_ANS){
            setHeaderText("我评论过的(专家特长)");
        }else if(labelType == LabelsDef.LabelType.YOUTH_QUIZ){
            setHeaderText("我评论过的(提问)");
        }
    }

    /**
     * Posted to the list's queue so the spinner stops after the current frame. This matters when
     * the event arrives while the pull gesture is still being handled.
     */
    private void completeRefresh() {

        listView.post(new Runnable() {

            @Override
            public void run() {

                if (null != listView) {
                    listView.onRefreshComplete();
                }
            }
        });

    }

    /**
     * Lowers the page counter by one but never below 0, then syncs the loader so the next pull
     * asks for the page after the last good one.
     */
    private void rollBackPage(){
        if(pageIndex > 0){
            pageIndex--;
        }
        if(dataLoader == null){return;}

        dataLoader.setPageIndex(pageIndex);
    }

    /**
     * Normalizes labelType to the offering side of its family (NEED to GOODAT, TUTOR_DEMAND to
     * TUTOR_SUPPLY, YOUTH_QUIZ to YOUTH_ANS). It creates the loader with 10 and that type, takes
     * the cached comments, then requests page pageIndex, which is 0 at creation.
     */
    private void loadCommentsForType(LabelsDef.LabelType type) {

        if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.GOODAT;
            dataLoader = new LabelCommentsLoader(10, LabelsDef.LabelType.GOODAT);
            dataLoader.loadFromCache();
            comments = dataLoader.getComments();

        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
            dataLoader = new LabelCommentsLoader(10, LabelsDef.LabelType.TUTOR_SUPPLY);
            dataLoader.loadFromCache();
            comments = dataLoader.getComments();
        }else if(labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ){
            labelType = LabelsDef.LabelType.YOUTH_ANS;
            dataLoader = new LabelCommentsLoader(10, LabelsDef.LabelType.YOUTH_ANS);
            dataLoader.loadFromCache();
            comments = dataLoader.getComments();
        }

        // Types outside the three families, HOBBY among them, create no loader, so no request is
        // sent.
        if(dataLoader == null){return;}
        dataLoader.requestPage(pageIndex);
    }

    /**
     * Binds rows from the list reference it was given, which is the same object as the activity's
     * comments field. A null list is reported as zero rows.
     */
    private class CommentAdapter extends BaseAdapter {

        private List<MyLabelCommentsDef> comments;

        /**
         * Play button of the row whose clip started last. Its icon is reset to play when another
         * row's button is tapped.
         */
        private ImageView playingButton;
        private Context context;

        public CommentAdapter(List<MyLabelCommentsDef> comments, Activity context) {

            this.comments = comments;
            this.context = context;

        }

        @Override
        public int getCount() {

            // A null list counts as empty, so the ListView never calls getView and getView may
            // assume the list is non-null.
            return comments != null ? comments.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return comments != null ? comments.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses a recycled row and its ViewHolder tag when one is passed in. It fills the shared
         * fields, then picks one of four layouts by comment type: text, picture, voice or video.
         * Each branch sets the visibility of all three media views, because a recycled row may
         * still show another type's media.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View listItem = null;

            final MyLabelCommentsDef comment = comments.get(position);
            // The row's own label type drives its prefix, even when it differs from the screen's
            // labelType.
            LabelsDef.LabelType fcommentLabelType = LabelsDef.LabelType.getType(comment.getLabelType());
            ViewHolder holder = null;
            if (convertView != null) {
                listItem = convertView;
                holder = (ViewHolder) listItem.getTag();

            } else {
                holder = new ViewHolder();
                listItem = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);
                holder.nameText = (TextView) listItem.findViewById(R.id.my_comment_listitem_name);
                holder.labelNameText = (TextView) listItem.findViewById(R.id.my_comment_lable_name);
                holder.detailText = (TextView) listItem.findViewById(R.id.my_comment_lable_detail);
                holder.anonymousText = (TextView) listItem.findViewById(R.id.my_comment_anonymous);
                holder.descText = (TextView) listItem.findViewById(R.id.my_comment_textview);
                holder.timeText = (TextView) listItem.findViewById(R.id.my_comment_time_textview);
                holder.avatarImage = (ImageView) listItem.findViewById(R.id.my_comment_listitem_avatar);
                holder.avatarBgImage = (ImageView) listItem.findViewById(R.id.my_comment_listitem_avatar_bg);
                holder.voiceLayout = (LinearLayout) listItem.findViewById(R.id.my_comment_item_voicemsg);
                holder.picImage = (ImageView) listItem.findViewById(R.id.my_comment_item_pic);
                holder.videoPlayImage = (ImageView) listItem.findViewById(R.id.my_comment_item_video_view);
                listItem.setTag(holder);
            }

            listItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            holder.nameText.setText(comment.getNickname());

            if (fcommentLabelType == LabelsDef.LabelType.GOODAT) {
                holder.labelNameText.setText("擅长：" + comment.getLabelName());
            } else if (fcommentLabelType == LabelsDef.LabelType.NEED) {
                holder.labelNameText.setText("需要：" + comment.getLabelName());
            } else if (fcommentLabelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                holder.labelNameText.setText("家教需要：" + comment.getLabelName());
            } else if (fcommentLabelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                holder.labelNameText.setText("家教擅长：" + comment.getLabelName());
            }else if(fcommentLabelType == LabelsDef.LabelType.YOUTH_ANS){
                holder.labelNameText.setText("专家特长：" + comment.getLabelName());
            }else if(fcommentLabelType == LabelsDef.LabelType.YOUTH_QUIZ){
                holder.labelNameText.setText("提问：" + comment.getLabelName());
            }

            // An empty self-assessment shows a placeholder, so the line never appears blank.
            if(TextUtils.isEmpty(comment.getLabelselfAssessment())){
                holder.detailText.setText("自我评价 : " + "无" + "  ");
            }else{
                holder.detailText.setText("自我评价 :" + comment.getLabelselfAssessment());
            }

            String pattern = "yyyy-MM-dd HH:mm";
            String commentTime = DateUtils.format(comment.getCommentTime(), pattern);
            holder.timeText.setText(commentTime);
            Logger.log(TAG, "getBreviaryImgUrl = " + comment.getBreviaryImgUrl());
            // The avatar background, not the avatar image, carries the click that opens the
            // commenter's profile through openMap.
            ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, comment.getAvatarThumbnailUrl(), holder.avatarImage);
            holder.avatarBgImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openMap(MyCommentListActivity.this, comment.getUid());
                }
            });
            Logger.log(TAG, "isAnonymous = " + comment.isAnonymous());
            if (comment.isAnonymous()) {
                holder.anonymousText.setVisibility(View.VISIBLE);
            } else {
                holder.anonymousText.setVisibility(View.GONE);
            }

            // The description color is reset on every bind, because a recycled row may still carry
            // a custom color that an earlier comment's getDescColor applied.
            holder.descText.setTextColor(Color.parseColor("#666666"));

            // Text comments are recognized by matching the raw comment type against the text
            // variant of every label family. The same seven-family pattern is repeated below for
            // pictures, voice and video.
            if ((ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_TEXT.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_TEXT.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_NEED_TEXT.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG.getValue() == comment.getCommentType())) {
                //文本
                holder.videoPlayImage.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                // Emoji codes in the text are converted by setCommentText before display.
                if (!TextUtils.isEmpty(comment.getTextContent())) {
                    setCommentText(holder.descText, comment.getTextContent());
                    holder.descText.setVisibility(View.VISIBLE);
                }

            } else if ((ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_PIC.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_PIC.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_NEED_PIC.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG.getValue() == comment.getCommentType())) {
                //图片
                holder.videoPlayImage.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);

                // For media rows the optional caption shows only when present, and only a
                // non-empty descColor overrides the default grey.
                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(comment.getDescText());
                    if (!StringUtils2.isEmpty(comment.getDescColor())) {
                        holder.descText.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }

                // Collects the original-size URLs of every picture comment currently in the
                // activity's list, in list order, and opens the preview at the tapped one. indexOf
                // returns the first match, so when two comments share a URL the earlier one opens.
                holder.picImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> imgList = new ArrayList<String>();
                        List<MyLabelCommentsDef> allComments = MyCommentListActivity.this.comments;
                        if (allComments != null && allComments.size() > 0) {
                            for (MyLabelCommentsDef myChatContentDef : allComments) {
                                // This check converts the raw type to the enum and compares enums,
                                // while getView compares raw values against getValue().
                                ListenerServerNotify.MessageType fMsgType = ListenerServerNotify.MessageType.getType(myChatContentDef.getCommentType());
                                if ((ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_PIC == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_PIC == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_LABEL_NEED_PIC == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG == fMsgType)
                                        || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG == fMsgType)) {
                                    imgList.add(myChatContentDef.getOriginalImgUrl());
                                }
                            }
                        }

                        // The list is never empty here because the tapped comment is itself a
                        // picture. The guard still keeps the preview from opening with no images.
                        if (imgList.size() > 0) {
                            int whichSelected = imgList.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startWithUrls(MyCommentListActivity.this, imgList, whichSelected);
                        }

                    }
                });
                // The thumbnail URL goes into the row; the original URL is kept for the
                // full-screen preview.
                ImageLoader2.loadImage(comment.getBreviaryImgUrl(),
                        holder.picImage,
                        null);

            } else if ((ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_AUDIO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_AUDIO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_NEED_AUDIO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG.getValue() == comment.getCommentType())) {
                //语音
                holder.voicePlayButton = (ImageView) listItem.findViewById(R.id.my_comment_item_voice_play);
                holder.voiceProgressBar = (ProgressBar) listItem.findViewById(R.id.my_comment_itemvoice_progressbar);
                holder.voiceLengthText = (TextView) listItem.findViewById(R.id.my_comment_item_voice_length);

                holder.videoPlayImage.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                // The label starts at the clip's full length in seconds and mHandler overwrites it
                // during playback.
                holder.voiceLengthText.setText(comment.getAudioLength() + "''");

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(comment.getDescText());
                    if (!StringUtils2.isEmpty(comment.getDescColor())) {
                        holder.descText.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }
                // A final copy gives the click and player callbacks the holder for this bind. Each
                // callback updates the row it was started from, as long as that view has not been
                // recycled in the meantime.
                final ViewHolder itemHolder = holder;

                holder.voicePlayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Pointing the activity fields at this row directs mHandler's progress
                        // updates here. The max is in tenths of a second, so a 12-second clip gets
                        // 120.
                        voiceProgressBar = itemHolder.voiceProgressBar;
                        voiceLengthText = itemHolder.voiceLengthText;
                        voiceProgressBar.setMax(comment.getAudioLength() * 10);

                        // Only one button shows the active state: the previous row's icon is reset
                        // before this row takes over playingButton.
                        if (playingButton != null) {
                            playingButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }
                        playingButton = itemHolder.voicePlayButton;

                        // A comment that already has a local file plays at once; otherwise the
                        // clip is downloaded first, using the comment's file name.
                        if (!TextUtils.isEmpty(comment.getLocalAudioUrl())) {
                            AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {

                                @Override
                                public void onStop() {
                                    itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    isPlaying = false;
                                    itemHolder.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onPrepared() {
                                    isPlaying = true;
                                    itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onProgress(int total, int pro) {
                                }

                                @Override
                                public void onError() {
                                    itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    isPlaying = false;
                                    itemHolder.voiceProgressBar.setProgress(0);
                                    ToastUtils.show(MyCommentListActivity.this, "语音播放失败");
                                }

                                @Override
                                public void onCompletion() {
                                    itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    isPlaying = false;
                                    itemHolder.voiceProgressBar.setProgress(0);

                                }
                            });

                        } else {
                            Logger.log(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());
                            AudioDownloader.getInstance().download(MyCommentListActivity.this, comment.getAudioUrl(), comment.getFileName(), null, new AudioDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(String localPath) {
                                    // An empty path means the download did not produce a file, so
                                    // nothing plays and the button stays on the play icon.
                                    if (!TextUtils.isEmpty(localPath)) {

                                        Logger.log(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());
                                        // Storing the local path on the comment lets a later tap,
                                        // or a rebind of the row, take the play-at-once branch
                                        // without downloading again.
                                        comment.setLocalAudioUrl(localPath);
                                        comments.get(position).setLocalAudioUrl(localPath);
                                        AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {

                                            @Override
                                            public void onStop() {
                                                itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                isPlaying = false;
                                                itemHolder.voiceProgressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onPrepared() {
                                                isPlaying = true;
                                                itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onProgress(int total, int pro) {
                                            }

                                            @Override
                                            public void onError() {
                                                itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                isPlaying = false;
                                                itemHolder.voiceProgressBar.setProgress(0);
                                                ToastUtils.show(MyCommentListActivity.this, "语音播放失败");
                                            }

                                            @Override
                                            public void onCompletion() {
                                                itemHolder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                isPlaying = false;
                                                itemHolder.voiceProgressBar.setProgress(0);

                                            }
                                        });
                                    }
                                }
                            });
                        }

                    }
                });

            } else if ((ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_VIDEO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_VIDEO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_NEED_VIDEO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG.getValue() == comment.getCommentType())
                    || (ListenerServerNotify.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG.getValue() == comment.getCommentType())) {
                //视频
                holder.videoPlayImage.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(comment.getDescText())) {
                    holder.descText.setVisibility(View.GONE);
                } else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(comment.getDescText());
                    if (!StringUtils2.isEmpty(comment.getDescColor())) {
                        holder.descText.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                }

                holder.videoPlayImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = comment.getVideoUrl();
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }
                            Intent viewMediaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(viewMediaIntent);
                        } else {
                            ToastUtils.show(MyCommentListActivity.this, "链接不合法");
                        }
                    }
                });
            }

            return listItem;
        }

        /**
         * Shows the text with emoji codes replaced by the parser's output, then lets the helper
         * attach its handling to the view.
         */
        private void setCommentText(TextView textView, String text) {
            textView.setText(emojiParser.parse(text));
            emojiTextHelper.bind(textView);
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     * The voice fields are set only in getView's voice branch.
     */
    private class ViewHolder {
        TextView nameText;
        TextView labelNameText;
        TextView detailText;
        TextView descText;
        TextView timeText;
        ImageView avatarImage;
        ImageView avatarBgImage;
        LinearLayout voiceLayout;
        ImageView picImage;
        ImageView videoPlayImage;
        ProgressBar voiceProgressBar;
        TextView voiceLengthText;
        TextView anonymousText;
        ImageView voicePlayButton;
    }

    /**
     * Opens the commenter's profile. The entry type and title come from the screen's current
     * labelType, not from the comment's own type, and each family pair shares one entry. A type
     * outside all four branches opens nothing.
     */
    public void openMap(Activity activity, String uid) {

        if (labelType == LabelsDef.LabelType.HOBBY) {
            UIHelper.startNewPersonDetail(activity,uid, PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType ==LabelsDef.LabelType.NEED) {
            UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "就近家教", "");
        } else if(labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ){
            UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
        }
    }
}
