/*
 * Runs the video-live screen for one notice: it reads the notice id from the launching intent,
 * asks for the notice detail, plays the stream in a WhtVideoView, and shows comments, a detail
 * tab, a "my comments" tab and a ranking tab inside a ViewPager. Requests go out through
 * OrgDataManager and UserManager, and their results come back as WBEventBus events to
 * onEventMainThread. That method dispatches by event option to the on...Result handlers, which
 * update the shared lists (comments, myComments, likedIds), the counters and the single
 * noticeDetail object. Three java.util.Timer fields drive periodic comment refresh, staggered
 * appending of new comments as danmaku, and a rose loop, and onBackPressed and onDestroy cancel
 * all three. onCreate must call initData before initViews, because the tabs and adapters are built
 * around the lists and the placeholder noticeDetail that initData creates.
 */
package com.youth.weibang.videolive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.GridViewEmojiAdapter;
import com.youth.weibang.adapter.NoticeComment;
import com.youth.weibang.adapter.TabPagerAdapter;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.util.AppConfig;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CommentTabController;
import com.youth.weibang.ui.RankTabController;
import com.youth.weibang.widget.ConfirmDialogs;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MarqueeTextView;
import com.youth.weibang.widget.MenuItem;
import com.youth.weibang.widget.SkinHelper;
import com.youth.weibang.widget.TagView;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.widget.print.PrintCheckBox;
import com.github.johnkil.print.PrintView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.LibsChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity is its own global-layout listener. addGlobalLayoutListener attaches it to the
 * content view and removeLayoutListener detaches it in onDestroy; onGlobalLayout uses it to show
 * or hide the anonymous-posting area whenever the keyboard or the emoji panel appears.
 */
public class VideoLiveActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {


	public static final String TAG = VideoLiveActivity.class.getSimpleName();


	private PtrClassicFrameLayout ptrFrame;
	ListView commentListView;                          //评论列表（下拉刷新）
	TextView replyQuantityTv;                          //回复数量
	TextView replyPersonTv;                            //回复人数(观看人数)
	TextView zanTv;                                    //点赞数量
	private TextView roseTv;                           //玫瑰花数量
	private TextView collectTv;                        //收藏数量

	PrintView zanView;                                 //赞按钮
	private PrintView roseView;                        //玫瑰按钮
	PrintView collectView;                             //收藏按钮
	private View footer;                               //底部栏
	private View unnameLayout;                         //匿名发表区域
	TabPageIndicator replyIndicator;                   // 评论indicator
	private UnderlinePageIndicator underlineIndicator; // 下划线indicator
	public ViewPager replyPager;                       // 评论区域ViewPager
	private TabPagerAdapter tabPagerAdapter;           // 评论区域Vp的adapter
	private PrintCheckBox unnameBox;                   //匿名CheckBox
	PrintCheckBox autoRefreshCb;                       //自动刷新评论
	private PrintCheckBox showViewCb;                  //视频显示开关
	TextView sendIv;                                   //发表评论

	View emojiLayout;                                                //表情面板
	EditText inputEt;                                              //输入框
	PrintButton sendFlowerBtn;                                       //送玫瑰花按钮
	private PrintView emojiOpenBtn;                                  //emoji表情按钮

	private LinearLayout iconsRoot;                                    //外链容器

	private View adView;                        //广告栏

	MarqueeTextView marqueeTv;

	private TextView emptyTextView;             //没有评论时显示的TextView

	/**
	 * Set by startAutoRefresh and cleared by cancelAutoRefresh; startAutoRefresh cancels any
	 * existing instance first, so only one periodic refresh timer is kept.
	 */
	private Timer commentRefreshTimer = null;
	/**
	 * Holds the timer that feeds the comments left over from one appendCommentList batch into the
	 * list one at a time; a new batch cancels and replaces it.
	 */
	private Timer appendTimer = null;
	private Timer roseTimer = null;             //玫瑰花弹幕定时器

	/**
	 * Once set by the first WB_VIDEO_LIVE_ERROR event, it keeps later errors from opening the
	 * open-in-browser prompt again for the life of this activity.
	 */
	private boolean browserPromptShown = false;              //是否弹出用"浏览器"播放的弹窗
	/**
	 * The URL most recently handed to playVideo; openInBrowser reads it when the player reports an
	 * error and the user accepts the browser prompt.
	 */
	private String liveUrl = "";


	/**
	 * Filled from the "weibang.intent.action.NOTICE_ID" intent extra in initData, then used as the
	 * key for shortcut history and comment praise requests.
	 */
	String noticeId = "";
	VideoLiveAdapter commentAdapter;             // 评论适配器
	/**
	 * The same list object is handed to commentAdapter in initCommentTab, so handlers change it in
	 * place and then call refreshCommentsView. appendCommentList adds at the end and
	 * prependComments adds at the front; requestComments anchors on the last element and
	 * beginRefresh on the first.
	 */
	List comments;                                               //评论列表

	private View commTabView;                    //评论页面
	private View detailTabView;                  //详情页面
	private View rankTabView;                    //排行榜页面
	private View myCommTabView;                  //我的评论页面
	WBTabsGroup commTabsGroup;                   //其他评论页面BUtton组
	private View commEmptyView;                  //评论空边界
	private LableViewGroup tagGroup; // 文字标签

	private EmojiParser textFormatter;
	private SkinHelper skinHelper;

	VideoLiveAdapter myCommentAdapter;
	private List externalLinks;                                      //外联链接
	private ArrayList<View> dotViews; //表情指示点的集合。

	private int refreshCount = 0;
	/**
	 * Adapter count captured by beginRefresh before a pull-to-refresh. onRefreshComplete subtracts
	 * it from the new count to find the row that was at the top before new rows were prepended.
	 */
	private int refreshBeforeCount = 0;
	private int myRefreshBeforeCount = 0;

	WhtVideoView videoView;
	private boolean vitamioReady = false;
	/**
	 * 0 means the main comment list owns the pull-to-refresh, any other value means "my comments".
	 * onRefreshComplete branches on it, and the my-comments event handler completes the refresh
	 * only when it equals 1.
	 */
	int refreshMode = 0;
	private int commentPage = 1;
	private int myCommentPage = 1;

	/**
	 * When true, starting playback keeps the current checked state of autoRefreshCb instead of
	 * forcing it on for live streams or off for normal videos.
	 */
	boolean useCheckboxState = false;

	boolean extraFlag = false;
	private boolean extraState = false;

	List marqueeDefs; //图文广告列表

	OrgNoticeBoardListDef1 noticeDetail;
	private List myComments;
	/**
	 * Ids of comments this user has praised, collected from praise events. The same list is given
	 * to commentAdapter and rankController so both can mark liked rows.
	 */
	private List likedIds; // 我点赞过的评论id

	ArrayList<View> emojiViews;
	private ViewPager emojiPager ;

	/**
	 * Created by showPwdDialog. The password-validation event handler dismisses it after a
	 * successful check or after a second consecutive failure.
	 */
	AlertDialog pwdDialog;
	private PrintCheckBox pwdCb;
	private boolean praiseSucceeded = false;

	CommentTabController commentTabController;
	RankTabController rankController; 				//排行榜Tab


	String orgRemark = "";
	String orgNickName = "";
	String myNickname = "";

	/**
	 * Total seconds over which a batch of new comments is spread. appendCommentList divides it by
	 * the number of comments still waiting to get the timer period.
	 */
	private int appendWindowSeconds = 15;
	long lastEventTime = 0;

	List hotComments;    //热评列表
	private long lastRoseTime = 0; //送玫瑰花时间，每一次请求后，都把本地的时间设为当前时间
	/**
	 * My flower count from the previous update. onMyNoticeDataLoaded adds the difference between
	 * the new count and this one to roseTotal, so the total tracks my own gifts between server
	 * counter refreshes.
	 */
	int lastFlowerNumber = 0;
	/**
	 * Overall rose count from the last counters response, adjusted locally by onMyNoticeDataLoaded
	 * and shown by setRoseText.
	 */
	int roseTotal = 0;

	int danmakuIndex = 0;        //弹幕展示的评论索引

	private boolean marqueeStarted = false;

	private boolean allowDeleteComment = false;   // 是否允许删除评论

	/**
	 * One-based position of the next advertisement. refreshMarquee shows item 0 first, and
	 * nextMarquee walks the rest and wraps back to 0.
	 */
	private int marqueeIndex = 1; //图文广告滚动索引
	boolean danmuOpen = true;
	/**
	 * Counts password-validation responses since the last success; the handler closes the dialog
	 * once it exceeds 1.
	 */
	private int pwdFailCount = 0;    //密码验证次数

	String shareSmsText = "";   		//分享短信内容

	// 网络变化监听
	protected BroadcastReceiver receiver = new NetworkChangeReceiver(this);

