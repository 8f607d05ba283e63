/*
 * Runs the phone-and-password login screen: it loads saved accounts from ThemeUtils2 into a
 * filtering dropdown, spaces out the phone number as it is typed, and sends the credentials to the
 * PomeloClient singleton. A login goes onLoginClick, permission request, input lock and button
 * morph, then doLogin. The result returns through the LoginListener to onLoginResult, which saves
 * the account on success. Contacts-sync progress events from the EventBus then update a percentage
 * until "complete" calls handleLoginSuccess, which opens the home tabs, the user-info settings
 * page or a share receiver. Other main-thread EventBus events carry QR scan, version check, SMS
 * and password-reset results, while a kick code in the launch intent decides at creation whether
 * to blank the saved password, show a notice or check for upgrades.
 */
package com.youth.weibang.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.LoginAccountAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.EventReceiver;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.library.print.AvatarPlaceholder;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.LoginListener;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.update.VersionChecker;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.ui.LoginUserInfoSettingsActivity;
import com.youth.weibang.ui.PrivacyActivity;
import com.youth.weibang.ui.ReportActivity;
import com.youth.weibang.ui.SchemeShareActivity;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.PermissionUtils;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.TipBubble;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Registered with the default EventBus from onCreate until onDestroy, and acts as the click
 * listener for most buttons on the screen.
 */
