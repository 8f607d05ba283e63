/*
 * Base for the app's activities: it registers each instance with the activity stack, tracks the
 * current activity, applies the stored theme and status-bar colour, and offers helpers for a
 * shared header, a loading dialog, popup menus, screen metrics, drawable lookup by name and React
 * Native events. onResume marks the app active for a logged-in session with a token and, at most
 * every eight hours, requests the top advertisement list; onStop clears the active flag once the
 * whole app leaves the foreground. Subclasses supply getKey, which is stored during onCreate and
 * published on each resume. Header helpers look views up by fixed ids, so they need layouts that
 * contain them.
 */
package com.youth.weibang.ui;

import java.util.ArrayList;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.BackgroundTaskManager;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.AppVersion;
import com.youth.weibang.common.WeibangVisitTracker;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.SessionDataManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.def.PopMenuItem;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.widget.PopListMenu;
import com.youth.weibang.widget.PopupMenuHelper;
import com.youth.weibang.widget.LoadingDialog;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG                            = BaseActivity.class.getSimpleName();
    public static final String TAG_AUTO_UPGRADE               = "-AUTO-UPGRADE";

    /** 一般时间间隔为8个小时 */
    public static final long   COMMON_TIME_INTERVAL           = 1000 * 60 * 60 * 8;
    /** 自动更新检测时间间隔3天 */
    public static final long   AUTO_UPGRADE_TIME_INTERVAL     = 1000 * 60 * 60 * 24 * 3;

    /**
     * Empty until onCreate copies getKey() into it.
     */
    protected String                  key                     = "";

    /**
     * Set only by setFistImageView and setsecondImageView; the visibility and enable helpers below
     * do nothing until then.
     */
    private View                      mHeadLeftView;
    private View                      mHeadRightView;

    /**
     * Static, so shared by every activity: true from the first resume with a logged-in session
     * until an onStop finds the app in the background, which limits UserSession.onAppActive to
     * once per foreground period.
     */
    public static boolean             mIsAppActive            = false;

    /**
     * Replaced in onCreate by ThemeUtils2.getAppTheme; initSystemBarTint chooses the status-bar
     * colour from it.
     */
    protected int mAppTheme = R.style.youth_weibang_Skin_Weibang7;

    /**
     * Read inside onCreate, so a subclass must call enableSystemBarTint(false) before
     * super.onCreate for it to take effect.
     */
    private boolean mEnableBarTint = true;

    /**
     * Created in onCreate, set to null by hideWaittingDialog and recreated lazily by
     * showWaittingDialog.
     */
    private LoadingDialog mWaittingDialog;

    /**
     * 获取Activity的标签
     */
    public abstract String getKey();

    /**
     * 获取AppContext
     * @return AppContext
     */
    public AppContext getAppContext() {
        return AppContext.getInstance();
    }

    public int getAppTheme() {
        return mAppTheme;
    }

    public void finishActivity() {
        finish();
    }

    public void finishAndUnregisterActivity() {
        EventBus.getDefault().unregister(this);
        finish();
    }

    /**
     * 获取我的用户ID
     */
    public String getMyUid() {
        return UserSession.getMyUid();
    }

    /** Asks for the home page's recommended videos added since the kept sync tag (get_type "sync"). */
    public void syncHomeVideoRecommendList() {
        com.youth.weibang.data.RecommendApi.getThirdCategoryPushCollection(getMyUid(), com.youth.weibang.common.PrefsHelper
                .getString(this, com.youth.weibang.common.PrefsHelper.PREF_NAME, "home_video_recommend_list"), "sync");
    }

    /**
     * 获取我的昵称
     */
    public String getMyNickname() {
        return ChatMessageSender.getNickname(getMyUid());
    }

    /**
     * 根据uid获取别名
     */
    public String getNickname(String tempUid) {
        // Null or empty uids return "" without a lookup.
        if (StringUtils2.isEmpty(tempUid)) {
            return "";
        }
        return StringUtils2.nullToEmpty(ChatMessageSender.getDisplayName(tempUid));
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void showHeaderLoading(final boolean isRunning) {
    }

    /**
     * 隐藏Header的左右按钮
     */
    public void hideHeaderButton() {
        // Neither lookup is null-checked, so the layout must contain both ids.
        findViewById(R.id.header_left_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.header_right_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * 显示或隐藏Header的返回按钮
     */
    public void showHeaderBackBtn(boolean showFlag) {
        // Returns quietly when the layout has no back button. Showing also rebinds its click to
        // onBackPressed, replacing any earlier listener.
        PrintButton btn = (PrintButton) findViewById(R.id.header_left_iv);
        if (btn == null) {
            return;
        }
        if (showFlag) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置Header左侧按钮的监听
     */
    public void setFistImageView(OnClickListener listener) {
        ImageView imageView = (ImageView) findViewById(R.id.header_left_iv);
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // A null listener keeps whatever listener the view already has.
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        mHeadLeftView = imageView;
    }

    /**
     * 设置Header另一按钮的监听和图标
     */
    public void setsecondImageView(int iconResourceId,OnClickListener listener) {
        // Icon and text buttons share the right slot: this hides the text one, and the text-button
        // setters hide the icon. Only this method sets mHeadRightView.
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
        PrintButton imageView = (PrintButton) findViewById(R.id.header_right_iv);
        imageView.setIconTextRes(iconResourceId);
        imageView.setVisibility(View.VISIBLE);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        mHeadRightView = imageView;
    }

    /**
     * 设置Header中显示文本
     */
    public void setHeaderText(String value) {

        TextView titleText = (TextView) findViewById(R.id.header_title);
        titleText.setText(value);
    }

    /**
     * 设置Header加载框的可见性
     */
    public void setHeaderProgressVisible(int visibleSetting) {
        View headerView = findViewById(R.id.header_rectView);
        if (headerView == null) {
            return;
        }

        headerView.setVisibility(visibleSetting);
    }

    /**
     * 设置右侧按钮的可见性
     */
    public void setHeaderRightBtnVisiblity(int visibility) {
        // Applies the same visibility to both right views, so VISIBLE shows the icon and the text
        // even if only one was configured.
        findViewById(R.id.header_right_iv).setVisibility(visibility);
        findViewById(R.id.header_right_text).setVisibility(visibility);
    }

    /**
     * Sets no text size, so a size left by a small variant or by the layout stays. mHeadRightView
     * is not updated, so setHeaderRightVisible and setHeaderRightEnable still act on the icon.
     */
    public void setSecondTextBtn(String name, OnClickListener listener) {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);

        TextView textBtn = (TextView) findViewById(R.id.header_right_text);

        textBtn.setText(name);
        textBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            textBtn.setOnClickListener(listener);
        }
    }

    public void setSmallSecondTextBtn(String name, OnClickListener listener) {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);

        TextView textBtn = (TextView) findViewById(R.id.header_right_text);

        textBtn.setText(name);
        // 14dp here and 12dp in the smallest variant; the size persists across later calls.
        textBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            textBtn.setOnClickListener(listener);
        }
    }

    public void setSmallestSecondTextBtn(String name, OnClickListener listener) {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);

        TextView textBtn = (TextView) findViewById(R.id.header_right_text);

        textBtn.setText(name);
        textBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            textBtn.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏右侧全部按钮
     */
    public void dismissRightBtn() {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮的状态是否可以点击
     */
    public void setRightBtnEnable(boolean clickable) {
        findViewById(R.id.header_right_iv).setEnabled(clickable);
        findViewById(R.id.header_right_text).setEnabled(clickable);
    }

    /**
     * 显示PopuMenu
     */
    public void showPopupMenuView(List<PopMenuItem> list) {
        showPopupMenuView(findViewById(R.id.header_right_iv), list);
    }

    /**
     * 显示PopuMenu
     */
    public void showPopupMenuView(View resId, List<PopMenuItem> list) {
        PopupMenuHelper.show(this, resId, list);
    }

    /**
     * 在标题栏右侧按钮下弹出列表菜单：一行一个 widget.PopMenuItem，点一行先收起菜单再执行它的动作
     */
    public void showPopListMenu(List<com.youth.weibang.widget.PopMenuItem> items) {
        showPopListMenu(items, findViewById(R.id.header_right_iv));
    }

    /**
     * 在 anchor 下弹出列表菜单（widget.PopMenuItem 的行）
     */
    public void showPopListMenu(List<com.youth.weibang.widget.PopMenuItem> items, View anchor) {
        // Nothing is shown for null or empty items or a null anchor.
        if (items == null || items.isEmpty() || anchor == null) {
            return;
        }
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        // 160dp in pixels: at density 3.0 this gives 480 px.
        int width = (int) (160 * getResources().getDisplayMetrics().density);
        // The popup is focusable; with the transparent background set below, touches outside it
        // and the back key close it.
        PopupWindow popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setAdapter(PopListMenu.createAdapter(items, this, popup));
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /**
     * 标题栏右侧按钮点开 adapter 的菜单（PopMenuAdapter：点一行由它的回调处理，菜单随之收起）
     */
    public void setHeaderRightPopmenu(final com.youth.weibang.adapter.PopMenuAdapter adapter) {
        setsecondImageView(R.string.wb_title_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array lets the ListView subclass refer to the popup, which is
                // created only after the list.
                final PopupWindow[] popup = new PopupWindow[1];
                ListView listView = new ListView(BaseActivity.this) {
                    @Override
                    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
                        // Any ACTION_UP inside the list, including one that ends a scroll, closes
                        // the popup; dismissal is posted so the list finishes handling the touch
                        // first.
                        boolean handled = super.dispatchTouchEvent(event);
                        if (event.getAction() == android.view.MotionEvent.ACTION_UP && popup[0] != null) {
                            post(popup[0]::dismiss);
                        }
                        return handled;
                    }
                };
                listView.setBackgroundColor(Color.WHITE);
                listView.setAdapter(adapter);
                int width = (int) (160 * getResources().getDisplayMetrics().density);
                popup[0] = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup[0].setOutsideTouchable(true);
                popup[0].showAsDropDown(v);
            }
        });
    }

    /**
     * 显示加载框
     */
    public void showWaittingDialog(){
        // An existing dialog is reused as is. Since onCreate always creates one, the text of the
        // overload below is ignored unless hideWaittingDialog ran before.
        if (mWaittingDialog == null){
            mWaittingDialog = new LoadingDialog(this, "");
        }
        mWaittingDialog.show();
    }

    /**
     * 显示加载框
     */
    public void showWaittingDialog(String text){
        if (mWaittingDialog == null){
            mWaittingDialog = new LoadingDialog(this, text);
        }
        mWaittingDialog.show();
    }

    /**
     * 设置加载框描述文字
     */
    public void setWaittingDialogShowText(String value){
        if (mWaittingDialog != null){
            mWaittingDialog.setText(value);
        }
    }
    /**
     * 隐藏加载框
     */
    public void hideWaittingDialog() {
        // Clearing the field makes the next show build a new dialog with the given text.
        if (mWaittingDialog != null) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * 改变header背景
     */
    public void setHeaderBackground(int color_id) {
        LinearLayout headerTitleRelativeLayout = (LinearLayout) findViewById(R.id.header_relativelayout);

        if (headerTitleRelativeLayout != null) {
            Timber.i("setHeaderBackground");
            // color_id must be a colour resource id, not a colour value.
            headerTitleRelativeLayout.setBackgroundColor(getResources().getColor(color_id));
        }
    }

    public void setHeaderLeftVisible(boolean isVisible) {
        // INVISIBLE keeps the view's space in the header, unlike GONE.
        if (mHeadLeftView == null) {
            return;
        }
        if (isVisible) {
            mHeadLeftView.setVisibility(View.VISIBLE);
        } else {
            mHeadLeftView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHeaderRightVisible(boolean isVisible) {
        if (mHeadRightView == null) {
            return;
        }
        if (isVisible) {
            mHeadRightView.setVisibility(View.VISIBLE);
        } else {
            mHeadRightView.setVisibility(View.INVISIBLE);
        }
    }

    public void setHeaderRightEnable(boolean enable){
        if (mHeadRightView != null) {
            mHeadRightView.setEnabled(enable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is forwarded to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chosen theme is stored as well as applied, because initSystemBarTint below branches
        // on mAppTheme.
        super.setTheme(mAppTheme = ThemeUtils2.getAppTheme(this));

        // Removed again in onDestroy.
        ActivityStack.getInstance().add(this);
        // getKey runs before the subclass's own onCreate body continues, so it must not depend on
        // fields that body sets.
        key = getKey();

        mWaittingDialog = new LoadingDialog(this, "");

        initSystemBarTint();

    }

    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");

        // Skipped below KitKat or when a subclass disabled tint.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) return;
        if (!mEnableBarTint) return;

        // Three skins use fixed colour resources; any other theme uses the colour
        // ThemeUtils.getThemeColor derives from it.
        if (mAppTheme == R.style.youth_weibang_Skin_Weibang5) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.wb5_ImmersionBar_color);
            immersionBar.init();
        } else if (mAppTheme == R.style.youth_weibang_Skin_Weibang9) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.marriage_main_color);
            immersionBar.init();
        } else if (mAppTheme == R.style.youth_weibang_Skin_Weibang10) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.youth_cloud_main_color);
            immersionBar.init();
        } else {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(ThemeUtils.getThemeColor(mAppTheme));
            immersionBar.init();
        }
    }

    /**
     * 关闭边缘右滑返回手势（Android 10 起的系统返回手势）：页面两侧边缘不再触发返回
     */
    public void disableGestureFinish() {
        // System gesture exclusion exists only from Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        final View decorView = getWindow().getDecorView();
        // Recomputed on every layout so the rects follow size changes. With density 2.75 the edge
        // is 66 px; on a 1080 px-wide window the excluded strips are x 0–66 and 1014–1080, full
        // height.
        decorView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int edge = (int) (24 * getResources().getDisplayMetrics().density);
            int width = right - left;
            int height = bottom - top;
            List<Rect> rects = new ArrayList<>();
            rects.add(new Rect(0, 0, edge, height));
            rects.add(new Rect(width - edge, 0, width, height));
            v.setSystemGestureExclusionRects(rects);
        });
    }

    public void enableSystemBarTint(boolean value) {
        mEnableBarTint = value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // Cleared only if it still points here, so an activity that has already resumed is not
        // cleared by this one's late destroy.
        if (AppContext.currentActivity == this) {
            AppContext.currentActivity = null;
        }

        // Dismisses the loading dialog with its activity.
        hideWaittingDialog();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The title's window token is used to hide the keyboard; skipped when the layout has no
        // title.
        TextView titleText = (TextView) findViewById(R.id.header_title);
        if (titleText != null) {
            UIHelper.hideSoftInput(this, titleText.getWindowToken());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.currentActivity = this;
        AppContext.currentUserName = getKey();

        Timber.i("onResume !mIsAppActive = %s", !mIsAppActive);

        // Both a logged-in state and a non-empty token are needed for the ad request and the
        // active flag.
        if (ThemeUtils2.isLoggedIn(getApplicationContext()) && !TextUtils.isEmpty(UserSession.getToken())) {
            // 广告信息
            getTopAdvertisementList();

            if (!mIsAppActive) {
                mIsAppActive = true;
                UserSession.onAppActive();
            }
        }

        // Asks AppContext to finish the screen-locked message activity whenever any activity
        // resumes.
        AppContext.getInstance().finishRunningActivity(ScreenLockedMsgActivity.TAG);

        BackgroundTaskManager.getInstance().start();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        boolean isAppForeground = AppVersion.isAppForeground(this);
        Timber.i("onStop !isAppForeground = %s", !isAppForeground);
        // Switching between this app's own activities keeps the app in the foreground, so the flag
        // stays true.
        if (!isAppForeground) {
            mIsAppActive = false;
        }

    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Lower-cases the name and strips ".png", ".jpg" and ".jpeg" wherever they occur, then returns
     * 0 for purely numeric names so callers fall back to a remote image. "Avatar_3.PNG" becomes
     * "avatar_3" and is looked up as a drawable; "102.jpg" becomes "102" and gives 0. A number too
     * large for an int fails to parse and is looked up by name; getIdentifier gives 0 when nothing
     * matches.
     */
    public int getResourceId(String name) {
        if(TextUtils.isEmpty(name)){
            return 0;
        }
        name = name.toLowerCase();
        name = name.replace(".png", "");
        name = name.replace(".jpg", "");
        name = name.replace(".jpeg", "");
        try{
            Integer.parseInt(name);
            return 0;
        }catch(Exception e2){
            return getResources().getIdentifier(name, "drawable", getPackageName());
        }
    }

    public int getStatusBarHeight() {
        // 通过反射读取系统状态栏高度
        int statusBarHeight;
        try {
            // Reads the dimension through reflection on internal resources; any failure yields 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenObj = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    public int getStatusHeight() {
        // 获得状态栏高度
        Rect frame = new Rect();
        // Unlike getStatusBarHeight, this measures the window's visible display frame instead of
        // reading a resource.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }


    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(this);
    }

    protected int getInteger(int id) {
        return getResources().getInteger(id);
    }


//---------------------------------------------------------------------------------------------------------------------------------------
//-- 获取广告信息
//---------------------------------------------------------------------------------------------------------------------------------------

    private void getTopAdvertisementList() {
        Timber.i("getTopAdvertisementList >>> ");
        // Example: with the last record 9 hours ago the interval is 32,400,000 ms, at least the
        // 28,800,000 ms limit, so the request goes out.
        long intervalTime = System.currentTimeMillis() - AppContext.getInstance().getLastRecordTime();

        boolean isUpgradeTime = intervalTime >= COMMON_TIME_INTERVAL;
        if (!isUpgradeTime) {
            Timber.i("ad interval < 8小时");
            return;
        }

        // The time is recorded before the request, so a failed request still waits another eight
        // hours.
        AppContext.getInstance().setLastRecordTime(System.currentTimeMillis());
        Timber.i("ad interval >= 8小时");

        String appType = PrefsHelper.getAppType(getApplicationContext());

        SessionDataManager.getTopAdvertisementList(getMyUid(), appType);
    }

//------------------------------------------------------------------------------------------------------------------------------------------
//-- 弹窗设置相关
//------------------------------------------------------------------------------------------------------------------------------------------

    protected boolean dlgUpgradeNotes() {
        // Returns true here; subclasses may override it.
        return true;
    }

    /**
     * 首次使用时显示耗电提示弹窗
     */
    protected void showPowerHungryDialog() {
        boolean isShow = PrefsHelper.isPowerHungryDialogShown(this);
        // The flag is saved before the dialog opens, so the hint appears only once per install.
        if (!isShow) {
            PrefsHelper.setPowerHungryDialogShown(this, true);
            DialogUtils.showHintDialog((Activity) this, "温馨提示", "系统检查到您正在使用星联足迹圈功能，实时上传位置信息将会消耗较多电量，建议您在需要时才开启该功能。（您也可以之后在足迹圈->设置->上传定位方式中改变该设置）", (DialogInterface.OnDismissListener) null);
        }
    }

    //------------------------------------------------------------------------------------------------------
//-- 使用埋点
//------------------------------------------------------------------------------------------------------

    protected void discoverWeibangVisit(String fromType, String progress, String duration) {
        WeibangVisitTracker.trackVisit(getMyUid(), fromType, progress, duration);
    }

    //------------------------------------------------------
    //-- 使用React Native
    //------------------------------------------------------

    /**
     * 给RN发送数据和事件
     */
    public final void sendEventToRN(String eventName, String eventParams) {

        ReactContext reactContext = null;

            // With no React instance manager or no current context the event is dropped without
            // notice.
            if(AppContext.getInstance().getReactInstanceManager() != null){
                reactContext = AppContext.getInstance().getReactInstanceManager().getCurrentReactContext();
            }

            if (reactContext != null) {

                Timber.i("sendEvent >>> reactContext = %s, eventName = %s, paramStr = %s", reactContext, eventName, eventParams);

                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, eventParams);

            }
    }

}