	/**
	 * 显示评论列表，隐藏空布局
	 */
	private void showCommentList(){
		// Runs after every comment refresh response, so the list view comes back even if it was
		// hidden behind the empty text.
		if (emptyTextView != null){
			emptyTextView.setVisibility(View.GONE);
		}

		if (commentListView != null ){
			commentListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点赞按钮样式
	 */
	private void refreshPraiseIcon() {
		// Reads the praised flag that onMyNoticeDataLoaded stores on noticeDetail from the
		// server's is_my_eulogized value.
		if (noticeDetail.isMyEulogized()) {
			zanView.setIconTextRes(R.string.wb_icon_thumbs_up);
		} else {
			zanView.setIconTextRes(R.string.wb_icon_thumbs_up_n);
		}
	}

	/**
	 * 显示表情面板
	 */
	final void showEmojiPanel(){
		// The button is marked selected only when the panel goes from hidden to shown. The
		// unconditional visibility call below needs emojiLayout to be set, so this may only run
		// after initEmojiPanel.
		if(emojiLayout != null  && emojiLayout.getVisibility() != View.VISIBLE){
			emojiOpenBtn.setSelected(true);
		}

		emojiLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Mirror of showEmojiPanel: the button is deselected only if the panel was visible, and
	 * emojiLayout must already be initialised.
	 */
	final void hideEmojiPanel(){
		if(emojiLayout != null  && emojiLayout.getVisibility() == View.VISIBLE){
			emojiOpenBtn.setSelected(false);
		}
		emojiLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化发表评论按钮
	 */
	private void initSendViews() {
		// Depends on initEmojiPanel having found inputEt, which is why initViews calls
		// initEmojiPanel first. The send button starts disabled and the text watcher is attached
		// last.
		sendIv = (TextView) findViewById(R.id.video_live_send_iv);
		sendFlowerBtn = (PrintButton) findViewById(R.id.video_live_send_flower_btn);

		sendIv.setOnClickListener(new SendClickListener(this));
		sendIv.setEnabled(false);
		sendFlowerBtn.setOnClickListener(new SendFlowerListener(this));

		inputEt.addTextChangedListener(new InputTextWatcher(this));
	}

	/**
	 * 刷新评论列表视图
	 */
	final void refreshCommentsView(){

		// When the server says comments are not displayed, the list is emptied and the empty hint
		// is hidden as well, so the tab shows nothing. Otherwise the empty hint follows the list
		// size. Adapter notification goes through runOnUiThread so callers on Timer threads can
		// use this method; on the main thread the task runs at once.
		if (noticeDetail.isCommentNotDisplay()){
			comments.clear();
			setCommentEmptyVisibility(View.GONE);
			runOnUiThread(new CommentsNotifyTask(this));
		}else{
			if (comments.size() <= 0){
				setCommentEmptyVisibility(View.VISIBLE);
			}else{
				setCommentEmptyVisibility(View.GONE);
			}

			runOnUiThread(new CommentsNotifyTask(this));
		}
	}

	/**
	 * 刷新我的评论列表视图
	 */
	final void refreshMyComments(){
		// Same pattern as refreshCommentsView, but for the my-comments list and without the
		// hidden-comments case.
		if(myComments.size() > 0) {
			setCommentEmptyVisibility(View.GONE);
		}else {
			setCommentEmptyVisibility(View.VISIBLE);
		}
		runOnUiThread(new MyCommentsNotifyTask(this));
	}

	/**
	 * 勾选自动刷新时重新启动定时刷新
	 */
	private void restartAutoRefreshIfChecked() {
		// Called from onResume so the periodic refresh that may have been cancelled comes back
		// when the user returns and the toggle is still on.
		if(autoRefreshCb != null && autoRefreshCb.isChecked()) {
			startAutoRefresh();
		}
	}


	/**
	 * 启动定时刷新评论
	 */
	final void startAutoRefresh(){
		// The period comes from preferences, with 15 seconds as the default. Zero or negative
		// values fall back to 15 because Timer.schedule rejects a non-positive period. For
		// example, a stored 30 gives a first run after 30000 ms and then one every 30000 ms.
		int timeinterval = PrefsHelper.getInt(this, PrefsHelper.PREFS_NAME, "video_live_autorefresh_timeinterval", 15);
		if (timeinterval <= 0){
			timeinterval = 15;
		}

		Timber.i("startTimer >>> timeinterval = %s", timeinterval);

		// The old timer is cancelled before a new one is made; without this, each call would leave
		// another refresh task running.
		cancelAutoRefresh();

		commentRefreshTimer = new Timer();
		// The first run waits a full interval because the caller has normally just requested
		// comments itself.
		commentRefreshTimer.schedule(new CommentRefreshTask(this), timeinterval * 1000, timeinterval * 1000);
	}

	final void cancelAutoRefresh(){
		Timber.i("cancelTimer >>> ");

		if (commentRefreshTimer != null){
			commentRefreshTimer.cancel();
			commentRefreshTimer = null;
		}
	}


	/**
	 * 取消追加评论定时器
	 */
	final void cancelAppendTimer(){
		// Called before each new append timer and when a batch has nothing left, so two drip-feed
		// timers never run over the same list.
		Timber.i("cancelAppendCommentTimer >>> ");

		if (appendTimer != null){
			appendTimer.cancel();
			appendTimer = null;
		}
	}

	/**
	 * Resets the danmaku index so the loop starts from the first entry again, then replaces any
	 * running loop with one that starts after 5 s and repeats every 4 s.
	 */
	private void startRoseLoop(){
		Timber.i("loopRoseDanmakuTimer >>> do");
		danmakuIndex = 0;
		cancelRoseLoop();
		roseTimer = new Timer();
		roseTimer.schedule(new RoseLoopTask(this), 5 * 1000, 4 * 1000);
	}

	private void cancelRoseLoop(){
		if (roseTimer != null){
			roseTimer.cancel();
			roseTimer = null;
		}
	}

	/**
	 * 加载热评
	 */
	final void loadHotComments(){
		// Takes the hot-comment list from the ranking controller when it exists. Null is replaced
		// by an empty list so callers can iterate without checks.
		if (rankController != null){
			hotComments = rankController.getHotComments();
		}

		if (hotComments == null){
			hotComments = new ArrayList();
		}
	}

	final void openInBrowser(){
		if (!TextUtils.isEmpty(liveUrl)){
			String url = liveUrl;

			if (!liveUrl.startsWith("http://") && !liveUrl.startsWith("https://")){
				url = "http://" + liveUrl;
			}

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * 下拉刷新完成
	 */
	final void onRefreshComplete(){
		// Only the main list is handled here. For example, with 20 rows before the refresh and 25
		// after, row 5 is selected at the header's height, so the row that used to be on top stays
		// where the user saw it.
		Timber.i("onRefreshComplete >>> ");

		if (refreshMode == 0){
			if (ptrFrame == null || commentAdapter == null) return;
			if (ptrFrame.isRefreshing()) {
				ptrFrame.refreshComplete();
				setSelectionFromTop(commentAdapter.getCount() - refreshBeforeCount, ptrFrame.getHeaderHeight());
			}

		}else{
			onMyRefreshComplete();
		}
	}

	/**
	 * Note that only ptrFrame and commentAdapter are null-checked, while the count comes from
	 * myCommentAdapter; both adapters are created together in initCommentTab.
	 */
	private void onMyRefreshComplete(){
		Timber.i("onMyRefreshComplete >>> ");
		if (ptrFrame == null || commentAdapter == null) return;

		if (ptrFrame.isRefreshing()) {
			ptrFrame.refreshComplete();
			setMySelectionFromTop(myCommentAdapter.getCount() - myRefreshBeforeCount, ptrFrame.getHeaderHeight());
		}
	}

	/**
	 * Looks up my membership row for the notice's organisation in the local database. A missing
	 * row is replaced by an empty object so callers can read the level without a null check.
	 */
	final OrgUserListDefRelational getOrgUserRelation(){
		OrgUserListDefRelational relational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(noticeDetail.getOrgId(), getMyUid());
		if (relational == null){
			relational = new OrgUserListDefRelational();
		}
		return relational;
	}

	/**
	 * 刷新公告数据
	 */
	private void refreshNoticeInfo(){
		// Asks again for the counters and flags; the answer arrives as
		// WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API and is applied in onCommentsDataResult.
		OrgDataManager.getNoticeCommentsData(true, getMyUid(), noticeDetail.getNoticeBoardId());
	}

	/**
	 * 显示评论区域
	 */
	private void showCommentView() {
		// The real work runs one second later through a Handler created on the calling thread,
		// which is the main thread for every caller in this class.
		Timber.i("showCommentView >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s",
				noticeDetail.isCommentClose(), noticeDetail.isCommentNotDisplay(), noticeDetail.isAllowComment());
		new Handler().postDelayed(new ShowCommentViewTask(this), 1000);
	}

	/**
	 * Comments can be posted only when they are neither closed nor hidden and the server allows
	 * them; sendDanmaku and showCommentMenu both depend on this.
	 */
	final boolean isCommentEnabled() {
		return !noticeDetail.isCommentClose() && !noticeDetail.isCommentNotDisplay() && noticeDetail.isAllowComment();
	}

	/**
	 * 视频下线
	 */
	private void showVideoClosed(){
		// Playback is torn down before the dialog appears; the dialog's listener decides what
		// happens next.
		stopPlay();
		ConfirmDialogs.show(VideoLiveActivity.this, "", "视频已关闭\n如有需要，请与管理员联系", "", false, false, new ClosedVideoListener(this));
	}

	/**
	 * 切换到显示"发表评论"按钮
	 */
	void showSendButton() {
		// Both button switchers leave the send button disabled, so it becomes usable again only
		// through the input's text watcher.
		sendFlowerBtn.setVisibility(View.GONE);
		sendIv.setVisibility(View.VISIBLE);

		sendIv.setEnabled(false);
	}

	/**
	 * 切换到显示"送花"按钮
	 */
	void showFlowerButton() {
		sendFlowerBtn.setVisibility(View.VISIBLE);
		sendIv.setVisibility(View.GONE);

		sendIv.setEnabled(false);
	}

	/**
	 * 关闭评论
	 */
	final void disableCommentView(){
		// Replaces the comment tab's layout with a fixed message and clears the ranking data, so
		// neither tab keeps showing old comments.
		if (commTabView != null){
			TextView tv = (TextView) commTabView.findViewById(R.id.video_comm_textview);
			tv.setVisibility(View.VISIBLE);
			tv.setText("评论功能已关闭");

			(commTabView.findViewById(R.id.video_comm_layout)).setVisibility(View.GONE);
		}

		if (rankController != null){
			rankController.clear();
		}
	}

	/**
	 * Hides, stops, disables and releases the player in that order; after it runs, a new play call
	 * is needed to show video again.
	 */
	final void stopPlay(){
		Timber.i("stopPlay >>> ");

		if (videoView != null){
			videoView.hide();
			videoView.stop();
			videoView.setPlayerEnabled(false);
			videoView.release();
		}

	}

	/**
	 * 解析评论内容
	 * @param comArr
	 * @return
	 */
	private List parseComments(JSONArray comArr){

		// Returns null, not an empty list, when the array is null or empty, so every caller
		// substitutes an empty list. is_flower counts only when it equals 1, while is_essence and
		// is_top count for any non-zero value. Each comment also takes the notice's need-verify
		// flag, so noticeDetail must already be set.
		List defs = null;
		if (comArr != null && comArr.length() > 0){
			defs = new ArrayList();
			for (int i = 0; i < comArr.length(); i++) {
				JSONObject comObj = JsonUtils.getJsonObject(comArr, i);
				String id = JsonUtils.getString(comObj, "");
				String uid = JsonUtils.getString(comObj, "uid");
				String name = JsonUtils.getString(comObj, "name");
				String text = JsonUtils.getString(comObj, "text");
				String verify_status_des = JsonUtils.getString(comObj, "verify_status_des");
				int verify_status = JsonUtils.getInt(comObj, "verify_status");
				int eu_count = JsonUtils.getInt(comObj, "eu_count");
				boolean flower = JsonUtils.getInt(comObj, "is_flower") == 1;
				boolean isEssence = JsonUtils.getInt(comObj, "is_essence") != 0 ;
				boolean isTop = JsonUtils.getInt(comObj, "is_top") != 0 ;

				NoticeComment comment = new NoticeComment();
				comment.setId(id);
				comment.setUid(uid);
				comment.setName(name);
				comment.setText(text);
				comment.setEulogizeCount(eu_count);
				comment.setFlower(flower);
				comment.setVerifyStatusDes(verify_status_des);
				comment.setVerifyStatus(verify_status);
				comment.setNeedVerify(noticeDetail.isNeedVerify());
				comment.setEssence(isEssence);
				comment.setTop(isTop);
				defs.add(comment);
			}
		}
		return defs;
	}

	/**
	 * Null-safe because commEmptyView exists only after initCommentTab has run.
	 */
	private void setCommentEmptyVisibility(int visibility) {
		Timber.i("showCommsEmptyTV >>> visibility = %s", visibility);

		if (commEmptyView != null){
			commEmptyView.setVisibility(visibility);
		}

	}


	/**
	 * Shows the total in short form and my own count raw, for example a total of 12345 and 3 of
	 * mine gives "1.2万 (3)".
	 */
	private void setRoseText(int number,int my) {
		if (roseTv != null){
			roseTv.setText(formatCount(number) + " (" + my + ")");
		}
	}

	/**
	 * Sets the three counters that have views and replaces roseTotal with the server's figure
	 * before redrawing the rose text.
	 */
	private void updateCounters(int wtch_count, int comment_count, int praise_count, int flower_number, int my_flower_number){
		if (replyQuantityTv != null){
			replyQuantityTv.setText(formatCount(comment_count));
		}
		if (replyPersonTv != null){
			replyPersonTv.setText(formatCount(wtch_count));
		}
		if (zanTv != null){
			zanTv.setText(formatCount(praise_count));
		}

		roseTotal = flower_number;
		setRoseText(roseTotal, my_flower_number);
	}

	/**
	 * 设置表情
	 */
	private void initEmojiPanel(Context context) {

		// Builds five emoji grid pages, each with its own GridViewEmojiAdapter page index, and one
		// indicator dot per page. Existing page and dot lists are cleared first, so calling it
		// again does not duplicate them.
		emojiLayout = findViewById(R.id.video_live_emoji_layout);

		inputEt = (EditText) findViewById(R.id.video_live_input_et);

		inputEt.setOnClickListener(new InputClickListener(this));
		inputEt.setOnFocusChangeListener(new InputFocusListener(this));
		emojiOpenBtn = (PrintView) findViewById(R.id.video_live_emoji_open_btn);

		emojiOpenBtn.setOnClickListener(new EmojiOpenListener(this));

		if (emojiViews != null) {
			emojiViews.clear();
		} else {
			emojiViews = new ArrayList<View>(5);
		}

		for (int x = 0; x < 5; ++x) {
			GridView gv = null;
			GridViewEmojiAdapter emojiAdapter = null;
			gv = (GridView) getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);

			emojiAdapter = new GridViewEmojiAdapter(this, x);

			gv.setAdapter(emojiAdapter);
			gv.setOnItemClickListener(new EmojiItemClickListener(this, emojiAdapter, context));

			emojiViews.add(gv);
		}
		emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
		EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this);
		emojiPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
		emojiPager.setAdapter(emojiPagerAdapter);

		ViewGroup parentLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
		if (parentLayout.getChildCount() != 0) {
			parentLayout.removeAllViews();
		}

		if (dotViews != null) {
			dotViews.clear();
		}

		dotViews = new ArrayList<View>(5);
		for (int x = 0; x < 5; ++x) {
			ImageView iv = new ImageView(this);
			// The density is cast to int before the multiplication, so a density of 2.75 gives 2 *
			// 4 = 8 px of padding.
			final int p = (int) getScreenDensity() * 4;
			iv.setPadding(p, 0, p, 0);
			iv.setImageDrawable(ThemeUtils.createDrawable(this,
					R.attr.emoji_dot));

			dotViews.add(iv);

			parentLayout.addView(iv);
		}
		// Starts with the first dot selected to match the pager's first page.
		selectDot(0);

	}

	/**
	 * 显示公告内容
	 * @param tv
	 */
	private void setNoticeContent(TextView tv){

		// Hidden when the notice has no body text. A colour sent with the notice takes precedence
		// over the default middle text colour.
		if (TextUtils.isEmpty(noticeDetail.getNoticeBoardContent())) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			setRichText(tv, noticeDetail.getNoticeBoardContent());

			if (!TextUtils.isEmpty(noticeDetail.getExtraDescColor())) {
				tv.setTextColor(ThemeUtils.parseColor(noticeDetail.getExtraDescColor()));
			} else {
				tv.setTextColor(getResources().getColor(
						R.color.middle_text_color));
			}

		}

	}

	/**
	 * 设置有skin文字样式
	 * @param tv
	 * @param content
	 */
	private void setRichText(TextView tv, String content) {
		// The emoji formatting must come before the skin is applied because the skin is applied to
		// the text already set.
		tv.setText(textFormatter.formatText(content));
		skinHelper.apply(tv);
	}

	/**
	 * 赞评论
	 * @param comment
	 */
	void praiseComment(NoticeComment comment) {

		// The result comes back as WB_PRAISE_NOTICE_COMMENT and is applied in onEventMainThread.
		Timber.i("doPraiseNoticeCommentApi >>> ");

		if (comment == null) {
			return;
		}
		UserManager.praiseNoticeComment(noticeId, comment.getId());
	}

	/**
	 * 显示评论的弹出菜单
	 *
	 * @param comment
	 * @param position
	 */
	void showCommentMenu(NoticeComment comment, int position) {

		// The menu is built from up to three actions: praise for non-anonymous comments, reply
		// only at position 0 when commenting is enabled, and delete when the server allows it. No
		// dialog opens when none apply.
		List menuList = new ArrayList();

		// 点赞
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!comment.isAnonymous()) {
				menuList.add(new MenuItem("", new PraiseCommentAction(this, comment)));
			}
		}

		//回复
		if (position == 0 && isCommentEnabled() && !comment.isAnonymous()){
			menuList.add(new MenuItem("", new ReplyCommentAction(this, comment)));
		}

		// 删除
		if (allowDeleteComment){
			menuList.add(new MenuItem("", new DeleteCommentAction(this, position, comment)));
		}

		if (menuList.size() > 0) {
			ListMenuDialog.show(this, "", menuList);
		}
	}

	/**
	 * 视频详情回调
	 * @param def
	 */
	private void onVideoDetailLoaded(OrgNoticeBoardListDef1 def){
		// Comment and flower permission are switched on here and overwritten later with server
		// values in onMyNoticeDataLoaded. A null result is replaced by an empty detail so the
		// steps below can run.
		noticeDetail = def;

		if (noticeDetail == null) noticeDetail = new OrgNoticeBoardListDef1();

		noticeDetail.setAllowComment(true);
		noticeDetail.setAllowFlower(true);

		Timber.i("getVideoDetailApiResult >>> noticeId = %s", noticeDetail.getNoticeBoardId());

		// An overdue notice the user may not manage ends the screen at once and removes its
		// shortcuts, before any of the loading below starts.
		if (!isOverdueAuth(noticeDetail.isOverdue())){
			ToastUtils.show(this, "该公告已过期");
			leaveWithShortcutClear();
			return;
		}

		externalLinks = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(noticeDetail.getNoticeBoardId());
		initExternalLinks();

		// 加载广告
		marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDetail.getNoticeBoardId());
		refreshMarquee();

		if (commentTabController != null){
			commentTabController.setOrgId(noticeDetail.getOrgId());
			commentTabController.setNoticeId(noticeDetail.getNoticeBoardId());
		}

		if (rankController != null){
			rankController.setNotice(noticeDetail);
		}

		// These calls start the data requests and playback for the real notice, so they must come
		// after noticeDetail and the controllers are updated.
		enterNoticeInfo();
		loadNoticeExtras();


		addShortcutHistory();
	}

