/*
 * Base activity for in-app web pages. It binds one of two header layouts (the normal one, or a
 * transparent one when mIsFullSceenTransparent is true), wires back, close and overflow buttons,
 * and fills a right-side container from server menu definitions. Clicks go either to abstract
 * hooks that subclasses implement or to startWbAction, which dispatches on the QR action type.
 * Subclasses must set mIsFullSceenTransparent before initSystemBarTint and initBaseView run, and
 * must call initBaseView before the header and video methods, which use the fields it assigns.
 * Video playback swaps a small container for a full-screen frame and flips the requested
 * orientation.
 */
package com.youth.weibang.webjs;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.WebViewTopMenuItem;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SchemeCardDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.TitleBar;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class WebBaseActivity extends BaseActivity {
    public static final String TAG = WebBaseActivity.class.getSimpleName();

    protected TextView      mHeaderTitleTV;
    /**
     * Set by initWebHeaderViews and then, for the transparent header, overwritten by
     * initTransHeaderViews, so they point at the visible header's buttons; null until initBaseView
     * runs.
     */
    protected PrintButton mLeftBtn, mCloseBtn, mRightBtn;                           // 头部返回按钮,  关闭按钮 , (设置|第三个|分享)按钮
    /**
     * Holds the per-page menu items built by either initRightMenuItems overload; each call clears
     * it before adding.
     */
    protected LinearLayout mRightMenuContainer;         // 右边控件区域(图片和文字)
    /**
     * Read by initBaseView, initSystemBarTint and imageViewFactory, so it must be decided before
     * any of them runs.
     */
    protected boolean mIsFullSceenTransparent = false;  // 是否显示全屏透明头部
    private WebChromeClient.CustomViewCallback mCallback;
    /**
     * Bound in initBaseView; showCustomView and hideCustomView must not run before that.
     */
    private FrameLayout mFlVideoContainer;
    private LinearLayout mSmallVideoContainer;

    protected String mWebTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 当前页头标题
     */
    protected String getHeaderTitle() {
        // Returns an empty string before initBaseView has bound the title view, or when the layout
        // has no title view.
        return mHeaderTitleTV == null ? "" : mHeaderTitleTV.getText().toString();
    }

    @Override
    public void setHeaderText(String text) {
        Timber.i("setHeaderText >>> text = %s", text);
        // Unlike getHeaderTitle there is no null check, so this requires initBaseView to have
        // bound mHeaderTitleTV.
        mHeaderTitleTV.setText(text);
    }

    @SuppressWarnings("SameParameterValue")
    protected void setBackBtnVisiable(boolean flag) {
        if (flag) {
            mLeftBtn.setVisibility(View.VISIBLE);
        } else {
            // GONE, so the hidden button gives up its space in the header.
            mLeftBtn.setVisibility(View.GONE);
        }
    }


    @SuppressWarnings("SameParameterValue")
    protected void setCloseBtnVisiable(boolean flag) {
        if (flag) {
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 控制右边按钮容器的布局是否可见
     * @param isShow 是否可见
     */
    @SuppressWarnings("SameParameterValue")
    protected void setRightContainerVisiable(boolean isShow) {
        // A no-op before the header is bound.
        if (null != mRightMenuContainer) {
            if (isShow) {
                mRightMenuContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the container's space, so hiding the menu does
                // not shift the other header views.
                mRightMenuContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reacts only to WB_SYSTEM_HANDLER_GET_ID_API events with code 200 and non-null data; the
     * data's toString is taken as the ID. Other options and codes are ignored.
     */
    protected void onEvent(WBEventBus eventBusData) {
        if (WBEventBus.WBEventOption.WB_SYSTEM_HANDLER_GET_ID_API == eventBusData.getEventOption()) {
            if (eventBusData.getCode() == 200 && eventBusData.getData() != null) {

                String objID = eventBusData.getData().toString();
                dlgCopyID(objID);

            }
        }
    }

    /**
     * 对话框复制ID到剪贴板
     */
    private void dlgCopyID(final String theObjID) {
        // An empty ID shows no dialog.
        if (TextUtils.isEmpty(theObjID)) {
            return;
        }

        // The title shows the ID, and the single action copies the raw ID, without the prefix,
        // then confirms with a toast.
        DialogUtils.showActionDialog(this, "ID："+theObjID, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyText(WebBaseActivity.this, theObjID);
                ToastUtils.showToast(WebBaseActivity.this, "内容已复制到剪切板");
            }
        });
    }

    /**
     * 根据json参数下发列表对话框
     */
    private void dlgListMenu(final String dialogTitle, final JSONArray meunItemArray) {
        Timber.i("dlgListMenu >>> dialogTitle = %s, meunItemArray = %s", dialogTitle, meunItemArray);

        // A null or empty array shows no dialog.
        if (meunItemArray == null || meunItemArray.length() <= 0) {
            return;
        }

        List<ListMenuItem> menuItemList = new ArrayList<ListMenuItem>();
        for (int i = 0; i < meunItemArray.length(); i++) {
            JSONObject menuItem = JsonUtils.getObject(meunItemArray, i);

            final String title = JsonUtils.getString(menuItem, "title");
            String desc = JsonUtils.getString(menuItem, "desc");
            String descColor = JsonUtils.getString(menuItem, "descColor");
            final String params = JsonUtils.getString(menuItem, "params");
            final String func = JsonUtils.getString(menuItem, "func");
            final JSONArray menuArray = JsonUtils.getArray(menuItem, "menu");

            // An item with a non-empty "menu" array opens another list dialog titled with its own
            // title, recursing as deep as the JSON nests. Otherwise its "func" and its "params"
            // string, parsed as a JSON object, go to the two-argument onWebClientCallHandler.
            // Example: with [{"title":"A","menu":[{"title":"B","func":"f","params":"{}"}]}],
            // tapping A opens dialog "A" listing B, and tapping B calls
            // onWebClientCallHandler("f", {}).
            menuItemList.add(ListMenuItem.newItem(title, desc, descColor, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if (menuArray != null && menuArray.length() > 0) {
                        dlgListMenu(title, menuArray);
                    } else {
                        onWebClientCallHandler(func, JsonUtils.parseObject(params));
                    }
                }
            }));

        }

        ListMenuDialog.show(this, dialogTitle, menuItemList);
    }


    /**
     * 初始化Header菜单项
     */
    protected void initRightMenuItems(List<WebViewTopMenuItem> rightMenuItems){
        Timber.i("initRightMenuItems >>> ");

        if(rightMenuItems == null || rightMenuItems.size() <= 0){
            if(mRightMenuContainer != null){
                mRightMenuContainer.removeAllViews();
            }
            // Clearing before hiding ensures no items from an earlier call remain behind the
            // invisible container.
            setRightContainerVisiable(false);
            return;
        }

        setRightContainerVisiable(true);

        if(mRightMenuContainer != null){
            // Clearing first makes repeated calls replace the items rather than append to them.
            mRightMenuContainer.removeAllViews();
        }

        for(final WebViewTopMenuItem menuItem : rightMenuItems){
            if(TextUtils.equals(menuItem.getShowType(), "image")){
                ImageView item = imageViewFactory();
                mRightMenuContainer.addView(item);
                ImageLoader2.loadImage(this, item, menuItem.getIcon());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWbAction(QRActionDef.parseBaseObject(menuItem.getAction()), menuItem.getAction());
                    }
                });
            }else if(TextUtils.equals(menuItem.getShowType(), "font")){
                TextView item = textViewFactory();
                mRightMenuContainer.addView(item);
                item.setText(menuItem.getTitle());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWbAction(QRActionDef.parseBaseObject(menuItem.getAction()), menuItem.getAction());
                    }
                });
            }
        }

    }

    /**
     * 根据json参数设置Web头部右边的menu
     */
    protected void initRightMenuItems(JSONObject rightMenuItemObject) {
        Timber.i("initRightMenuItems >>> ");

        if (rightMenuItemObject == null) {
            return;
        }

        setRightContainerVisiable(true);

        if (mRightMenuContainer != null) {
            mRightMenuContainer.removeAllViews();
        }

        // Expects {"menu":[{"icon","title","func","showType","menu"}, ...]}, where the inner
        // "menu" is the list dialog's entries.
        JSONArray menusArray = JsonUtils.getArray(rightMenuItemObject, "menu");

        if (menusArray == null || menusArray.length() <= 0) {
            // The container was already cleared and made visible above, so an empty menu leaves it
            // blank and hidden.
            mRightMenuContainer.setVisibility(View.INVISIBLE);
            return;
        }

        for (int i = 0; i < menusArray.length(); i++) {
            JSONObject menusObject = JsonUtils.getObject(menusArray, i);
            String icon = JsonUtils.getString(menusObject, "icon");
            final String dialogTitle = JsonUtils.getString(menusObject, "title");
            final String func = JsonUtils.getString(menusObject, "func");
            String showType = JsonUtils.getString(menusObject, "showType");
            final JSONArray menuArray = JsonUtils.getArray(menusObject, "menu");
            if (TextUtils.equals(showType, "image")) {
                ImageView item = imageViewFactory();
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuArray != null && menuArray.length() > 0){
                            dlgListMenu(dialogTitle, menuArray);
                        }else{
                            onWebClientCallHandler(func);
                        }
                    }
                });
                ImageLoader2.loadImage(this, item, icon);
                mRightMenuContainer.addView(item);
            } else if (TextUtils.equals(showType, "font")) {
                TextView item = textViewFactory();
                item.setText(dialogTitle);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuArray != null && menuArray.length() > 0){
                            dlgListMenu(dialogTitle, menuArray);
                        }else{
                            onWebClientCallHandler(func);
                        }
                    }
                });
                mRightMenuContainer.addView(item);
            }
        }
        mRightMenuContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Clears the items but leaves the container's visibility as it is.
     */
    protected void removeRightMenuViews() {
        Timber.i("removeRightMenuViews >>> ");
        if (mRightMenuContainer != null) {
            mRightMenuContainer.removeAllViews();
        }
    }


    /**
     * Receives the func names of leaf entries in JSON list dialogs, together with their parsed
     * params.
     */
    public abstract void onWebClientCallHandler(String funcName, Object data);

    /**
     * Receives top-level JSON menu funcs, and WebConstant.HANDLE_BACKPRESSED from both headers'
     * back buttons, so the subclass decides what back means.
     */
    public abstract void onWebClientCallHandler(String funcName);

    /**
     * 调用系统浏览器打开该网页
     */
    public abstract void onOpenSysBrowser();

    /**
     * 转发
     */
    public abstract void onForward();

    /**
     * 浏览器刷新
     */
    public abstract void onRefresh();

    /**
     * 复制链接
     */
    public abstract void onCopyLink();

    /**
     * 分享
     */
    public abstract void onShare();

    /**
     * 关闭WebActivity
     */
    protected void finishWebActivity() {
        Timber.i("finishWebActivity >>> ");
        // Returns to the home tabs before finishing; the close buttons use this, while the back
        // buttons go through onWebClientCallHandler instead.
        HomeTabsActivity.backToHomeTabs(this);
        finishActivity();
    }

    /**
     * 初始化PopMenuItem点击
     */
    protected void initMenuItems(View view) {
        // A fixed overflow menu of five entries in this order, each calling one abstract hook.
        // Both headers' right buttons open it, anchored at that button.
        List<PopMenuItem> listItems = new ArrayList<>();
        listItems.add(PopMenuItem.newItem(R.string.wb_share2, "转发", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onForward();
            }
        }));
        listItems.add(PopMenuItem.newItem(R.string.wb_share3, "分享", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onShare();
            }
        }));
        listItems.add(PopMenuItem.newItem(R.string.wb_copy_link, "复制链接", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onCopyLink();
            }
        }));
        listItems.add(PopMenuItem.newItem(R.string.wb_web_refresh, "刷新", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onRefresh();
            }
        }));
        listItems.add(PopMenuItem.newItem(R.string.wb_browser, "在浏览器打开", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                onOpenSysBrowser();
            }
        }));

        showPopupMenuView(view, listItems);
    }

    /**
     * 根据QR操作的json数据显示右侧menu对话框
     */
    public void dlgRightMenu(View view, final QRActionDef menuQRActionDef) {

        // Builds one popup entry per MenuItemDef. A null or empty list still passes an empty list
        // to showPopupMenuView.
        Timber.i("dlgRightMenu >>> ");
        List<PopMenuItem> listItems = new ArrayList<>();

        if (menuQRActionDef.getMenuItemDefs() != null && menuQRActionDef.getMenuItemDefs().size() > 0) {
            for (final MenuItemDef itemDef : menuQRActionDef.getMenuItemDefs()) {
                listItems.add(PopMenuItem.newItem(itemDef.getIcon(), itemDef.getText(), new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        // Entries go back through startWbAction, so an entry whose action is
                        // UpperRightCornerMenu opens another popup.
                        startWbAction(itemDef.getActionDef(),
                                itemDef.getActionJson());
                    }
                }));
            }
        }

        showPopupMenuView(view, listItems);
    }

    /**
     * 根据action开启指定的Activity
     */
    public void startWbAction(final QRActionDef actionDef, String actionJson) {
        Timber.i("startWbAction >>> actionJson = %s", actionJson);

        // A null action does nothing.
        if (actionDef == null) {
            return;
        }

        // Three action types are handled here and all others go to UIHelper.handleQRAction. The
        // menu popup is anchored at mRightMenuContainer. The share-card case reparses the raw
        // actionJson as a SchemeCardDef instead of using actionDef.
        if (TextUtils.equals(actionDef.getActionType(),"UpperRightCornerMenu")) {
            // 右上角menu对话框
            dlgRightMenu(mRightMenuContainer, actionDef);
        }else if(TextUtils.equals(actionDef.getActionType(),"ReloadWebView")){
            // 刷新WebView
            onRefresh();
        }else if(TextUtils.equals(actionDef.getActionType(),"OpenContactsTransferStandardShareMsg")){
            // 标准分享卡片
            SelectContactActivity.startShareCard(this, SchemeCardDef.parseSchemeObject(actionJson));
        } else {
            UIHelper.handleQRAction(this, actionDef);
        }
    }


    protected void fullScreen() {
        // Configuration.ORIENTATION_PORTRAIT is 1, so this toggles: portrait requests landscape,
        // and any other value (landscape 2, undefined 0) requests portrait. showCustomView and
        // hideCustomView both call it, so a video entered from portrait plays in landscape and
        // closing it returns to portrait.
        int c =  getResources().getConfiguration().orientation;
        // 横屏
        if(c == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Timber.i("fullScreen >>> 横屏");
        }
        // 竖屏
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Timber.i("fullScreen >>> 竖屏");
        }
    }


    /**
     * 显示视频
     * @param view 加载的视频
     */
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Timber.i("showCustomView >>> ");
        fullScreen();

        // Hides the page's small container and shows the full-screen frame holding the view
        // supplied by the WebChromeClient.
        mSmallVideoContainer.setVisibility(View.GONE);
        mFlVideoContainer.setVisibility(View.VISIBLE);
        mFlVideoContainer.addView(view);
        // The callback is kept in mCallback.
        mCallback = callback;
    }

    /**
     * 隐藏视频
     */
    protected void hideCustomView() {
        Timber.i("hideCustomView >>> ");
        fullScreen();

        mSmallVideoContainer.setVisibility(View.VISIBLE);
        mFlVideoContainer.setVisibility(View.GONE);
        // Removing the video view leaves the frame empty for the next showCustomView.
        mFlVideoContainer.removeAllViews();
    }

    private void setFitsSystemWindows(boolean status){
        // Acts on the first child of the content frame, the activity's own root layout; if there
        // is no child, nothing changes.
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(status);
        }
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");

        // Below KITKAT the status bar is left alone. The normal header tints it with the current
        // theme colour; the transparent header makes it transparent and lets ImmersionBar fit the
        // system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(!mIsFullSceenTransparent){
                ImmersionBar tintManager = ImmersionBar.with(this);
                tintManager.statusBarColor(ThemeUtils.getThemeColor(getAppTheme()));
                tintManager.init();
            }else{
                ImmersionBar tintManager = ImmersionBar.with(this);
                tintManager.statusBarColor(R.color.transparent);
                tintManager.fitsSystemWindows(true);
                tintManager.init();
            }

        }
    }

    /**
     * Must run after the content view is set. The root fits system windows only for the normal
     * header, so a transparent header's content is not inset for the status bar.
     */
    protected void initBaseView(){

        setFitsSystemWindows(!mIsFullSceenTransparent);


        mHeaderTitleTV = (TextView) findViewById(R.id.header_web_title);

        //基础头部
        View baseHeader = findViewById(R.id.header_web_root_container);
        // 初始化头部
        initWebHeaderViews();

        // 透明头部
        View transHeader = findViewById(R.id.header_transparent_root_contaioner);

        // When the layout has no transparent header, neither header's visibility changes and the
        // normal header's bindings stay, even if the flag is set.
        if(transHeader != null){
            if(!mIsFullSceenTransparent){
                baseHeader.setVisibility(View.VISIBLE);
                transHeader.setVisibility(View.GONE);
            }else{
                baseHeader.setVisibility(View.GONE);
                transHeader.setVisibility(View.VISIBLE);
                initTransHeaderViews();
            }
        }


        // 全屏播放视频
        mFlVideoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        // 小控件容器
        mSmallVideoContainer = (LinearLayout) findViewById(R.id.smallVideoContainer);

    }


    /**
     * 初始化透明头部
     */
    private void initTransHeaderViews(){
        // Mirrors initWebHeaderViews with the transparent header's view ids: back goes to the web
        // handler, close finishes through finishWebActivity, and the right button opens the fixed
        // overflow menu.
        mLeftBtn = (PrintButton) findViewById(R.id.header_trans_left_printbtn);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebClientCallHandler(WebConstant.HANDLE_BACKPRESSED);
            }
        });

        mCloseBtn = (PrintButton) findViewById(R.id.header_trans_close_printbtn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });

        mRightMenuContainer = (LinearLayout) findViewById(R.id.header_trans_right_container);

        mRightBtn = (PrintButton) findViewById(R.id.header_trans_setting_printbtn);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenuItems(mRightBtn);
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initWebHeaderViews(){
        mLeftBtn = (PrintButton) findViewById(R.id.header_web_left_iv);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWebClientCallHandler(WebConstant.HANDLE_BACKPRESSED);
            }
        });

        mCloseBtn = (PrintButton) findViewById(R.id.header_web_close_iv);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
            }
        });

        mRightMenuContainer = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);
        mRightBtn = (PrintButton) findViewById(R.id.header_web_right_iv);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenuItems(mRightBtn);
            }
        });
    }

    /**
     * 36dp square with 10dp padding on each side, which leaves 16dp for the icon; the background
     * selector depends on the header variant.
     */
    private ImageView imageViewFactory(){
        int itemWidth = DensityUtils.dpToPx(36, this);
        ViewGroup.LayoutParams item = new LinearLayout.LayoutParams(itemWidth, itemWidth);

        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(item);
        int temp = DensityUtils.dpToPx(10, this);
        imageView.setPadding(temp, temp, temp, temp);


        if(!mIsFullSceenTransparent){
            imageView.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);
        }else{
            imageView.setBackgroundResource(R.drawable.fonticon_circle_bg_selector);
        }


        return imageView;
    }

    /**
     * Same 36dp square as the image items, with single-line centred white 18dp text. The
     * background is the normal-header selector for both headers. The right margin of 4 is in raw
     * pixels.
     */
    private TextView textViewFactory(){
        int itemWidth = DensityUtils.dpToPx(36, this);
        ViewGroup.LayoutParams item = new LinearLayout.LayoutParams(itemWidth, itemWidth);

        TextView textView = new TextView(this);
        ((LinearLayout.LayoutParams) item).setMargins(0, 0, 4, 0);
        textView.setLayoutParams(item);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);

        return textView;
    }

    /**
     * 为标题控件启动三击切换账号功能
     * @param tag 切换账号的标签
     */
    protected void setViewThirdClickHelper(final String tag) {

        // Attaches a triple-click listener to the title view that calls requestHandlerId with the
        // current user's uid, 3 and the given tag.
        TitleBar.TitleBarBuilder titleBarBuilder = new TitleBar.TitleBarBuilder();
        titleBarBuilder.setTargetView(mHeaderTitleTV);
        titleBarBuilder.setThirdClickListener(new TitleBar.ThirdClickListener() {
            @Override
            public void onThirdClick() {
                UserStatusHelper.requestHandlerId(UserSession.getMyUid(), 3, tag);
            }
        });
    }

    @Override
    public String getKey() {
        // Returns an empty key.
        return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

		/* 设置全屏和窗口的变化 */
        switch (newConfig.orientation) {
            // Landscape clears the forced-not-fullscreen flag and then sets fullscreen; portrait
            // reverses both. Any other orientation leaves the window flags unchanged.
            case Configuration.ORIENTATION_LANDSCAPE: /** 横屏 */
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT: /** 竖屏 */
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }
}
