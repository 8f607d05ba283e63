/*
 * Shows a marriage profile page for the user whose uid arrives in the launching intent: the
 * profile is requested at creation and fills the photo area, info block and category list when the
 * result event arrives. onCreate registers for EventBus events before parseIntent sends that
 * request, then initView builds the helpers and sets up the bottom bar from the relation state
 * through initBottomBtn. Taps on dislike, hold or like only send MarriageApi requests;
 * onEventMainThread handles the results, shows a toast, rebuilds the bottom bar and records the
 * action in pressStyle, which onBackPressed hands back to the caller. The overflow menu offers
 * chat and unpairing for matched users, and reporting for any other user.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.MarriageUserInfoCategory;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.api.MarriageApi;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.ui.adapter.MarriageCategoryAdapter;
import com.youth.weibang.marriage.ui.widget.MarriageImageLayoutHelper;
import com.youth.weibang.marriage.ui.widget.MarriageInfoLayoutHelper;
import com.youth.weibang.marriage.ui.widget.MarriageScrollHelper;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.ReportActivity;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Receives the click callbacks for the three bottom buttons and uses TAG both as the request tag
 * and to sort incoming events.
 */
public class MarriagePersionDetailActivity extends MarriageBaseActivity implements View.OnClickListener {

    /**
     * Sent as the tag with the dislike, hold and like requests and also used as the report source,
     * so onEventMainThread can tell those results apart from other events.
     */
    public static final String TAG = MarriagePersionDetailActivity.class.getSimpleName();

    private View disLikeLayout;
    private View passLayout;
    private View likeLayout;

    private PrintView disLikeIcon;
    private PrintView passIcon;
    private PrintView likeIcon;

    private TextView disLikeText;
    private TextView passText;
    private TextView likeText;

    private RecyclerView categoryRecyclerView;
    private MarriageCategoryAdapter categoryAdapter;

    private View bottomBtnLayout;
    private View userDivider;
    private ScrollView userInfoScrollView;

    /**
     * Profile owner's id, read from the "uid" extra; compared with getMyUid() to decide whether
     * the page shows the viewer's own profile.
     */
    private String uid;
    /**
     * Starts as the "name" extra and is replaced by the fetched nickname, so the unpair dialog
     * text uses the newer name.
     */
    private String userName;

    private WholeMarriageUserInfo userInfo;
    /**
     * This exact list object is handed to the image helper's constructor, so refreshUserInfo
     * clears and refills it in place instead of assigning a new list.
     */
    private List<String> imageUrls = new ArrayList<>();

    private MarriageImageLayoutHelper imageLayoutHelper;
    private MarriageInfoLayoutHelper infoLayoutHelper;
    private MarriageScrollHelper scrollHelper;

    /**
     * Records the last successful action for the caller: 0 = none, 2 = like, 3 = hold, 4 =
     * dislike; a result is returned on back only when it is non-zero.
     */
    private int pressStyle = 0;

    /**
     * Must run after setContentView and parseIntent, because it reads the layout's views and
     * initBottomBtn needs uid.
     */
    private void initView() {
        setHeaderText(userName);
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);

        bottomBtnLayout = findViewById(R.id.marriage_persion_detail_bottom_btn_layout);
        userInfoScrollView = findViewById(R.id.marriage_user_info_scrollView);
        userDivider = findViewById(R.id.marriage_user_divider_bg);

        disLikeLayout = findViewById(R.id.disLike_layout);
        disLikeLayout.setOnClickListener(this);
        disLikeIcon = findViewById(R.id.disLike_ptv);
        disLikeText = findViewById(R.id.disLike_tv);

        passLayout = findViewById(R.id.pass_layout);
        passLayout.setOnClickListener(this);
        passIcon = findViewById(R.id.pass_ptv);
        passText = findViewById(R.id.pass_tv);

