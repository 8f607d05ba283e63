/*
 * Shows one user's tag-industry relation: the header, the self-assessment, the praise and
 * bad-review counts, a paged list of comments, and an input bar for text, photo, voice and video
 * comments with an emoji panel. onCreate must run loadFromIntent before initView. loadFromIntent
 * resolves the relation, the tag and the owner uid, builds the comments loader and asks for page
 * 0. initView then binds the adapter to the loader's list. Every server outcome comes back through
 * EventBus to onEventMainThread, which reloads the loader, refreshes the adapter and re-reads the
 * relation for counts and the input state. pageIndex and scrollOffset are shared between
 * pull-to-refresh, event handling and scroll restoration.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.AudioDownloader;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.TagIndustryCommentsLoader;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.EmojiTextHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The activity is subscribed to the default EventBus from onCreate until onDestroy, and it reports
 * TAG as its key.
 */
public class TagIndustryTagCommentActivity extends BaseActivity {

    private static final String TAG = TagIndustryTagCommentActivity.class.getSimpleName();

    /**
     * Relation id read from the "industry_relation_id" extra; several event handlers use it to
     * re-read the relation from LabelDataManager after a server change.
     */
    private String                  relationId             = null;
    /**
     * Zero-based index of the oldest comment page requested so far; each pull-down raises it by
     * one, and revertPageIndex lowers it again when a request fails or there are no more pages.
     */
    private int                     pageIndex              = 0;
    /**
     * Number of rows between the end of the list and the first visible row, captured when
     * scrolling stops. Counting from the end keeps the same rows in view when older rows are added
     * ahead of them. With 30 items and row 10 first visible it becomes 20; after a reload to 50
     * items, scrollToSavedPosition selects row 30.
     */
    private int                     scrollOffset           = 0;
    /**
     * Re-fetched from LabelDataManager after send, review, self-assessment and disable events, so
     * the counts and the disabled flag follow the latest local data.
     */
    private TagIndustryRelationDef relation               = null;
    private TagIndustryDef          tagIndustry            = null;
    /**
     * Uid of the relation's owner, taken from the relation; it is passed to every send and review
     * call and decides whether the settings button appears.
     */
    private String                  ownerUid               = null;
    private TagIndustryCommentsLoader commentsLoader         = null;
    /**
     * The loader's list, assigned only in loadFromIntent; the adapter and the photo preview read
     * this same reference, so the view shows new data after the loader reloads and the adapter is
     * notified.
     */
    private List<TagIndustryCommentsDef> comments               = null;
    private InputMethodManager      inputMethodManager     = null;

    private View                    rootView               = null;
    private EditText                commentInput           = null;
    private TextView                sendView               = null;
    private TextView                selfAssessmentView     = null;
    private PullToRefreshListView   listView               = null;
    private CommentAdapter          adapter                = null;
    /**
     * Its checked state is sent as the anonymous flag with every text, photo, voice and video
     * comment; it is unchecked again after a successful send.
     */
    private PrintCheck anonymousCheck = null;
    private TextView                anonymousText          = null;
    private ImageView               picButton              = null;
    private ImageView               voiceButton            = null;
    private ImageView               videoButton = null;
    private TextView                commentCountView       = null;
    private TextView                goodCountView          = null;
    private TextView                badCountView           = null;
    /**
     * Overlay labels shown while the good or bad animation runs; each is hidden again by its
     * animation's end listener.
     */
    private TextView                goodPlusView           = null;
    private TextView                badPlusView            = null;

    /**
     * Loaded in initAnimations, which runs after initView; the click handlers only read these at
     * tap time, so that order is enough.
     */
    private Animation               goodPlusAnim           = null;
    private Animation               badPlusAnim            = null;

    private EmojiTextHelper textDecorator;

    private IndustryDef industry = null;
    /**
     * Overlay made visible while the comment input is in use; tapping it hides the keyboard, the
     * emoji panel and itself.
     */
    private View hideView = null;

    private EmojiParser emojiParser;

    private View emojiLayout;
    /**
     * One indicator dot per emoji page, in page order; rebuilt each time initEmojiPanel runs.
     */
    private ArrayList<View> indicatorDots;
    private PrintView emojiOpenBtn;
    private ViewPager emojiPager;

