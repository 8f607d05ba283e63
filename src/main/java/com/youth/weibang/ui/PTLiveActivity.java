/*
 * Shows a circle's picture-and-text shorthand feed and, when opened in edit mode, lets the user
 * post text (with emoji and link markup) or a compressed picture to it. onCreate reads the circle
 * id, notice id and edit flag from the intent and looks up the user's display data before initView
 * builds the presenter, because the presenter and every send call depend on those values. Sends go
 * through OrgDataManager, and their outcome arrives later as a WBEventBus event on the main
 * thread. That event re-enables the send button and, on success, asks the presenter to reload the
 * bottom of the feed; all other events are forwarded to the presenter. Posting a picture chains
 * the picker result into the image editor (request code 42), whose result is compressed and
 * uploaded.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.file.callback.FileDownloadCallback;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.FileUtils2;
import com.youth.weibang.utils.ImageCompressor;
import com.youth.weibang.utils.NetworkUtils;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 圈子图文直播页面
 */
public class PTLiveActivity extends BaseActivity {

    /**
     * Also serves as the key returned by getKey.
     */
    private final static String TAG = PTLiveActivity.class.getSimpleName();

    /**
     * Created in initView only after readIntentExtras has run, since its constructor takes orgId,
     * noticeId and editMode. It owns feed loading, pull-to-refresh and the top/bottom mode
     * reports.
     */
    private PTLivePresenter presenter;

    //圈子id
    private String orgId = "";

    //速记消息id
    private String noticeId = "";

    //编辑模式
    private boolean editMode = false;

    /**
     * Assigned only by initInputBar in edit mode, so both stay null in read-only mode; the event
     * handler, clearInputText and hideKeyboard null-check them for that reason.
     */
    private EditText inputEdit;
    private TextView sendButton;

    /**
     * Filled by readIntentExtras from ContactDataHelper and passed unchanged into every text and
     * picture send; userLevel stays 0 when no membership record is found.
     */
    private String orgDisplayName = "";
    private String userDisplayName = "";
    private String userAvatarUrl = "";
    private int userLevel = 0;

    /**
     * Assigned in initEmojiPanel, which runs only in edit mode.
     */
    private PrintView emojiOpenButton;
    private PtrClassicFrameLayout refreshLayout;
    private View emojiPanel;
    private ViewPager emojiViewPager;



    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it, send results never reach
        // onEventMainThread and the send button stays disabled.
        EventBus.getDefault().register(this);
        setContentView(R.layout.pt_live_ativity);

        // Must precede initView, which reads editMode for the header and input bar and hands orgId
        // and noticeId to the presenter.
        readIntentExtras(getIntent());

