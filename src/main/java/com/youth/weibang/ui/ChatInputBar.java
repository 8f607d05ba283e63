/*
 * Inflates its own layout into the given container and wires every button once, in the
 * constructor. Handlers read the current mode and listener at click time, so setMode and
 * setListener may be called in any order afterwards. The function panel and the emoji panel are
 * kept mutually exclusive. Both close when the text field gains focus or a panel button is
 * pressed, and each change from shown to hidden is reported through onPanelHidden. Disabling input
 * also collapses everything and shows a hint text view in place of the field.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;

import timber.log.Timber;

/**
 * 聊天、评论页底部的输入栏：输入框、表情按钮、"+"按钮、发送按钮，以及"+"展开的功能面板与表情面板。
 * 功能面板的按钮随模式不同：
 * <ul>
 * <li>{@link #MODE_O2O}（一对一聊天）：图片、视频、语音、链接、位置、文件、打电话；</li>
 * <li>{@link #MODE_ACTION}（活动聊天）：图片、视频、语音、链接、位置；发送键报 onSendInput，
 * 视频键报 onSendClick，语音键报 onShareClick（活动聊天页的约定）；</li>
 * <li>{@link #MODE_NOTICE_COMMENT}（公告评论）：图片、视频附件、送花、语音、手机文件，另有匿名勾选；</li>
 * <li>{@link #MODE_TAG_COMMENT}（标签评论）：图片、视频、语音，另有"只给老师看"勾选。</li>
 * </ul>
 * 事件经 CommentInputListener 告诉页面；同一事件的几个名字（如 onPanelShown / onPanelShow）由接口的默认方法串起来。
 */
public class ChatInputBar {

    /**
     * These values are only compared, never stored elsewhere. Any other value, like
     * MODE_TAG_COMMENT apart from its teacher box, leaves just the picture, video and voice
     * buttons visible.
     */
    public static final int MODE_O2O = 2;
    public static final int MODE_ACTION = 4;
    public static final int MODE_NOTICE_COMMENT = 6;
    public static final int MODE_TAG_COMMENT = 7;

    /**
     * 输入栏的事件，页面只实现用到的几个
     */
    public interface CommentInputListener {
        default void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /** 发送键（活动聊天为视频键） */
        default void onSendClick() {
        }

        /** 活动聊天的发送键 */
        default void onSendInput() {
        }

        /**
         * In each pair, a screen may override either name. Overriding the outer one without
         * calling the default cuts off the inner one.
         */
        default void onPictureClick() {
            onPhotoClick();
        }

        default void onPhotoClick() {
        }

        default void onVideoClick() {
        }

        default void onVoiceClick() {
            onRecordClick();
        }

        default void onRecordClick() {
        }

        default void onWebUrlClick() {
            onLinkClick();
        }

        default void onLinkClick() {
        }

        default void onLocationClick() {
        }

        default void onFileClick() {
        }

        default void onSystemFileClick() {
        }

        default void onCallClick() {
        }

        /** "+"按钮展开功能面板 */
        default void onExpandClick() {
            onMoreClick();
        }

        default void onMoreClick() {
        }

        default void onGifClick(String gifUrl) {
            onSendEmoticon(gifUrl);
        }

        default void onSendEmoticon(String url) {
        }

        default void onEmojiClick() {
        }

        /** 活动聊天的语音键 */
        default void onShareClick() {
        }

        default void onAttachClick() {
        }

        default void onFlowerClick() {
        }

        default void onInputFocus() {
            onKeyboardShow();
        }

        default void onKeyboardShow() {
        }

        default void onPanelShown() {
            onPanelShow();
        }

        default void onPanelShow() {
        }

        /**
         * A screen that implements both onPanelHide and onInputHidden gets two calls for each
         * close.
         */
        default void onPanelHidden() {
            onPanelHide();
            onInputHidden();
        }

        default void onPanelHide() {
        }

        default void onInputHidden() {
        }

        /** 软键盘上的发送 */
        default void onTextCommitted(String text) {
            onTextInput(text);
        }

        default void onTextInput(String text) {
        }
    }