	/**
	 * The key is added at the end of the text rather than at the cursor, the whole text is
	 * re-formatted so earlier emoji keys render too, and the cursor is moved to the end.
	 */
	void insertEmoji(String key) {
		String value = inputEt.getText().toString() + key;
		inputEt.setText(textFormatter.formatEmoji(value));
		inputEt.setSelection(inputEt.getText().toString().length());
	}

	/**
	 * Danmaku visibility is reapplied first. When comments are disabled, danmaku from other users
	 * is dropped but the user's own is still shown.
	 */
	void sendDanmaku(String content, long duration, String uid){
		Timber.i("sendDamaku >>> text = %s", content);

		setDanmuOpen(danmuOpen);

		if (!danmuOpen){
			Timber.i("sendDamaku >>> mIsDanmuOpen return");
			return;
		}

		if (!isCommentEnabled() && !TextUtils.equals(getMyUid(), uid)){
			Timber.i("sendDamaku >>> isCommentEnable return");
			return;
		}

		if (videoView != null){
			videoView.sendDanmu(content, duration);
		}
	}
	/**
	 * 播放视频直播
	 * @param mUrl
	 * @param title
	 */
	private void playCmccVideo(String mUrl,String title){

		// Without useCheckboxState the comment toggle is forced on, which also starts auto refresh
		// through setDanmuChecked.
		Timber.i("playCmccVideoLive >>> cmccUrl = %s, title = %s",
				mUrl, title);

		if (useCheckboxState){
			setDanmuChecked(autoRefreshCb.isChecked());
		}else{
			setDanmuChecked(true);
		}

		playVideo(mUrl, title, PlayType.LIVE.ordinal());
	}


	/**
	 * 播放视频
	 * @param mUrl
	 * @param title
	 * @param livePlayType
	 */
	private void playVideo(String mUrl, String title, int livePlayType){
		// Live playback turns danmaku on and any other type turns it off. The single URL is
		// wrapped in a one-item program list, which is the form the player accepts.
		if (PlayType.LIVE.ordinal() == livePlayType){

			danmuOpen = true;
			videoView.setDanmuStatue(true);
			setDanmuOpen(danmuOpen);
		}else{
			danmuOpen = false;
			videoView.setDanmuStatue(false);
			setDanmuOpen(danmuOpen);
		}

		ArrayList programs = new ArrayList();
		ProgramItem program = new ProgramItem();
		program.url = mUrl;
		program.title = title;
		programs.add(program);

		liveUrl = program.url;

		Timber.i("playVideoLive >>> mUrl = %s", liveUrl);

		// On Wi-Fi playback starts at once from position 0. On any other network a confirmation
		// dialog is shown first, and its listener receives the same program list.
		if (NetworkUtils.isWifi(this)) {
			if (videoView != null) {
				videoView.play(this, program.title, livePlayType, programs, noticeDetail.isVideoReplay());
				videoView.seekTo(0);
			}
		} else {
			ConfirmDialogs.show(this, "", "您当前正在使用移动流量，是否继续播放。", new MobileDataContinueListener(this, title, livePlayType, programs));
		}
	}
	/**
	 * 展示送花确认弹窗
	 * @param freePassDisplay
	 * @param freePassAccount
	 * @param deductId
	 * @param freePasswordChecked
	 */
	private void showRoseConfirmDialog(String freePassDisplay,String freePassAccount,final String deductId,boolean freePasswordChecked){
		// The layout is set on the dialog's window after show(), replacing the default AlertDialog
		// content, so the view lookups below must follow that call.
		AlertDialog mRoseConfirmDialog = new AlertDialog.Builder(this).create();
		mRoseConfirmDialog.setCanceledOnTouchOutside(true);
		mRoseConfirmDialog.show();
		Window mDialogWindow = mRoseConfirmDialog.getWindow();
		mDialogWindow.setContentView(R.layout.rose_confirm_dialog);
		TextView message = (TextView) mDialogWindow.findViewById(R.id.rose_confirm_dlg_content);
		TextView account = (TextView) mDialogWindow.findViewById(R.id.rose_confirm_dlg_cast);
		message.setText(Html.fromHtml(freePassDisplay));
		account.setText(freePassAccount + "");
		mDialogWindow.findViewById(R.id.rose_confirm_dlg_sure_btn).setOnClickListener(new RoseConfirmListener(this, mRoseConfirmDialog, freePasswordChecked, deductId));
		mDialogWindow.findViewById(R.id.rose_confirm_dlg_cancel_btn).setOnClickListener(new RoseCancelListener(this, mRoseConfirmDialog));
	}

	/**
	 * Removes only the first comment with a matching id. The break right after the removal stops
	 * the for-each before it would touch the modified list again.
	 */
	private void removeComment(String id, List def){

		if (def != null) {
			for (Object model : def) {
				if(TextUtils.equals(((NoticeComment)model).getId(), id)) {
					def.remove(model);
					break;
				}
			}
		}
	}


	/**
	 * 开启计时器，定时添加评论
	 *
	 * @param defs
	 */
	private void appendCommentList(List defs){

		// Comments already present, by NoticeComment equality, are removed first so the fresh
		// copies replace them. The last new comment is shown right away as danmaku and appended;
		// the rest are left for the timer.
		Timber.i("appendCommentListTimer >>> defs = %s", defs);

		// 去重
		if (defs != null && defs.size() > 0 && comments != null && comments.size()>0) {
			for (Object model : defs) {
				if (comments.contains(model)) {
					comments.remove(model);
				}

			}
		}

		if (defs != null && defs.size() > 0){
			NoticeComment def = (NoticeComment) defs.get(defs.size() - 1);
			// Anonymous comments get the sender's name in front of the text and stay on screen for
			// 5000 ms instead of 3000 ms.
			if (def.isAnonymous()){
				sendDanmaku(def.getName() + ""
						+ StringUtils2.format(def.getText()), 5 * 1000, def.getUid());
			}else{
				sendDanmaku(def.getText(), 3 * 1000, def.getUid());
			}

			comments.add(def);
			refreshCommentsView();

			// The shown comment is removed from the batch, so the list handed to AppendCommentTask
			// holds only the ones still waiting; the task owns that list from here on.
			defs.remove(defs.size() - 1);
		}

		// 开启定时添加
		if (defs != null && defs.size() > 0){
			int size = defs.size();
			// For example, 5 waiting comments give 15 / 5 = 3, capped to 2, so the timer starts
			// after 500 ms and fires every 2 s. 20 waiting comments give 0, which is raised to 1.
			int timeInterval = appendWindowSeconds / size;

			if (timeInterval > 2) timeInterval = 2;
			// Timer 的周期必须大于 0
			if (timeInterval < 1) timeInterval = 1;

			Timber.i("appendCommentListTimer >>> timeInterval = %s", timeInterval);

			cancelAppendTimer();
			appendTimer = new Timer();
			appendTimer.schedule(new AppendCommentTask(this, defs), 500, timeInterval * 1000);
		}else{
			cancelAppendTimer();
		}
	}

	/**
	 * 我的视频数据更新
	 * @param obj
	 */
	private void onMyNoticeDataLoaded(JSONObject obj){
		// A null payload changes nothing. Otherwise the server's permission flags replace the
		// defaults set in onVideoDetailLoaded, and the footer switches between the flower and send
		// buttons to match.
		if (obj != null) {
			int myFlowerNumber = JsonUtils.getInt(obj, "my_flower_number");
			boolean is_my_eulogized = JsonUtils.getInt(obj, "is_my_eulogized") != 0 ;
			boolean is_my_collect = JsonUtils.getInt(obj, "is_my_collect") != 0;
			boolean allowComment = JsonUtils.getInt(obj, "allow_comment") != 0;
			boolean allowFlower = JsonUtils.getInt(obj, "allow_flower") != 0;
			allowDeleteComment = JsonUtils.getInt(obj, "allow_delete_comment") != 0;

			noticeDetail.setAllowComment(allowComment);
			noticeDetail.setAllowFlower(allowFlower);

			if (roseTv != null){
				// The first response only records my count. On later ones the difference is added,
				// so with roseTotal 100, a previous count of 2 and a new count of 5, the total
				// becomes 103.
				if (lastFlowerNumber != 0) {
					roseTotal = roseTotal + (myFlowerNumber - lastFlowerNumber);
				}
				setRoseText(roseTotal, myFlowerNumber);
			}
			lastFlowerNumber = myFlowerNumber;

			// 是否赞过
			noticeDetail.setIsMyEulogized(is_my_eulogized);
			refreshPraiseIcon();

			// 是否收藏过
			if (is_my_collect) {
				collectView.setIconTextRes(R.string.wb_star_p);
			} else {
				collectView.setIconTextRes(R.string.wb_star_n);
			}

			if (noticeDetail.isAllowFlower()){
				showFlowerButton();
			}else{
				showSendButton();
			}

			showCommentView();
		}


	}

	/**
	 * 设置弹幕点击状态
	 * @param isChecked
	 */
	private void setDanmuChecked(boolean isChecked){
		// Checking the toggle starts periodic comment refresh. Unchecking closes danmaku on the
		// player, which needs videoView to exist.
		if (autoRefreshCb != null){
			autoRefreshCb.setChecked(isChecked);
		}

		if (isChecked) {
			startAutoRefresh();
		} else {
			danmuOpen= false;
			videoView.setDanmuStatue(false);
		}
	}

