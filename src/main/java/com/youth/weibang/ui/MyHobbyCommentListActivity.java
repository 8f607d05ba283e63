/*
 * Shows the signed-in user's own comments on hobby labels as a pull-up-to-load-more list, one page
 * at a time. onCreate builds a LabelCommentsLoader for the HOBBY type, and the adapter keeps a
 * reference to the list that loader returns. Results come back through onEventMainThread, which
 * either refreshes the list or undoes the page step that was asked for. The adapter draws text,
 * picture, video and voice comments. Voice rows share the single AudioPlayerManager, and the
 * activity fields voiceProgressBar and voiceLengthView point at the row played most recently,
 * which posHandler updates.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelCommentsLoader;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MyLabelCommentsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyHobbyCommentListActivity extends BaseActivity {

    /**
     * Used as the log tag and also returned by getKey, so every instance of this activity reports
     * the same key.
     */
    private static String TAG = MyHobbyCommentListActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Shown only when the comment list exists but holds no rows; onEventMainThread sets it after
     * each load result.
     */
    private TextView noCommentView;

    /**
     * Pull-up list; PULL_FROM_END mode means a refresh here always requests the next page and
     * never reloads the first one.
     */
    private PullToRefreshListView listView;
    private CommentAdapter adapter;

    /**
     * The same list object the loader exposes and the adapter reads, so a notifyDataSetChanged
     * shows whatever this list holds at that moment.
     */
    private List<MyLabelCommentsDef> comments = null;


    //语音播放相关
    private boolean voiceStopped;
    /**
     * Point at the progress bar and length label of the voice row tapped last; posHandler writes
     * to whichever row they reference.
     */
    private ProgressBar voiceProgressBar;
    private TextView voiceLengthView;


    //表情解析器

    private EmojiParser emojiParser;
    private EmojiTextHelper textLinkHelper;
    /**
     * Zero-based page most recently requested; it goes up before each load and comes back down
     * when a load fails or no more data exists.
     */
    private int pageIndex = 0;
    /**
     * First visible row recorded when scrolling stops, so the list can jump back there after the
     * data set changes.
     */
    private int savedFirstVisible = 0;
    //评论加载器
    private LabelCommentsLoader commentLoader;
    //类型
    private LabelsDef.LabelType labelType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView looks up its views.
        setContentView(R.layout.my_comment_list_activity);
        EventBus.getDefault().register(this);
        // Has to run before initView, because the adapter is built from comments; in the opposite
        // order the adapter would receive null and show no rows.
        loadComments(labelType = LabelsDef.LabelType.HOBBY);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in onCreate, so later bus events do not reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // Frees the shared player so audio started from this list does not outlive the screen.
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Handles the loader's WB_GET_MY_COMMENTS result on the UI thread and ignores every other bus
     * event; each result ends the pull spinner whatever the code is.
     */
    public void onEventMainThread(WBEventBus busEvent){

        if(WBEventBus.WBEventOption.WB_GET_MY_COMMENTS == busEvent.getEventOption()) {
            completeRefresh();
            // Only 200 keeps the page step; every other code, including 1 and 3, moves pageIndex
            // back so the next pull asks for the same page again.
            switch (busEvent.getCode()) {
                case 1:
                    rollbackPageIndex();
                    break;
                // The code 3 case shows the same "all loaded" toast as a 200 that brings no new
                // data, and it also rolls the page back.
                case 3:
                    ToastUtils.show(this, "已加载完所有消息");
                    rollbackPageIndex();
                    break;
                case 200:
                    if (commentLoader != null) {
                        // A 200 with no new data counts as the end of the list; the page is not
                        // rolled back in that case.
                        if (commentLoader.hasNewData()) {
                            adapter.notifyDataSetChanged();
                            restoreScrollPosition();
                        } else {
                            ToastUtils.show(this, "已加载完所有消息");
                        }
                    }
                    break;
                default:
                    rollbackPageIndex();
                    break;
            }
            // Only the outcome of the second check remains: a null list hides the empty view, a
            // non-null empty list shows it, and a non-empty list hides it.
            if(comments==null){
                noCommentView.setVisibility(View.VISIBLE);
            }else {
                noCommentView.setVisibility(View.GONE);
            }
            if(comments!=null&&comments.size()==0){
                noCommentView.setVisibility(View.VISIBLE);
            }else {
                noCommentView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 键盘点击事件处理
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The audio manager gets the key first; when it consumes the key, for example while audio
        // is playing, the activity's default handling is skipped.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen goes to the background; the button icons reset
        // through each row's onStop callback.
        AudioPlayerManager.getInstance().stop();
    }

    private void initHeader(){
        setHeaderText("我评论过的"+"(爱好)");

    }
    /**
     * Wires the list, the empty view and the scroll and refresh listeners; it expects comments to
     * be set already by loadComments.
     */
    private void initView(){

        initHeader();
        showHeaderBackBtn(true);
        // Both helpers are process-wide instances that setFormattedText uses for every text
        // comment.
        emojiParser = EmojiParser.getInstance(getApplicationContext());
        textLinkHelper = EmojiTextHelper.getInstance(this);
        noCommentView=(TextView)findViewById(R.id.my_no_comment_textview);
        listView = (PullToRefreshListView) findViewById(R.id.my_comment_listview);
        noCommentView.setVisibility(View.GONE);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Sets the release label shown on the pull-up footer for loading more.
        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        adapter = new CommentAdapter(comments, this);
        listView.setAdapter(adapter);

        // Each pull moves to the next page, shows cached rows right away if the loader has any,
        // and still calls load so the server result arrives through onEventMainThread.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                String label = DateUtils.getCurrentTimeText();

                // 更新刷新label
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatRefreshTime(label));

                if (commentLoader != null) {
                    // The index moves forward before the request; if the request fails,
                    // rollbackPageIndex undoes this step.
                    pageIndex += 1;
                    commentLoader.setPageIndex(pageIndex);

                    // A cache hit ends the spinner immediately; the later server event may call
                    // notifyDataSetChanged a second time.
                    if (commentLoader.hasCachedData()) {
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }

                    commentLoader.load(pageIndex);

                }
            }
        });

        // Records the row position only when scrolling comes to rest, so momentary positions
        // during a fling are not saved.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    savedFirstVisible = view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Posted to the list's queue so the pull-to-refresh view finishes its state change before the
     * spinner is told to stop.
     */
    private void completeRefresh() {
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
     * Keeps pageIndex at zero or above and keeps the loader in step with it; for example, a failed
     * request for page 2 sets both back to 1.
     */
    private void rollbackPageIndex() {
        if (pageIndex > 0) {
            pageIndex -= 1;
        }
        if (commentLoader != null) {
            commentLoader.setPageIndex(pageIndex);
        }
    }
    /**
     * Jumps back to the saved row after new data arrives, so loading more does not send the user
     * to the top.
     */
    private void restoreScrollPosition() {

        // Skips out-of-range positions; with savedFirstVisible 12, a list of 20 rows selects row
        // 12, while a list of 10 rows leaves the position as it is.
        if (savedFirstVisible >= 0 && adapter.getCount() > 0 && savedFirstVisible < adapter.getCount()) {
            listView.post(new Runnable() {
                @Override
                public void run() {

                    listView.getRefreshableView().setSelection(savedFirstVisible);

                }
            });
        }

    }
    /**
     * Creates a new loader, takes its list as comments and asks for page pageIndex, which is 0 on
     * first use.
     */
    private void loadComments(LabelsDef.LabelType labelType){
        // The loader is built with 10 and the given label type, and a second call replaces the
        // previous loader.
        commentLoader = new LabelCommentsLoader(10, labelType);
        comments = commentLoader.getComments();
        commentLoader.load(pageIndex);
    }

    /**
     * Static so that row click handlers can open a person's detail screen on the hobby map entry
     * for the given uid.
     */
    public static void openHobbyHistory(Activity activity, String uid){

        UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,"","兴趣爱好","");

    }


    /**
     * Binds MyLabelCommentsDef rows to my_comment_list_item_layout and reuses row views through
     * ViewHolder tags.
     */
    private class CommentAdapter extends BaseAdapter{

        /**
         * Shares the activity's comments list and holds no copy of it, so notifyDataSetChanged
         * reflects the loader's current contents.
         */
        private List<MyLabelCommentsDef> items;

        private Context context;

        public CommentAdapter(List<MyLabelCommentsDef> items, Activity context){
            this.items = items;
            this.context = context;
        }

        /**
         * A null list counts as empty, so the list shows no rows before any data exists.
         */
        @Override
        public int getCount() {
            if(this.items != null){
                return this.items.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {

            if(this.items != null){
                return this.items.get(i);
            }

            return null;
        }

        /**
         * The position stands in for the row id because rows carry no stable id here.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The layout is inflated only when no recycled view is passed in; otherwise every field is
         * rebound, because a recycled view still shows the previous row's values.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final MyLabelCommentsDef fLabelCommentsDef = this.items.get(position);
            // The prefix comes from each row's own label type and not from the activity's HOBBY
            // type, so rows of other types get their own prefix.
            LabelsDef.LabelType currentLabelType = LabelsDef.LabelType.getType(fLabelCommentsDef.getLabelType());

            final ViewHolder holder;

            View v = view;
            if (null == view) {

                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.my_comment_list_item_layout, null);
                holder.nameView = (TextView) v.findViewById(R.id.my_comment_listitem_name);
                holder.labelNameView =(TextView) v.findViewById(R.id.my_comment_lable_name);
                holder.labelDetailView=(TextView)v.findViewById(R.id.my_comment_lable_detail);
                holder.anonymousView=(TextView)v.findViewById(R.id.my_comment_anonymous);
                holder.textView = (TextView) v.findViewById(R.id.my_comment_textview);
                holder.timeView = (TextView) v.findViewById(R.id.my_comment_time_textview);
                holder.avatarView = (ImageView) v.findViewById(R.id.my_comment_listitem_avatar);
                holder.voiceLayout = (LinearLayout) v.findViewById(R.id.my_comment_item_voicemsg);
                holder.picView = (ImageView) v.findViewById(R.id.my_comment_item_pic);
                holder.videoView = (ImageView) v.findViewById(R.id.my_comment_item_video_view);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.nameView.setText(fLabelCommentsDef.getNickname());
            // A type outside HOBBY, GOODAT and NEED leaves whatever text the recycled view already
            // held.
            if(currentLabelType==LabelsDef.LabelType.HOBBY){
                holder.labelNameView.setText("爱好："+fLabelCommentsDef.getLabelName());
            }else if(currentLabelType == LabelsDef.LabelType.GOODAT){
                holder.labelNameView.setText("擅长："+fLabelCommentsDef.getLabelName());
            }else if(currentLabelType == LabelsDef.LabelType.NEED){
                holder.labelNameView.setText("需要："+fLabelCommentsDef.getLabelName());
            }
            // An empty self-assessment shows a fixed placeholder in place of a blank line.
            if(TextUtils.isEmpty(fLabelCommentsDef.getLabelselfAssessment())){
                holder.labelDetailView.setText("自我评价 : 无  ");
            }else {
                holder.labelDetailView.setText("自我评价 :" + fLabelCommentsDef.getLabelselfAssessment());
            }
            // Formats the comment time as year-month-day hour:minute.
            String timeStr = DateUtils.format(fLabelCommentsDef.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(timeStr);

            Logger.debug(TAG, "getBreviaryImgUrl = " + fLabelCommentsDef.getBreviaryImgUrl());
            // Loads the avatar thumbnail; tapping it opens the commenter's detail screen through
            // openHobbyHistory.
            ImageLoader2.loadScaledImage(ImageLoader2.KIND_USER, fLabelCommentsDef.getAvatarThumbnailUrl(), holder.avatarView);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openHobbyHistory(MyHobbyCommentListActivity.this, fLabelCommentsDef.getUid());
                }
            });

            Logger.debug(TAG, "isAnonymous = " + fLabelCommentsDef.isAnonymous());
            if(fLabelCommentsDef.isAnonymous()){
                //匿名消息显示匿名标志
                holder.anonymousView.setVisibility(View.VISIBLE);
            }else {
                holder.anonymousView.setVisibility(View.GONE);
            }


            // The comment type chooses one of four layouts (text, picture, video or voice),
            // matching the hobby, goodat and need variants of each kind alike.
            if(ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_TEXT.getValue() == fLabelCommentsDef.getCommentType() ||
                    ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_TEXT.getValue() == fLabelCommentsDef.getCommentType() ||
                    ListenerServerNotify.MessageType.MSG_LABEL_NEED_TEXT.getValue() ==fLabelCommentsDef.getCommentType()){
                // 文本消息
                holder.videoView.setVisibility(View.GONE);
                // A text row hides every media view and shows only the emoji-parsed text.
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(fLabelCommentsDef.getTextContent())) {
                    setFormattedText(holder.textView, fLabelCommentsDef.getTextContent());
                    holder.textView.setVisibility(View.VISIBLE);
                }
            }else if(ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_PIC.getValue() == fLabelCommentsDef.getCommentType()
                    ||ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_PIC.getValue() == fLabelCommentsDef.getCommentType()
                    ||ListenerServerNotify.MessageType.MSG_LABEL_NEED_PIC.getValue() == fLabelCommentsDef.getCommentType()){

                //图片消息
                holder.videoView.setVisibility(View.GONE);
                // Picture row: the thumbnail appears, and the description shows only when it is
                // non-empty.
                holder.picView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);

                if(TextUtils.isEmpty(fLabelCommentsDef.getDescText())){
                    holder.textView.setVisibility(View.GONE);
                }else {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setText(fLabelCommentsDef.getDescText());
                }

                // Builds the preview set from every picture comment in the list and opens it at
                // the tapped picture.
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> previewUrls = new ArrayList<>();
                        if (comments != null && comments.size() > 0) {
                            // Keeps list order; for rows [text, picture A, picture B], previewUrls
                            // becomes [A, B].
                            for (MyLabelCommentsDef fLabelCommentsDef : comments) {
                                ListenerServerNotify.MessageType commentType = ListenerServerNotify.MessageType.getType(fLabelCommentsDef.getCommentType());
                                if (ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_PIC == commentType
                                        || ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_PIC == commentType
                                        || ListenerServerNotify.MessageType.MSG_LABEL_NEED_PIC == commentType) {
                                    previewUrls.add(fLabelCommentsDef.getOriginalImgUrl());
                                }
                            }
                        }

                        if (previewUrls.size() > 0) {
                            // indexOf gives the first match, so tapping B in the example opens at
                            // index 1; if two rows share one URL, the first one's index is used.
                            int previewIndex = previewUrls.indexOf(fLabelCommentsDef.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startWithUrls(MyHobbyCommentListActivity.this, previewUrls, previewIndex);
                        }
                    }
                });

                // 评论缩略图显示
                ImageLoader2.loadImage(fLabelCommentsDef.getBreviaryImgUrl(), holder.picView, null);
            }else if(ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_VIDEO.getValue() == fLabelCommentsDef.getCommentType()
                    || ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_VIDEO.getValue() == fLabelCommentsDef.getCommentType()
                    ||ListenerServerNotify.MessageType.MSG_LABEL_NEED_VIDEO.getValue() == fLabelCommentsDef.getCommentType()) {

                // 视频消息
                holder.videoView.setVisibility(View.VISIBLE);
                // Video row: only the video icon shows, with the optional description underneath.
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                if(TextUtils.isEmpty(fLabelCommentsDef.getDescText())){
                    holder.textView.setVisibility(View.GONE);
                }else {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setText(fLabelCommentsDef.getDescText());
                }

                // Opens the video URL in whatever app handles ACTION_VIEW, and shows a toast when
                // no URL exists.
                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = fLabelCommentsDef.getVideoUrl();

                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                url = "http://" + url;
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else {
                            ToastUtils.show(MyHobbyCommentListActivity.this, "链接不合法");
                        }
                    }
                });

            }
            else if (ListenerServerNotify.MessageType.MSG_LABEL_HOBBY_AUDIO.getValue() == fLabelCommentsDef.getCommentType()
                    ||ListenerServerNotify.MessageType.MSG_LABEL_GOODAT_AUDIO.getValue() == fLabelCommentsDef.getCommentType()
                    ||ListenerServerNotify.MessageType.MSG_LABEL_NEED_AUDIO.getValue() ==fLabelCommentsDef.getCommentType()) {

                // 语音消息
                holder.voicePlayButton = (ImageView) v.findViewById(R.id.my_comment_item_voice_play);
                // The voice views are looked up on every bind of a voice row, and not once when
                // the holder is created.
                holder.voiceProgressBar = (ProgressBar) v.findViewById(R.id.my_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) v.findViewById(R.id.my_comment_item_voice_length);

                holder.videoView.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);


                holder.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                // The length appears in seconds followed by two single quotes, for example "8''".
                holder.voiceLengthView.setText(fLabelCommentsDef.getAudioLength() + "''");
                if(TextUtils.isEmpty(fLabelCommentsDef.getDescText())){
                    holder.textView.setVisibility(View.GONE);
                }else {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.textView.setText(fLabelCommentsDef.getDescText());
                }

                // Final copy of the holder so the click and player callbacks can reach this row's
                // views.
                final ViewHolder holder2 = holder;

                holder.voicePlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The tapped row becomes the target of posHandler's progress updates.
                        voiceStopped = false;

                        voiceProgressBar = holder2.voiceProgressBar;
                        voiceLengthView = holder2.voiceLengthView;

                        // The bar uses tenths of a second: a 6-second clip gets a maximum of 60,
                        // matching posHandler, which shows pos / 10 as whole seconds.
                        voiceProgressBar.setMax(fLabelCommentsDef.getAudioLength() * 10);

                        // Without a local path the audio is first downloaded under the comment's
                        // file name and then played; when a path exists, playback starts right
                        // away.
                        if (TextUtils.isEmpty(fLabelCommentsDef.getLocalAudioUrl())) {
                            // 说明还未下载

                            Logger.debug(TAG, "fLabelCommentsDef.getAudioUrl() = " + fLabelCommentsDef.getAudioUrl());

                            AudioDownloader.getInstance().download(MyHobbyCommentListActivity.this, fLabelCommentsDef.getAudioUrl(), fLabelCommentsDef.getFileName(), null, new AudioDownloader.DownloadCallback() {
                                @Override
                                public void onFinished(String path) {
                                    // An empty path means the download failed; nothing plays, and
                                    // the icon stays on play.
                                    if (!TextUtils.isEmpty(path)) {
                                        Logger.debug(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + fLabelCommentsDef.getLocalAudioUrl());
                                        // 下载成功
                                        fLabelCommentsDef.setLocalAudioUrl(path);
                                        // Stores the path on the row object as well, so later taps
                                        // on this row skip the download.
                                        items.get(position).setLocalAudioUrl(path);

                                        // On success this runs the same player callbacks as the
                                        // branch for audio already downloaded.
                                        AudioPlayerManager.getInstance().play(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {
                                            @Override
                                            public void onPrepared() {
                                                // Changes to the pause icon once the player is
                                                // ready, so the icon shows real playback and not
                                                // just the tap.
                                                holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onCompletion() {
                                                holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder2.voiceProgressBar.setProgress(0);
                                            }

                                            @Override
                                            public void onError() {
                                                // Failure resets this row's icon and bar and tells
                                                // the user with a toast.
                                                holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder2.voiceProgressBar.setProgress(0);
                                                ToastUtils.show(MyHobbyCommentListActivity.this, "语音播放失败");
                                            }

                                            @Override
                                            public void onInfo(int what, int extra) {

                                            }

                                            @Override
                                            public void onStop() {
                                                holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                                holder2.voiceProgressBar.setProgress(0);
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            // 已经下载
                            AudioPlayerManager.getInstance().play(fLabelCommentsDef.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {
                                // Playback of a local file: the same icon and progress handling as
                                // after a download.
                                @Override
                                public void onPrepared() {
                                    holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onCompletion() {
                                    holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder2.voiceProgressBar.setProgress(0);
                                }

                                @Override
                                public void onError() {
                                    holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder2.voiceProgressBar.setProgress(0);
                                    ToastUtils.show(MyHobbyCommentListActivity.this, "语音播放失败");
                                }

                                @Override
                                public void onInfo(int what, int extra) {

                                }

                                @Override
                                public void onStop() {
                                    holder2.voicePlayButton.setBackgroundResource(R.drawable.wb3_record_play);
                                    holder2.voiceProgressBar.setProgress(0);
                                }
                            });
                        }

                    }
                });

            }

            return v;
        }

        /**
         * Turns emoji codes into images first and then adds link handling to the text that
         * results.
         */
        private void setFormattedText(TextView textView, String text) {
            textView.setText(emojiParser.parse(text));
            textLinkHelper.applyLinks(textView);
        }


    }

    /**
     * Caches a row's child views under the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder{

        ImageView avatarView;
        TextView nameView;
        TextView labelNameView;
        TextView labelDetailView;
        TextView anonymousView;
        TextView  textView;
        TextView timeView;
        ImageView picView;
        ImageView videoView;
        LinearLayout voiceLayout;
        /**
         * These three are filled in only when a row binds as a voice comment.
         */
        ImageView voicePlayButton;
        ProgressBar voiceProgressBar;
        TextView voiceLengthView;

    }

    /*
    更新语音播放进度
     */
    private Handler posHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // The progress value comes in as the "pro" key of the message bundle, in tenths of a
            // second.
            Bundle bundle = msg.getData();
            int pos = bundle.getInt("pro");
            int dir = bundle.getInt("index");

            // Both targets can be null until a voice row has been tapped, so each update checks
            // them first.
            if (voiceProgressBar != null) {
                voiceProgressBar.setProgress(pos);
            }
            if (voiceLengthView != null) {
                // Turns tenths into whole seconds; for example, a progress of 35 shows as "3''".
                voiceLengthView.setText(pos / 10 + "''");
            }

        }
    };


}