    private final Activity activity;
    private final View root;
    private final EditText inputEdit;
    private final View sendButton;
    private final View emojiButton;
    private final View moreButton;
    private final View functionPanel;
    private final View disabledText;
    private final CheckBox anonymousBox;
    private final CheckBox toTeachersBox;
    private final EmojiPanel emojiPanel;

    /**
     * The default is applied by setMode in the constructor, so a new bar shows the one-to-one
     * buttons until the mode changes.
     */
    private int mode = MODE_O2O;
    private CommentInputListener listener;
    /**
     * Kept so that initInputView can apply the enabled state again later; hint is stored for the
     * same reason.
     */
    private boolean inputEnabled = true;
    private String hint = "";

    public ChatInputBar(Activity activity, ViewGroup container) {
        this.activity = activity;
        // The view is inflated with attachToRoot false, which takes the container's layout params,
        // and is then added by hand.
        this.root = LayoutInflater.from(activity).inflate(R.layout.chat_input_bar, container, false);
        container.addView(root);

        inputEdit = (EditText) root.findViewById(R.id.chat_input_et);
        sendButton = root.findViewById(R.id.chat_input_send_btn);
        emojiButton = root.findViewById(R.id.chat_input_emoji_btn);
        moreButton = root.findViewById(R.id.chat_input_more_btn);
        functionPanel = root.findViewById(R.id.chat_input_function_panel);
        disabledText = root.findViewById(R.id.chat_input_disabled_tv);
        anonymousBox = (CheckBox) root.findViewById(R.id.chat_input_anonymous_cb);
        toTeachersBox = (CheckBox) root.findViewById(R.id.chat_input_to_teachers_cb);
        emojiPanel = new EmojiPanel(activity, root.findViewById(R.id.chat_input_emoji_panel));

        initInput();
        initButtons();
        setMode(mode);
    }