	/**
	 * 软键盘显示判断
	 *
	 * @param rootView
	 * @return
	 */
	private boolean isKeyboardShown(View rootView) {

		// Compares the root view's bottom with the bottom of the visible window frame. With
		// density 3 the threshold is 300 px, so a bottom of 2000 and a visible bottom of 1200 give
		// 800 and count as the keyboard being shown.
		final int softKeyboardHeight = 100;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		Timber.i("isKeyboardShown >>> rootView.getBottom() = %s, r.bottom = %s", rootView.getBottom(), r.bottom);
		int heightDiff = rootView.getBottom() - r.bottom;
		Timber.i("isKeyboardShown >>> heightDiff = %s, density = %s", heightDiff, dm.density);
		/* Threshold size: dp to pixels, multiply with display density */
		boolean isKeyboardShown = heightDiff > softKeyboardHeight * dm.density;
		return isKeyboardShown;

	}

	/**
	 * Destroys the player instance itself; callers run stopPlay first.
	 */
	private void releaseVideo(){
		if (videoView != null){
			videoView.destroyPlayer();
		}

	}

	/**
	 * 展示余额不足弹窗
	 */
	private void showInsufficientBalance(){
		// The dialog's listener handles the recharge path.
		ConfirmDialogs.show(this, "", "余额不足，发送失败，请先充值", "", "", new InsufficientBalanceListener(this), null);
	}