        initView();
    }

    private void initView() {
        if (editMode) {
            setHeaderText("编辑图文速记");
        }
        else {
            setHeaderText("图文速记");
        }
        showHeaderBackBtn(true);

        // This first header button only jumps to the bottom; after the presenter reports a mode,
        // the listener below replaces it with the top/bottom toggle.
        setsecondImageView(R.string.wb_arrow_down, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadBottom(noticeId);
            }
        });


        if (editMode) {
            //添加编辑框
            initInputBar();
        }
        else {
            //隐藏编辑框
            hideInputLayout();
        }


        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        // The refresh layout is handed over so the presenter drives pull-to-refresh itself.
        presenter = new PTLivePresenter(this, refreshLayout, getMyUid(), orgId, noticeId, editMode);

        // 初次加载
        presenter.loadInitial(noticeId);

        // MODE_AT_BOTTOM swaps the header button to "jump to top", and MODE_AT_TOP swaps it to
        // "jump to bottom"; other values leave it unchanged.
        presenter.setModeListener(new PTLivePresenter.ModeListener() {
            @Override
            public void onModeChanged(int mode) {
                if (mode == PTLivePresenter.MODE_AT_BOTTOM) {
                    showTopArrowButton();
                }
                else if (mode == PTLivePresenter.MODE_AT_TOP){
                    showBottomArrowButton();
                }
            }
        });
    }


    /**
     * Reached only from the picture button, after its network check.
     */
    private void openPictureChooser() {
        UIHelper.startImagePicker(PTLiveActivity.this, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is looked at, so the
        // cases below handle RESULT_OK only.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // MatisseResultParser turns the picker intent into ContentValues; openImageEditor
            // ignores a null or empty list, so an empty selection stops here.
            case 27:
                //选图后打开图片编辑页面
                openImageEditor(com.youth.weibang.library.matisse.MatisseResultParser.parseResult(data));
                break;

            case 41:
                //编辑速记后的返回
                if (data != null) {
                    // A result without msgType falls back to the text-shorthand value, so it is
                    // handled as a text shorthand edit.
                    int msgType = data.getIntExtra("msgType", ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getValue());
                    Timber.i("onActivityResult msgType>>>  = %s", msgType);
                    if (msgType == ListenerServerNotify.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getValue()) {
                        String modifyText = data.getStringExtra("modify_text");
                        // A nonzero ImageChangeType means the picture or its caption changed, and
                        // only the first entry of modify_image is read. Zero means a text edit,
                        // and an empty modifyText is ignored.
                        int imageChangeType = data.getIntExtra("ImageChangeType", 0);
                        Timber.i("onActivityResult type>>>  = %s", imageChangeType);
                        if (imageChangeType != 0) {
                            ArrayList<ContentValues> images = data.getParcelableArrayListExtra("modify_image");
                            ContentValues m = images.get(0);
                            String path = m.getAsString("path");
                            String desc = m.getAsString("desc");
                            String descColor = m.getAsString("descColor");
                            presenter.updateImage(path,desc,descColor);
                        }
                        else {
                            if (!TextUtils.isEmpty(modifyText)) {
                                presenter.updateText(modifyText);
                            }
                        }
                    }
                }
                break;


            case 42:
                //看完图片编辑后的返回
                Timber.i("onActivityResult >>> images = %s", "ptlive");
                if(data != null) {
                    // ImageChangeType defaults to 0, so a result without it is sent as a new
                    // picture. 1 replaces the stored image with path, caption and colour; 2
                    // changes only the caption and passes an empty path to updateImage. Any other
                    // value does nothing.
                    int imageChangeType = data.getIntExtra("ImageChangeType",0);
                    ArrayList<ContentValues> images = data.getParcelableArrayListExtra("modify_image");
                    ContentValues m = images.get(0);
                    if(imageChangeType == 0){
                        //选择了图片
                        sendPhotos(images);
                    }else if(imageChangeType == 1){
                        //修改了图片
                        String path = m.getAsString("path");
                        String desc = m.getAsString("desc");
                        String descColor = m.getAsString("descColor");
                        presenter.updateImage(path,desc,descColor);
                    }
                    else if(imageChangeType == 2){
                        //修改了文字
                        presenter.updateImage("",m.getAsString("desc"),m.getAsString("descColor"));
                    }
                }
                break;


            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Text and picture send results share one path here. Other events fall through to the
     * presenter.
     */
    public void onEventMainThread(WBEventBus event) {

        if (WBEventBus.WBEventOption.WB_SEND_NOTICE_TEXT_SHORTHAND_API == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SEND_NOTICE_PIC_SHORTHAND_API == event.getEventOption()) {
            //发送文本消息回调 或 发送图片消息回调
            if (sendButton != null) {
                // Re-enabled whatever the outcome, undoing the disable in sendMessage so a failed
                // send can be retried.
                sendButton.setEnabled(true);
            }

            hideKeyboard();
            if (emojiPanel != null) {
                hideEmojiPanel();
            }

            // Only code 200 counts as success. The text is cleared only on success, so a failed
            // text stays in the box for another try; for pictures, sendPhotos has already cleared
            // it.
            if (event.getCode() != 200) {
                ToastUtils.show(this, "发送失败");
            }
            else {
                //请求刷新列表
                presenter.loadBottom(noticeId);

                if (inputEdit != null) {
                    inputEdit.setText("");
                }
            }

        }
        else {
            // Any event other than the two send results is handled by the presenter.
            presenter.onEvent(event);
        }
    }


    /**
     * Only the first entry is uploaded; a null or empty list does nothing. The network check comes
     * before clearInputText, so an offline attempt keeps whatever was typed.
     */
    private void sendPhotos(List<ContentValues> images){

        Timber.i("sendPhoto >>> images = %s", images);

        if (images != null) {
            if (images.size() > 0) {

                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, "请检查您的网络连接");
                    return;
                }

                clearInputText();

                ContentValues m = images.get(0);

                String path = m.getAsString("path");
                String desc = m.getAsString("desc");
                String descColor = m.getAsString("descColor");

                uploadImage(path,desc,descColor);

            }
        }

    }


    /**
     * One indicator view per emoji page, rebuilt in initEmojiPanel; updateIndicator keeps exactly
     * one of them selected.
     */
    private ArrayList<View> dots;

    /**
     * Out-of-range pages are ignored. With 3 dots, position 3 returns early and the current
     * selection stays as it is.
     */
    private void updateIndicator(int position) {

        if (dots == null || position >= dots.size())
            return;

        for (View d : dots) {
            d.setSelected(false);
        }

        dots.get(position).setSelected(true);

    }

    private void clearInputText() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * The button's selected state is cleared only when the panel was actually visible, so repeated
     * calls leave the button consistent with the panel.
     */
    private void hideEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiOpenButton.setSelected(false);
        }
        emojiPanel.setVisibility(View.GONE);
    }


    /**
     * In read-only mode the whole input row is hidden, so no send path can be reached.
     */
    private void hideInputLayout() {
        findViewById(R.id.pt_live_input_layout).setVisibility(View.GONE);
    }



    /**
     * Hides the call, voice, video and file buttons, leaving link, picture, emoji and send.
     * inputEdit must be assigned before initEmojiPanel, which attaches listeners to it.
     */
    private void initInputBar() {

        findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);
        findViewById(R.id.session_voice_msg_view).setVisibility(View.GONE);
        findViewById(R.id.emoji_video_btn).setVisibility(View.GONE);
        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);

        inputEdit = (EditText) findViewById(R.id.session_detail_edit_text);

        initEmojiPanel(this);

        findViewById(R.id.emoji_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinkDialog();
            }
        });


        findViewById(R.id.session_send_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(PTLiveActivity.this)) {
                    ToastUtils.show(PTLiveActivity.this, "请检查您的网络连接");
                    return;
                }

                openPictureChooser();

            }
        });

        sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }


    /**
     * Checks network, then rejects empty text, then disables the send button until the WBEventBus
     * result re-enables it, which blocks duplicate sends. The text goes out as typed, including
     * emoji codes and [#title::link#] markup.
     */
    private void sendMessage() {

        if (!NetworkUtils.isNetworkAvailable(PTLiveActivity.this)) {
            ToastUtils.show(PTLiveActivity.this, "请检查您的网络连接");
            return;
        }

        String inputText = inputEdit.getText().toString();

        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.show(PTLiveActivity.this, "内容不能为空");
            return;
        }


        //发送文本
        sendButton.setEnabled(false);


        OrgDataManager.sendTextShorthand(getMyUid(), orgId, noticeId, inputText, "", orgDisplayName, userAvatarUrl, userDisplayName, userLevel);

    }


    /**
     * Each header toggle loads one end of the feed and then swaps itself for the opposite toggle.
     */
    private void showBottomArrowButton() {
        setsecondImageView(R.string.wb_title_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadBottom(noticeId);
                showTopArrowButton();
            }
        });
    }

    /**
     * Mirror of showBottomArrowButton: loads the top, then offers the bottom.
     */
    private void showTopArrowButton() {
        setsecondImageView(R.string.wb_title_top, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadTop(noticeId);
                showBottomArrowButton();
            }
        });
    }


    /**
     * The button is marked selected only when the panel was hidden before, mirroring
     * hideEmojiPanel.
     */
    private void showEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiOpenButton.setSelected(true);
        }
        emojiPanel.setVisibility(View.VISIBLE);
    }


    /**
     * A blank link is rejected. An empty title becomes the link itself, while a title of only
     * spaces is kept because the title is checked for emptiness only. For title "News" and link
     * "x", "[#News::x#]" is appended.
     */
    private void showLinkDialog() {

        DialogUtils.showLinkInputDialog(this, new DialogUtils.LinkInputListener() {
            @Override
            public void onConfirm(String title, String link) {
                if (StringUtils2.isBlank(link)) {
                    ToastUtils.show(getApplicationContext(), "链接不能为空");
                    return;
                }


                title = TextUtils.isEmpty(title)?link:title;

                String addInputText = String.format("[#%s::%s#]", title, link);
                String inputValue = inputEdit.getText().toString() + addInputText;
                Timber.i("input text = %s", inputValue);
                // The whole text is re-run through EmojiParser, so emoji codes already typed keep
                // showing as images after setText.
                inputEdit.setText(EmojiParser.getInstance(getApplicationContext()).parseEmoji(inputValue));
                Timber.i("input text = %s", inputEdit.getText().toString());
                Editable editable = inputEdit.getText();
                // Moves the cursor to the end, just after the inserted markup, so typing continues
                // after the link.
                Selection.setSelection(editable, editable.length());
            }
        });

    }



    /**
     * Does nothing in read-only mode, where inputEdit is null.
     */
    public void hideKeyboard() {
        if (inputEdit != null) {
            UIHelper.hideSoftInput(this, inputEdit.getWindowToken());
        }
    }



    /**
     * getStringExtra returns null for a missing extra, so orgId or noticeId can replace their ""
     * defaults with null. The lookups below run even without an intent.
     */
    private void readIntentExtras(Intent intent) {

        if (intent != null) {
            this.editMode = intent.getBooleanExtra("is_edit", false);
            this.orgId = intent.getStringExtra("org_id");
            this.noticeId = intent.getStringExtra("notice_id");
        }

        ArrayList<String> names = new ArrayList<>();

        orgDisplayName = ContactDataHelper.getOrgName(orgId);
        userDisplayName = ContactDataHelper.getDisplayName(getMyUid(), orgId);
        userAvatarUrl = ContactDataHelper.getAvatarUrl(getMyUid());

        OrgUserListDefRelational orgUserData = ContactDataHelper.getOrgUserRelational(getMyUid(), orgId);

        if (orgUserData != null) {
            userLevel = orgUserData.getOrgUserLevel();
        }
    }


    /**
     * Tapping or focusing the edit box hides the panel. The emoji button opens the panel and hides
     * the keyboard, or closes the panel if it is already open.
     */
    private void initEmojiPanel(Context context) {

        emojiPanel = findViewById(R.id.pt_live_emoji_panel);

        EmojiParser.getInstance(getApplicationContext());

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    hideEmojiPanel();
                }
            }
        });


        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        emojiOpenButton = (PrintView) findViewById(R.id.emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                }
                else {
                    hideEmojiPanel();
                }
            }
        });


        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // An emoji tap inserts its code at the cursor, covered by a 20 dp ImageSpan. The text
        // therefore keeps the code for sending while the icon is what the user sees. Delete
        // forwards to deleteLastChar.
        ViewPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String code, int icon) {

                SpannableString spannable = new SpannableString(code);
                Drawable drawable = getResources().getDrawable(icon);
                int emojiSize = DensityUtils.dp2px(20f, context);
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputEdit.getText().insert(inputEdit.getSelectionStart(), spannable);
            }

            @Override
            public void onDeleteClick() {
                deleteLastChar(inputEdit);
            }
        });

        emojiViewPager.setAdapter(emojiPagerAdapter);

        ViewGroup dotsHolder = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Old dots are cleared so a second call does not stack indicators.
        if (dotsHolder.getChildCount() != 0) {
            dotsHolder.removeAllViews();
        }

        if (dots != null)
            dots.clear();

        int pageCount = emojiPagerAdapter.getCount();

        dots = new ArrayList<View>(pageCount);

        // One dot per adapter page.
        for (int i = 0; i < pageCount; i++) {

            View dot;
            dot = new ImageView(this);
            // The density is truncated to an int before scaling, so a density of 2.75 gives 2 × 4
            // = 8 px of padding on each side.
            int dp2px = (int) getScreenDensity() * 4;
            dot.setPadding(dp2px, 0, dp2px, 0);

            ((ImageView) dot).setImageDrawable(ThemeUtils.getAttrDrawable(this, R.attr.emoji_dot));

            dots.add(dot);

            dotsHolder.addView(dot);
        }

        // Starts with the first page marked, matching the pager's initial page.
        updateIndicator(0);
    }



    /**
     * Sends a DEL key-down to the EditText, so it deletes as the backspace key would at the
     * current cursor or selection, not always at the end of the text.
     */
    public void deleteLastChar(EditText inputEdit) {

        KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);


    }



    /**
     * Only the first image's path is passed on. Request code 42 routes the editor's result back
     * into onActivityResult.
     */
    private void openImageEditor(List<ContentValues> images){
        if(images != null && images.size()>0){
            Intent intent = new Intent(this,modifyOrgMoticeImageActivity.class);
            intent.putExtra("imageUrl", images.get(0).get("path").toString());
            startActivityForResult(intent, 42);
        }

    }




    /**
     * 上传速记图片
     */
    private void uploadImage(String path,String desc,String descColor){

        // Compresses first, then Base64-style encodes the compressed file through FileUtils2 and
        // sends it with its caption, colour and the sender's display data. Nothing is sent if the
        // compressed file is null or missing; the picture send result then arrives through
        // onEventMainThread.
        ImageCompressor.compress(PTLiveActivity.this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(File s) {
                if(s != null && s.exists()){
                    OrgDataManager.sendPicShorthand(getMyUid(),orgId,noticeId, FileUtils2.encodeFile(s),s.getName(),desc,descColor,orgDisplayName,userAvatarUrl,userDisplayName,userLevel);
                }
            }
        });


    }

}