    /**
     * Needs loadFromIntent to have set tagIndustry, relation, ownerUid and comments first. The
     * header is "industry name:tag name", for example "Design:UI", and falls back to the tag name
     * alone when no industry name is known.
     */
    private void initView() {

        showHeaderBackBtn(true);

        // The lookup can return null; a blank IndustryDef stands in, so the header check and
        // openIndustryMap still have an object to read.
        industry = LabelDataManager.getIndustryDef(this.tagIndustry.getIndustryId());

        if (industry == null) {
            industry = new IndustryDef();
        }

        if (!TextUtils.isEmpty(industry.getIndustryName())) {
            setHeaderText(industry.getIndustryName() + ":" + this.tagIndustry.getTagIndustryName());
        } else {
            setHeaderText(this.tagIndustry.getTagIndustryName());
        }

        // Only the owner of the relation gets the settings button, which opens
        // LabelDisableCommentActivity with the relation id and the tag name.
        if (TextUtils.equals(ownerUid, getMyUid())) {
            setsecondImageView(R.string.wb_title_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TagIndustryTagCommentActivity.this, LabelDisableCommentActivity.class);
                    intent.putExtra("user_tag_industry_id", relationId);
                    intent.putExtra("tag_name", tagIndustry.getTagIndustryName());
                    startActivity(intent);
                }
            });
        }

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView = findViewById(R.id.tag_industry_comm_root_view);
        hideView = findViewById(R.id.tag_industry_comm_hide_view);

        selfAssessmentView = (TextView) findViewById(R.id.tag_industry_comm_self_comment);

        listView = (PullToRefreshListView) findViewById(R.id.tag_industry_comm_comment_listview);
        anonymousCheck = (PrintCheck) findViewById(R.id.tag_industry_comm_no_name_cb);
        anonymousText = (TextView) findViewById(R.id.tag_industry_comm_no_name_tv);
        commentInput = (EditText) findViewById(R.id.tag_industry_comm_input_et);
        sendView = (TextView) findViewById(R.id.tag_industry_comm_send_iv);
        commentCountView = (TextView) findViewById(R.id.tag_industry_comm_comment_textview);
        goodCountView = (TextView) findViewById(R.id.tag_industry_comm_good_textview);
        badCountView = (TextView) findViewById(R.id.tag_industry_comm_bad_textview);
        goodPlusView = (TextView) findViewById(R.id.tag_industry_comm_good_plus_tv);
        badPlusView = (TextView) findViewById(R.id.tag_industry_comm_bad_plus_tv);

        picButton = (ImageView) findViewById(R.id.tag_industry_comm_pic_image_view);
        voiceButton = (ImageView) findViewById(R.id.tag_industry_comm_voice_image_view);
        videoButton = (ImageView) findViewById(R.id.tag_industry_comm_video_btn);

        // A tap on the empty root area dismisses the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Tapping the label toggles the check box, so the text is a tap target as well.
        anonymousText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anonymousCheck.setChecked(!anonymousCheck.isChecked());
            }
        });

        // The disabled flag is checked at click time rather than once at setup, because a
        // WB_DISABLE_TAG_INDUSTRY_COMMENTS event can replace the relation while the screen is
        // open.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!relation.isDisableComments()) {
                    openVideoRecorder();
                } else {
                    ToastUtils.show(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!relation.isDisableComments()) {

                    // The picker opens only with a network connection; the chosen images come back
                    // through onActivityResult to sendPhotoComments.
                    if (NetworkUtils.isNetworkAvailable(TagIndustryTagCommentActivity.this)) {
                        UIHelper.startImagePicker(TagIndustryTagCommentActivity.this, true);
                    } else {
                        ToastUtils.show(TagIndustryTagCommentActivity.this, "请检查网络连接");
                    }
                } else {
                    ToastUtils.show(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!relation.isDisableComments()) {
                    // The recorder receives this class's canonical name and the current input
                    // text; its result comes back through onActivityResult to sendVoiceComment.
                    UIHelper.startRecordingActivity(TagIndustryTagCommentActivity.this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
                } else {
                    ToastUtils.show(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!relation.isDisableComments()) {

                    // Trimmed here, so input made only of spaces passes the watcher's enable check
                    // but is rejected with the empty-comment toast. The send runs asynchronously:
                    // the input is cleared only when the WB_SEND_TAG_INDUSTRY_COMMENT event
                    // reports 200.
                    String sendText = commentInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(sendText)) {
                        LabelDataManager.sendTextComment(ownerUid, relation.getUserTagIndustryId(), sendText, anonymousCheck.isChecked());
                    } else {
                        ToastUtils.show(TagIndustryTagCommentActivity.this, "评论不能为空");
                    }
                } else {
                    ToastUtils.show(TagIndustryTagCommentActivity.this, "该标签已关闭评论");
                }
            }
        });

        // Starts disabled; the text watcher below turns it on as soon as the input holds any
        // characters.
        sendView.setEnabled(false);

        selfAssessmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                //line>5
                if (selfAssessmentView.getLineCount()>5||TextUtils.equals(relation.getUid(),UserSession.getMyUid())) {
                    Intent intent=new Intent(TagIndustryTagCommentActivity.this,TagIndustryCommitCommentActivity.class);
                    intent.putExtra(TagIndustryCommitCommentActivity.EXTRA_USER_TAG_INDUSTRY_ID,relation.getUserTagIndustryId());
                    intent.putExtra(TagIndustryCommitCommentActivity.EXTRA_IS_MY_TAG,TextUtils.equals(relation.getUid(),UserSession.getMyUid()));
                    startActivity(intent);
                }


            }
        });

        goodCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus overlay animates at once. The displayed count changes only when the
                // WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW event arrives and the relation is re-read.
                goodPlusView.setVisibility(View.VISIBLE);


                // Clearing first makes a rapid second tap restart the animation from its beginning
                // instead of continuing the running one.
                goodPlusView.clearAnimation();

                goodPlusView.setAnimation(goodPlusAnim);

                goodPlusView.startAnimation(goodPlusAnim);

                if (relation != null) {
                    // A good review is sent with type 1 and a bad review with type 2.
                    LabelDataManager.doGoodOrBadReview(ownerUid, relation.getUserTagIndustryId(), 1);
                }
            }
        });

        badCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                badPlusView.setVisibility(View.VISIBLE);

                badPlusView.clearAnimation();

                badPlusView.setAnimation(badPlusAnim);

                badPlusView.startAnimation(badPlusAnim);

                if (relation != null) {
                    LabelDataManager.doGoodOrBadReview(ownerUid, relation.getUserTagIndustryId(), 2);
                }

            }
        });

        // Counts above 999 are shown as "999+": 999 prints "999" and 1000 prints "999+". The
        // comment count uses the inverted test with the same result.
        if (relation != null) {

            Logger.debug(TAG, "assessment = " + relation.getSelfAssessment());

            if (TextUtils.isEmpty(relation.getSelfAssessment())) {
                // An empty self-assessment shows the placeholder "无" instead of a blank line.
                selfAssessmentView.setText("无");
            } else {
                selfAssessmentView.setText(relation.getSelfAssessment());
            }

            goodCountView.setText(relation.getPraiseCount() > 999 ? "999+" : "" + relation.getPraiseCount());
            badCountView.setText(relation.getBadReviewCount() > 999 ? "999+" : "" + relation.getBadReviewCount());
            commentCountView.setText(relation.getCommentsCount() <= 999 ? "" + relation.getCommentsCount() : "999+");
        }

        // Only pulling down from the top is enabled; each pull asks for the next older page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getLoadingLayoutProxy().setReleaseLabel("加载更多");

        adapter = new CommentAdapter(comments, this);

        listView.setAdapter(adapter);

        // pageIndex is raised before the request. If the loader already holds that page locally,
        // the spinner stops and the list updates and restores its position at once. The server
        // request is still sent, and its event either reloads the list or calls revertPageIndex to
        // undo the increment.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.getCurrentTimeText();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatUpdateTime(label));
                if (commentsLoader != null) {
                    int newPageIndex = ++pageIndex;
                    commentsLoader.setPageIndex(newPageIndex);
                    if (commentsLoader.hasLocalPage()) {
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        scrollToSavedPosition();
                    }
                    commentsLoader.requestPage(newPageIndex);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Captured only when scrolling comes to rest, so scrollToSavedPosition uses the
                // position the user settled on.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollOffset = adapter.getCount() - view.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });

        // The click handler covers taps on an input that already has focus, which do not trigger
        // the focus listener below; both show the overlay and close the emoji panel.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView.setVisibility(View.VISIBLE);
                hideEmojiPanel();
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    hideView.setVisibility(View.VISIBLE);
                    hideEmojiPanel();
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed text, so the button enables on any character, including
                // spaces.
                sendView.setEnabled(!TextUtils.isEmpty(commentInput.getText().toString()));
            }
        });

        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideView.setVisibility(View.GONE);
                hideEmojiPanel();
            }
        });

        // Run once the relation is known: closed comments turn the input off and show the closed
        // hint.
        updateInputState();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * resultCode is not checked. The voice and video handlers ignore a null intent, and the photo
     * handler ignores a null or empty list. Codes 1004, 1008 and 27 go to the video, voice and
     * photo senders.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1004:
                sendVideoComment(data);
                break;
            case 1008:
                sendVoiceComment(data);
                break;
            case 27:
                sendPhotoComments(MatisseResultParser.parseResult(data));

                break;
        }
    }

    /**
     * Only the first selected image is sent; its "path", "desc" and "descColor" values go into one
     * picture comment. The network check comes first, then the input is cleared, then the
     * relation's disabled flag is checked.
     */
    private void sendPhotoComments(List<ContentValues> images) {
        Timber.i("sendPhoto >>> images = %s", images);

        if (images != null && images.size() > 0) {

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, "请检查您的网络连接");
                return ;
            }

            if (this.commentInput != null) {
                this.commentInput.setText("");
            }

            if (this.relation == null || this.relation.isDisableComments()) {
                ToastUtils.show(this, "该标签已关闭评论");
                return ;
            }

            ContentValues contentValues = images.get(0);

            String path = contentValues.getAsString("path");
            String desc = contentValues.getAsString("desc");
            String descColor = contentValues.getAsString("descColor");

            LabelDataManager.sendPicComment(ownerUid, relation.getUserTagIndustryId(), path, desc, descColor, anonymousCheck.isChecked());
        }

    }

    /**
     * Registering with EventBus before loadFromIntent means the activity is subscribed before page
     * 0 is requested. initView needs the fields loadFromIntent sets, and initEmojiPanel needs the
     * commentInput found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tag_industry_comment_layout);
        EventBus.getDefault().register(this);
        loadFromIntent(getIntent());
        initView();
        initAnimations();
        initEmojiPanel(this);
    }

    /**
     * Builds the emoji pager, inserts emoji images into the comment input at the cursor, and keeps
     * one indicator dot per page in step with the selected page.
     */
    private void initEmojiPanel(Context ctx) {
        emojiLayout = findViewById(R.id.tag_industry_comm_emoji_layout);

        emojiParser = EmojiParser.getInstance(getApplicationContext());

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiOpenBtn = (PrintView) findViewById(R.id.tag_industry_comm_emoji_open_btn);
        emojiOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show or hidden emoji panel
                if (emojiLayout.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });
        emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int selectedPage) {
                selectIndicatorDot(selectedPage);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ViewPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(TagIndustryTagCommentActivity.this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emojiStr, int drawableResId) {
                // The ImageSpan covers the whole emoji string, so the input's text keeps the emoji
                // code while the user sees a 20dp square image, inserted at the cursor position.
                SpannableString spannableString = new SpannableString(emojiStr);
                Drawable drawable = getResources().getDrawable(drawableResId);
                int size = DensityUtils.dpToPx(20.0F, ctx);
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan, 0, emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentInput.getText().insert(commentInput.getSelectionStart(), spannableString);
            }

            @Override
            public void onDeleteClick() {
                // Feeds a delete key-down to the input, so deletion goes through the EditText's
                // own key handling, as a hardware backspace would.
                sendBackspace(commentInput);
            }
        });
        emojiPager.setAdapter(emojiPagerAdapter);
        ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clearing old dots first means a repeated call does not leave duplicate indicators.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorDots != null) {
            indicatorDots.clear();
        }
        int indicatorCount = emojiPagerAdapter.getCount();
        indicatorDots = new ArrayList<>(indicatorCount);
        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(this);
            // The density is cast to int before multiplying, so a density of 2.75 gives 2 * 4 = 8
            // pixels of padding per side.
            int padding = (int) getScreenDensity() * 4;
            imageView.setPadding(padding, 0, padding, 0);
            imageView.setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));
            indicatorDots.add(imageView);
            indicatorLayout.addView(imageView);
        }
        // The pager starts on page 0, so the first dot is marked at setup.
        selectIndicatorDot(0);

    }
    public void sendBackspace(EditText mIMEditText) {
        mIMEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
    private void showEmojiPanel(){
        // The button's selected state changes only when the panel really changes visibility; the
        // panel is shown either way.
        if(emojiLayout != null && emojiLayout.getVisibility() != View.VISIBLE){
            emojiOpenBtn.setSelected(true);
        }
        emojiLayout.setVisibility(View.VISIBLE);
    }
    private void hideEmojiPanel(){
        if(emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE){
            emojiOpenBtn.setSelected(false);
        }
        emojiLayout.setVisibility(View.GONE);
    }

    /**
     * A position past the last dot is ignored; otherwise every dot is cleared and only the one at
     * pos is marked.
     */
    private void selectIndicatorDot(int pos) {
        if(indicatorDots != null && pos < indicatorDots.size()){
            for(View d : indicatorDots){
                d.setSelected(false);
            }
            indicatorDots.get(pos).setSelected(true);
        }
    }


    /**
     * A null relation counts as comments allowed; only a relation flagged as disabled locks the
     * input and swaps the hint.
     */
    private void updateInputState() {
        if (this.relation != null && this.relation.isDisableComments()) {
            this.commentInput.setHint("该标签已关闭评论");
            this.commentInput.setEnabled(false);
        } else {
            this.commentInput.setHint("请输入文本消息");
            this.commentInput.setEnabled(true);
        }
    }

    /**
     * Checks the network before starting the video screen, which gets this class's canonical name
     * and the current input text; its result comes back through onActivityResult.
     */
    private void openVideoRecorder() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        UIHelper.startVideoActivity(this, TagIndustryTagCommentActivity.class.getCanonicalName(), getInputText());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes from EventBus and releases the shared audio player, so no events or
        // playback reach this activity after it is gone.
        EventBus.getDefault().unregister(this);
        AudioPlayerManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Called on the main thread by the EventBus for every WBEventBus post. It dispatches on the
     * event option first, then on the result code, and any other option is ignored.
     */
    public void onEventMainThread(WBEventBus flag) {

        if (WBEventBus.WBEventOption.WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID == flag.getEventOption()) {
            // Run for every outcome of a page request, so the pull spinner stops whether the page
            // arrived, ran out or failed.
            completeRefresh();


            switch (flag.getCode()) {

                case 200:
                    if (commentsLoader != null) {
                        // On success the loader reloads the stored comments into its list, the
                        // adapter redraws, and the saved offset keeps the same rows on screen.
                        commentsLoader.reloadComments();
                        adapter.notifyDataSetChanged();
                        scrollToSavedPosition();
                    }
                    break;

                case 3:
                    // Code 3 shows the all-loaded toast; it and every other non-200 code undo the
                    // page increment made in onRefresh.
                    ToastUtils.show(this, "已加载完所有消息");
                    revertPageIndex();
                    break;
                default:
                    revertPageIndex();
                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_TAG_INDUSTRY_COMMENT == flag.getEventOption()) {

            switch (flag.getCode()) {

                case 1:
                    ToastUtils.show(getApplicationContext(), "评论发表失败");
                    break;

                case 200:
                    // After a successful send the list reloads, the input and the anonymous check
                    // reset, and the relation is re-read so the comment count includes the new
                    // comment. Codes other than 1 and 200 are ignored.
                    commentsLoader.reloadComments();
                    adapter.notifyDataSetChanged();
                    commentInput.setText("");
                    anonymousCheck.setChecked(false);

                    ToastUtils.show(this, "评论发表成功");

                    relation = LabelDataManager.getTagIndustryRelation(relationId);

                    if (relation != null) {
                        commentCountView.setText(relation.getCommentsCount() <= 999 ? "" + relation.getCommentsCount() : "999+");
                    }

                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW == flag.getEventOption()) {

            // The counts refresh for every result code, before the code-specific toasts, using the
            // same 999+ cap as initView.
            relation = LabelDataManager.getTagIndustryRelation(relationId);

            if (relation != null) {

                if (relation.getPraiseCount() <= 999) {
                    goodCountView.setText(String.valueOf(relation.getPraiseCount()));
                } else {
                    goodCountView.setText("999+");
                }

                if (relation.getBadReviewCount() <= 999) {
                    badCountView.setText(String.valueOf(relation.getBadReviewCount()));
                } else {
                    badCountView.setText("999+");
                }
            }

            switch (flag.getCode()) {
                case 1:
                    ToastUtils.show(getApplicationContext(), "评论发表失败");
                    break;
                // 80904 and 80907 show the repeated-action and too-frequent toasts; any other code
                // shows nothing.
                case 80904:
                    ToastUtils.show(this, "不能重复执行该操作");
                    break;

                case 80907:
                    ToastUtils.show(this, "操作过于频繁，请稍后再试");
                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID == flag.getEventOption()) {

            switch (flag.getCode()) {

                case 200:
                    //self comment
                    relation = LabelDataManager.getTagIndustryRelation(relationId);

                    if (relation != null) {
                        selfAssessmentView.setText(relation.getSelfAssessment());
                    }

                    break;
            }
        } else if (WBEventBus.WBEventOption.WB_DISABLE_TAG_INDUSTRY_COMMENTS == flag.getEventOption()) {

            switch (flag.getCode()) {

                case 200:

                    // The relation is re-read so its new disabled flag reaches updateInputState,
                    // which locks or unlocks the input.
                    relation = LabelDataManager.getTagIndustryRelation(relation.getUserTagIndustryId());
                    updateInputState();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared audio player gets the key first; when it reports the key handled, the
        // activity does not pass it on.
        if (AudioPlayerManager.getInstance().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        AudioPlayerManager.getInstance().stop();
    }

    private void completeRefresh() {
        // Posted to the list view so it runs on a later main-thread pass. The null check covers a
        // field that has not been set.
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
     * Never goes below zero, so 2 becomes 1 and 0 stays 0; the loader is kept on the same page as
     * the activity.
     */
    private void revertPageIndex() {
        if (this.pageIndex > 0) {
            --this.pageIndex;
        }
        if (this.commentsLoader != null) {
            this.commentsLoader.setPageIndex(this.pageIndex);
        }
    }

    /**
     * Restores the view to the offset saved by the scroll listener. With offset 20 and 50 items it
     * selects row 30; an offset of 50 or more with 50 items selects row 0. A negative offset or an
     * empty adapter skips the restore, and the selection is posted so it uses the updated count.
     */
    private void scrollToSavedPosition() {


        if (scrollOffset < 0) {
            return;
        }

        if (adapter.getCount() <= 0) {
            return;
        }

        listView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollOffset < adapter.getCount()) {
                    listView.getRefreshableView().setSelection(adapter.getCount() - scrollOffset);
                } else {
                    listView.getRefreshableView().setSelection(0);
                }
            }
        });
    }

    /**
     * Binds one recycled row per comment through ViewHolder. Each row shows only the text,
     * picture, voice or video area that matches the comment type.
     */
    private class CommentAdapter extends BaseAdapter {

        private List<TagIndustryCommentsDef> items           = null;
        /**
         * The play button tapped most recently in any row; when another row's button is tapped,
         * this one is switched back to the play icon.
         */
        private ImageView               playingButton  = null;

        public CommentAdapter(List<TagIndustryCommentsDef> items, Activity activity) {
            this.items = items;
            // items must be non-null here, because its size is read for the log line.
            Logger.debug(TAG, "list size = " + items.size());
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return this.items != null ? this.items.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TagIndustryCommentsDef comment = items.get(position);

            Logger.debug(TAG, "commentType = " + comment.getCommentType() + ", textContent = " + comment.getTextContent() + "comment id =" + comment.getCommentId());

            ViewHolder holder = null;

            if (convertView == null) {
                // Views are looked up once per inflated row and cached in the tag, so recycled
                // rows skip findViewById.
                convertView = getLayoutInflater().inflate(R.layout.lable_comment_list_item, null);
                holder = new ViewHolder();
                //用户头像
                holder.avatarView = (ImageView) convertView.findViewById(R.id.lable_comment_item_avatar);
                //用户名称
                holder.nameView = (TextView) convertView.findViewById(R.id.lable_comment_item_name);
                //删除
                holder.deleteView = (TextView) convertView.findViewById(R.id.lable_comment_item_delete);
                //举报
                holder.reportView = (TextView) convertView.findViewById(R.id.lable_comment_item_report);
                //文字评论
                holder.contentView = (TextView) convertView.findViewById(R.id.lable_comment_item_comment);
                //图片
                holder.picView = (ImageView) convertView.findViewById(R.id.lable_comment_item_image);
                //语音
                holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.lable_comment_item_voicemsg);
                //视频
                holder.videoView = (ImageView) convertView.findViewById(R.id.label_comment_item_video_view);
                //发言时间
                holder.timeView = (TextView) convertView.findViewById(R.id.lable_comment_item_time_textview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on each bind because a recycled row may still carry a description color from
            // the comment it showed before.
            holder.contentView.setTextColor(Color.parseColor("#404040"));

            // Anonymous comments get the default avatar and the "匿名" name, and the avatar click
            // below only shows a toast for them.
            if (comment.isAnonymous()) {
                holder.avatarView.setImageResource(R.drawable.online_def_avatar);
                holder.nameView.setText("匿名");
            } else {
                holder.nameView.setText(comment.getNickname());
                ImageLoader2.loadAvatar(ImageLoader2.KIND_USER, comment.getAvatarThumbnailUrl(), holder.avatarView);
            }

            String timeStr = DateUtils.formatTime(comment.getCommentTime(), "yyyy-MM-dd HH:mm");
            holder.timeView.setText(timeStr);
            ViewHolder finalHolder = holder;

            // The type value from ListenerServerNotify decides the layout; a comment matching none
            // of the four types keeps the area visibility from the row's previous use.
            if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG.getValue() == comment.getCommentType()) {
                if (TextUtils.isEmpty(comment.getTextContent())) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    setEmojiText(holder.contentView, comment.getTextContent());

                }

                holder.contentView.setVisibility(View.VISIBLE);
                //图片
                holder.picView.setVisibility(View.GONE);
                //语音
                holder.voiceLayout.setVisibility(View.GONE);
                //视频
                holder.videoView.setVisibility(View.GONE);

            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG.getValue() == comment.getCommentType()) {
                //图片
                holder.picView.setVisibility(View.VISIBLE);
                //语音
                holder.voiceLayout.setVisibility(View.GONE);
                //视频
                holder.videoView.setVisibility(View.GONE);



                // The description shows only when non-empty. Its color applies only when the value
                // is non-blank and passes UIHelper's TYPE_INT check; otherwise the default #404040
                // stays.
                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    holder.contentView.setVisibility(View.VISIBLE);

                    if(!StringUtils2.isBlank(comment.getDescColor())
                            && UIHelper.checkDataType(UIHelper.DataType.TYPE_INT,comment.getDescColor())){
                        holder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                Logger.debug(TAG, "image url = " + comment.getBreviaryImgUrl());

                // The list shows the thumbnail; the preview below uses the original image URLs.
                ImageLoader2.loadImage(comment.getBreviaryImgUrl(), holder.picView, null);

                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects the original URL of every picture comment in list order and
                        // opens the preview at this comment's index. indexOf returns the first
                        // match, so two comments with the same URL both open at the earlier one.
                        List<String> urls = new ArrayList<>();
                        if(comments != null && comments.size() > 0){
                            for(TagIndustryCommentsDef def : comments){
                                ListenerServerNotify.MessageType type = ListenerServerNotify.MessageType.getType(def.getCommentType());
                                if(ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_PIC_MSG == type){
                                    urls.add(def.getOriginalImgUrl());
                                }
                            }

                        }
                        if(urls.size()>0){
                            int position = urls.indexOf(comment.getOriginalImgUrl());
                            ImagePreviewSampleActivity.startWithUrls(TagIndustryTagCommentActivity.this, urls, position);
                        }
                    }
                });
            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG.getValue() == comment.getCommentType()) {

                Logger.debug(TAG, "audio url = " + comment.getAudioUrl());

                // Voice views are looked up on each bind of a voice row rather than when the row
                // is inflated, so they are set only after a row has shown a voice comment.
                holder.voicePlayView = (ImageView) convertView.findViewById(R.id.lable_comment_item_voice_play);
                holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.lable_comment_itemvoice_progressbar);
                holder.voiceLengthView = (TextView) convertView.findViewById(R.id.lable_comment_item_voice_length);

                //图片
                holder.picView.setVisibility(View.GONE);
                //语音
                holder.voiceLayout.setVisibility(View.VISIBLE);
                //视频
                holder.videoView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setText(comment.getDescText());
                    holder.contentView.setVisibility(View.VISIBLE);

                    if(!StringUtils2.isBlank(comment.getDescColor())
                            && UIHelper.checkDataType(UIHelper.DataType.TYPE_INT,comment.getDescColor())){
                        holder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }


                // Reset to the play icon on every bind, so a recycled row does not keep a pause
                // icon from another comment.
                finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);

                // The length is shown with a double-quote suffix, so 12 prints as 12''.
                finalHolder.voiceLengthView.setText(comment.getAudioLength() + "''");
                finalHolder.voiceLengthView.setTag(comment.getAudioLength());

                finalHolder.voicePlayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());

                        // Only one button shows the playing state: the previous one goes back to
                        // the play icon before this button takes its place.
                        if (playingButton != null) {
                            playingButton.setBackgroundResource(R.drawable.wb3_record_play);
                        }

                        playingButton = finalHolder.voicePlayView;

                        // With no local file the audio is downloaded first and played from the
                        // returned path. That path is stored on the comment so later taps play it
                        // directly; an empty path does nothing.
                        if (TextUtils.isEmpty(comment.getLocalAudioUrl())) {

                            Logger.debug(TAG, "fLabelCommentsDef.getAudioUrl() = " + comment.getAudioUrl());

                            AudioDownloader.getInstance().download(TagIndustryTagCommentActivity.this, comment.getAudioUrl(), comment.getFileName(), null, new AudioDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(String filePath) {
                                    if (!TextUtils.isEmpty(filePath)) {

                                        Logger.debug(TAG, "fLabelCommentsDef.getLocalAudioUrl() = " + comment.getLocalAudioUrl());

                                        comment.setLocalAudioUrl(filePath);
                                        items.get(position).setLocalAudioUrl(filePath);

                                        AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {
                                            @Override
                                            public void onComplete() {
                                                finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalHolder.voiceProgress.setProgress(0);
                                            }

                                            @Override
                                            public void onError() {
                                                finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                                finalHolder.voiceProgress.setProgress(0);
                                                ToastUtils.show(TagIndustryTagCommentActivity.this, "语音播放失败");
                                            }

                                            @Override
                                            public void onPrepared() {
                                                finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                            }

                                            @Override
                                            public void onStop() {
                                                finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                            }

                                            @Override
                                            public void onProgress(int total, int playTime) {
                                                // Progress is applied only when playTime does not
                                                // exceed total; the maximum is set before the
                                                // progress so the bar scales to this clip.
                                                if (total >= playTime) {
                                                    if (finalHolder.voiceProgress != null) {
                                                        finalHolder.voiceProgress.setMax(total);
                                                        finalHolder.voiceProgress.setProgress(playTime);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // A local file already exists, so it plays at once with the same icon
                            // and progress handling as after a download.
                            AudioPlayerManager.getInstance().play(comment.getLocalAudioUrl(), new AudioPlayer.AudioPlayListener() {
                                @Override
                                public void onComplete() {
                                    finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalHolder.voiceProgress.setProgress(0);
                                }

                                @Override
                                public void onError() {
                                    finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                    finalHolder.voiceProgress.setProgress(0);
                                    ToastUtils.show(TagIndustryTagCommentActivity.this, "语音播放失败");
                                }

                                @Override
                                public void onPrepared() {
                                    finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_pause);
                                }

                                @Override
                                public void onStop() {
                                    finalHolder.voicePlayView.setBackgroundResource(R.drawable.wb3_record_play);
                                }

                                @Override
                                public void onProgress(int total, int playTime) {
                                    if (total >= playTime) {
                                        if (finalHolder.voiceProgress != null) {
                                            finalHolder.voiceProgress.setMax(total);
                                            finalHolder.voiceProgress.setProgress(playTime);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (ListenerServerNotify.MessageType.MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG.getValue() == comment.getCommentType()) {
                //图片
                holder.picView.setVisibility(View.GONE);
                //语音
                holder.voiceLayout.setVisibility(View.GONE);
                //视频
                holder.videoView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(comment.getDescText())) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(comment.getDescText());

                    if(!StringUtils2.isBlank(comment.getDescColor())
                            && UIHelper.checkDataType(UIHelper.DataType.TYPE_INT,comment.getDescColor())){
                        holder.contentView.setTextColor(ThemeUtils.parseColor(comment.getDescColor()));
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                finalHolder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String videoUrl = comment.getVideoUrl();

                        if (!TextUtils.isEmpty(videoUrl)) {

                            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                                videoUrl = "http://" + videoUrl;
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                            startActivity(intent);
                        } else {
                            // An empty video URL shows the invalid-link toast instead of starting
                            // a viewer.
                            ToastUtils.show(TagIndustryTagCommentActivity.this, "链接不合法");
                        }
                    }
                });
            }

            finalHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A named commenter's avatar opens that user's detail page in industry-map
                    // mode.
                    if (!comment.isAnonymous()) {
                        openIndustryMap(TagIndustryTagCommentActivity.this, comment.getMyuid());
                    } else {
                        ToastUtils.show(TagIndustryTagCommentActivity.this, "匿名用户");
                    }
                }
            });


            return convertView;
        }


        private void setEmojiText(TextView view, String text) {
            // The emoji parser first turns emoji codes into images, then the text helper decorates
            // the view's text.
            view.setText(emojiParser.parseEmoji(text));
            textDecorator.decorate(view);
        }
    }
    /**
     * Needs a relation stored locally for the id, because the tag, the owner and the loader all
     * come from it. reloadComments fills the list from stored data before requestPage(0) asks the
     * server, so cached comments can show at once.
     */
    private void loadFromIntent(Intent intent) {
        this.relationId = intent.getStringExtra("industry_relation_id");

        relation = LabelDataManager.getTagIndustryRelation(relationId);
        tagIndustry = LabelDataManager.getTagIndustry(relation.getTagIndustryId());
        this.ownerUid = relation.getUid();
        this.commentsLoader = new TagIndustryCommentsLoader(ownerUid, relationId);
        this.commentsLoader.reloadComments();
        this.comments = this.commentsLoader.getComments();
        this.commentsLoader.requestPage(this.pageIndex);
        textDecorator= EmojiTextHelper.getInstance(this);

    }
    /**
     * Holds one row's views. The voice fields are filled only once that row has shown a voice
     * comment.
     */
    private class ViewHolder {
        private ImageView avatarView = null;
        private TextView nameView = null;
        private TextView deleteView = null;
        private TextView reportView = null;
        private TextView contentView = null;
        private ImageView picView = null;
        private LinearLayout voiceLayout = null;
        private ImageView voicePlayView = null;
        private ProgressBar voiceProgress = null;
        private TextView voiceLengthView = null;
        private ImageView videoView = null;
        private TextView timeView = null;
    }

    public void openIndustryMap(Activity activity, String uid) {
        // Uses the screen's industry, which may be the blank placeholder set in initView, as the
        // context for the person detail page.
        UIHelper.startNewPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, this.industry.getIndustryId(), this.industry.getIndustryName(), "");
    }

    private String getInputText() {

        if (commentInput != null) {
            // The current input passes through UIHelper.validDisplayText before it goes to the
            // recorder screens; with no input view it returns "".
            return UIHelper.validDisplayText(commentInput.getText().toString());
        }

        return "";
    }

    private void sendVoiceComment(Intent intent) {
        // The input is cleared before the network check, so it empties even when the send is
        // refused. A missing length extra defaults to 0.
        if (commentInput != null) {
            commentInput.setText("");
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (intent != null) {
            String voicePath = intent.getStringExtra("weibang.intent.action.VOICE_PATH");
            String desc = intent.getStringExtra("weibang.intent.action.VOICE_DESC");
            String descColor = intent.getStringExtra("weibang.intent.action.VOICE_DESC_COLOR");
            int audioLength = intent.getIntExtra("weibang.intent.action.VOICE_LENGTH", 0);

            LabelDataManager.sendVoiceComment(ownerUid, relation.getUserTagIndustryId(), voicePath, audioLength, desc, descColor, anonymousCheck.isChecked());
        }
    }

    private void sendVideoComment(Intent intent) {
        Timber.i("sendVideo >>> data = %s", intent);

        // Unlike the voice path, a failed network check leaves the input text in place.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "请检查您的网络连接");
            return;
        }

        if (commentInput != null) {
            commentInput.setText("");
        }

        if (intent != null) {
            String videoUrl = intent.getStringExtra("weibang.intent.action.VIDEO_URL");
            String desc = intent.getStringExtra("weibang.intent.action.VIDEO_DESC");
            String descColor = intent.getStringExtra("weibang.intent.action.VIDEO_DESC_COLOR");
            LabelDataManager.sendVideoComment(ownerUid, relation.getUserTagIndustryId(), videoUrl, desc, descColor, anonymousCheck.isChecked());
        }

    }

    public void hideKeyboard() {
        if (inputMethodManager != null) {
            // Uses the comment input's window token; it does nothing until initView has set the
            // manager.
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * Both animations come from the same translate_up resource, but each instance has its own
     * listener that hides only its own plus overlay when it ends.
     */
    private void initAnimations() {
        goodPlusAnim = AnimationUtils.loadAnimation(this, R.anim.translate_up);

        goodPlusAnim.setAnimationListener(new Animation.AnimationListener() {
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


        badPlusAnim = AnimationUtils.loadAnimation(this, R.anim.translate_up);

        badPlusAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                badPlusView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
