/*
 * Shows five lists of marriage-match users as swipeable pages under a tab strip, each page backed
 * by its own MarrageAdapter. onCreate builds the pages, then requests all five lists; each list
 * result arrives as an EventBus event that replaces one adapter's items and recomputes which pages
 * show their empty text. Item action buttons send like, wait or pass requests, while
 * onItemActionClick stores the row, its buttons, its adapter and its position in shared fields for
 * later. A successful action event reads those fields to shrink or keep the row and fly an icon to
 * the target tab. When the flight ends, all five lists are fetched again.
 */
package com.youth.weibang.marriage.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.marriage.internal.entity.MarriageLikeMeDef;
import com.youth.weibang.marriage.ui.adapter.MarrageAdapter;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ItemPicker;
import com.youth.weibang.widget.pageSlidingTabStrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Vector;

import timber.log.Timber;

/**
 * Hosts the five list pages; the pager order (match 0, like-me 1, my-like 2, wait 3, pass 4) fixes
 * the tab indices used in onEventMainThread and onPageSelected.
 */
public class MarriageListActivity extends MarriageBaseActivity {
    public static final String TAG = MarriageListActivity.class.getSimpleName();
    public ViewPager pager;

    private RelativeLayout rootLayout;

    private FrameLayout matchTab;
    private FrameLayout myLikeTab;
    private FrameLayout waitTab;
    private FrameLayout passTab;
    private FrameLayout likeMeTab;

    private ListView matchList;
    private ListView myLikeList;
    private ListView waitList;
    private ListView passList;
    private ListView likeMeList;

    private MarrageAdapter matchAdapter;
    private MarrageAdapter myLikeAdapter;
    private MarrageAdapter waitAdapter;
    private MarrageAdapter passAdapter;
    private MarrageAdapter likeMeAdapter;

    private TextView matchEmptyText;
    private TextView myLikeEmptyText;
    private TextView waitEmptyText;
    private TextView passEmptyText;
    private TextView likeMeEmptyText;

    private View likeButtonView;
    private View waitButtonView;
    private View passButtonView;
    /**
     * Row view recorded by the latest onItemActionClick; ScaleAnimRunner shrinks it, and
     * playTabAnimation only takes the shrink path when it is non-null.
     */
    View clickedView;
    /**
     * Adapter of the recorded row; playTabAnimation compares it with likeMeAdapter, and the shrink
     * path removes the row from it.
     */
    MarrageAdapter currentAdapter;

    /**
     * Index of the recorded row within currentAdapter, removed once the shrink animation ends.
     */
    int selectedPosition;
    /**
     * Icon text and color resources chosen by the latest successful action event, read when the
     * flying icon is built.
     */
    int iconTextRes;
    int iconColorRes;

    /**
     * Set to 2 only by the like-me page's like action, and nothing in this class resets it;
     * playTabAnimation checks it together with currentAdapter.
     */
    private int selectedTab;
    PagerSlidingTabStrip tabStrip;