    private void initInput() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus closes any open panel, so the keyboard and a panel never show together.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hidePanel();
                if (listener != null) {
                    listener.onInputFocus();
                }
            }
        });
        // Tapping a field that already has focus does not change focus, so this click path closes
        // the panels in that case too.
        inputEdit.setOnClickListener(v -> {
            hidePanel();
            if (listener != null) {
                listener.onInputFocus();
            }
        });
        // Only the IME send action is consumed; other actions return false so the editor keeps its
        // default handling. The text is not cleared here, so the screen has to call clearInput
        // after sending.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND && listener != null) {
                listener.onTextCommitted(getText());
                return true;
            }
            return false;
        });
        emojiPanel.setListener(new EmojiPanel.EmojiPanelListener() {
            @Override
            public void onTextClick(String emojiCode) {
                inputEdit.getText().insert(inputEdit.getSelectionStart(), emojiCode);
            }

            @Override
            public void onEmojiClick(String emojiText, long emojiValue) {
                inputEdit.getText().insert(inputEdit.getSelectionStart(), emojiText);
            }

            @Override
            public void onDeleteClick() {
                // Removes the one character before the cursor; with the cursor at position 0,
                // nothing happens.
                int cursor = inputEdit.getSelectionStart();
                if (cursor > 0) {
                    inputEdit.getText().delete(cursor - 1, cursor);
                }
            }
        });
    }

    private void initButtons() {
        sendButton.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // In action-chat mode, the send key reports onSendInput; in every other mode it
            // reports onSendClick.
            if (mode == MODE_ACTION) {
                listener.onSendInput();
            } else {
                listener.onSendClick();
            }
        });
        emojiButton.setOnClickListener(v -> {
            // The keyboard and the function panel close before the toggle. Closing the function
            // panel here is not reported on its own; only the emoji panel's resulting state is
            // reported.
            hideSoftInput();
            functionPanel.setVisibility(View.GONE);
            emojiPanel.toggle(emojiButton);
            if (listener != null) {
                listener.onEmojiClick();
                if (emojiPanel.isShowing()) {
                    listener.onPanelShown();
                } else {
                    listener.onPanelHidden();
                }
            }
        });
        moreButton.setOnClickListener(v -> {
            hideSoftInput();
            emojiPanel.hide(emojiButton);
            // The next state is taken from the current visibility, so each tap flips the function
            // panel.
            boolean show = functionPanel.getVisibility() != View.VISIBLE;
            functionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (listener != null) {
                if (show) {
                    listener.onExpandClick();
                    listener.onPanelShown();
                } else {
                    listener.onPanelHidden();
                }
            }
        });

        // bind first closes the panels, reporting onPanelHidden if one was open. The action then
        // runs only when a listener is set, which is why these lambdas call listener without a
        // null check.
        bind(R.id.chat_input_picture_btn, () -> listener.onPictureClick());
        // One button, three meanings: in action mode it is send, in notice-comment mode it is
        // attach, and otherwise it is video.
        bind(R.id.chat_input_video_btn, () -> {
            if (mode == MODE_ACTION) {
                listener.onSendClick();
            } else if (mode == MODE_NOTICE_COMMENT) {
                listener.onAttachClick();
            } else {
                listener.onVideoClick();
            }
        });
        bind(R.id.chat_input_voice_btn, () -> {
            if (mode == MODE_ACTION) {
                listener.onShareClick();
            } else {
                listener.onVoiceClick();
            }
        });
        bind(R.id.chat_input_link_btn, () -> listener.onWebUrlClick());
        bind(R.id.chat_input_location_btn, () -> listener.onLocationClick());
        // In notice-comment mode the file button reports onSystemFileClick; in the other modes it
        // reports onFileClick.
        bind(R.id.chat_input_file_btn, () -> {
            if (mode == MODE_NOTICE_COMMENT) {
                listener.onSystemFileClick();
            } else {
                listener.onFileClick();
            }
        });
        bind(R.id.chat_input_call_btn, () -> listener.onCallClick());
        bind(R.id.chat_input_flower_btn, () -> listener.onFlowerClick());
    }

    private void bind(int id, Runnable action) {
        root.findViewById(id).setOnClickListener(v -> {
            hidePanel();
            if (listener != null) {
                action.run();
            }
        });
    }

    /**
     * 设置模式（MODE_O2O、MODE_ACTION、MODE_NOTICE_COMMENT、MODE_TAG_COMMENT）：决定功能面板上的按钮
     */
    public void setMode(int mode) {
        // All visibilities are set again on every call. For example, MODE_NOTICE_COMMENT gives
        // picture, video, voice, file, flower and the anonymous box, but no link, location or
        // call.
        this.mode = mode;
        boolean o2o = mode == MODE_O2O;
        boolean action = mode == MODE_ACTION;
        boolean notice = mode == MODE_NOTICE_COMMENT;
        setVisible(R.id.chat_input_picture_btn, true);
        setVisible(R.id.chat_input_video_btn, true);
        setVisible(R.id.chat_input_voice_btn, true);
        setVisible(R.id.chat_input_link_btn, o2o || action);
        setVisible(R.id.chat_input_location_btn, o2o || action);
        setVisible(R.id.chat_input_file_btn, o2o || notice);
        setVisible(R.id.chat_input_call_btn, o2o);
        setVisible(R.id.chat_input_flower_btn, notice);
        // This resets the anonymous box to visible in notice mode. applyAnonymousStatus can hide
        // it again afterwards.
        anonymousBox.setVisibility(notice ? View.VISIBLE : View.GONE);
        toTeachersBox.setVisibility(mode == MODE_TAG_COMMENT ? View.VISIBLE : View.GONE);
    }

    private void setVisible(int id, boolean visible) {
        root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void setText(String text) {
        inputEdit.setText(text == null ? "" : text);
        // Puts the cursor at the end of the new text.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        inputEdit.setHint(this.hint);
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public boolean isPanelShowing() {
        return functionPanel.getVisibility() == View.VISIBLE || emojiPanel.isShowing();
    }

    public void hidePanel() {
        // The state is captured before hiding, so onPanelHidden fires only when something was
        // actually open.
        boolean wasShowing = isPanelShowing();
        functionPanel.setVisibility(View.GONE);
        emojiPanel.hide(emojiButton);
        if (wasShowing && listener != null) {
            listener.onPanelHidden();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * 收起：关闭面板与软键盘
     */
    public void collapseInput() {
        hidePanel();
        hideSoftInput();
        // Focus is cleared last, so the focus listener does not reopen anything, and a later tap
        // on the field counts as a fresh focus.
        inputEdit.clearFocus();
    }

    /**
     * 页面离开前台时：收起面板与软键盘
     */
    public void pause() {
        collapseInput();
    }

    /**
     * 页面回到前台时：有草稿时光标放到末尾
     */
    public void onResume() {
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Enabling does not reopen panels or the keyboard. Disabling collapses them first and then
     * shows the hint view.
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        inputEdit.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        emojiButton.setEnabled(enabled);
        moreButton.setEnabled(enabled);
        if (!enabled) {
            collapseInput();
        }
        disabledText.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * 输入栏不可用时显示的说明
     */
    public void setDisabledHint(String text) {
        ((TextView) disabledText).setText(text);
    }

    /**
     * This overrides what setMode chose for the call button, until the next setMode call.
     */
    public void setCallVisibility(int visibility) {
        root.findViewById(R.id.chat_input_call_btn).setVisibility(visibility);
    }

    /**
     * 公告评论：按公告状态决定能否评论与能否匿名
     * @param noticeType 公告类型
     * @param overdue 公告已过期（不能再评论）
     * @param anonymousStatus 0 不允许匿名，1 可选匿名，2 只能匿名
     */
    public void setNoticeState(int noticeType, boolean overdue, int anonymousStatus) {
        Timber.i("setNoticeState >>> noticeType = %s, overdue = %s, anonymousStatus = %s", noticeType, overdue, anonymousStatus);
        // The anonymous settings apply before input is enabled or disabled. When the notice is not
        // overdue, the hint view is hidden but its old text is kept.
        applyAnonymousStatus(anonymousStatus);
        setInputEnabled(!overdue);
        if (overdue) {
            setDisabledHint("公告已过期，不能评论");
        }
    }

    /**
     * 公告评论：评论开关、送花开关与匿名方式
     */
    public void setCommentState(boolean commentNotDisplay, boolean commentEnabled, boolean allowFlower, int anonymousStatus) {
        applyAnonymousStatus(anonymousStatus);
        // The flower button shows only in notice-comment mode and only when flowers are allowed,
        // which overrides what setMode chose.
        setVisible(R.id.chat_input_flower_btn, mode == MODE_NOTICE_COMMENT && allowFlower);
        setInputEnabled(commentEnabled);
        if (!commentEnabled) {
            setDisabledHint(commentNotDisplay ? "评论已关闭" : "暂不能评论");
        }
    }

    /**
     * Status 2 gives a visible box that is checked and locked. Status 1 gives a visible, enabled
     * box that starts unchecked. Status 0 hides it. Any other value, say 3, leaves the box
     * visible, unchecked and disabled.
     */
    private void applyAnonymousStatus(int anonymousStatus) {
        if (mode != MODE_NOTICE_COMMENT) {
            return;
        }
        anonymousBox.setVisibility(anonymousStatus == 0 ? View.GONE : View.VISIBLE);
        anonymousBox.setChecked(anonymousStatus == 2);
        anonymousBox.setEnabled(anonymousStatus == 1);
    }

    /**
     * 公告评论：按当前模式重新显示输入栏（清空输入、收起面板）
     */
    public void initInputView() {
        // Applies the stored enabled state and hint again after clearing the text and closing the
        // panels.
        clearInput();
        hidePanel();
        setInputEnabled(inputEnabled);
        inputEdit.setHint(hint);
    }

    public boolean isAnonymous() {
        // The box counts only while it is visible, so a hidden box that is still checked does not
        // make the comment anonymous.
        return anonymousBox.getVisibility() == View.VISIBLE && anonymousBox.isChecked();
    }

    public boolean isToTeachers() {
        return toTeachersBox.getVisibility() == View.VISIBLE && toTeachersBox.isChecked();
    }

    /**
     * 页面转来的总线事件：交给表情面板（换肤后重画）
     */
    public void onEvent(WBEventBus event) {
        emojiPanel.onEvent(event);
    }
}