	/**
	 * 赠送玫瑰花
	 */
	final void showSendRoseDialog() {
		// The count field starts at "1", and the optional message is limited to 20 characters and
		// shown only when commenting is enabled. Two checkboxes choose between posting under the
		// nickname or the organisation name; the click listeners receive both boxes.
		final AlertDialog mSendRoseDialog = new AlertDialog.Builder(this).create();
		mSendRoseDialog.setView(LayoutInflater.from(this).inflate(R.layout.send_rose_dialog, null));
		mSendRoseDialog.show();
		mSendRoseDialog.setCanceledOnTouchOutside(true);
		final Window mDialogWindow = mSendRoseDialog.getWindow();
		mDialogWindow.setContentView(R.layout.send_rose_dialog);
		final EditText mEtNumber = (EditText) mDialogWindow.findViewById(R.id.send_rose_dlg_et);
		mEtNumber.setText("1");
		mEtNumber.setSelection(1);
		mEtNumber.addTextChangedListener(new RoseCountWatcher(this, mEtNumber));

		final EditText etCommemt = (EditText) mDialogWindow.findViewById(R.id.send_rose_dlg_edittext);
		if (isCommentEnabled()){
			etCommemt.setVisibility(View.VISIBLE);
		} else {
			etCommemt.setVisibility(View.GONE);
		}
		etCommemt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		etCommemt.addTextChangedListener(new RoseMessageWatcher(this));
		final PrintCheckBox cbNick = (PrintCheckBox) mDialogWindow.findViewById(R.id.send_rose_dlg_cb1);
		final PrintCheckBox cbOrg = (PrintCheckBox) mDialogWindow.findViewById(R.id.send_rose_dlg_cb2);
		cbNick.setIcons(this, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
		cbNick.setChecked(true);
		cbOrg.setIcons(this, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
		cbOrg.setChecked(false);

		TextView tvNick = (TextView) mDialogWindow.findViewById(R.id.send_rose_dlg_nicktv);
		TextView tvOrg = (TextView) mDialogWindow.findViewById(R.id.send_rose_dlg_orgremarktv);
		tvNick.setText(UserManager.getNickname(getMyUid()));

		// Without an organisation remark the organisation row is hidden, and the nickname box is
		// locked as checked so the nickname is the only identity.
		if (!TextUtils.isEmpty(orgRemark)) {
			tvOrg.setText(orgNickName + "(" + orgRemark + ")");
			mDialogWindow.findViewById(R.id.send_rose_dlg_org_layout).setVisibility(View.VISIBLE);
		} else {
			mDialogWindow.findViewById(R.id.send_rose_dlg_org_layout).setVisibility(View.GONE);
			cbNick.setClickable(false);
			cbNick.setChecked(true);
		}

		mDialogWindow.findViewById(R.id.send_rose_dlg_nick_layout).setOnClickListener(new NickLayoutClickListener(this, cbNick, cbOrg));
		cbNick.setOnClickListener(new NickBoxClickListener(this, cbNick, cbOrg));
		mDialogWindow.findViewById(R.id.send_rose_dlg_org_layout).setOnClickListener(new OrgLayoutClickListener(this, cbOrg, cbNick));
		cbOrg.setOnClickListener(new OrgBoxClickListener(this, cbOrg, cbNick));
		mDialogWindow.findViewById(R.id.send_rose_dlg_decrease).setOnClickListener(new DecreaseClickListener(this, mEtNumber));

		mDialogWindow.findViewById(R.id.send_rose_dlg_increase).setOnClickListener(new IncreaseClickListener(this, mEtNumber));
		mDialogWindow.findViewById(R.id.send_rose_dlg_sure_btn).setOnClickListener(new SendRoseClickListener(this, mEtNumber, mSendRoseDialog, etCommemt, cbOrg));
		mDialogWindow.findViewById(R.id.send_rose_dlg_cancel_btn).setOnClickListener(new CancelRoseClickListener(this, mSendRoseDialog));
	}

	private void clearInput() {
		if (inputEt != null) {
			inputEt.setText("");
		}
	}

	/**
	 * 删除快捷历史并退出
	 */
	final void leaveWithShortcutClear() {
		// Both the video and notice shortcut entries for this notice are deleted, and an error
		// event is posted so other listeners can react before this screen closes.
		ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
		ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeId, ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
		WBEventBus.post(WBEventOption.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);
		finish();
	}

	/**
	 * 软键盘弹出和隐藏的回调
	 */
	private void addGlobalLayoutListener() {
		// Listening on the content view lets onGlobalLayout run after each re-layout, which is how
		// keyboard show and hide are detected.
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * 显示是否匿名
	 */
	private void updateAnonymousState(){
		// Full anonymity shows the area and locks the box checked. Optional anonymity shows the
		// area without changing the box. No anonymity, or any unknown value, hides the area and
		// unchecks the box.
		Timber.i("AnonymousType = %s",noticeDetail.getAnonymousStatus());
		if (noticeDetail.getAnonymousStatus() == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()){
			// 全部匿名
			unnameLayout.setVisibility(View.VISIBLE);
			unnameBox.setChecked(true);
			unnameBox.setClickable(false);
		}else if (noticeDetail.getAnonymousStatus() == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()){
			// 可以匿名
			unnameLayout.setVisibility(View.VISIBLE);
		}else if (noticeDetail.getAnonymousStatus() == OrgNoticeBoardListDef1.AnonymousType.NO_AMS.ordinal()) {
			// 不能匿名
			unnameLayout.setVisibility(View.GONE);
			unnameBox.setChecked(false);
		}else{
			unnameLayout.setVisibility(View.GONE);
			unnameBox.setChecked(false);
		}

	}




	/**
	 * 设置底部按钮
	 * @param visibility
	 */
	void setFooterVisibility(int visibility){
		if (footer != null){
			footer.setVisibility(visibility);
		}
	}

	/**
	 * Positions outside 0 to count-1 and negative offsets are ignored, so a refresh that returns
	 * no rows leaves the scroll position alone.
	 */
	private void setSelectionFromTop(int position, final int y){
		Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);

		if (commentListView != null && commentAdapter != null
				&& position >= 0 && commentAdapter.getCount() > position
				&& y >= 0){

			commentListView.setSelectionFromTop(position, y);

		}
	}

	/**
	 * 显示删除评论弹出框
	 * @param def
	 */
	void confirmDelete(final NoticeComment def) {
		// The dialog's listener carries the comment so the delete request can name it.
		if (def == null){
			return;
		}

		ConfirmDialogs.show(this, "", "", new DeleteCommentListener(this, def));
	}

	/**
	 * 确认举报
	 */
	private void confirmReport(final NoticeComment def){

		if (def == null){
			return;
		}

		ConfirmDialogs.show(this, "", "", new ReportCommentListener(this, def));
	}

	/**
	 * 发送玫瑰花请求
	 */
	void sendFlowerRequest(String flowerText){
		// A second request within 10 s of the previous one is refused. The time is stored before
		// sending, so a tap at 0 s and another at 7 s gives the warning even if the first request
		// fails.
		if (System.currentTimeMillis() - lastRoseTime < 10*1000) {
			ToastUtils.show(this, "您操作过于频繁，请10秒后重试");
		} else {
			lastRoseTime = System.currentTimeMillis();

			OrgUserListDefRelational relational = getOrgUserRelation();

			// The organisation id is sent only when the user is a member (checkOrgId), together
			// with the member level and the anonymous choice.
			UserManager.sendRose(
					checkOrgId(noticeDetail.getOrgId()),
					OrgUserListDefRelational.OrgUserLevels.getType(relational.getOrgUserLevel()),
					noticeDetail.getNoticeBoardId(),
					"",
					unnameBox.isChecked(),
					flowerText,
					orgRemark,
					orgNickName,
					myNickname);
		}
	}

	/**
	 * Danmaku and comment refresh follow the stream type: forced on for live and off for normal
	 * playback, unless useCheckboxState keeps the toggle's current state.
	 */
	private void playNormalVideo(String url, String title){
		Timber.i("playNormalVideoLive >>> videoUrl = %s, title = %s",
				url, title);

		boolean isVideoLive = url.startsWith("") || url.startsWith("");

		int livePlayType = PlayType.NORMAL.ordinal();

		if (isVideoLive){

			livePlayType = PlayType.LIVE.ordinal();

			if (useCheckboxState){
				setDanmuChecked(autoRefreshCb.isChecked());
			}else{
				setDanmuChecked(true);
			}
		}else{

			livePlayType = PlayType.NORMAL.ordinal();

			if (useCheckboxState){
				setDanmuChecked(autoRefreshCb.isChecked());
			}else{
				setDanmuChecked(false);
			}

		}

		playVideo(url, title, livePlayType);
	}

	/**
	 * Null becomes an empty list so only a refresh happens. Each new comment is inserted at index
	 * 0, so a batch [a, b, c] ends up at the top as c, b, a.
	 */
	private void prependComments(List defs){
		if (defs == null){
			defs = new ArrayList();
		}else{

			// 去重
			if (defs != null && defs.size() > 0
					&& comments != null && comments.size()>0) {
				for (Object model : defs) {
					if (comments.contains(model)) {

						comments.remove(model);
					}
				}
			}
		}

		for (Object model : defs) {
			comments.add(0, model);
		}

		refreshCommentsView();
	}

	/**
	 * The share SMS text is built only when the feature is open and both the text and the number
	 * are present; otherwise it is reset to empty.
	 */
	private void onSmsJoinInfoLoaded(JSONObject obj) {
		Timber.i("getOrgSmsJoinInfoApiResult >>> messageObj = %s", obj);
		JSONObject dataObj = JsonUtils.getJsonObject(obj, "data");
		boolean isOpen = JsonUtils.getInt(dataObj, "is_open") != 0;
		String sms_text = JsonUtils.getString(dataObj, "sms_text");
		String sms_num = JsonUtils.getString(dataObj, "sms_num");
		if (isOpen && !TextUtils.isEmpty(sms_text) && !TextUtils.isEmpty(sms_num)) {
			shareSmsText = String.format(Locale.US,"(您可以编辑短信\"%s\"发送到%s，快速注册微邦，登录观看本视频)", sms_text, sms_num);
		} else {
			shareSmsText = "";
		}
		Timber.i("getOrgSmsJoinInfoApiResult >>> mShareExtraSmsText = %s", shareSmsText);
	}

	/**
	 * Switches the input, send button and emoji button together, so a closed comment area cannot
	 * be reached through any of them.
	 */
	void setCommentClickable(boolean canClick) {
		Timber.i("videoCommentClose >>> clickable= %s", canClick);

		inputEt.setClickable(canClick);
		inputEt.setEnabled(canClick);
		inputEt.setFocusable(canClick);
		sendIv.setClickable(canClick);
		emojiOpenBtn.setClickable(canClick);

		if (canClick){
			inputEt.setHint("");
		}else{
			inputEt.setHint("");
		}
	}

	/**
	 * The last comment's id is the anchor, or none when the list is empty. The commandId comes
	 * back as client_cmd_id, and onReflushCommentsResult uses it to choose append (1) or prepend
	 * (2). Counters are refreshed in the same call.
	 */
	void requestComments(int commandId){
		if (comments != null && comments.size() > 0){
			NoticeComment refComm = (NoticeComment) comments.get(comments.size() - 1);
			OrgDataManager.getNoticeCommentsByReflush(getMyUid(), noticeDetail.getNoticeBoardId(), refComm.getId(), commandId, true);
		}else{
			OrgDataManager.getNoticeCommentsByReflush(getMyUid(), noticeDetail.getNoticeBoardId(), "", commandId, true);
		}

		refreshNoticeInfo();
	}

	/**
	 * Same bounds check as setSelectionFromTop, but measured against myCommentAdapter.
	 */
	private void setMySelectionFromTop(int position, final int y){
		Timber.i("setMySelectionFromTop >>> position = %s, y = %s", position, y);

		if (commentListView != null && myCommentAdapter != null
				&& position >= 0 && myCommentAdapter.getCount() > position
				&& y >= 0){

			commentListView.setSelectionFromTop(position, y);

		}
	}

	/**
	 * 更新点赞数量
	 *
	 * @param praiseId
	 */
	private void onPraiseComment(final String praiseId) {
		// The id of the praised comment is the part after the last comma, for example "n1,c9"
		// gives "c9". It is added to the liked ids, and the matching comment's count goes up by
		// one locally.
		if (!TextUtils.isEmpty(praiseId) && praiseId.contains(",")) {
			praiseId.substring(0, praiseId.indexOf(","));
			String noticeCommentId = praiseId.substring(praiseId.lastIndexOf(",") + 1, praiseId.length());
			likedIds.add(noticeCommentId);
			markPraised(noticeCommentId);

			commentAdapter.setLikedIds(likedIds);
			rankController.updateLikedIds(likedIds);

			if (rankController != null){
				rankController.setLikedIds(likedIds);
				rankController.addLikedId(noticeCommentId);
			}

			refreshCommentsView();
		}

	}

	/**
	 * 重新刷新评论
	 * @param defs
	 */
	private void reloadCommentsAfterSend(List defs) {
		// Asks for comments after the newest one (command 1) so the just-posted comment arrives
		// through the normal append path.
		requestComments(1);
	}

	private void setRankRefresh(boolean refresh){
		if (rankController != null){
			rankController.setRefreshEnabled(true);
		}
	}

	/**
	 * The lists must exist before initViews, which hands them to the adapters. The detail request
	 * goes out only when an id was passed, and its answer later drives onVideoDetailLoaded.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
				noticeId = intent.getStringExtra("weibang.intent.action.NOTICE_ID");
		}

		likedIds = new ArrayList();
		externalLinks = new ArrayList();
		comments = new ArrayList<NoticeComment>();
		myComments = new ArrayList<NoticeComment>();
		hotComments = new ArrayList<NoticeComment>();
		marqueeDefs = new ArrayList<NoticeMarqueeDef>();

		noticeDetail = new OrgNoticeBoardListDef1();

		textFormatter = new EmojiParser(this);
		skinHelper = SkinHelper.getInstance(this);

		Timber.i("initData >>> mNoticeId = %s", noticeId);

		if (!TextUtils.isEmpty(noticeId)){
			OrgDataManager.visitOrgNotice(getMyUid(), noticeId);
			OrgDataManager.getVideoDetail(true, getMyUid(), noticeId);
		}

		// 刷新用户信息
		UserManager.requestUserInfo(getMyUid());
	}

	/**
	 * An index outside the dot list is ignored; otherwise every dot is cleared and the one at that
	 * index is selected.
	 */
	void selectDot(int index) {
		if (dotViews == null || index >= dotViews.size()) {
			return;
		}
		for (View v : dotViews) {
			v.setSelected(false);
		}
		dotViews.get(index).setSelected(true);
	}

	/**
	 * Only the first matching comment is changed, and its count goes up by one to match the
	 * server's accepted praise.
	 */
	private void markPraised(String noticeCommentId) {

		for (int i = 0; i < comments.size(); i++){

			NoticeComment model = (NoticeComment) comments.get(i);

			if (TextUtils.equals(noticeCommentId, model.getId())){
				model.setPraised(true);
				model.setEulogizeCount(model.getEulogizeCount()+1);
				break;
			}
		}
	}

	/**
	 * 请求"我的评论"列表
	 * @param firstLoad
	 */
	void requestMyComments(boolean firstLoad){
		// With firstLoad and existing data, the first element, which is the newest because
		// onMyCommentsResult prepends, is the anchor. Otherwise an empty id asks for the list from
		// the start.
		if (myComments != null && myComments.size() > 0){
			if (firstLoad){
				NoticeComment comment = (NoticeComment) myComments.get(0);
				OrgDataManager.getMyNoticeComments(getMyUid(), noticeDetail.getNoticeBoardId(), comment.getId(), true);
			}else{
				OrgDataManager.getMyNoticeComments(getMyUid(), noticeDetail.getNoticeBoardId(), "", true);
			}
		}else{
			OrgDataManager.getMyNoticeComments(getMyUid(), noticeDetail.getNoticeBoardId(), "", true);
		}
	}

	/**
	 * Order matters here: the player is sized before setup, initEmojiPanel finds inputEt before
	 * initSendViews uses it, and initTabs creates the tab views before initViewPager puts them in
	 * the pager.
	 */
	private void initViews() {
		footer = findViewById(R.id.video_live_footer);
		replyQuantityTv = (TextView) findViewById(R.id.video_live_reply_quantity_tv);
		replyPersonTv = (TextView) findViewById(R.id.video_live_reply_person_tv);
		zanTv = (TextView) findViewById(R.id.video_live_zan_tv);
		collectTv = (TextView) findViewById(R.id.video_live_collect_tv);
		roseTv = (TextView) findViewById(R.id.video_live_rose_tv);
		zanView = (PrintView) findViewById(R.id.video_live_zan_view);
		roseView = (PrintView) findViewById(R.id.video_live_rose_view);
		collectView = (PrintView) findViewById(R.id.video_live_collect_view);

		// Dropping the window background avoids drawing a background behind the full-screen
		// layout, and the flag keeps the screen awake during playback.
		getWindow().setBackgroundDrawable(null);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoView = (WhtVideoView) findViewById(R.id.whtvideoview);
		videoView.setVDVideoViewContainer((ViewGroup) videoView.getParent());
		unnameLayout = findViewById(R.id.video_live_unname_layout);
		unnameBox = (PrintCheckBox) findViewById(R.id.video_live_unname_box);
		unnameBox.setIcons(this, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
		unnameBox.setChecked(false);
		adjustPlayerSize();
		videoView.setup();

		autoRefreshCb = (PrintCheckBox)findViewById(R.id.video_live_auto_refresh_cb);
		autoRefreshCb.setChecked(false);
		autoRefreshCb.setIcons(this, DensityUtils.dp2px(28, this), R.string.wb_pinlun_on, R.string.wb_pinlun_off, ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(this)));
		autoRefreshCb.setOnClickListener(new AutoRefreshCheckListener(this));

		showViewCb = (PrintCheckBox)findViewById(R.id.video_live_showview_cb);
		showViewCb.setIcons(this, DensityUtils.dp2px(22, this), R.string.wb_icon_zhibo_down, R.string.wb_icon_zhibo_up, ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(this)));
		showViewCb.setChecked(true);
		showViewCb.setOnCheckedChangeListener(new ShowViewCheckedListener(this));

		zanView.setOnClickListener(new PraiseClickListener(this));
		roseView.setOnClickListener(new RoseClickListener(this));
		roseTv.setOnClickListener(new RoseTvClickListener(this));
		findViewById(R.id.video_live_reply_person_view).setOnClickListener(new ReplyPersonClickListener(this));
		findViewById(R.id.video_live_reply_quantity_view).setOnClickListener(new ReplyQuantityClickListener(this));

		initAdView();       // 广告view初始化
		initEmojiPanel(this);      // 表情view初始化
		initSendViews();    // 发表评论按钮初始化
		initTabs();         // Tab页面初始化
		initViewPager();    // ViewPager初始化

		initDanmaku();

		addGlobalLayoutListener(); //设置监听

		bindShareButton();
	}

	void setSelection(int position) {
		Timber.i("setSelection >>> position = %s", position);
		setSelectionFromTop(position, 0);
	}

	/**
	 * Handles the "already praised" response: the id is recorded and the row marked, but the count
	 * is not raised because the server did not count a new praise.
	 */
	private void appendComment(String praiseId) {
		String noticeCommentId = "";
		if (!TextUtils.isEmpty(praiseId)) {
			noticeCommentId = praiseId;
			likedIds.add(noticeCommentId);
			commentAdapter.setLikedIds(likedIds);
			markLiked(noticeCommentId);
			refreshCommentsView();
		}
	}


	/**
	 * 设置是否打开弹幕
	 * @param isOpen
	 */
	void setDanmuOpen(boolean isOpen){

		// Only the danmaku layer's visibility changes; whether danmaku is sent is decided by the
		// danmuOpen flag in sendDanmaku.
		Timber.i("openDamakuView >>> isOpen = %s", isOpen);

		if (videoView != null){
			videoView.setDanmuVisible(isOpen);
		}

	}

	/**
	 * 分享按钮逻辑处理
	 */
	private void bindShareButton(){
		videoView.setShareBtnListener(new ShareClickListener(this));
	}

	/**
	 * 滚动"我的评论"列表到指定位置
	 * @param position
	 */
	void scrollMyComments(int position) {
		Timber.i("setSelection >>> position = %s", position);

		setMySelectionFromTop(position, 0);
	}

	/**
	 * 标记已赞
	 * @param noticeCommentId
	 */
	private void markLiked(String noticeCommentId) {

		// Marks the first comment with this id as praised without changing its count.
		for (int i = 0; i < comments.size(); i++) {

			NoticeComment model = (NoticeComment) comments.get(i);

			if (TextUtils.equals(noticeCommentId, model.getId())) {
				model.setPraised(true);
				break;
			}
		}
	}


	/**
	 * Returns true when the notice may be shown. A notice that is not overdue passes. An overdue
	 * one passes only when its relay organisation, or its creating organisation if there is no
	 * relay, is the notice's own organisation and the user holds the manage-overdue-notice
	 * authority.
	 */
	private boolean isOverdueAuth(boolean isOverdue) {
		Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);

		String relayOrgId = noticeDetail.getRelayOrgId();

		if (TextUtils.isEmpty(relayOrgId)) {
			relayOrgId = noticeDetail.getCreateOrgId();
		}

		OrgRelationDef orgRelationDef = UserManager.getOrgRelation(getMyUid(), noticeDetail.getOrgId(), noticeDetail.getOrgId());
		if (orgRelationDef == null) {
			orgRelationDef = new OrgRelationDef();
		}

		if (isOverdue) {
			if (TextUtils.equals(relayOrgId, noticeDetail.getOrgId()) && orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
				Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * 获取数量的字符串
	 * @param number
	 * @return
	 */
	private String formatCount(int number) {
		// Values up to 10000 are shown as they are. Larger ones are divided by 10000 with at most
		// one decimal, so 25300 gives "2.5万" and 20000 gives "2万".
		if (number <= 10000) {
			return String.valueOf(number);
		}

		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(number / 10000.0) + "万";
	}

	/**
	 * 加载组织信息并请求公告相关数据
	 */
	private void loadNoticeExtras() {
		// The organisation names are read from local data before the requests, because
		// openVideoLive passes orgRemark and orgNickName to the CMCC URL request.
		orgRemark = UserManager.getOrgName(noticeDetail.getOrgId());
		if (TextUtils.equals(orgRemark, "")) {
			orgRemark = "";
		}
		orgNickName = UserManager.getDisplayName(getMyUid(), noticeDetail.getOrgId());
		myNickname = UserManager.getNickname(getMyUid());

		OrgDataManager.getMyNoticeData(getMyUid(), noticeDetail.getNoticeBoardId(), true);
		OrgDataManager.getNoticeCommentsData(true, getMyUid(), noticeDetail.getNoticeBoardId());
		OrgDataManager.getNoticeSmsJoinInfo(getMyUid(), noticeDetail.getOrgId(), noticeDetail.getNoticeBoardId(), true);

		// The detail tab, rose loop, playback and first comment fetch all need the real
		// noticeDetail, which is why this method runs only after onVideoDetailLoaded has set it.
		initDetailTab();
		startRoseLoop();
		openVideoLive();
		refreshFromStart();
		setRankRefresh(true);
		bindCollectButton();
	}

	/**
	 * Clears the praised mark on the matching row after a failed praise response. likedIds itself
	 * is handed to the adapter again but not changed here.
	 */
	private void onUnlikeComment(String noticeCommentId) {
		if (!TextUtils.isEmpty(noticeCommentId)) {
			commentAdapter.setLikedIds(likedIds);
			unmarkLiked(noticeCommentId);
			refreshCommentsView();
		}
	}

	/**
	 * 添加到快捷历史
	 */
	private void addShortcutHistory() {
		// The hot-times count grows by one each time the notice is opened, starting at 1 when
		// there is no saved entry.
		if (!TextUtils.isEmpty(noticeId)) {
			ShortcutHistoryDef historyDef = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeId,
					ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
			int hotTimes = historyDef != null ? historyDef.getHotTimes() + 1 : 1;
			Timber.i("addShortcutHistory >>> title = %s", noticeDetail.getNoticeBoardTitle());
			ShortcutHistoryDef.saveSafelyByWhere(ShortcutHistoryDef.newVideoDef(noticeDetail.getOrgId(), noticeId,
					noticeDetail.getVideoTopImgUrl(), noticeDetail.getNoticeBoardTitle(), noticeDetail.getNoticeBoardContent(), hotTimes), noticeId,
					ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
		}
	}

	/**
	 * Counterpart of markLiked: clears the praised flag on the first matching comment.
	 */
	private void unmarkLiked(String noticeCommentId) {
		for (int i = 0; i < comments.size(); i++) {

			NoticeComment model = (NoticeComment) comments.get(i);

			if (TextUtils.equals(noticeCommentId, model.getId())) {
				model.setPraised(false);
				break;
			}
		}
	}

	/**
	 * 收藏按钮
	 */
	private void bindCollectButton() {
		collectView.setOnClickListener(new CollectClickListener(this));
	}

	/**
	 * Command 1 appends newer comments through the timed path and command 2 prepends them; any
	 * other id is ignored. Malformed JSON is logged and skipped, so the list stays as it was.
	 */
	private void onReflushCommentsResult(String dataString) {
		Timber.i("getNoticeCommentsByReflushApiResult >>> dataString = %s", dataString);
		if (!TextUtils.isEmpty(dataString)) {
			try {
				JSONObject obj = new JSONObject(dataString);
				int cmdId = JsonUtils.getInt(obj, "client_cmd_id");
				List defs = parseComments(JsonUtils.getJsonArray(obj, "data"));
				if (defs == null) {
					defs = new ArrayList();
				}
				if (1 == cmdId) {
					appendCommentList(defs);
				} else if (2 == cmdId) {
					prependComments(defs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The controllers are built with the placeholder noticeDetail from initData;
	 * onVideoDetailLoaded later gives them the real organisation and notice ids.
	 */
	private void initTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		commTabView = inflater.inflate(R.layout.video_comm_tab_layout, null);
		initCommentTab();
		detailTabView = inflater.inflate(R.layout.video_detail_tag_layout, null);
		myCommTabView = inflater.inflate(R.layout.ptr_listview_with_header_and_footer_layout, null);
		PtrClassicFrameLayout layout = (PtrClassicFrameLayout) myCommTabView.findViewById(R.id.ptr_listview_frame);
		commentTabController = new CommentTabController(this, layout, getMyUid(), noticeDetail.getOrgId(), noticeDetail.getNoticeBoardId(), false);
		rankTabView = inflater.inflate(R.layout.video_rank_tab_layout, null);
		rankController = new RankTabController(this, rankTabView, getAppTheme(), noticeDetail, getMyUid());
		rankController.setListener(new RankActionListener(this));
	}

	/**
	 * The counters take lastFlowerNumber as my count, because this response holds only totals. The
	 * closed, hidden and comment-closed flags are stored on noticeDetail before showCommentView
	 * reads them.
	 */
	private void onCommentsDataResult(String dataString) {
		Timber.i("getNoticeCommentsDataByReflushApiResult >>> dataString = %s", dataString);
		if (!TextUtils.isEmpty(dataString)) {
			try {
				JSONObject obj = new JSONObject(dataString);
				JsonUtils.getInt(obj, "reply_user_count");
				int totalCommentNumber = JsonUtils.getInt(obj, "total_comment_number");
				JsonUtils.getInt(obj, "total_read_count");
				int watchUserCount = JsonUtils.getInt(obj, "watch_user_count");
				int eulogizeCount = JsonUtils.getInt(obj, "eulogize_count");
				int flowerNumber = JsonUtils.getInt(obj, "flower_number");
				int collectCount = JsonUtils.getInt(obj, "collect_count");
				updateCounters(watchUserCount, totalCommentNumber, eulogizeCount, flowerNumber, lastFlowerNumber);
				collectTv.setText(String.valueOf(collectCount));
				roseTotal = flowerNumber;
				boolean isVideoClose = JsonUtils.getInt(obj, "is_video_close") != 0;
				boolean isCommentClose = JsonUtils.getInt(obj, "is_comment_close") != 0;
				boolean isCommentNotDisplay = JsonUtils.getInt(obj, "is_comment_not_display") != 0;
				noticeDetail.setIsVideoClose(isVideoClose);
				noticeDetail.setIsCommentClose(isCommentClose);
				noticeDetail.setIsCommentNotDisplay(isCommentNotDisplay);
				if (isVideoClose) {
					showVideoClosed();
				}
				showCommentView();
				// Advertisements are parsed into local storage for this notice and then read back,
				// so the marquee always shows the stored list.
				OrgNoticeBoardListDef1.parseMarqueeArray(JsonUtils.getJsonArray(obj, "advertisements"),
						noticeDetail.getNoticeBoardId());
				marqueeDefs = NoticeMarqueeDef.getDbNoticeMarqueeDefsByNoticeId(noticeDetail.getNoticeBoardId());
				refreshMarquee();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both adapters wrap the activity's own lists. Only the main adapter is attached to the list
	 * view here; the my-comments adapter is created but not attached in this method.
	 */
	private void initCommentTab() {
		commEmptyView = commTabView.findViewById(R.id.video_comm_empty_tv);
		commTabsGroup = (WBTabsGroup) commTabView.findViewById(R.id.video_comm_tab_group);
		commTabsGroup.setTheme(getAppTheme());
		String[] titles = {"", ""};
		commTabsGroup.setTitles(titles);
		commTabsGroup.setChedkchandeListener(new TabCheckedListener(this));
		commTabsGroup.setChecked(0);
		commentListView = (ListView) commTabView.findViewById(R.id.ptr_listview);
		commentListView.setBackgroundColor(Color.WHITE);
		commentListView.setStackFromBottom(false);
		commentListView.setOnScrollListener(new CommentScrollListener(this));
		ptrFrame = (PtrClassicFrameLayout) commTabView.findViewById(R.id.ptr_listview_frame);
		ptrFrame.setBackgroundColor(Color.WHITE);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setPtrHandler(new CommentPtrHandler(this));
		commentAdapter = new VideoLiveAdapter(this, comments, 0);
		commentAdapter.setLikedIds(likedIds);
		commentAdapter.setCommentListener(new CommentItemListener(this));
		commentListView.setAdapter(commentAdapter);
		myCommentAdapter = new VideoLiveAdapter(this, myComments, 2);
		myCommentAdapter.setCommentListener(new MyCommentItemListener(this));
	}

	/**
	 * An empty last_comment_id means a full reload, so the old list is cleared. Otherwise
	 * duplicates are removed first and the new entries are put at the front, and the view is
	 * refreshed only when something arrived.
	 */
	private void onMyCommentsResult(String dataString) {
		Timber.i("getMyNoticeCommentsApiResult >>> dataString = %s", dataString);
		if (!TextUtils.isEmpty(dataString)) {
			try {
				JSONObject obj = new JSONObject(dataString);
				String lastCommentId = JsonUtils.getString(obj, "last_comment_id");
				List defs = parseComments(JsonUtils.getJsonArray(obj, "data"));
				if (TextUtils.isEmpty(lastCommentId)) {
					myComments.clear();
				} else if (defs != null && defs.size() > 0 && myComments != null && myComments.size() > 0) {
					// 去重
					for (Object model : defs) {
						if (myComments.contains(model)) {
							myComments.remove(model);
						}
					}
				}
				if (defs != null && defs.size() > 0) {
					for (Object model : defs) {
						myComments.add(0, model);
					}
					refreshMyComments();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 仅在自己属于该组织时返回组织id
	 */
	final String checkOrgId(String orgId) {
		// Returns an empty id when the given id is empty or the user is not a member, so requests
		// never carry an organisation the user does not belong to.
		if (TextUtils.isEmpty(orgId)) {
			orgId = "";
		} else if (!UserManager.isOrgMember(getMyUid(), orgId)) {
			orgId = "";
		}
		return orgId;
	}

	/**
	 * 初始化详情页面
	 */
	final void initDetailTab() {
		// Fills the detail tab from noticeDetail: tags, external links, organisation avatar, title
		// with its optional colour, body text and creation time.
		tagGroup = (LableViewGroup) detailTabView.findViewById(R.id.video_detail_tab_labelgroup);
		tagGroup.setSingleLine(false);
		fillTags();
		initExternalLinks();
		ImageView avatarIv = (ImageView) detailTabView.findViewById(R.id.video_detail_tab_avatar_iv);
		ImageLoader2.display(avatarIv, noticeDetail.getCreateOrgThumbnailUrl());
		avatarIv.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!TextUtils.isEmpty(noticeDetail.getCreateOrgThumbnailUrl())) {
			ImageLoader2.display(avatarIv, noticeDetail.getCreateOrgThumbnailUrl());
			Timber.i("OrgAvatarThumbnailImgUrl = %s", noticeDetail.getCreateOrgThumbnailUrl());
		} else if (PrefsHelper.getSkinTheme(this) == R.style.youth_weibang_Skin_Weibang5) {
			ImageLoader2.display(avatarIv, noticeDetail.getCreateOrgThumbnailUrl());
		} else {
			// Without an avatar URL on the other skins, the first character of the organisation
			// name is drawn as a text avatar.
			avatarIv.setImageDrawable(ThemeUtils.createTextDrawable(this,
					!TextUtils.isEmpty(noticeDetail.getCreateOrgName()) ? noticeDetail.getCreateOrgName().substring(0, 1) : ""));
			avatarIv.setScaleType(ImageView.ScaleType.CENTER);
		}
		((TextView) detailTabView.findViewById(R.id.video_detail_tab_name_tv)).setText(noticeDetail.getCreateOrgName());
		TextView titleTv = (TextView) detailTabView.findViewById(R.id.video_detail_tab_video_title);
		if (!TextUtils.isEmpty(noticeDetail.getNoticeBoardTitle())) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(textFormatter.formatText(noticeDetail.getNoticeBoardTitle()));
			skinHelper.apply(titleTv);
			if (!TextUtils.isEmpty(noticeDetail.getTitleColor())) {
				titleTv.setTextColor(ThemeUtils.parseColor(noticeDetail.getTitleColor()));
			} else {
				titleTv.setTextColor(getResources().getColor(R.color.hight_text_color));
			}
		} else {
			titleTv.setVisibility(View.GONE);
		}
		TextView checkMoreTv = (TextView) detailTabView.findViewById(R.id.video_detail_tab_checkmore_tv);
		TextView contentTv = (TextView) detailTabView.findViewById(R.id.video_detail_tab_textview);
		setNoticeContent(contentTv);
		contentTv.setOnLongClickListener(new ContentLongClickListener(this, contentTv));
		((TextView) detailTabView.findViewById(R.id.video_detail_tab_timetv))
				.setText(DateUtils.format(noticeDetail.getNoticeBoardCreateTime(), ""));
	}

	/**
	 * 填充视频标签
	 */
	private void fillTags() {
		if (tagGroup != null) {
			tagGroup.removeAllViews();
			// The tag string is treated as a JSON-style array and stripped to plain text, for
			// example ["news","live"] becomes news,live, which splits into two tags. Empty pieces
			// are skipped, and each tag uses the theme colour.
			String[] tags = noticeDetail.getVideoTags().replace("[", "").replace("]", "").replaceAll("\"", "").split(",");
			if (tags != null) {
				for (int i = 0; i < tags.length; i++) {
					String tag = tags[i];
					if (!TextUtils.isEmpty(tag)) {
						int parseColor = Color.parseColor(ThemeUtils.getThemeColorString(getAppTheme()));
						TagView tagView = new TagView(this, parseColor, tag);
						tagGroup.addView(tagView);
					}
				}
			}
		}
	}

	/**
	 * A not_enough_balance value of 1 opens the recharge prompt. Otherwise the confirmation dialog
	 * shows the server's text and the user's stored account balance, and carries the deduct id and
	 * the free-password flag to its confirm listener.
	 */
	private void onFlowerDeductInfoResult(String dataString) {
		JSONObject dataObj = JsonUtils.getJsonObject(JsonUtils.parse(dataString), "data");
		String deductId = JsonUtils.getString(dataObj, "deduct_info_id");
		boolean freePassword = JsonUtils.getInt(dataObj, "flower_free_password") != 0;
		String displayText = JsonUtils.getString(dataObj, "display_text");
		int notEnoughBalance = JsonUtils.getInt(dataObj, "not_enough_balance");
		Timber.i("display_text = %s", displayText);
		if (notEnoughBalance == 1) {
			showInsufficientBalance();
		} else {
			showRoseConfirmDialog(displayText, AccountInfoDef.getDbAccountInfoDef(getMyUid(), AccountInfoDef.AccountType.USER).getAccountBalance(),
					deductId, freePassword);
		}
	}

	/**
	 * The four tab views go into the pager in this order: comments, detail, my comments, ranking.
	 * The offscreen limit equals the page count so every tab stays built while the user switches.
	 */
	private void initViewPager() {
		Vector views = new Vector();
		commTabView.setTag("");
		views.add(commTabView);
		detailTabView.setTag("");
		views.add(detailTabView);
		myCommTabView.setTag("");
		views.add(myCommTabView);
		rankTabView.setTag("");
		views.add(rankTabView);
		replyPager = (ViewPager) findViewById(R.id.video_live_reply_pager);
		tabPagerAdapter = new TabPagerAdapter(getAppContext(), views);
		replyPager.setOffscreenPageLimit(views.size());
		replyPager.setAdapter(tabPagerAdapter);
		replyIndicator = (TabPageIndicator) findViewById(R.id.video_live_reply_indicator);
		replyIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
		replyIndicator.setViewPager(replyPager);
		replyIndicator.setOnPageChangeListener(underlineIndicator);
		replyIndicator.notifyDataSetChanged();
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.video_live_reply_underline_indicator);
		underlineIndicator.setViewPager(replyPager);
		underlineIndicator.setFades(false);
		underlineIndicator.setOnPageChangeListener(new UnderlinePageListener(this));
		replyPager.setCurrentItem(0);
	}

	/**
	 * A successful gift is followed by a request for newer comments, which picks up any message
	 * sent with the flowers.
	 */
	private void onFlowerSent(String data) {
		requestComments(1);
	}

	/**
	 * The switch listener handles the user turning danmaku on or off from the player controls.
	 */
	private void initDanmaku() {
		videoView.setDanmuBtnVisible(true);
		videoView.setDanmuListener(new DanmuSwitchListener(this));
	}

	private void onDeleteCommentResult(String commentId) {
		// Removes the comment locally, then refreshes the counters so the comment count drops too.
		Timber.i("deleteNoticeCommentsApiResult >>> commentID = %s", commentId);
		removeDeletedComment(commentId);
		refreshNoticeInfo();
	}

	/**
	 * 按屏幕尺寸设置播放器大小
	 */
	private void adjustPlayerSize() {
		// The player takes the full screen width and a third of the height, for example 640 px on
		// a 1920 px tall screen.
		if (videoView != null) {
			int screenHeight = ScreenUtils.getScreenHeight(getAppContext());
			int screenWidth = ScreenUtils.getScreenWidth(getAppContext());
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
			layoutParams.height = screenHeight / 3;
			layoutParams.width = screenWidth;
			videoView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * The deleted comment is removed from both lists. A list left empty by the deletion is
	 * reloaded: my comments from the start, and the main list with command 2.
	 */
	private void removeDeletedComment(String commentId) {
		if (!TextUtils.isEmpty(commentId)) {
			if (myComments != null && myComments.size() > 0) {
				removeComment(commentId, myComments);
				refreshMyComments();
				if (myComments.size() <= 0) {
					requestMyComments(false);
				}
			}
			if (comments != null && comments.size() > 0) {
				removeComment(commentId, comments);
				refreshCommentsView();
				if (comments.size() <= 0) {
					requestComments(2);
				}
			}
		}
	}

	/**
	 * The icon strip is shown and filled only when the notice has links; otherwise it is hidden.
	 */
	private void initExternalLinks() {
		if (externalLinks != null && externalLinks.size() > 0) {
			View v = findViewById(R.id.video_live_icons_view);
			v.setVisibility(View.VISIBLE);
			iconsRoot = (LinearLayout)v.findViewById(R.id.video_live_icons_root);
			fillExternalLinks();
		} else {
			hideExternalLinks();
		}
	}

	private void hideExternalLinks() {
		findViewById(R.id.video_live_icons_view).setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the strip from scratch, one inflated image view per link, and each click listener
	 * carries its link's target URL.
	 */
	private void fillExternalLinks() {
		if (externalLinks == null || externalLinks.size() <= 0 || iconsRoot == null) {

			return;
		}

		iconsRoot.removeAllViews();

		for (Object model : externalLinks) {

			final NoticeExternalLinkDef def = (NoticeExternalLinkDef) model;
			View view = LayoutInflater.from(this).inflate(R.layout.image_view, null);


			final ImageView imageView = (ImageView) view.findViewById(R.id.image_view_1);
			ImageLoader2.display(def.getPicUrl(), imageView, new IconImageCallback(this));
			final String targetUrl = def.getTargetUrl();
			view.setOnClickListener(new IconClickListener(this, targetUrl));

			iconsRoot.addView(view);
		}

	}

	private void initAdView() {
		Timber.i("initAdView >>> ");

		// The click listener opens the current advertisement, and the scroll-end callback moves
		// the marquee to the next one.
		adView = findViewById(R.id.video_live_ad_view);
		marqueeTv = (MarqueeTextView) findViewById(R.id.marquee_textview);
		marqueeTv.setOnClickListener(new MarqueeClickListener(this));
		marqueeTv.setOnScrollEndCallback(new MarqueeScrollEndListener(this));

	}

	/**
	 * The marquee is started only once, with the first advertisement. Later calls, such as after a
	 * counters refresh, only switch the bar's visibility with the list size.
	 */
	private void refreshMarquee() {

		Timber.i("runAdView >>> mStartingMarquee = %s", marqueeStarted);

		if (marqueeDefs != null && marqueeDefs.size() > 0) {
			Timber.i("runAdView >>> mMarqueeDefs size = %s", marqueeDefs.size());
			adView.setVisibility(View.VISIBLE);

			if (!marqueeStarted) {
				if (TextUtils.isEmpty(((NoticeMarqueeDef) marqueeDefs.get(0)).getTargetUrl())) {
					marqueeTv.setText((new EmojiParser(this)).formatEmoji(((NoticeMarqueeDef) marqueeDefs.get(0)).getTitle()));
				} else {
					String s = "" + ((NoticeMarqueeDef) marqueeDefs.get(0)).getTitle();
					marqueeTv.setText((new EmojiParser(this)).formatEmoji(s));
				}
				marqueeTv.start();
				marqueeStarted = true;
			}
		} else {
			Timber.i("initAdView >>> mMarqueeDefs size = 0");
			adView.setVisibility(View.GONE);
		}

	}


	/**
	 * With three advertisements, calls return items 1, 2, then 0 and start over, following item 0
	 * shown by refreshMarquee. The list must not be empty.
	 */
	final NoticeMarqueeDef nextMarquee() {

		NoticeMarqueeDef def = null;
		if (marqueeIndex < marqueeDefs.size()) {
			marqueeIndex++;
			def = (NoticeMarqueeDef) marqueeDefs.get(marqueeIndex -1);
		} else {
			marqueeIndex = 1;
			def = (NoticeMarqueeDef) marqueeDefs.get(0);
		}
		return def;
	}

	/**
	 * 请求最新评论
	 */
	private void refreshFromStart() {
		// Command 2 makes the reply prepend, which fills an empty list on first load.
		requestComments(2);
	}

	/**
	 * 下拉刷新
	 */
	final void beginRefresh() {
		// Anchors on the first comment with command 2. An empty list has nothing to anchor on, so
		// the pull-to-refresh is finished at once.
		refreshBeforeCount = commentAdapter.getCount();
		Timber.i("refreshBegin >>> mRefreshBeforeCount = %s", refreshBeforeCount);

		if (comments != null && comments.size() > 0){
			NoticeComment comment = (NoticeComment) comments.get(0);
			OrgDataManager.getNoticeCommentsByReflush(getMyUid(), noticeDetail.getNoticeBoardId(), comment.getId(), 2, true);
		}else{
			onRefreshComplete();
		}
	}

	/**
	 * Same scheme for "my comments": the count is recorded first and an empty list finishes
	 * immediately.
	 */
	final void beginRefreshMy() {
		myRefreshBeforeCount = myCommentAdapter.getCount();
		Timber.i("refreshBeginByMy >>> mMyRefreshBeforeCount = %s", myRefreshBeforeCount);

		if (myComments != null && myComments.size() > 0){
			requestMyComments(true);
		}else{
			onMyRefreshComplete();
		}
	}

	/**
	 * 启动视频播放器
	 */
	final void openVideoLive() {
		// Playback needs the native player libraries checked in onCreate. A replay URL takes
		// precedence; CMCC notices fetch their URL first when it is missing and start playing when
		// WB_GET_VIDEO_NOTICE_CMCC_URL_API returns; other notices play their video URL directly.
		Timber.i("openVideoLive >>> ");

		if (!vitamioReady) return;

		Timber.i("",
				noticeDetail.isCmcc(), noticeDetail.getCmccUrl(), noticeDetail.getCmccUrl() );

		if(noticeDetail != null && !TextUtils.isEmpty(noticeDetail.getNoticeBoardId())) {
			if (noticeDetail.isVideoReplay() && ! TextUtils.isEmpty(noticeDetail.getVideoReplayUrl())) {
				playNormalVideo(noticeDetail.getVideoReplayUrl(), noticeDetail.getNoticeBoardTitle());
			} else {
				if (noticeDetail.isCmcc()){
					if (!TextUtils.isEmpty(noticeDetail.getCmccUrl())){
						playCmccVideo(noticeDetail.getCmccUrl(), noticeDetail.getNoticeBoardTitle());
					}else{
						OrgDataManager.getVideoCmccUrl(getMyUid(), noticeDetail.getNoticeBoardId(), checkOrgId(noticeDetail.getOrgId()), orgRemark, orgNickName, true);
					}

				} else {
					if (!TextUtils.isEmpty(noticeDetail.getVideoUrl())) {
						playNormalVideo(noticeDetail.getVideoUrl(), noticeDetail.getNoticeBoardTitle());
					} else {
						ToastUtils.show(this, "");
					}
				}
			}
		} else {
			ToastUtils.show(this, "");
		}
	}

	/**
	 * 进入公告详情接口
	 */
	public void enterNoticeInfo() {
		// Reports to the server that the user has opened the notice.
		Timber.i("doEnterOrgNoticeInfoApi >>> ");
		UserManager.enterNoticeInfo(getMyUid(), noticeDetail.getOrgId(), noticeDetail.getNoticeBoardId());
	}

	/**
	 * 显示密码输入框
	 *
	 * @param context
	 * @param getNoticeUrl
	 */
	public void showPwdDialog(Activity context, final String getNoticeUrl) {
		// The layout is set on the window after show(), as in the other dialogs. The confirm
		// listener gets the entered password field, and the free-password box is read later by the
		// validation event handler.
		pwdDialog = new AlertDialog.Builder(context).create();
		pwdDialog.setView(LayoutInflater.from(context).inflate(R.layout.input_pwd_dialog, null));
		pwdDialog.show();
		pwdDialog.setCanceledOnTouchOutside(true);
		Window mDialogWindow = pwdDialog.getWindow();
		mDialogWindow.setContentView(R.layout.input_pwd_dialog);
		TextView header = (TextView) mDialogWindow.findViewById(R.id.input_pwd_dialog_header);
		String pwdText = "";
		header.setText(pwdText);
		pwdCb = (PrintCheckBox) mDialogWindow.findViewById(R.id.input_pwd_dialog_cb);
		pwdCb.setIcons(context, R.string.wb_icon_check_box_empty, R.string.wb_icon_check_box_p);
		pwdCb.setChecked(false);
		final EditText et = (EditText) mDialogWindow.findViewById(R.id.input_pwd_dialog_et);
		mDialogWindow.findViewById(R.id.input_pwd_dialog_sure_btn).setOnClickListener(new SurePwdClickListener(this, et, getNoticeUrl, context));
		mDialogWindow.findViewById(R.id.input_pwd_dialog_cancel_btn).setOnClickListener(new CancelPwdClickListener(this));

	}
	/**
	 * 删除EditText最后一位
	 *
	 * @param editText
	 */
	public void deleteChar(EditText editText) {
		// Sends a delete key press to the field, which removes the character before the cursor
		// just as a keyboard backspace would.
		editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		if (inputEt != null) {
			AppConfig.hideSoftInput(this, inputEt.getWindowToken());
		}
	}
	/**
	 * 移除视图树监听器
	 */
	@SuppressWarnings("deprecation")
	public void removeLayoutListener() {
		// The removal method was renamed at API 16, so the older name is used below it.
		final View activityRootView = getWindow().getDecorView().findViewById(
				android.R.id.content);
		if (activityRootView != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				activityRootView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			} else {
				activityRootView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}
		}
	}

	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	public float getScreenDensity() {
		// Reads the density of the default display; initEmojiPanel uses it to scale the dot
		// padding.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.density;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the player is full screen, back does nothing here. Otherwise every timer is
		// stopped and the player released before the activity finishes, so no timer task runs on a
		// closing screen.
		Timber.i("onBackPressed >>> ");

		hideKeyboard();

		if(videoView != null) {
			if(videoView.isFullScreen()) {
				return; // 如果在全屏的时候直接return即可
			}
		}
		//停止定时器
		cancelAutoRefresh();
		cancelAppendTimer();
		cancelRoseLoop();
		//释放播放器
		stopPlay();
		releaseVideo();
		finish();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Timber.i("onConfigurationChanged >>> ");
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(videoView != null) {
				videoView.setIsFullScreen(true);
			}
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if(videoView != null) {
				videoView.setIsFullScreen(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Timber.i("onCreate >>> ");

		// EventBus registration comes before initData, because initData sends requests whose
		// answers arrive as events.
		super.enableSystemBarTint(false);
		super.onCreate(savedInstanceState);

		// A failed library check leaves vitamioReady false, and openVideoLive then never starts
		// playback.
		if (LibsChecker.checkVitamioLibs(this)) {
			vitamioReady = true;
		}

		setContentView(R.layout.activity_video);

		EventBus.getDefault().register(this);

		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		initData();
		initViews();
	}

	@Override
	public void onDestroy() {
		// Unregisters from the event bus and the network receiver, stops all three timers,
		// releases the player and removes the layout listener before the base class tears down.
		Timber.i("onDestroy >>> ");

		EventBus.getDefault().unregister(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		cancelAutoRefresh();
		cancelAppendTimer();
		cancelRoseLoop();

		stopPlay();
		releaseVideo();
		removeLayoutListener();

		super.onDestroy();
	}




	/**
	 * Events are handled only while this instance is the app's current activity, so a screen in
	 * the background ignores responses meant for another one.
	 */
	public void onEventMainThread(WBEventBus event){
		if (AppContext.currentActivity != this) return;

		if (WBEventOption.WB_VIDEO_LIVE_ERROR == event.getEventOption()) {
			if (!browserPromptShown) {
				browserPromptShown = true;
				ConfirmDialogs.show(this, "", "是否使用浏览器打开视频链接?", new OpenInBrowserListener(this));
                ToastUtils.show(this, "");
			}

		} else if (WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getEventOption()) {
			// On success the input is cleared. Comments that need review only get a notice, while
			// others trigger a fetch of newer comments so the new post appears.
			switch (event.getCode()) {
				case 200:
					clearInput();

					// 如果需要审核
					if (noticeDetail.isNeedVerify()) {
						// 匿名
						if (unnameBox.isChecked()) {
							ToastUtils.show(this, "发送成功，请等待审核。");
						} else {
							ToastUtils.show(this, "发送成功，请等待审核，可在“我的”中查看");
						}
					} else {

						reloadCommentsAfterSend((List)null);
					}
					break;
				default:
					ToastUtils.show(this, "");
					break;
			}
		} else if ( WBEventOption.WB_PRAISE_NOTICE_COMMENT == event.getEventOption()){
			// 200 applies the praise, 80904 means the comment was already praised so it is only
			// marked, and any other code clears the praised mark.
			switch (event.getCode()) {
				case 200:
					praiseSucceeded = true;
					if (event.getData() != null) {
						onPraiseComment((String) event.getData());
					}
					break;
				case 80904:
					ToastUtils.show(this, "您已赞过该评论");
					appendComment((String) event.getData());

					break;
				default:
					onUnlikeComment((String) event.getData());
					break;
			}
		} else if ( WBEventOption.WB_EULOGIZE_NOTICE_API == event.getEventOption()){
				// A failed notice praise takes back one from the shown count, never going below 0.
				// A count shown in the short "万" form is left as it is because it cannot be
				// parsed.
				switch (event.getCode()) {
					case 200:
						break;
					default:
						// 恢复点赞数的值（以“万”显示的数不再递减）
						if (!zanTv.getText().toString().contains("万")) {
							if (Integer.valueOf(zanTv.getText().toString()) > 0) {
								zanTv.setText((Integer.valueOf(zanTv.getText().toString()) - 1) + "");
							} else {
								zanTv.setText("0");
							}
						}
						break;
				}

		} else if ( WBEventOption.WB_GET_NOTICE_COMMENTS_BY_REFLUSH_API == event.getEventOption() ){

			// Any non-200 result is ignored, but the refresh is finished and the list shown
			// afterwards in every case, so the pull-to-refresh header does not stay open.
			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onReflushCommentsResult((String) event.getData());
					}
					break;
				default:
					break;
			}

			// 刷新完成后，滚动到中间的数据某一行
			onRefreshComplete();
			showCommentList();


		} else if ( WBEventOption.WB_GET_VIDEO_DETAIL_API == event.getEventOption() ){

			// Code 6870 means the notice was deleted: the user is told and the screen closes along
			// with its shortcuts.
			switch (event.getCode()) {
				case 200:
					try {
						OrgNoticeBoardListDef1 def = (OrgNoticeBoardListDef1) event.getData();
						onVideoDetailLoaded(def);
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
				case 6870:
					ToastUtils.show(VideoLiveActivity.this, "该公告已被删除");
					leaveWithShortcutClear();
					break;
				default:
					break;
			}

		} else if ( WBEventOption.WB_GET_NOTICE_COMMENTS_DATA_BY_REFLUSH_API == event.getEventOption() ){

			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onCommentsDataResult((String) event.getData());
					}
					break;
				default:
					break;
			}

		} else if ( WBEventOption.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == event.getEventOption() ){

			if (rankController != null){
				rankController.onEvent(event);
			}


		} else if ( WBEventOption.WB_GET_MY_NOTICE_COMMENTS_API == event.getEventOption() ){

			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onMyCommentsResult((String) event.getData());
					}
					break;
				default:
					break;
			}

			// The my-comments refresh is finished only when that list owns the pull-to-refresh.
			if (refreshMode == 1){
				onRefreshComplete();
			}


		} else if ( WBEventOption.WB_GET_VIDEO_NOTICE_CMCC_URL_API == event.getEventOption() ){
			// A null payload is ignored; an empty URL shows a message instead of playing.
			if (event.getData() != null) {
				String cmccUrl = (String) event.getData();
				if (!TextUtils.isEmpty(cmccUrl)){
					playCmccVideo(cmccUrl, noticeDetail.getNoticeBoardTitle());
				}else{
					ToastUtils.show(this, "");
				}
			}

		} else if ( WBEventOption.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == event.getEventOption() ){
			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onFlowerDeductInfoResult((String) event.getData());
					}
					break;
				default:
					ToastUtils.show(this, "");
					break;
			}

		} else if ( WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == event.getEventOption() ){

			// The counter goes up before the switch, so a success resets it to 0, and the second
			// failure in a row closes the dialog.
			pwdFailCount++;
			switch (event.getCode()) {
				case 200:
					pwdFailCount = 0;
					if (event.getData() != null) {
						String inputPwd = event.getData().toString();
						// A correct password sends the gift immediately, and the free-password
						// option is saved only when its box was checked.
						OrgDataManager.giveFlowerByVideoLive(getMyUid(), inputPwd, true);

						//密码输入正确，则关闭原弹窗
						pwdDialog.dismiss();

						if ( pwdCb != null && pwdCb.isChecked()) {
							OrgDataManager.setGiveFlowerFreePassword(UserSession.getMyUid(), true, true);
						}
					}
					break;
				default:
					ToastUtils.show(this, "");
					// 验证失败超过一次时关闭密码输入框
					if ( pwdFailCount > 1 ) {
						pwdDialog.dismiss();
					}
					break;
			}

		} else if ( WBEventOption.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == event.getEventOption() ){
			switch (event.getCode()) {
				case 200:
					// After a successful gift, newer comments, my own flower count and the user's
					// balance are all requested again.
					onFlowerSent((String) event.getData());

					OrgDataManager.getMyGiveFlowerNumber(getMyUid(), noticeDetail.getNoticeBoardId(), true);

					// 刷新用户信息,重新获取余额信息
					UserManager.requestUserInfo(getMyUid());
					break;
				default:
					ToastUtils.show(this, "");
					break;
			}

		} else if ( WBEventOption.WB_GET_GIVE_FLOWER_BY_VIDEO_LIVE_FREE_PSD_API == event.getEventOption() ){

			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						Boolean freePasswordChecked = (Boolean) event.getData();
					}
					break;
				default:
					break;
			}

		} else if (WBEventOption.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == event.getEventOption()) {

			if (rankController != null){
				rankController.onEvent(event);
			}


		} else if (WBEventOption.WB_GET_MY_GIVE_FLOWER_NUMBER_API == event.getEventOption()) {

			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						// Updates my part of the rose text against the current total and records
						// the count so the next onMyNoticeDataLoaded can compute its delta.
						int myFlower = (Integer) event.getData();
						if (roseTv != null){
							setRoseText(roseTotal, myFlower);
						}
						lastFlowerNumber = myFlower;
					}
					break;
				default:
					break;
			}

		} else if (WBEventOption.WB_GET_NOTICE_SHORTHANDS_API == event.getEventOption() ||
				WBEventOption.WB_REMOVE_NOTICE_SHORTHANDS_API == event.getEventOption() ||
				WBEventOption.WB_REMOVE_ALL_NOTICE_SHORTHANDS_API == event.getEventOption() ) {

			// Shorthand events go only to the comment tab controller, which is created in
			// initTabs.
			commentTabController.onEvent(event);

		} else if (WBEventOption.WB_GET_MY_NOTICE_DATA_API == event.getEventOption()) {
			if (AppContext.currentActivity != this) return;
				switch (event.getCode()) {
					case 200:
						try {
							if (event.getData() != null) {
								onMyNoticeDataLoaded((JSONObject) event.getData());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}


		} else if ( WBEventOption.WB_ADD_COLLECT_VIDEO_API == event.getEventOption() ){
			// The collect icon follows the server result, and the counters are refreshed so the
			// collect count updates.
			switch (event.getCode()) {
				case 200:
					ToastUtils.show(this, "");
					collectView.setClickable(true);
					collectView.setIconTextRes(R.string.wb_star_p);
					refreshNoticeInfo();
					break;
				default:
					ToastUtils.show(this, "");
					break;
			}

		} else if ( WBEventOption.WB_REMOVE_COLLECT_VIDEO_API == event.getEventOption() ){
			switch (event.getCode()) {
				case 200:
					ToastUtils.show(this, "");
					collectView.setClickable(true);
					collectView.setIconTextRes(R.string.wb_star_n);
					refreshNoticeInfo();
					break;

				default:
					ToastUtils.show(this, "");
					break;
			}

		} else if ( WBEventOption.WB_DELETE_NOTICE_COMMENTS_API == event.getEventOption() ){

			if (rankController != null){
				rankController.onEvent(event);
			}

			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onDeleteCommentResult((String) event.getData());
					}
					break;
				default:
					ToastUtils.show(this, "");
					break;
			}

		} else if ( WBEventOption.WB_DELETE_NOTICE_FLOWER_API == event.getEventOption() ){
			if (rankController != null){
				rankController.onEvent(event);
			}

		} else if ( WBEventOption.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getEventOption() ){
			switch (event.getCode()) {
				case 200:
					if (event.getData() != null) {
						onSmsJoinInfoLoaded((JSONObject) event.getData());
					}
					break;
				default:
					break;
			}

		}
	}

	@Override
	public void onGlobalLayout() {
		// The anonymous area appears while the keyboard or the emoji panel is open, and its
		// content then follows the notice's anonymity rule.
		boolean shown = isKeyboardShown(getWindow().getDecorView()); // true是绘制区域显示了键盘
		Timber.i("setListenerToRootView >>> isKeyboardShown = %s", shown);
		if (shown || emojiLayout.getVisibility() == View.VISIBLE) {
			unnameLayout.setVisibility(View.VISIBLE);
			updateAnonymousState();
		} else {
			unnameLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPause() {
		Timber.i("onPause >>> ");

		// The keyboard is hidden and playback paused; timers keep running until onDestroy or back.
		super.onPause();
		hideKeyboard();

		if (videoView != null){
			videoView.pausePlayer();
		}
	}

	@Override
	protected void onResume() {
		Timber.i("onResume >>> ");

		super.onResume();

		// Auto refresh restarts if it was on. If the video toggle is off, the player is torn down
		// instead of resumed.
		restartAutoRefreshIfChecked();

		if (!showViewCb.isChecked() && videoView != null){
			Timber.i("onResume >>> release");
			stopPlay();
		}else if (videoView != null){
			Timber.i("onResume >>> resume");
			videoView.resumePlayer();
		}

	}

	@Override
	protected void onStop() {
		Timber.i("onStop >>> ");

		super.onStop();
	}

	@Override
	public void showHeaderBackBtn(boolean enable) {
		// The back button is shown with a click listener when enabled; when disabled it is made
		// invisible, so it still keeps its space in the header.
		PrintButton label = (PrintButton)findViewById(R.id.header_left_iv);
		if (label != null) {
			if (enable) {
				label.setVisibility(View.VISIBLE);
				label.setOnClickListener(new BackClickListener(this));
			} else {
				label.setVisibility(View.INVISIBLE);
			}
		}
	}


	
	
}