    private View rootContentView;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * initListViews must run before initViewPager, because the pager adds the page views that
     * initListViews inflates; in the reverse order those fields would still be null.
     */
    private void initView() {

        setHeaderText("心动列表");
        setHeaderBackground(R.color.marriage_main_color);
        showHeaderBackBtn(true);

        rootLayout = findViewById(R.id.marriage_list_root_layout);

        initListViews();

        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before loadData sends any request, so every list response can reach
        // onEventMainThread; onDestroy unregisters to stop delivery to a finished activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.marriage_list_activity);
        initView();

        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the event option. The five list events replace one adapter's items, but only
     * for code 200 with a ResBodyGetMarriageUserList payload; any other result leaves the old
     * items shown. The three action events pick an icon and a target tab, and a removed match
     * refetches the match list only.
     */
    public void onEventMainThread(WBEventBus busEvent) {

        if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200
                    && busEvent.getData() != null && busEvent.getData() instanceof ResBodyGetMarriageUserList) {
                List<MarriageUserDetail> items = ((ResBodyGetMarriageUserList) busEvent.getData()).getData().getUserList();

                // The returned user list becomes the match page's items; updateEmptyViews then
                // rechecks all five pages, not only this one.
                matchAdapter.setItems(items);
                updateEmptyViews();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200
                    && busEvent.getData() != null && busEvent.getData() instanceof ResBodyGetMarriageUserList) {
                List<MarriageUserDetail> items = ((ResBodyGetMarriageUserList) busEvent.getData()).getData().getUserList();

                myLikeAdapter.setItems(items);
                updateEmptyViews();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200
                    && busEvent.getData() != null && busEvent.getData() instanceof ResBodyGetMarriageUserList) {
                List<MarriageUserDetail> items = ((ResBodyGetMarriageUserList) busEvent.getData()).getData().getUserList();

                likeMeAdapter.setItems(items);
                updateEmptyViews();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200
                    && busEvent.getData() != null && busEvent.getData() instanceof ResBodyGetMarriageUserList) {
                List<MarriageUserDetail> items = ((ResBodyGetMarriageUserList) busEvent.getData()).getData().getUserList();

                waitAdapter.setItems(items);
                updateEmptyViews();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_PASS_MARRIAGE_LIST == busEvent.getEventOption()) {

            if (busEvent.getCode() == 200
                    && busEvent.getData() != null && busEvent.getData() instanceof ResBodyGetMarriageUserList) {
                List<MarriageUserDetail> items = ((ResBodyGetMarriageUserList) busEvent.getData()).getData().getUserList();

                passAdapter.setItems(items);
                updateEmptyViews();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_LIKE_MARRIAGE == busEvent.getEventOption()) {

            // A successful like targets tab 2, the my-like page, and starts the flight from the
            // like button stored by onItemActionClick.
            if (busEvent.getCode() == 200) {
                iconTextRes = R.string.wb_like_cu;
                iconColorRes = R.color.marriage_like_light_color;
                playTabAnimation(2, likeButtonView);
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_WAIT_MARRIAGE == busEvent.getEventOption()) {

            // A successful wait targets tab 3, the wait page, starting from the stored wait
            // button.
            if (busEvent.getCode() == 200) {
                iconTextRes = R.string.wb_determined_cu;
                iconColorRes = R.color.marriage_wait_light_color;
                playTabAnimation(3, waitButtonView);
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_PASS_MARRIAGE == busEvent.getEventOption()) {

            // A successful pass targets tab 4, the pass page, starting from the stored pass
            // button.
            if (busEvent.getCode() == 200) {
                iconTextRes = R.string.wb_notlike_cu;
                iconColorRes = R.color.marriage_pass_light_color;
                playTabAnimation(4, passButtonView);
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_SAY_HELLO == busEvent.getEventOption()) {

            if (AppContext.currentActivity == MarriageListActivity.this) {
                busEvent.getCode();
            }
        } else if (WBEventBus.WBEventOption.SWG_MARRAGE_REMOVE_MATCH == busEvent.getEventOption()) {

            // Only the match list is requested again; the other four pages keep their items.
            if (busEvent.getCode() == 200) {
                MarriageApi.getMatchMarriageList(getMyUid());
            }
        }
    }

    /**
     * Sends five independent requests; the responses arrive as separate events in any order, and
     * each updates only its own page.
     */
    private void loadAllLists() {
        MarriageApi.getMatchMarriageList(getMyUid());
        MarriageApi.getLikeMarriageList(getMyUid());
        MarriageApi.getLikeMeMarriageList(getMyUid());
        MarriageApi.getWaitMarriageList(getMyUid());
        MarriageApi.getPassMarriageList(getMyUid());
    }

    /**
     * Builds each page from the same layout, which holds a list and an empty-text view. Every page
     * gets its own MarrageAdapter, created with a different second argument per page. It then
     * wires the per-page click and action listeners.
     */
    private void initListViews() {
        rootContentView = findViewById(R.id.marriage_list_root_content_view);
        tabStrip = findViewById(R.id.tabs);
        LayoutInflater li = LayoutInflater.from(this);

        // Inflated with no parent; the page gets its layout params when the ViewPager adds it.
        matchTab = (FrameLayout) li.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        matchList = (ListView) matchTab.findViewById(R.id.ptr_listview);
        matchEmptyText = matchTab.findViewById(R.id.nothing_tv);
        matchList.setDrawSelectorOnTop(true);
        // With transcript mode disabled, the list does not scroll to the bottom when its data
        // changes.
        matchList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        matchList.setPadding(0, 0, 0, 0);
        matchAdapter = new MarrageAdapter(this, 1);

        matchList.setAdapter(matchAdapter);
        matchAdapter.setDetailClickListener(new MarrageAdapter.DetailClickListener() {
            @Override
            public void onMessageClick(MarriageUserDetail detail) {
                // On the match page, the message action opens a one-to-one chat with that user,
                // passing the user's own uid and display name.
                String myName = ChatMessageSender.getDisplayName(getMyUid());
                O2OSessionActivity1.start(MarriageListActivity.this, detail.getUid(), PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE, getMyUid(), myName, "");
            }
        });

        likeMeTab = (FrameLayout) li.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        likeMeList = (ListView) likeMeTab.findViewById(R.id.ptr_listview);
        likeMeEmptyText = likeMeTab.findViewById(R.id.nothing_tv);
        likeMeList.setDrawSelectorOnTop(true);
        likeMeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        likeMeList.setPadding(0, 0, 0, 0);
        likeMeAdapter = new MarrageAdapter(this, 5);

        likeMeList.setAdapter(likeMeAdapter);
        likeMeAdapter.setDetailClickListener(new MarrageAdapter.DetailClickListener() {
            // On the like-me page, the message action does nothing.
            @Override
            public void onMessageClick(MarriageUserDetail detail) {
            }
        });
        likeMeAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onLikeClick(MarriageUserDetail detail, int position) {
                // Setting selectedTab to 2 makes playTabAnimation shrink and remove the like-me
                // row once the like succeeds. Wait or pass from this page, before any like, leaves
                // selectedTab at 0, so the row stays and only the icon flies.
                selectedTab = 2;
                sendHeartbeat(likeMeAdapter, detail, position);
            }

            @Override
            public void onWaitClick(MarriageUserDetail detail, int position) {
                // Despite the method name, sendLikeAction sends a wait request.
                sendLikeAction(likeMeAdapter, detail, position, true);
            }

            @Override
            public void onPassClick(MarriageUserDetail detail, int position) {
                sendPassAction(likeMeAdapter, detail, position, true);
            }

            @Override
            public void onItemActionClick(View clickedView, View likeButton, View dertButton, View passButton, MarriageUserDetail detail, int position) {
                // The parameter shadows the field, so the field is qualified; these stored views
                // and the adapter decide how the later success event animates.
                MarriageListActivity.this.clickedView = clickedView;
                likeButtonView = likeButton;
                waitButtonView = dertButton;
                passButtonView = passButton;
                currentAdapter = likeMeAdapter;
                selectedPosition = position;
            }
        });

        myLikeTab = (FrameLayout) li.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        myLikeList = (ListView) myLikeTab.findViewById(R.id.ptr_listview);
        myLikeEmptyText = myLikeTab.findViewById(R.id.nothing_tv);
        myLikeList.setDrawSelectorOnTop(true);
        myLikeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        myLikeList.setPadding(0, 0, 0, 0);
        myLikeAdapter = new MarrageAdapter(this, 2);

        myLikeList.setAdapter(myLikeAdapter);
        myLikeAdapter.setDetailClickListener(new MarrageAdapter.DetailClickListener() {
            @Override
            public void onMessageClick(MarriageUserDetail detail) {
                // On the my-like page, the message action opens a say-hello input dialog instead
                // of a chat.
                showSayHelloDialog(detail);
            }
        });
        myLikeAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onLikeClick(MarriageUserDetail detail, int position) {

            }

            @Override
            public void onWaitClick(MarriageUserDetail detail, int position) {
                sendLikeAction(myLikeAdapter, detail, position, false);
            }

            @Override
            public void onPassClick(MarriageUserDetail detail, int position) {
                sendPassAction(myLikeAdapter, detail, position, false);
            }

            @Override
            public void onItemActionClick(View clickedView, View likeButton, View dertButton, View passButton, MarriageUserDetail detail, int position) {
                MarriageListActivity.this.clickedView = clickedView;
                likeButtonView = likeButton;
                waitButtonView = dertButton;
                passButtonView = passButton;
                currentAdapter = myLikeAdapter;
                selectedPosition = position;
            }
        });

        waitTab = (FrameLayout) li.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        waitList = (ListView) waitTab.findViewById(R.id.ptr_listview);
        waitEmptyText = waitTab.findViewById(R.id.nothing_tv);
        waitList.setDrawSelectorOnTop(true);
        waitList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        waitList.setPadding(0, 0, 0, 0);
        waitAdapter = new MarrageAdapter(this, 3);

        waitList.setAdapter(waitAdapter);
        // The wait page sets only an action listener: like and pass send requests, and wait does
        // nothing.
        waitAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onLikeClick(MarriageUserDetail detail, int position) {
                sendHeartbeat(waitAdapter, detail, position);
            }

            @Override
            public void onWaitClick(MarriageUserDetail detail, int position) {

            }

            @Override
            public void onPassClick(MarriageUserDetail detail, int position) {
                sendPassAction(waitAdapter, detail, position, false);
            }

            @Override
            public void onItemActionClick(View clickedView, View likeButton, View dertButton, View passButton, MarriageUserDetail detail, int position) {
                MarriageListActivity.this.clickedView = clickedView;
                likeButtonView = likeButton;
                waitButtonView = dertButton;
                passButtonView = passButton;
                currentAdapter = waitAdapter;
                selectedPosition = position;
            }
        });

        passTab = (FrameLayout) li.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        passList = (ListView) passTab.findViewById(R.id.ptr_listview);
        passEmptyText = passTab.findViewById(R.id.nothing_tv);
        passList.setDrawSelectorOnTop(true);
        passList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        passList.setPadding(0, 0, 0, 0);
        passAdapter = new MarrageAdapter(this, 4);

        passList.setAdapter(passAdapter);
        // The pass page mirrors the wait page: like sends a like request, wait sends a wait
        // request, and pass does nothing.
        passAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onLikeClick(MarriageUserDetail detail, int position) {
                sendHeartbeat(passAdapter, detail, position);
            }

            @Override
            public void onWaitClick(MarriageUserDetail detail, int position) {
                sendLikeAction(passAdapter, detail, position, false);
            }

            @Override
            public void onPassClick(MarriageUserDetail detail, int position) {

            }

            @Override
            public void onItemActionClick(View clickedView, View likeButton, View dertButton, View passButton, MarriageUserDetail detail, int position) {
                MarriageListActivity.this.clickedView = clickedView;
                likeButtonView = likeButton;
                waitButtonView = dertButton;
                passButtonView = passButton;
                currentAdapter = passAdapter;
                selectedPosition = position;
            }
        });

    }

    /**
     * The order of adds fixes each page's tab index, which onEventMainThread passes to
     * playTabAnimation and onPageSelected checks; reordering pages means updating those numbers.
     */
    private void initViewPager() {
        Vector<View> pageView = new Vector<>();

        pageView.add(matchTab);
        matchTab.setTag("已配对");

        pageView.add(likeMeTab);
        likeMeTab.setTag("喜欢我");

        pageView.add(myLikeTab);
        myLikeTab.setTag("我喜欢");

        pageView.add(waitTab);
        waitTab.setTag("再看看");

        pageView.add(passTab);
        passTab.setTag("不喜欢");

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageView);

        pager = findViewById(R.id.marrage_select_contact_pager);
        // The limit equals the page count (5), so no page is dropped from the pager while swiping.
        pager.setOffscreenPageLimit(pageView.size());
        pager.setAdapter(adapter);

        tabStrip.setUnderlineHeight(1);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.marriage_main_color));
        tabStrip.setViewPager(pager);

        // Shows a badge on tab 1, the like-me page, holding the count from MarriageLikeMeDef.
        tabStrip.setUnReadNum(1, MarriageLikeMeDef.getCount());

        pager.setCurrentItem(0);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening the like-me page clears the stored like-me records and the unread count
                // of the heartbeat session.
                if (1 == position) {
                    MarriageLikeMeDef.clearAll();
                    SessionDataManager.clearUnreadCount(SessionListDef1.SessionType.SESSION_MARR_HEARTBEAT);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void loadData() {
        loadAllLists();
    }


    /**
     * Repeats one rule for each of the five pages: a non-null, non-empty item list shows the list
     * and hides the empty text. A null or empty list does the reverse.
     */
    private void updateEmptyViews() {

        if (matchAdapter.getItems() != null && matchAdapter.getItems().size() > 0) {
            matchEmptyText.setVisibility(View.GONE);
            matchList.setVisibility(View.VISIBLE);
        } else {
            matchEmptyText.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.GONE);
        }

        if (myLikeAdapter.getItems() != null && myLikeAdapter.getItems().size() > 0) {
            myLikeEmptyText.setVisibility(View.GONE);
            myLikeList.setVisibility(View.VISIBLE);
        } else {
            myLikeEmptyText.setVisibility(View.VISIBLE);
            myLikeList.setVisibility(View.GONE);
        }

        if (likeMeAdapter.getItems() != null && likeMeAdapter.getItems().size() > 0) {
            likeMeEmptyText.setVisibility(View.GONE);
            likeMeList.setVisibility(View.VISIBLE);
        } else {
            likeMeEmptyText.setVisibility(View.VISIBLE);
            likeMeList.setVisibility(View.GONE);
        }

        if (waitAdapter.getItems() != null && waitAdapter.getItems().size() > 0) {
            waitEmptyText.setVisibility(View.GONE);
            waitList.setVisibility(View.VISIBLE);
        } else {
            waitEmptyText.setVisibility(View.VISIBLE);
            waitList.setVisibility(View.GONE);
        }

        if (passAdapter.getItems() != null && passAdapter.getItems().size() > 0) {
            passEmptyText.setVisibility(View.GONE);
            passList.setVisibility(View.VISIBLE);
        } else {
            passEmptyText.setVisibility(View.VISIBLE);
            passList.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a wait request for the target user's uid with the class tag and a value of 1; only
     * detail is read from the arguments.
     */
    private void sendLikeAction(MarrageAdapter adapter, MarriageUserDetail detail, int position, boolean isMutual) {
        MarriageApi.waitMarriage(TAG, getMyUid(), detail.getUid(), 1);
    }

    /**
     * Launches this screen from the given activity with a plain explicit intent.
     */
    public static void start(Activity activity) {

        activity.startActivity(new Intent(activity, MarriageListActivity.class));
    }

    private void showSayHelloDialog(final MarriageUserDetail detail) {
        // The click handler casts the view it receives to EditText, so it relies on the dialog
        // passing its input field. The number 50 is handed to ItemPicker along with the button,
        // title and hint strings.
        ItemPicker.showInputDialog(this, "发送", "打招呼", "输入你想要说的话", 50, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = (EditText) view;
                String content = editText.getText().toString();
                // Empty input only shows a toast and sends nothing; whitespace-only text is not
                // empty, so it is sent.
                if (!TextUtils.isEmpty(content)) {
                    MarriageApi.sayHello(getMyUid(), detail.getUid(), content);

                } else {
                    ToastUtils.showToast(MarriageListActivity.this, "请输入打招呼内容");
                }
            }
        });
    }

    /**
     * Sends a like request for the target user's uid with the class tag and a value of 1.
     */
    private void sendHeartbeat(MarrageAdapter adapter, MarriageUserDetail detailChid, int position) {
        MarriageApi.likeMarriage(TAG, getMyUid(), detailChid.getUid(), 1);
    }

    /**
     * Sends a pass request for the target user's uid with the class tag and a value of 1.
     */
    private void sendPassAction(MarrageAdapter adapter, MarriageUserDetail detail, int position, boolean isMutual) {
        MarriageApi.passMarriage(TAG, getMyUid(), detail.getUid(), 1);
    }

    /**
     * position is the target tab index, and the clickedView parameter is the action button; it
     * shadows the row field of the same name.
     */
    private void playTabAnimation(int position, View clickedView) {

        // Items liked from the "like me" page stay in the list; only the icon flies to the tab.
        if (currentAdapter == likeMeAdapter && selectedTab != 2) {
            // Fly-only path: the row stays in its list, and the icon goes from the button to the
            // tab.
            View view = tabStrip.getTabView(position);
            flyIconAnimation(clickedView, view, iconColorRes, iconTextRes);
        } else {
            // If the button or the stored row is null, nothing animates; no item is removed, and
            // no reload starts.
            if (clickedView != null && this.clickedView != null) {
                // Posting to the button's queue runs the shrink after any layout pass already
                // queued, so measured sizes and locations are current.
                clickedView.post(new ScaleAnimRunner(this, clickedView, position));
            }
        }

    }

    // Shrinks the clicked item, removes it from its list and then flies the icon to the target tab.
    class ScaleAnimRunner implements Runnable {

        /**
         * The action button: its position sets the shrink pivot, and it is where the icon starts.
         */
        View view;
        /**
         * Index of the tab the icon flies to.
         */
        int position;
        MarriageListActivity activity;

        ScaleAnimRunner(MarriageListActivity activity, View view, int position) {
            this.activity = activity;
            this.view = view;
            this.position = position;
        }

        /**
         * Shrinks the recorded row, the outer class's clickedView field, rather than the button.
         */
        @Override
        public void run() {
            int[] location = new int[2];
            int[] rootLocation = new int[2];
            clickedView.getLocationInWindow(rootLocation);
            view.getLocationOnScreen(location);
            Timber.i("starScaleAnim  x--->%s,y---->%s", view.getMeasuredWidth(), view.getMeasuredHeight());
            // Scales the row to 10% over 800 ms about a pivot equal to the button's offset from
            // the row plus the button's full width and height. For example, with the row at
            // (0,400) and a 100x40 button at (300,420), the pivot is (300+100, 20+40) = (400, 60),
            // the button's lower-right corner.
            ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, location[0] - rootLocation[0] + view.getMeasuredWidth(), location[1] - rootLocation[1] + view.getMeasuredHeight());
            scaleAnim.setDuration(800);
            scaleAnim.setAnimationListener(new ScaleAnimListener(this));
            clickedView.startAnimation(scaleAnim);
        }

        class ScaleAnimListener implements Animation.AnimationListener {
            ScaleAnimRunner runner;

            ScaleAnimListener(ScaleAnimRunner runner) {
                this.runner = runner;
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removes the entry from the list that getItems returns, then refreshes the list
                // so the row disappears. The icon then flies from the button, using the tab index
                // this runner was built with.
                currentAdapter.getItems().remove(selectedPosition);
                currentAdapter.notifyDataSetChanged();
                flyIconAnimation(runner.view, tabStrip.getTabView(runner.position), iconColorRes, iconTextRes);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * Adds a 60x60 px icon view to rootLayout and moves it along a quadratic curve from the start
     * view to the end view over 700 ms. Once the move ends, it removes the icon and reloads every
     * list.
     */
    private void flyIconAnimation(View startView, View endView, int iconColorRes, int iconText) {
        final float[] position = new float[2];
        final PrintView printView = new PrintView(this);
        printView.setIconColorRes(iconColorRes);
        printView.setIconTextRes(iconText);
        printView.setIconSizeRes(R.dimen.widget_width_30);
        RelativeLayout.LayoutParams codexParams = new RelativeLayout.LayoutParams(60, 60);
        rootLayout.addView(printView, codexParams);

        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);
        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);

        // Coordinates are relative to rootLayout; x is the view's horizontal center, and y is its
        // top minus half its height. Because the divisions are integer, a 101-px width adds 50.
        // Example: root at (0,100) and a 100x40 start view at (300,700) give (350, 580).
        float startX = startLocation[0] - rootLocation[0] + startView.getWidth() / 2;
        float startY = startLocation[1] - rootLocation[1] - startView.getHeight() / 2;
        float toX = endLocation[0] - rootLocation[0] + endView.getMeasuredWidth() / 2;
        // Continuing the example, a 120x80 tab at (480,150) gives an end point of (540, 10).
        float toY = endLocation[1] - rootLocation[1] - endView.getMeasuredHeight() / 2;

        final Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits midway across at the start height, here (445, 580), so the icon
        // first moves sideways, then rises toward the tab.
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure measure = new PathMeasure(path, false);

        // The animated value is a distance along the path, from 0 to its full length, advanced
        // linearly.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, measure.getLength());
        valueAnimator.setDuration(700);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan fills the shared array with the point at that distance. The icon uses
                // rootLayout's default parameters and so starts at the root's top-left corner,
                // which lets those path coordinates serve directly as translations.
                measure.getPosTan(value, position, null);

                printView.setTranslationX(position[0]);
                printView.setTranslationY(position[1]);
            }
        });
        valueAnimator.start();
        // The listener is added after start, yet it still sees the end, because the animation
        // finishes over later frames.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the icon before reloading keeps one icon per finished flight; a
                // cancelled flight leaves its icon in place and starts no reload.
                rootLayout.removeView(printView);
                loadAllLists();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