        likeLayout = findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);
        likeIcon = findViewById(R.id.like_ptv);
        likeText = findViewById(R.id.like_tv);

        scrollHelper = new MarriageScrollHelper(this);

        imageLayoutHelper = new MarriageImageLayoutHelper(this,
                (FrameLayout) findViewById(R.id.marriage_user_info_image_layout),
                imageUrls,
                false);
        infoLayoutHelper = new MarriageInfoLayoutHelper(this,
                (FrameLayout) findViewById(R.id.marriage_user_info_layout));

        // The category list never scrolls itself, and nested scrolling is off, so the whole page
        // scrolls as one inside userInfoScrollView.
        categoryRecyclerView = findViewById(R.id.marriage_mine_rcyView);
        categoryRecyclerView.setPadding(0, 0, 0, 0);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        categoryRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; refreshUserInfo supplies the categories once the profile event
        // arrives.
        categoryAdapter = new MarriageCategoryAdapter(this, null, false);
        categoryRecyclerView.setAdapter(categoryAdapter);

        initBottomBtn();

        // Touch listeners are added after the click listeners; they only tint the pressed button
        // and return false, so the click still fires.
        bindTouchListeners();
    }

    /**
     * Rebuilds the bottom bar and the menu from scratch, so it is called again after every
     * successful like, hold, dislike or unpair.
     */
    private void initBottomBtn() {
        Timber.i("initBottomBtn >>> ");
        // On the viewer's own profile, the right header button and the whole bottom bar are
        // hidden, and no state or menu is built.
        if(TextUtils.equals(getMyUid(), uid)) {
            dismissRightBtn();
            bottomBtnLayout.setVisibility(View.GONE);
        } else {
            // The menu is rebuilt each time because its items depend on whether the pair is
            // currently matched.
            showMoreMenu();
            // Everything is reset to gray, the outline icons are restored and the match flag is
            // cleared before one state is applied, so no highlight from an earlier state remains.
            initBottomBtnColors();
            infoLayoutHelper.setMatchState(false);
            // The checks run in a fixed order and the first one that holds wins; for example, a
            // uid that counts as both matched and liked shows the match view, with the bar hidden.
            // If none holds, the bar shows all three buttons in gray.
            if(MarriageMatchDef.isMatch(uid)) {
                showMatchView();
            } else if(MarriageMatchDef.isLike(uid)) {
                showLikeView();
            } else if(MarriageMatchDef.isWait(uid)) {
                showWaitView();
            } else if(MarriageMatchDef.isDislike(uid)) {
                showDisLikeView();
            } else {
                bottomBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initBottomBtnColors() {
        //不喜欢
        disLikeIcon.setIconColorRes(R.color.dark_gray_text_color);
        disLikeIcon.setIconTextRes(R.string.wb_notlike);
        disLikeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        //暂时保留
        passIcon.setIconColorRes(R.color.dark_gray_text_color);
        passIcon.setIconTextRes(R.string.wb_determined);
        passText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        //喜欢
        likeIcon.setIconColorRes(R.color.dark_gray_text_color);
        likeIcon.setIconTextRes(R.string.wb_like);
        likeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
    }

    /**
     * The scroll runs 500 ms later on a new Handler instead of at once; this method is called from
     * the main-thread event handler after the profile result.
     */
    private void scrollToTop() {
        Timber.i("scrollTop >>> ");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                userInfoScrollView.scrollTo(0, 0);
            }
        }, 500);
    }

    private void bindTouchListeners() {
        // Each listener tints its button while the finger is down and sets it back to gray on
        // release; other actions such as cancel leave the colors unchanged.
        disLikeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        disLikeIcon.setIconColorRes(R.color.marriage_pass_light_color);
                        disLikeText.setTextColor(getResources().getColor(R.color.marriage_pass_light_color));
                        break;
                    case MotionEvent.ACTION_UP:
                        disLikeIcon.setIconColorRes(R.color.dark_gray_text_color);
                        disLikeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
                        break;
                }
                return false;
            }
        });
        likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        likeIcon.setIconColorRes(R.color.marriage_like_light_color);
                        likeText.setTextColor(getResources().getColor(R.color.marriage_like_light_color));
                        break;
                    case MotionEvent.ACTION_UP:
                        likeIcon.setIconColorRes(R.color.dark_gray_text_color);
                        likeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
                        break;
                }
                return false;
            }
        });
        passLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Timber.i("onTouch event.getAction() -->%s", event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        passIcon.setIconColorRes(R.color.marriage_wait_light_color);
                        passText.setTextColor(getResources().getColor(R.color.marriage_wait_light_color));
                        break;
                    case MotionEvent.ACTION_UP:
                        passIcon.setIconColorRes(R.color.dark_gray_text_color);
                        passText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Highlights the dislike button with its filled icon and disables it, so the active choice
     * cannot be sent again while the other two stay tappable.
     */
    private void showDisLikeView() {
        Timber.i("showDisLikeView >>> ");
        bottomBtnLayout.setVisibility(View.VISIBLE);
        disLikeIcon.setIconColorRes(R.color.marriage_pass_light_color);
        disLikeIcon.setIconTextRes(R.string.wb_notlike_cu);
        disLikeText.setTextColor(getResources().getColor(R.color.marriage_pass_light_color));

        disLikeLayout.setEnabled(false);
        passLayout.setEnabled(true);
        likeLayout.setEnabled(true);
    }

    /**
     * Same pattern as the dislike view, but for like: the like button is tinted and disabled, and
     * the other two stay enabled.
     */
    private void showLikeView() {
        Timber.i("showLikeView >>> ");
        likeIcon.setIconColorRes(R.color.marriage_like_light_color);
        bottomBtnLayout.setVisibility(View.VISIBLE);
        likeIcon.setIconTextRes(R.string.wb_like_cu);
        likeText.setTextColor(getResources().getColor(R.color.marriage_like_light_color));

        disLikeLayout.setEnabled(true);
        passLayout.setEnabled(true);
        likeLayout.setEnabled(false);
    }

    /**
     * A matched pair gets no bottom bar and no divider; the info helper is switched to its match
     * state instead, and the menu offers chat and unpairing.
     */
    private void showMatchView() {
        Timber.i("showMatchView >>> ");
        bottomBtnLayout.setVisibility(View.GONE);
        userDivider.setVisibility(View.GONE);

        infoLayoutHelper.setMatchState(true);

    }

    /**
     * Same pattern for hold: the hold button is tinted and disabled.
     */
    private void showWaitView() {
        Timber.i("showWaitView >>> ");
        passIcon.setIconColorRes(R.color.marriage_wait_light_color);
        bottomBtnLayout.setVisibility(View.VISIBLE);
        passIcon.setIconTextRes(R.string.wb_determined_cu);
        passText.setTextColor(getResources().getColor(R.color.marriage_wait_light_color));

        disLikeLayout.setEnabled(true);
        passLayout.setEnabled(false);
        likeLayout.setEnabled(true);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // ImmersionBar is only set up on KitKat and later; on older versions the status bar keeps
        // its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar systemBarTintManager = ImmersionBar.with(this);
            systemBarTintManager.statusBarColor(R.color.marriage_main_color);
            systemBarTintManager.init();
        }
    }

    /**
     * Returns the uid and pressStyle with RESULT_OK only after an action succeeded; otherwise the
     * activity finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("uid", uid);
        i.putExtra("pressStyle", pressStyle);
        if(pressStyle != 0) {
            setResult(RESULT_OK, i);
        }
        finish();
    }

    /**
     * Each button sends only a request carrying TAG, with no change to the UI here; the bar
     * changes only when onEventMainThread receives a 200 result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disLike_layout:
                MarriageApi.passMarriage(TAG, getMyUid(), uid, 1);
                break;
            case R.id.pass_layout:
                MarriageApi.waitMarriage(TAG, getMyUid(), uid, 1);
                break;
            case R.id.like_layout:
                MarriageApi.likeMarriage(TAG, getMyUid(), uid, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before parseIntent sends the profile request, and onDestroy
        // unregisters, matching this call.
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_persion_detail_activity);
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The like, hold and dislike requests carry TAG, and their results are handled only in the
     * branch where the event text equals TAG. Profile and unpair results are handled only when the
     * text differs.
     */
    public void onEventMainThread(WBEventBus event) {
        //监听标签，此标签与请求时的标签一致
        if(!TextUtils.equals(event.getText(), TAG)) {
            // A 200 response that carries a ResBodyGetMyMarriageUserInfo replaces userInfo and
            // redraws the page; the delayed scroll to the top happens whatever the response code.
            if (WBEventBus.WBEventOption.SWG_MARRAGE_GET_USER_INFO == event.getEventOption()) {
                if (event.getCode() == 200) {
                    if (event.getData() != null && event.getData() instanceof ResBodyGetMyMarriageUserInfo) {
                        userInfo = ((ResBodyGetMyMarriageUserInfo) event.getData()).getData();
                        refreshUserInfo();
                    }
                }
                scrollToTop();
            }else if (WBEventBus.WBEventOption.SWG_MARRAGE_REMOVE_MATCH == event.getEventOption()) {
                if (event.getCode() != 200) {
                    ToastUtils.showToast(this, "操作失败");
                } else {
                    ToastUtils.showToast(this, "解除配对成功");
                    // After unpairing, the bar and the menu are rebuilt from the relation state.
                    initBottomBtn();
                }
            }
        }else {
            if(WBEventBus.WBEventOption.SWG_MARRAGE_LIKE_MARRIAGE == event.getEventOption()) {
                // Code 793 is ignored with no toast and no state change; any other code except 200
                // shows a failure toast.
                switch (event.getCode()) {
                    case 200:
                        ToastUtils.showToast(this, "操作成功");
                        initBottomBtn();
                        // pressStyle is set after initBottomBtn; a like reply that carries no
                        // match (isMatch == 0) then opens the greeting dialog through
                        // handleLikeResult.
                        pressStyle = 2;

                        if(event.getData() != null && event.getData() instanceof ResBodyMarriageLike) {
                            handleLikeResult((ResBodyMarriageLike)event.getData());
                        }

                        break;
                    case 793:
                        break;
                    default:
                        ToastUtils.showToast(this, "操作失败");
                        break;
                }
            }else if(WBEventBus.WBEventOption.SWG_MARRAGE_PASS_MARRIAGE == event.getEventOption() ||
                    WBEventBus.WBEventOption.SWG_MARRAGE_WAIT_MARRIAGE == event.getEventOption()) {
                switch (event.getCode()) {
                    case 200:
                        ToastUtils.showToast(this, "操作成功");
                        initBottomBtn();
                        // Dislike and hold share one handler and only differ in the pressStyle
                        // value they record: 4 for dislike, 3 for hold.
                        if(WBEventBus.WBEventOption.SWG_MARRAGE_PASS_MARRIAGE == event.getEventOption()) {
                            pressStyle = 4;
                        }else if(WBEventBus.WBEventOption.SWG_MARRAGE_WAIT_MARRIAGE == event.getEventOption()){
                            pressStyle = 3;
                        }
                        break;
                    case 793:
                        break;
                    default:
                        ToastUtils.showToast(this, "操作失败");
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The "style" extra is written here and in startActivityForResult; parseIntent reads only
     * "uid" and "name".
     */
    public static void startActivity(Activity ac, String uid, String nickname, int pressStyle) {
        Intent i = new Intent(ac, MarriagePersionDetailActivity.class);
        i.putExtra("uid", uid);
        i.putExtra("name", nickname);
        i.putExtra("style", pressStyle);
        ac.startActivity(i);
    }

    /**
     * Uses request code 50; the caller gets "uid" and "pressStyle" back through onBackPressed.
     */
    public static void startActivityForResult(Activity ac, String uid, String nickname, int pressStyle) {
        Intent i = new Intent(ac, MarriagePersionDetailActivity.class);
        i.putExtra("uid", uid);
        i.putExtra("name", nickname);
        i.putExtra("style", pressStyle);
        ac.startActivityForResult(i, 50);
    }

    /**
     * The cancel button does nothing. The greeting button opens an input dialog whose send
     * callback receives the EditText itself as its view, which is why the view is cast.
     */
    private void showInviteDialog() {
        DialogUtils.showConfirmDialog(this,
                "温馨提示",
                "你已喜欢该用户，现在去打招呼？",
                "取消",
                "去打招呼",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showInputDialog(MarriagePersionDetailActivity.this, "发送", "打招呼", "输入你想要说的话", 50, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String requestDescribe = ((EditText)v).getText().toString();
                                // An empty greeting only shows a toast and sends nothing;
                                // non-empty text goes to sayHello without a tag, so its result is
                                // not handled here.
                                if(!TextUtils.isEmpty(requestDescribe)) {
                                    MarriageApi.sayHello(getMyUid(), uid, requestDescribe);
                                }else {
                                    ToastUtils.showToast(MarriagePersionDetailActivity.this, "请输入打招呼内容");
                                }
                            }
                        });
                    }
                });
    }

    private void showDisbandDialog() {
        // userName fills the format slot in the disband_match string, so the nickname fetched by
        // refreshUserInfo is used once it has arrived.
        String title = String.format(this.getString(R.string.disband_match), userName);
        DialogUtils.showConfirmDialog(this,
                getString(R.string.dialog_wb_title),
                title,
                getString(R.string.dialog_sure_btn),
                getString(R.string.dialog_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outcome arrives as SWG_MARRAGE_REMOVE_MATCH and leads to a toast and
                        // a rebuilt bar.
                        MarriageApi.removeMatch(getMyUid(), uid);
                    }
                },
                null);
    }

    /**
     * Does nothing while userInfo is null; otherwise it redraws the header, photos, info block and
     * categories from the fetched profile.
     */
    public void refreshUserInfo() {
        if(userInfo != null) {
            userName = userInfo.getNickname();
            setHeaderText(userInfo.getNickname());

            // Slots img1 to img6 are copied in order and empty ones are skipped; for example, with
            // only img1 and img4 set the list becomes [img1, img4], of size 2.
            imageUrls.clear();

            if (!TextUtils.isEmpty(userInfo.getImg1())) {
                imageUrls.add(userInfo.getImg1());
            }
            if (!TextUtils.isEmpty(userInfo.getImg2())) {
                imageUrls.add(userInfo.getImg2());
            }
            if (!TextUtils.isEmpty(userInfo.getImg3())) {
                imageUrls.add(userInfo.getImg3());
            }
            if (!TextUtils.isEmpty(userInfo.getImg4())) {
                imageUrls.add(userInfo.getImg4());
            }
            if (!TextUtils.isEmpty(userInfo.getImg5())) {
                imageUrls.add(userInfo.getImg5());
            }
            if (!TextUtils.isEmpty(userInfo.getImg6())) {
                imageUrls.add(userInfo.getImg6());
            }
            imageLayoutHelper.refresh();

            infoLayoutHelper.setUserInfo(userInfo.getNickname(),
                    userInfo.getAge(),
                    userInfo.getSex(),
                    userInfo.getCompany(),
                    userInfo.getPersonalitySign(),
                    userInfo.getCity());
            infoLayoutHelper.setInfoVisible(true);

            List<MarriageUserInfoCategory> categoryList = userInfo.getCategories();
            categoryAdapter.setData(categoryList, false);

            // The scroll helper adjusts only for 3, 4 or 5 images; it is posted so it runs after
            // the ScrollView has handled the new content. With 2 images or with 6, no adjustment
            // is made.
            if (imageUrls.size() > 2 && imageUrls.size() < 6) {
                userInfoScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollHelper.adjust(userInfoScrollView);
                    }
                });
            }
        }
    }

    /**
     * Holds the overflow items in a final list that the header button's listener captures; a later
     * call replaces that listener with one bound to a new list.
     */
    public void showMoreMenu() {
        final List<ListMenuItem> menuItems = new ArrayList<>();
        if(MarriageMatchDef.isMatch(uid)) {
            menuItems.add(new ListMenuItem("聊天", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The session id is built from the viewer's own uid and passed, with the other
                    // user's uid, to open a one-to-one chat marked as a marriage entry.
                    final String sid = ChatMessageSender.getSessionId(getMyUid());
                    O2OSessionActivity1.start(MarriagePersionDetailActivity.this, uid, PersonChatHistoryListDef.EnterType.ENTER_MARRIAGE, getMyUid(), sid, "");
                }
            }));

            menuItems.add(new ListMenuItem("解除配对", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    showDisbandDialog();
                }
            }));
        }

        // Reporting is added for every viewed profile that is not the viewer's own, matched or
        // not.
        menuItems.add(new ListMenuItem("举报", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ReportActivity.start(MarriagePersionDetailActivity.this, TAG, uid);
            }
        }));
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListMenuDialog.show(MarriagePersionDetailActivity.this, "功能", getResources().getColor(R.color.marriage_main_color), menuItems, null);
            }
        });

    }

    private void parseIntent(Intent intent) {
        if(intent != null) {
            uid = intent.getStringExtra("uid");
            userName = intent.getStringExtra("name");
        }
        // The profile request is sent even if the intent is null, in which case uid stays null;
        // the result comes back through onEventMainThread.
        MarriageApi.getMarriageUserInfo(getMyUid(), uid);
    }

    /**
     * Opens the greeting dialog only when the like reply's data is present and reports isMatch ==
     * 0; any other value leaves the page as it is.
     */
    private void handleLikeResult(ResBodyMarriageLike data) {
        if(data != null && data.getData() != null) {
            if(data.getData().getIsMatch() == 0) {
                showInviteDialog();
            }
        }
    }
}