public class LoginActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Serves as the screen key, as the tag on SMS and version requests, and as the caller tag
     * compared in onEventMainThread, so renaming the class changes which events this screen
     * accepts.
     */
    public static final String TAG = LoginActivity1.class.getSimpleName();

    //Data
    private List<Pair<String, String>> savedAccounts;
    /**
     * Account last matched exactly by hasSavedAccount; it is only reset by the delete dialog, so
     * emptying the phone field after a match offers to delete that account.
     */
    private Pair<String, String> selectedAccount;
    /**
     * Kept so startHomeTabs can drop the reference; the same instance is handed to the
     * PomeloClient singleton in registerLoginCallback.
     */
    private LoginListener loginListener;

    //View
    private SimpleDraweeView avatarView;

    private Button privacyButton,
            informButton,
            createAccountButton,
            youthHomeButton;

    private EditText phoneEdit,
            passwordEdit;

    private ListView accountListView;

    private PrintButton accountVisibleButton,
            accountDelButton,
            pwdDelButton;

    /**
     * accountListLayout holds the saved-account dropdown; its height is recomputed from the entry
     * count in updateAccountListHeight.
     */
    private View accountListLayout,
            rootLayout,
            touristLine;

    private LinearLayout belowLayout;

    private RelativeLayout bottomLayout;

    private Button loginButton;
    private ProgressBar progressBar;
    private TextView progressText,
            scanTouristText,
            findPasswordText,
            scanRegisterText;
    /**
     * Exit popup opened by onBackPressed; set back to null whenever it is dismissed here.
     */
    private PopupWindow popupWindow;

    // Adapter
    private LoginAccountAdapter accountAdapter;

    // other
    private EventReceiver qrResultHandler = null;
    /**
     * Count from the latest "total" progress event; while it is still 0, progress updates are
     * ignored by setLoginProgressText.
     */
    private int contactsTotal = 0;
    /**
     * Cursor position captured before each phone edit and raised from 0 to 1, then reused to place
     * the cursor after reformatting.
     */
    private int selectionPos = 0;
    /**
     * Compared with the current time in onFindPasswordClick; within 60000 ms of it the reset menu
     * is refused.
     */
    long lastFindPsdTime = 0;

    /**
     * Set while onTextChanged rewrites the phone field so the nested callback caused by that
     * setText does not reformat again; the nested call sets it back to false.
     */
    private boolean skipTextWatch = false;
    /**
     * Copied from the first-login flag of a successful result and read once in handleLoginSuccess,
     * which then clears it.
     */
    private boolean needUserInfoSetup = false;

    /**
     * Opens the login screen with a kick code and text that handleKickOut and loadLastAccount read
     * later. A non-negative code also adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an activity; a negative code adds only FLAG_ACTIVITY_CLEAR_TASK.
     */
    public static void start(Context context, int kickCode, String kickText) {
        Intent intent = new Intent(context, LoginActivity1.class);
        intent.putExtra("weibang.intent.action.KICK_CODE", kickCode);
        intent.putExtra("weibang.intent.action.KICK_TEXT", kickText);
        if (kickCode >= 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        // ImmersionBar colours the status bar black only on API 19 and above; older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar.with(this).statusBarColor(R.color.black).init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 62 is the one startQrScan hands to CaptureActivity, and the scanned text
        // comes back under the "output" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 62) {
            if (data != null) {
                String qrString = data.getStringExtra("output");
                onQrCodeScanned(qrString);
            } else {
                ToastUtils.show(this, getString(R.string.login_qr_error));
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            phoneEdit.setText(StringUtils2.formatPhone(data.getStringExtra("name")));
            passwordEdit.setText(StringUtils2.parsePassword(data.getStringExtra("password")));
        }
    }

    @Override
    public void onBackPressed() {

        // A back press while the exit popup is open only closes it; otherwise the popup is shown,
        // and confirming it exits the whole app through AppContext.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
            return;
        }

        this.popupWindow = DialogUtils.showExitPopup(LoginActivity1.this, rootLayout, v -> AppContext.getInstance().exit());
    }

    @Override
    public void onClick(View v) {
        // The network check runs before the switch, so while offline every button routed here,
        // including privacy and report, only shows the network toast.
        if (!NetworkUtils.isNetworkConnected(this)) {
            // 无网络连接
            ToastUtils.show(this, getString(R.string.login_error_net));
            return;
        }
        switch (v.getId()) {
            case R.id.login_inform_btn:
                ReportActivity.start(this, TAG, "");
                break;
            case R.id.login_privacy_btn:
                PrivacyActivity.start(this);
                break;
            case R.id.login_login_iv:
                onLoginClick();
                break;
            case R.id.login_pwd_del_btn:
                clearPassword();
                break;
            case R.id.login_scan_register_tv:
                startQrScan();
                break;
            case R.id.login_create_acount_btn:
                onCreateAccountClick();
                break;
            case R.id.login_account_del_btn:
                clearInputs();
                break;
            case R.id.login_youth_home_btn:
                UIHelper.openSystemBrowser(this, ServerConfig.getYouthHomeUrl(this));
                break;
            // Tapping the outer layout closes the saved-account dropdown and the soft keyboard.
            case R.id.login_Linear_layout:
                accountListLayout.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case R.id.login_layout:
                dismissPopup();
                break;
            case R.id.login_find_password_tv:
                onFindPasswordClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(ThemeUtils2.getThemeId(this));
        setContentView(R.layout.activity_login2);

        // Registering before handleKickOut and the login setup lets this screen receive the
        // version and login events those steps lead to; onDestroy unregisters.
        EventBus.getDefault().register(this);

        handleKickOut();

        // initData must come before initView, because initAccountList and loadLastAccount read
        // savedAccounts.
        initData();
        initView();
        registerLoginCallback();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered by greenrobot EventBus on the main thread for each WBEventBus posted. Each event
     * is first handed to the share receiver made in handleLoginSuccess, but only when its caller
     * tag equals TAG; then the event option selects a handler, with reset-password results checked
     * in a separate if after the else-if chain.
     */
    public void onEventMainThread(WBEventBus event) {

        if (qrResultHandler != null && TextUtils.equals(TAG, qrResultHandler.getCallerTag())) {
            qrResultHandler.onEvent(event);
        }


        if (WBEventBus.WBEventOption.WB_LOGIN_QR_SCAN_API == event.getEventOption()) {
            // Any code other than 200 ends handling after a toast, and a 200 result with no data
            // is dropped without any message.
            if (event.getCode() != 200) {
                // 出错
                ToastUtils.showWithFallback(this, event.getTag(), getString(R.string.login_qr_error));
                return;
            }
            if (event.getData() == null) {
                return;
            }

            onQrActionResult((QRActionDef)event.getData());

        } else if (WBEventBus.WBEventOption.WB_CONTACTS_LIST_BY_LOGIN_PROGRESS == event.getEventOption()) {
            // Only ContentValues payloads reach the progress handler; anything else is ignored.
            if ((event.getData() != null) && (event.getData() instanceof ContentValues)) {
                onContactsSyncProgress((ContentValues)event.getData());
            }

        } else if (WBEventBus.WBEventOption.WB_UPDATE_VERSION_INFO == event.getEventOption()) {
            if ((event.getData() != null) && (event.getData() instanceof String)) {
                onVersionInfo(event.getCode(), event.getText(), (String)event.getData());
            }

        } else if (WBEventBus.WBEventOption.WB_SEND_SMS == event.getEventOption()) {
            onSendSmsResult(event.getCode(), event.getText(), event.getTag());
        }

        if (WBEventBus.WBEventOption.WB_RESET_PASSWORD_BY_MOBILE == event.getEventOption()) {
            onResetPasswordResult(event.getCode(), event.getTag());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls in handleLoginSuccess read the newest extras;
        // handleKickOut and loadLastAccount only run from onCreate and never see it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the home-started and contacts-synced flags in PrefsHelper.
        onResumeRefresh();
    }

    public void onTouristLoginClick(View view) {
        // Opens the same registration page as onCreateAccountClick, but without the network check
        // that buttons routed through onClick get.
        UIHelper.openUrlDetail(this, UrlDetailBuilder.build(getRegisterUrl(), "JsUrl", "", "", null, null), null);
    }

    //---------

    private void bindListeners() {
        // Each button wired here goes through onClick and so shares its network check and its
        // switch on view id.
        createAccountButton.setOnClickListener(this::onClick);

        youthHomeButton.setOnClickListener(this::onClick);

        loginButton.setOnClickListener(this::onClick);

        rootLayout.setOnClickListener(this::onClick);

        findPasswordText.setOnClickListener(this::onClick);

        scanRegisterText.setOnClickListener(this::onClick);

        privacyButton.setOnClickListener(this::onClick);

        informButton.setOnClickListener(this::onClick);

        accountDelButton.setOnClickListener(this::onClick);

        pwdDelButton.setOnClickListener(this::onClick);

        findViewById(R.id.login_Linear_layout).setOnClickListener(this::onClick);


        phoneEdit.setOnClickListener(v -> {
            // 手机号码编辑框
            phoneEdit.setCursorVisible(true);
        });

        // Gaining focus shows the cursor and the clear button; losing it hides both and closes the
        // dropdown.
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            // 手机号码编辑框
            if (hasFocus) {
                phoneEdit.setCursorVisible(true);
                accountDelButton.setVisibility(View.VISIBLE);
            } else {
                phoneEdit.setCursorVisible(false);
                accountDelButton.setVisibility(View.GONE);
                accountListLayout.setVisibility(View.GONE);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Spaces are stripped first, so every check below works on digits only, whatever
                // formatting onTextChanged has added.
                String inputText = s.toString().replace(" ", "");
                Timber.i("afterTextChanged >>> inputText = %s", inputText);

                // 登录按钮
                updateLoginButtonState();

                // 清空按钮显示与重置问题
                updateClearAccountButton(inputText);

                // 头像显示
                loadAvatar(getSavedAvatar(inputText));

                // 账号列表过滤
                filterAccounts(inputText);

                // 获取输入长度
                if (inputText.length() == 11) {
                    // Once 11 digits are entered the dropdown is closed, even if filterAccounts
                    // just showed a match.
                    accountListLayout.setVisibility(View.GONE);
                }

                // 重置密码
                if (!hasSavedAccount(inputText)) {
                    // hasSavedAccount also stores an exact match in selectedAccount; when there is
                    // no exact match the password field is cleared.
                    passwordEdit.setText("");
                }

                // An empty lookup does not reset selectedAccount, so clearing the field after a
                // match opens the delete confirmation for that account.
                if (inputText.length() <= 0) {
                    if (selectedAccount != null) {
                        dlgDeleteAccount(selectedAccount);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Example: typing the first digit into an empty field records 0, raised to 1, so
                // after reformatting the cursor lands after that digit.
                selectionPos = phoneEdit.getSelectionStart();
                if (selectionPos == 0) {
                    ++selectionPos;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Timber.i("onTextChanged >>> text = %s", s.toString());

                // Size is 24 dp with content and 16 dp when empty; the nested call raised by the
                // reformat skips this.
                if (!skipTextWatch) {
                    if (s.toString().length() > 0) {
                        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    } else {
                        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
                // Only a change that inserts exactly one character is reformatted; deletions
                // (count 0) and pastes or whole-number setText calls (count above 1) fall to the
                // else branch, which is also where the nested call clears skipTextWatch.
                if (!skipTextWatch && count == 1) {
                    skipTextWatch = true;
                    String phoneStr = s.toString().replace(" ", "");
                    //转换号码格式
                    String phoneF = StringUtils2.addPhoneSpaces(phoneStr);
                    // This setText re-enters onTextChanged and afterTextChanged before it returns;
                    // skipTextWatch, set just above, stops that nested onTextChanged from
                    // reformatting again.
                    phoneEdit.setText(phoneF);
                    //光标前是空格时向后移动一位
                    if (selectionPos > 0 && selectionPos < phoneEdit.getText().toString().length()
                            &&
                            phoneEdit.getText().toString().substring(selectionPos - 1, selectionPos).equals(" ")) {
                        // Example: if selectionPos is 4 and the character at index 3 of the new
                        // text is a space, the cursor moves to 5, past the space; the test only
                        // runs while selectionPos lies strictly inside the text.
                        ++selectionPos;
                    }
                    // Keeps setSelection within the text length, since the recorded position may
                    // exceed it.
                    if (selectionPos <= phoneEdit.getText().toString().length()) {
                        phoneEdit.setSelection(selectionPos);
                    }
                } else {
                    skipTextWatch = false;
                }
            }

        });

        // 密码输入框
        passwordEdit.setOnClickListener(v -> {
            // Tapping the password field closes the dropdown and hides the account clear button.
            accountListLayout.setVisibility(View.GONE);
            accountDelButton.setVisibility(View.GONE);
            if (pwdDelButton.getVisibility() == View.GONE) {
                pwdDelButton.setVisibility(View.VISIBLE);
            }
        });

        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                pwdDelButton.setVisibility(View.VISIBLE);
            } else {
                pwdDelButton.setVisibility(View.GONE);
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // 登录按钮
                updateLoginButtonState();

                // The password clear button follows whether the field has text, and the login
                // button is refreshed on every change.
                if (!TextUtils.isEmpty(s.toString())) {
                    pwdDelButton.setVisibility(View.VISIBLE);
                } else {
                    pwdDelButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 20 dp with content, 16 dp when empty.
                if (s.toString().length() != 0) {
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }

        });

    }

    /**
     * Enabled only when both the space-stripped phone and the password are non-empty, with a
     * matching text colour; both field watchers call it because it reads the fields directly.
     */
    private void updateLoginButtonState(){
        String inputText = phoneEdit.getText().toString().replace(" ", "");
        String pwdText = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(inputText) || TextUtils.isEmpty(pwdText)) {
            // 关闭登录按钮
            loginButton.setEnabled(false);

            loginButton.setTextColor(getResources().getColor(R.color.login_btn_unenble_color));
        } else {
            // 打开登录按钮
            loginButton.setEnabled(true);

            loginButton.setTextColor(getResources().getColor(R.color.login_btn_enble_color));
        }
    }

    private void updateClearAccountButton(String accountName){
        if (!TextUtils.isEmpty(accountName)) {
            accountDelButton.setVisibility(View.VISIBLE);
        } else {
            accountDelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved avatar map as JSON from PrefsHelper and looks the account up by key. An
     * empty map or empty account returns "" without parsing, and loadAvatar shows the default
     * avatar for "".
     */
    private String getSavedAvatar(String accountName){
        Timber.i("getLoginedAvatarBySp >>> phone = %s", accountName);

        String avatarMapJson = PrefsHelper.getLoginAvatarMap(this);
        Timber.i("getLoginedAvatarBySp >>> avatarMapString = %s", avatarMapJson);
        if (TextUtils.isEmpty(avatarMapJson) || TextUtils.isEmpty(accountName)) {
            return "";
        } else {
            return JsonUtils.optString(JsonUtils.parseObject(avatarMapJson), accountName);
        }
    }

    /**
     * Compares the account exactly with each stored number and stores the first match in
     * selectedAccount as a side effect, which the phone watcher and loadLastAccount rely on. Empty
     * input or no match returns false and leaves selectedAccount as it was.
     */
    private boolean hasSavedAccount(String accountName){

        if (TextUtils.isEmpty(accountName)) return false;

        if (savedAccounts != null && savedAccounts.size() > 0) {
            for (Pair<String, String> item : savedAccounts) {
                if (TextUtils.equals(accountName, item.first)) {
                    selectedAccount = item;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefix filter, run only when saved accounts exist and the input is at most 11 characters;
     * otherwise the dropdown is left as it is. Example: input "138" against saved "13800001111"
     * compares "138" with "138" and keeps it; a saved number shorter than the input is compared
     * whole and cannot match. Empty input lists all accounts.
     */
    private void filterAccounts(String accountName){
        if (savedAccounts != null && savedAccounts.size() > 0 && accountName.length() <= 11) {
            List<Pair<String, String>> tmpPair = new ArrayList<>();
            if (!TextUtils.isEmpty(accountName)) {
                for (Pair<String, String> item : savedAccounts) {
                    String phone = StringUtils2.formatPhone(item.first).replace(" ", "");
                    String phFormat = phone.length() >= accountName.length()
                            ? phone.substring(0, accountName.length()) : phone;
                    if (phFormat.equals(accountName)) {
                        //符合条件
                        tmpPair.add(item);
                    }
                }
            } else {
                tmpPair.addAll(savedAccounts);
            }

            accountAdapter.setAccounts(tmpPair);
            updateAccountListHeight();
            if (accountAdapter.getCount() > 0) {
                accountListLayout.setVisibility(View.VISIBLE);
            } else {
                accountListLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * With no entries the dropdown is hidden and its size left alone. Three or more entries get a
     * fixed 114.6 dp; fewer get 36 dp each plus 6.6, so 1 gives 42.6 and 2 gives 78.6, and the
     * formula at 3 would also give 114.6. The dp value is converted to pixels, and the cast
     * requires a RelativeLayout parent.
     */
    private void updateAccountListHeight(){
        if (accountAdapter.getCount() <= 0) {
            accountListLayout.setVisibility(View.GONE);
            return;
        }

        float listHeight = 0;
        if (accountAdapter.getCount() >= 3) {
            listHeight = 114.6f;
        } else if (accountAdapter.getCount() > 0) {
            listHeight = (float) 36 * accountAdapter.getCount() + (float) 6.6;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accountListLayout
                .getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(listHeight, this);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        accountListLayout.setLayoutParams(layoutParams);
    }

    private void updateFindPsdView(){
        int validateReset = PrefsHelper.getValidateReset(this);
        int disableSmsFastReset = PrefsHelper.getDisableSmsFastReset(this);
        Timber.i("showFindPsdView >>> validateReset = %s, disableSmsFastReset = %s",
                validateReset, disableSmsFastReset);

        // The find-password link is hidden only when both reset flags equal 1.
        if (validateReset == 1 && disableSmsFastReset == 1) {
            findPasswordText.setVisibility(View.GONE);
        } else {
            findPasswordText.setVisibility(View.VISIBLE);
        }
    }

    private void updateCreateAccountView(){
        // The create-account button is hidden only when the disable flag equals 1.
        if (1 == PrefsHelper.getDisableRegister(this)) {
            createAccountButton.setVisibility(View.GONE);
        } else {
            createAccountButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateInformView(){
        int informedCnt = PrefsHelper.getInformCount(this);
        // The report button is shown only when the stored count is above zero.
        if (informedCnt > 0) {
            informButton.setVisibility(View.VISIBLE);
        } else {
            informButton.setVisibility(View.GONE);
        }
    }

    private void updateTouristView(){
        // Any nonzero tourist flag hides both the tourist entry and its divider line.
        if (0 != PrefsHelper.getTouristLoginFlag(this)) {
            scanTouristText.setVisibility(View.GONE);
            touristLine.setVisibility(View.GONE);
        } else {
            scanTouristText.setVisibility(View.VISIBLE);
            touristLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads all four preference-driven visibilities; called at startup and after a successful
     * version check.
     */
    private void refreshLoginOptions(){
        updateTouristView();
        updateFindPsdView();
        updateInformView();
        updateCreateAccountView();
    }

    // 由 SmsVerifyListener 调用
    void apiSendSms(String phoneNum, int smsType) {
        // The request carries TAG, and onSendSmsResult ignores results whose tag differs.
        Timber.i("apiSendSms >>> phoneNum = %s, type = %s", phoneNum, smsType);
        UserSession.sendSms(TAG, phoneNum, smsType);
    }

    private void onCreateAccountClick(){
        Timber.i("onCreateAcountClick >>> ");
        UIHelper.openUrlDetail(this, UrlDetailBuilder.build(getRegisterUrl(), "JsUrl", "", "", null, null), null);
    }

    private void onFindPasswordClick(){
        Timber.i("onFindPasswordClick >>> ");
        // Example: 30000 ms after lastFindPsdTime the gap is under 60000, so only the too-frequent
        // toast is shown.
        if ((DateUtils.currentTime() - lastFindPsdTime) >= 60000) {
            showFindPasswordMenu();
        } else {
            ToastUtils.show(LoginActivity1.this, getString(R.string.rest_psd_too_much));
        }
    }

    private void dismissPopup(){
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    private void onLoginClick() {
        // The click flag and the update-check time, last tab and default react-app values are
        // reset before validation, so they are reset even if validation then stops the login.
        PrefsHelper.setLoginClicked(this, true);
        // 清空软件更新缓存进行状态
        ThemeUtils2.putLong(this, "wbsquare_lastCheckUpdateTime", 0L);
        ThemeUtils2.putString(this, "local_last_checked_tab", "");
        ThemeUtils2.putInt(this, "server_default_launch_react_app", 0);

        String phone = phoneEdit.getText().toString().replace(" ", "");
        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.login_findpsd_sms_verify_phone_et_hint));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.login_password_not_empty));
            return;
        }

        // The keyboard is hidden only after both fields pass validation.
        hideKeyboard();

        // 申请相关权限
        PermissionUtils.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            // Only when the permission callback runs are the inputs locked and the button
            // animated; setInputEnabled(true) locks, and the request itself is sent when the morph
            // ends.
            showLoginBubble();
            setInputEnabled(true);
        });
    }

    private void clearPassword(){
        passwordEdit.setText("");
    }

    private void startQrScan(){
        CaptureActivity.start(this, 62, false, getString(R.string.login_qr_scan_desc), getKey());
    }

    private void showLoginBubble(){
        TipBubble.TipBubbleBuilder builder = TipBubble.attach(loginButton);
        // The corner radius is half the progress bar height; once the morph completes,
        // showLoginProgress sends the login.
        builder.setRadius(progressBar.getHeight() / 2);
        builder.startMorph(() -> {
            // 请求登录
            showLoginProgress();
        });
    }

    private void clearSavedPassword() {
        // Blanks the stored password of the last logged-in account; handleKickOut calls it for
        // kick code 717.
        String lastLoginAccount = PrefsHelper.getLastLoginAccount(this);
        Timber.i("clearLoginUserPassword >>> userName = %s", lastLoginAccount);
        ThemeUtils2.setAccountPassword(this, lastLoginAccount, "");
    }

    private void showLoginProgress(){
        // Shows the bar at 0% and then sends the request, all posted to the UI thread.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("0%");
            doLogin();
        });
    }

    private void showFindPasswordMenu() {
        Timber.i("dlgFindPsdMenu >>> ");

        List<ListMenuItem> menus = new ArrayList<>();
        // Each reset option is added only when its flag is 0, so when both flags are nonzero the
        // dialog opens with no entries.
        boolean disableVerifyPsdReset = PrefsHelper.getValidateReset(this) != 0;
        boolean disableSmsFastReset = PrefsHelper.getDisableSmsFastReset(this) != 0;

        if (!disableVerifyPsdReset) {
            menus.add(new ListMenuItem(getString(R.string.login_findpsd_sms_verify), this::showSmsVerifyDialog));
        }

        if (!disableSmsFastReset) {
            menus.add(new ListMenuItem(getString(R.string.login_findpsd_sms_fastreset), () -> {
                // 快捷重置密码
                UIHelper.openUrlDetail(LoginActivity1.this, UrlDetailBuilder.build(getChangePasswordUrl(), "JsUrl", "", "", null, null), null);
            }));
        }

        ListMenuDialog.show(this, getString(R.string.login_findpsd_dlg_title), menus);

    }

    private void showSmsVerifyDialog() {
        Timber.i("dlgSMSVerify >>> ");
        // Two steps: the phone-number dialog's callback opens the SMS verify dialog with a
        // SmsVerifyListener bound to the entered number.
        DialogUtils.showPhoneInputDialog(LoginActivity1.this, phoneNum -> {
            DialogUtils.showSmsVerifyDialog(LoginActivity1.this, new SmsVerifyListener(LoginActivity1.this, phoneNum));
        });
    }

    private void doLogin() {
        String phone = phoneEdit.getText().toString().replace(" ", "");
        String pwd = passwordEdit.getText().toString();

        // The phone is stored as the last login account before any result arrives;
        // clearSavedPassword later reads this value. The result comes back through
        // loginListener.onLogin.
        PrefsHelper.setLastLoginAccount(this, phone);
        PomeloClient.getInstance().login(phone, pwd);
    }

    private void onResumeRefresh(){
        Timber.i("doResume >>> ");
        PrefsHelper.setHomeStarted(this, false);
        PrefsHelper.setContactsSynced(this, false);
    }

    private String getRegisterUrl () {
        // The registration page is built on the web host configured in ServerConfig.
        return String.format("https://%s/webpage_sapi/h5Common/qrcode/reg/index.html", ServerConfig.getWebHost(this));
    }

    private String getChangePasswordUrl () {
        String phone = phoneEdit.getText().toString().replace(" ", "");

        final String format1 = "https://%s/webpage_sapi/h5Common/qrcode/reg/changepwd.html";
        final String format2 = "https://%s/webpage_sapi/h5Common/qrcode/reg/changepwd.html?userphone=%s";

        // A non-empty phone field adds a userphone parameter with the digits, for example
        // "changepwd.html?userphone=13800001111"; an empty field gives the plain page.
        return !TextUtils.isEmpty(phone) ?
                String.format(format2, ServerConfig.getWebHost(this), phone) :
                String.format(format1, ServerConfig.getWebHost(this));
    }

    private void handleLoginSuccess() {

        // Called only from the "complete" contacts-progress event, one second later. If the launch
        // extra equals SchemeShareActivity.TAG, an EventReceiver is created and fed events by
        // onEventMainThread; its success closes this screen and its failure opens the home tabs.
        String formActivityName = getIntent().getStringExtra("weibang.intent.extra.EXTRA_TEXT");
        Timber.i("handleLoginSuccess >>> formActivityName = %s", formActivityName);

        if (TextUtils.equals(SchemeShareActivity.TAG, formActivityName)) {
            qrResultHandler = new EventReceiver(this, getIntent(), new EventReceiver.ShareResultCallback() {
                @Override
                public void onSuccess() {
                    Timber.i("onSucceed >>> ");
                    finishAndUnregisterActivity();
                }

                @Override
                public void onFail() {
                    Timber.i("onFail >>> ");
                    startHomeTabs();
                }
            });
        } else {
            // Outside the share path, a first login opens the user-info settings page instead of
            // the home tabs.
            if (needUserInfoSetup) {
                // 启动用户信息设置页
                LoginUserInfoSettingsActivity.start(this);
                finishAndUnregisterActivity();
            } else {
                // 正常首页启动
                startHomeTabs();
            }

            // Cleared so a later success does not reuse the first-login flag; the share branch
            // leaves it untouched.
            needUserInfoSetup = false;

        }
    }

    private void startHomeTabs() {
        Timber.i("startHomeTabs >>> ");
        // The listener reference is dropped before the home tabs open and this screen finishes.
        loginListener = null;
        HomeTabsActivity.startHomeTabs(this);
        finishAndUnregisterActivity();
    }

    private void saveLoginAccount() {

        String phoneNum = phoneEdit.getText().toString().replace(" ", "");
        String password = passwordEdit.getText().toString();

        Timber.i("saveLoginAccountsToShare >>> phoneNum = %s", phoneNum);

        // Nothing is saved unless both fields are non-empty.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(password)) {
            // 保存用户手机号码（避免重复）
            if (savedAccounts != null && savedAccounts.size() > 0) {
                // The scan removes blank entries and any entry for this phone. Example:
                // [(A,p1),(B,p2)] after logging in as B with p3 becomes [(B,p3),(A,p1)], and that
                // head entry is what loadLastAccount prefills next time.
                Iterator<Pair<String, String>> it = savedAccounts.iterator();

                while (it.hasNext()) {
                    Pair<String, String> curi = it.next();

                    if (TextUtils.isEmpty(curi.first) || TextUtils.isEmpty(curi.second)) {
                        // 去除空数据
                        it.remove();
                    } else {
                        if (TextUtils.equals(curi.first, phoneNum)) {
                            it.remove();
                        }
                    }
                }
            }
            // initData guarantees the list is not null, so the new entry can be inserted at the
            // head directly.
            savedAccounts.add(0, new Pair<>(phoneNum, password));
            ThemeUtils2.saveLoginAccounts(this, savedAccounts);

            // 记住本次登录的帐号，启动页据此自动进入首页
            PrefsHelper.putString(this, PrefsHelper.PREFS_NAME, PrefsHelper.KEY_LOGIN_NAME, phoneNum);
            PrefsHelper.setLoginInfo(this, password);

        }

    }

    /**
     * true locks the screen: fields disabled, password clear button hidden, progress shown, and
     * the lower layouts faded from 1 to 0 over 1000 ms. false reverses all of it and restores the
     * login button from the bubble. setFillAfter keeps the final alpha, so the layouts stay
     * invisible until the next call with false.
     */
    private void setInputEnabled(boolean isGone) {
        if (isGone) {

            phoneEdit.setClickable(false);
            phoneEdit.setEnabled(false);
            phoneEdit.setCursorVisible(false);

            passwordEdit.setClickable(false);
            passwordEdit.setEnabled(false);
            passwordEdit.setCursorVisible(false);

            pwdDelButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            phoneEdit.setClickable(true);
            phoneEdit.setEnabled(true);
            passwordEdit.setClickable(true);
            passwordEdit.setEnabled(true);

            passwordEdit.setCursorVisible(true);
            progressBar.setVisibility(View.GONE);
            pwdDelButton.setVisibility(View.VISIBLE);

            TipBubble.restore(loginButton).play();

        }
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);

        if (isGone) {
            animation = new AlphaAnimation(1f, 0.0f);
        }
        animation.setDuration(1000);
        animation.setFillAfter(true);

        belowLayout.startAnimation(animation);
        bottomLayout.startAnimation(animation);
    }

    private void hideKeyboard() {
        // Does nothing until initView has found the phone field, whose window token the input
        // method needs.
        if (phoneEdit != null) {
            // 隐藏输入法
            UIHelper.hideSoftInput(this, phoneEdit.getWindowToken());
        }

    }

    private void resetLoginState() {
        // Cancels the pending login in AppContext before unlocking the inputs and restoring the
        // button.
        AppContext.getInstance().cancelLogin();
        setInputEnabled(false);
    }

    private void clearInputs(){
        // Clearing the phone field runs its watcher, so if an account was matched the delete
        // confirmation opens.
        phoneEdit.setText("");
        passwordEdit.setText("");
    }

    private void onQrCodeScanned(String qrCode){
        Timber.i("apiLoginQRScan >>> qrCode = %s", qrCode);
        // The scan result comes back as a WB_LOGIN_QR_SCAN_API event handled in onEventMainThread.
        UserStatusHelper.scanLoginQr(qrCode);
    }

    private void dlgDeleteAccount(Pair<String, String> item){
        Timber.i("dlgDeleteAccount >>> ");
        String message = String.format("是否删除帐号%s的登录信息", item.first);

        // Confirming removes the entry from the list and the adapter and persists the list;
        // selectedAccount is set to null before the fields are cleared, so the phone watcher does
        // not reopen this dialog. The fields are cleared only when they hold the removed number.
        // Declining also resets selectedAccount.
        DialogUtils.showConfirmDialog(LoginActivity1.this, getString(R.string.dialog_wb_title),
                message, getString(R.string.dialog_btn_yes), getString(R.string.dialog_btn_no), v -> {
                    savedAccounts.remove(item);
                    accountAdapter.setAccounts(savedAccounts);
                    updateAccountListHeight();
                    ThemeUtils2.saveLoginAccounts(LoginActivity1.this, savedAccounts);
                    selectedAccount = null;
                    String phone = phoneEdit.getText().toString().replace(" ", "");
                    if (TextUtils.equals(item.first, phone)) {
                        phoneEdit.setText("");
                        passwordEdit.setText("");
                    }
                }, v -> {
                    selectedAccount = null;
                });
    }

    private void setLoginButton(String text, boolean enable){
        // Does nothing when the button has not been bound yet.
        if (loginButton != null) {
            loginButton.setText(text);
            loginButton.setEnabled(enable);
        }
    }

    private void setLoginProgressText(int contactsTotal, int contactsCurrent) {
        Timber.i("setLoginProgressText >>> total = %s, progress = %s", contactsTotal, contactsCurrent);
        // A total of zero or less returns early, which also avoids dividing by zero. Example:
        // total 200 and current 50 give (150 * 100) / 200 = 75, shown as "75%"; current 0 gives
        // 100%, and integer division truncates, so total 3 and current 1 give 66%.
        if (contactsTotal <= 0) {
            return;
        }

        int progress = (contactsTotal - contactsCurrent) * 100 / contactsTotal;
        progressText.setText(progress + "%");
    }

    private void onLoginResult(int code, String errorDesc, boolean isFirstLogin){
        // Posted to the UI thread because each branch touches views.
        runOnUiThread(() -> {

            switch (code) {
                // The three connection failures show the network message and unlock the inputs.
                case PomeloClient.CODE_NOT_CONNECTED:
                case PomeloClient.CODE_TIMEOUT:
                case PomeloClient.CODE_CONNECTION_LOST:
                    // 网络失败
                    ToastUtils.showWithFallback(this, errorDesc, getString(R.string.login_error_net));
                    resetLoginState();
                    break;
                case PomeloClient.CODE_OK:
                case 215:
                    // 登录成功
                    needUserInfoSetup = isFirstLogin;
                    // The account is saved only for the success codes; this branch neither unlocks
                    // nor navigates, so the screen stays locked until contacts progress completes
                    // or fails.
                    saveLoginAccount();
                    AppContext.getInstance().onLoginSucceed(code);
                    break;
                case 601:
                case 802:
                    // 没有此帐号
                    resetLoginState();
                    ToastUtils.showWithFallback(this, errorDesc, getString(R.string.login_error_no_account));
                    break;
                case 602:
                    // 密码错误
                    resetLoginState();
                    ToastUtils.showWithFallback(this, errorDesc, getString(R.string.login_error_pwd));
                    break;
                // 版本升级
                case 715:
                    // Code 715 starts an upgrade check with plain TAG, which onVersionInfo
                    // accepts.
                    checkUpgrade(TAG);
                    resetLoginState();
                    break;

                default:
                    // 未知错误（其他错误）
                    ToastUtils.showWithFallback(this, errorDesc, getString(R.string.login_error));
                    resetLoginState();
                    break;

            }
        });
    }

    private void handleKickOut() {

        // The session manager is cleared on every creation of this screen, before the kick code is
        // read.
        AppContext.getInstance().setSessionManager(null);

        // The code defaults to 0 when the extra is absent, and 0 falls through to the automatic
        // upgrade check below.
        final int kickCode = getIntent().getIntExtra("weibang.intent.action.KICK_CODE", 0);
        if (717 == kickCode) {
            // 清除当前用户保存的密码
            clearSavedPassword();
        }

        // The dialogs and checks run 600 ms later on a Handler bound to the main looper, since
        // this runs in onCreate, while code 717 blanks the password at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String kickText = getIntent().getStringExtra("weibang.intent.action.KICK_TEXT");
                // An empty kick text is replaced by the default failure message.
                kickText = TextUtils.isEmpty(kickText) ? "登录失败!" : kickText;
                Timber.i("kickOutByHome >>> kickCode = %s, kickText = %s", kickCode, kickText);
                if (716 == kickCode) {
                    DialogUtils.showAlertDialog(LoginActivity1.this, "温馨提示", kickText, "确定", false, false, null);
                } else if (715 == kickCode) { // 版本升级
                    checkUpgrade(TAG);
                } else if (717 == kickCode) { // 重新登录
                    DialogUtils.showMessageDialog(LoginActivity1.this, kickText, "确定", null);
                } else {
                    checkUpgrade(TAG + "-AUTO-UPGRADE");
                }
            }
        }, 600);
    }

    /**
     * The tag is passed through to the version request; onVersionInfo keeps a result only when its
     * event text contains TAG, and both TAG and TAG + "-AUTO-UPGRADE" contain it.
     */
    private void checkUpgrade(String tag){
        // 申请相关权限
        PermissionUtils.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> {
            // 检测升级
            UserSession.checkVersion(tag);
        });
    }

    private void loadAvatar(String avatarUrl) {
        Timber.i("loadLoginAvatar >>> avatarUrl %s", avatarUrl);
        // An empty address shows the default placeholder avatar instead of loading.
        if (TextUtils.isEmpty(avatarUrl)) {
            AvatarLoader.loadDefault(LoginActivity1.this, avatarView, AvatarPlaceholder.getDefault(LoginActivity1.this));
        } else {
            AvatarLoader.load(LoginActivity1.this, avatarView, avatarUrl, true);
        }
    }

    private void initData() {
        // A missing saved list becomes an empty one so later code can index and insert without
        // null checks.
        savedAccounts = ThemeUtils2.getLoginAccounts(this);
        if (savedAccounts == null) {
            savedAccounts = new ArrayList<>();
        }

        // Any request callback left on the PomeloClient singleton is cleared.
        PomeloClient.getInstance().setRequestCallback(null);
    }

    private void initView(){

        avatarView = (SimpleDraweeView) findViewById(R.id.login_user_avatar);

        privacyButton = (Button) findViewById(R.id.login_privacy_btn);
        informButton = (Button) findViewById(R.id.login_inform_btn);

        phoneEdit = (EditText) findViewById(R.id.login_input_account_et);
        passwordEdit = (EditText) findViewById(R.id.login_input_pwd_et);
        accountListView = (ListView) findViewById(R.id.login_user_listview);

        accountVisibleButton = (PrintButton) findViewById(R.id.login_visivle_btn);
        accountListLayout = findViewById(R.id.login_user_list_layout);
        accountListLayout.setVisibility(View.GONE);

        accountDelButton = (PrintButton) findViewById(R.id.login_account_del_btn);
        pwdDelButton = (PrintButton) findViewById(R.id.login_pwd_del_btn);

        //底部渐变层
        belowLayout = (LinearLayout) findViewById(R.id.Login_btn_below_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.Login_Bottom_layout);

        createAccountButton = (Button) findViewById(R.id.login_create_acount_btn);
        youthHomeButton = (Button) findViewById(R.id.login_youth_home_btn);
        findPasswordText = (TextView) findViewById(R.id.login_find_password_tv);
        scanRegisterText = (TextView) findViewById(R.id.login_scan_register_tv);

        loginButton = (Button) findViewById(R.id.login_login_iv);
        // Disabled until updateLoginButtonState sees both fields filled.
        loginButton.setEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.login_progressBar);
        progressText = (TextView) findViewById(R.id.login_progress_tv);
        scanTouristText = (TextView) findViewById(R.id.login_scan_tourist_tv);
        touristLine = findViewById(R.id.login_line_tourist_v);
        rootLayout = findViewById(R.id.login_layout);

        initAccountList();

        loadLastAccount();

        refreshLoginOptions();

        // Listeners are attached last, so the setText calls in loadLastAccount fire no watchers;
        // that is why loadLastAccount sets the text size, button state and selectedAccount itself.
        bindListeners();

    }

    private void initAccountList(){
        // onAccountSelected leads to the delete dialog and onAccountClicked fills the fields from
        // the entry.
        accountAdapter = new LoginAccountAdapter(this, new LoginAccountAdapter.AccountSelectListener() {
            @Override
            public void onAccountSelected(Pair<String, String> item) {
                onDeleteAccount(item);
            }

            @Override
            public void onAccountClicked(Pair<String, String> item) {
                onSelectAccount(item);
            }
        });
        accountListView.setAdapter(accountAdapter);
        accountAdapter.setAccounts(savedAccounts);
        updateAccountListHeight();
        // With saved accounts the button is INVISIBLE, which keeps its space in the layout; with
        // none it is GONE.
        if (accountAdapter.getCount() > 0) {
            accountVisibleButton.setVisibility(View.INVISIBLE);
        } else {
            accountVisibleButton.setVisibility(View.GONE);
        }
    }

    private void onSelectAccount(Pair<String, String> item){
        hideKeyboard();
        Timber.i("onSelectAccountUsersItem >>> first = %s", item.first);

        accountListLayout.setVisibility(View.GONE);
        // The phone is set before the password because the phone watcher can clear the password
        // field; setting the password afterwards keeps it.
        phoneEdit.setText(StringUtils2.formatPhone(item.first));
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        phoneEdit.setCursorVisible(false);
        accountDelButton.setVisibility(View.GONE);
        passwordEdit.setText(item.second);
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
        pwdDelButton.setVisibility(View.GONE);
    }

    private void onDeleteAccount(Pair<String, String> item){
        Timber.i("onDeleteHistoryAccountUsersItem >>> first = %s", item.first);

        // The dialog is asynchronous, so the visibility below is decided from the list as it is
        // when the dialog opens.
        dlgDeleteAccount(item);
        if (savedAccounts.size() == 0) {
            accountListLayout.setVisibility(View.GONE);
            accountVisibleButton.setVisibility(View.GONE);
        } else {
            accountListLayout.setVisibility(View.VISIBLE);
            accountVisibleButton.setVisibility(View.INVISIBLE);
        }
    }

    private void loadLastAccount(){
        int kickCode = getIntent().getIntExtra("weibang.intent.action.KICK_CODE", 0);
        // Kick code 71701 leaves both fields empty with the default avatar; otherwise the head of
        // the saved list, the most recent login, is prefilled.
        if (kickCode == 71701) {
            loadAvatar("");
        } else if (savedAccounts.size() > 0) {
            Pair<String, String> item = savedAccounts.get(0);
            String userName = item.first;
            String password = item.second;
            Timber.i("loadViewValue >>> phoneNum = %s", userName);
            phoneEdit.setText(StringUtils2.formatPhone(userName));
            phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            phoneEdit.setCursorVisible(false);
            accountDelButton.setVisibility(View.GONE);
            passwordEdit.setText(password);
            passwordEdit.setSelection(password.length());
            pwdDelButton.setVisibility(View.GONE);

            loadAvatar(getSavedAvatar(userName));
            updateLoginButtonState();
        } else {
            loadAvatar("");
        }

        // Sets selectedAccount for the prefilled number, since the phone watcher is not attached
        // yet.
        hasSavedAccount(phoneEdit.getText().toString().replace(" ", ""));

    }

    private void registerLoginCallback() {
        // onLogin passes the result to onLoginResult; a certificate exception blanks the stored
        // certificate and shows the expiry dialog.
        loginListener = new LoginListener() {
            @Override
            public void onLogin(int code, final String errorDesc, final boolean isFirstLogin) {
                Timber.i("onLogin >>> code = %s, errorDesc = %s, isFirstLogin = %s", code, errorDesc, isFirstLogin);
                onLoginResult(code, errorDesc, isFirstLogin);
            }

            @Override
            public void onCertException() {
                Timber.i("onCertException >>> ");
                PrefsHelper.setCertificate(LoginActivity1.this, "");
                showCertOverdueDialog();
            }
        };
        PomeloClient.getInstance().setLoginListener(loginListener);
    }

    private void showCertOverdueDialog() {
        // Its button only restores the login button text and enables it.
        DialogUtils.showTipDialog(this, getString(R.string.login_cert_overdue_title), getString(R.string.login_cert_overdue),
                v -> setLoginButton("登录", true));
    }

    private void onContactsSyncProgress(ContentValues contentValues) {

        Timber.i("onContactsListByLoginProgress values = %s", contentValues);

        // Keys are checked in order fail, total, progress, complete; a null value or a "fail" key
        // unlocks the inputs and shows the sync failure toast.
        if (contentValues == null || contentValues.containsKey("fail")) {
            resetLoginState();

            ToastUtils.show(this, getString(R.string.login_contacts_sync_fail));
            return;
        }

        if (contentValues.containsKey("total")) {
            // The total is kept in a field because later "progress" events carry only the current
            // count.
            contactsTotal = contentValues.getAsInteger("total");
            setLoginProgressText(contactsTotal, 0);
        } else if (contentValues.containsKey("progress")) {
            int contactsCurrent = contentValues.getAsInteger("progress");
            setLoginProgressText(contactsTotal, contactsCurrent);
        } else if (contentValues.containsKey("complete")) {
            setLoginProgressText(contactsTotal, 0);
            // "complete" shows 100% and calls handleLoginSuccess after 1000 ms.
            new Handler().postDelayed(this::handleLoginSuccess, 1000);
        }
    }

    private void onVersionInfo(int eventCode, String eventText, String ds) {
        Timber.i("onGetVersionInfo >>> eventCode = %s, eventTag = %s, versinInfo= %s", eventCode, eventText, ds);
        // Results whose event text lacks TAG belong to other screens and are ignored; only code
        // 200 acts.
        if (!eventText.contains(TAG)) {
            return;
        }
        if (eventCode == 200) {
            // 是否更新
            VersionChecker.check(this, eventText, ds);
            // 刷新登录选项
            refreshLoginOptions();
        }
    }

    private void onQrActionResult(QRActionDef qr){
        Timber.i("onQRCodeScanResult >>> ");
        if (qr != null) {
            // Only two action types are handled; any other type, or a null result, shows the QR
            // error toast.
            if (TextUtils.equals(qr.getActionType(), "BuildJoinOrgSmsContent")) {
                // 生成短信
                dlgGenerateSms(qr);
            } else if (TextUtils.equals(qr.getActionType(), "OpenUrl")) {
                // 打开URL
                UIHelper.startWebViewFromQRAction(this, qr);
            } else {
                ToastUtils.show(this, getString(R.string.login_qr_error));
            }
        } else {
            ToastUtils.show(this, getString(R.string.login_qr_error));
        }
    }

    private void dlgGenerateSms(QRActionDef qr) {
        Timber.i("dlgGenerateSMS >>> ");
        DialogUtils.showInputDialog(LoginActivity1.this,
                getString(R.string.login_input_name),
                "",
                getString(R.string.dialog_btn_gen_sms),
                getString(R.string.dialog_cancel_btn),
                "",
                InputType.TYPE_CLASS_TEXT,
                false,
                new DialogUtils.InputCallback() {

                    public void onClick(String text) {
                        // The trimmed name is appended to the QR's SMS content and sent to its
                        // number; a blank name only shows a toast.
                        String gText = text.trim();
                        if (!TextUtils.isEmpty(gText)) {
                            // 生成短信
                            UIHelper.invokeSms(LoginActivity1.this, qr.getJoinOrgSmsNo(), qr.getJoinOrgSmsContent() + gText);
                        } else {
                            ToastUtils.show(LoginActivity1.this, getString(R.string.login_input_not_empty));
                        }
                    }
                }, null);
    }


    private void onSendSmsResult(int eventCode, String eventTag, String ds) {
        Timber.i("onSendSms >>> eventCode = %s, eventTag = %s, ds= %s", eventCode, eventTag, ds);
        // Filtered by TAG; code 200 leaves the verify dialog open, while 802 and every other code
        // close it.
        if (!TextUtils.equals(TAG, eventTag)) {
            return;
        }
        switch (eventCode) {
            case 200:
                break;
            case 802:
                DialogUtils.dismissDialog();
                ToastUtils.show(LoginActivity1.this, getString(R.string.login_error_no_account));
                break;
            default:
                DialogUtils.dismissDialog();
                ToastUtils.showWithFallback(LoginActivity1.this, ds, getString(R.string.login_findpsd_sms_verify_fail));
                break;
        }
    }

    // 由 SmsVerifyListener 调用
    void apiResetPasswordByMobile(String phoneNum, String smsCode){
        // The result comes back as a WB_RESET_PASSWORD_BY_MOBILE event and is handled in
        // onResetPasswordResult.
        Timber.i("apiResetPasswordByMobile >>> phoneNum = %s, smsVerifyNum = %s", phoneNum, smsCode);
        UserSession.resetPasswordByMobile(phoneNum, smsCode);
    }

    private void onResetPasswordResult(int eventCode, String ds) {
        Timber.i("onResetPasswordByMobile >>> eventCode = %s, ds = %s", eventCode, ds);
        // Unlike the SMS handler, reset results are not filtered by tag; each known code has its
        // own message and any other code shows the event text or the generic failure message.
        switch (eventCode) {
            case 200:
                ToastUtils.show(LoginActivity1.this, getString(R.string.login_reset_psd_succeed));
                break;
            case 557:
                ToastUtils.show(LoginActivity1.this, getString(R.string.login_findpsd_sms_verify_invail));
                break;
            case 610:
                ToastUtils.show(LoginActivity1.this, getString(R.string.login_findpsd_sms_verify_error));
                break;
            case 802:
                ToastUtils.show(LoginActivity1.this, getString(R.string.login_error_no_account));
                break;
            default:
                ToastUtils.showWithFallback(LoginActivity1.this, ds, getString(R.string.login_reset_psd_fail));
                break;
        }
    }
}
