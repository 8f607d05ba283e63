/*
 * Binds to views that are already in the host screen's layout, so the screen must be inflated
 * before this is constructed. The send button's enabled state is worked out again by
 * updateSendButton from three inputs: comments allowed, no result pending, and non-blank text. The
 * text watcher, setCommentEnabled and onEvent trigger that update. The anonymous row is driven by
 * a stored status that setInputVisibility applies again. Emoji go in as image spans over their
 * code text, so getText still returns the codes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.johnkil.print.PrintView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter1;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.UIHelper;

import timber.log.Timber;

/**
 * 视频播放页底部的评论输入栏: 输入框、表情面板、热词、图片、送花和发送按钮, 以及匿名勾选框。
 * 视图取自所在页面 (activity_video_playing); 各按钮的动作交给 InputListener。
 * 发送后发送按钮暂不可用, 直到评论发送的结果事件到来 (onEvent)。
 */
public class CommentInputPanel {

    public interface InputListener {
        /** 发送按钮: 输入框里的文字 */
        void onSendComment(String comment);

        /** 送花按钮: 输入框里的文字 (可作送花留言) */
        void onFlowerClick(String comment);

        /** 热词按钮 */
        void onHotTextClick();

        /** 图片按钮 */
        void onPictureClick();
    }

    private final Activity activity;
    private final EmojiParser emojiParser;
    private InputListener inputListener;

    private final View inputLayout;
    private final EditText inputEdit;
    private final TextView sendButton;
    private final View flowerButton;
    private final View hotTextButton;
    private final View pictureButton;
    private final PrintView emojiOpenButton;
    private final View emojiLayout;
    private final View anonymousLayout;
    private final PrintCheck anonymousBox;

    /**
     * Turns true when non-blank text is sent and turns false again when a comment-send result
     * event arrives.
     */
    private boolean commentEnabled = true;
    private boolean sending = false;
    /**
     * Stored so the anonymous row can be rebuilt when the input bar is shown again.
     */
    private int anonymousStatus = OrgNoticeBoardListDef1.AnonymousType.NONE.ordinal();

    public CommentInputPanel(Activity activity, EmojiParser emojiParser) {
        this.activity = activity;
        this.emojiParser = emojiParser;

        inputLayout = activity.findViewById(R.id.video_live_input_layout);
        inputEdit = activity.findViewById(R.id.video_live_input_et);
        sendButton = activity.findViewById(R.id.video_live_send_iv);
        flowerButton = activity.findViewById(R.id.video_live_send_flower_btn);
        hotTextButton = activity.findViewById(R.id.video_live_hot_text_btn);
        pictureButton = activity.findViewById(R.id.video_live_picture_btn);
        emojiOpenButton = activity.findViewById(R.id.video_live_emoji_open_btn);
        emojiLayout = activity.findViewById(R.id.video_live_emoji_layout);
        anonymousLayout = activity.findViewById(R.id.video_live_unname_layout);
        anonymousBox = activity.findViewById(R.id.video_live_unname_box);

        initViews();
    }

    private void initViews() {
        // Starts disabled because the field starts empty.
        sendButton.setEnabled(false);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, which covers typing, emoji inserts, quoted text and
                // clearInput.
                updateSendButton();
            }
        });
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while comments are closed is ignored even if the button still looks
                // enabled.
                if (inputListener == null || !commentEnabled) {
                    return;
                }
                String text = getText();
                // Blank text does not set sending, but onSendComment is still called with the
                // trimmed text. For "  hi " that is "hi", and for spaces only it is "", which the
                // listener must handle.
                if (!TextUtils.isEmpty(text.trim())) {
                    // 等待发送结果 (onEvent) 后才能再发
                    sending = true;
                    updateSendButton();
                }
                inputListener.onSendComment(text.trim());
            }
        });
        flowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    // Flower clicks check neither commentEnabled nor sending. The trimmed text,
                    // which may be empty, goes along as the message.
                    inputListener.onFlowerClick(getText().trim());
                }
            }
        });
        hotTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null && commentEnabled) {
                    // The keyboard and the emoji panel close before the listener takes over, so
                    // whatever it opens is not covered.
                    hide();
                    inputListener.onHotTextClick();
                }
            }
        });
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null && commentEnabled) {
                    hide();
                    inputListener.onPictureClick();
                }
            }
        });
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiLayout.getVisibility() != View.VISIBLE) {
                    // The keyboard is hidden first so it does not stack with the emoji panel.
                    UIHelper.hideSoftInput(activity, inputEdit.getWindowToken());
                    showEmojiPanel();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        ViewPager emojiPager = activity.findViewById(R.id.video_live_emoji_vp);
        emojiPager.setAdapter(new EmojiPagerAdapter(activity, 3, 7, new EmojiGridAdapter1.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String code, int icon) {
                insertEmoji(code, icon);
            }

            @Override
            public void onDeleteClick() {
                // Deletion is sent as a backspace key press, so it follows the field's normal
                // delete behaviour at the cursor.
                inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }));

        // The anonymous row stays hidden until setAnonymousStatus or setCommentEnabled supplies a
        // status.
        anonymousLayout.setVisibility(View.GONE);
        anonymousBox.setChecked(false);
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /** 评论发送的结果到来后, 发送按钮重新可用 */
    public void onEvent(WBEventBus event) {
        if (event == null) {
            return;
        }
        // Text and picture comment results both clear sending whatever their code is, so a failed
        // send also re-enables the button.
        if (WBEventBus.WBEventOption.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getEventOption()
                || WBEventBus.WBEventOption.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getEventOption()) {
            Timber.i("onEvent >>> comment sent, code = %s", event.getCode());
            sending = false;
            updateSendButton();
        }
    }

    /** 公告的匿名设置 (OrgNoticeBoardListDef1.AnonymousType 的序号) */
    public void setAnonymousStatus(int status) {
        this.anonymousStatus = status;
        OrgNoticeBoardListDef1.AnonymousType type = OrgNoticeBoardListDef1.AnonymousType.getType(status);
        // With ALL_AMS the row is shown only while comments are open, and the box is checked and
        // cannot be unticked.
        if (type == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS) {
            // 全部匿名: 勾选且不能取消
            anonymousLayout.setVisibility(commentEnabled ? View.VISIBLE : View.GONE);
            anonymousBox.setChecked(true);
            anonymousBox.setEnabled(false);
        } else if (type == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS) {
            anonymousLayout.setVisibility(commentEnabled ? View.VISIBLE : View.GONE);
            anonymousBox.setEnabled(true);
        } else {
            // Any other type hides the row and forces the box unchecked and locked.
            anonymousLayout.setVisibility(View.GONE);
            anonymousBox.setChecked(false);
            anonymousBox.setEnabled(false);
        }
    }

    /** 能否评论 (评论关闭时输入栏不可用), 以及匿名设置 */
    public void setCommentEnabled(boolean enabled, int anonymousStatus) {
        // Disabling closes the keyboard and the panel before the send button is updated. The
        // anonymous status comes last because its visibility depends on the new commentEnabled.
        this.commentEnabled = enabled;
        inputEdit.setEnabled(enabled);
        inputEdit.setHint(enabled ? "说点什么吧" : "评论功能已关闭");
        hotTextButton.setEnabled(enabled);
        pictureButton.setEnabled(enabled);
        emojiOpenButton.setEnabled(enabled);
        if (!enabled) {
            hide();
        }
        updateSendButton();
        setAnonymousStatus(anonymousStatus);
    }

    public void setAllowFlower(boolean allowFlower) {
        flowerButton.setVisibility(allowFlower ? View.VISIBLE : View.GONE);
    }

    public void setInputVisibility(int visibility) {
        inputLayout.setVisibility(visibility);
        // Hiding the bar also hides the anonymous row. Showing it again applies the stored status,
        // so the row comes back as it was.
        if (visibility != View.VISIBLE) {
            hide();
            anonymousLayout.setVisibility(View.GONE);
        } else {
            setAnonymousStatus(anonymousStatus);
        }
    }

    /** 引用一条评论: 文字放进输入框并弹出键盘 */
    public void setQuoteText(String text) {
        // Quoting is ignored while comments are closed.
        if (!commentEnabled) {
            return;
        }
        // Codes in the quoted text are parsed into emoji images, and the cursor moves to the end
        // before the keyboard opens.
        inputEdit.setText(emojiParser.parseEmoji(text));
        Editable editable = inputEdit.getText();
        Selection.setSelection(editable, editable.length());
        inputEdit.requestFocus();
        UIHelper.showSoftInput(activity, inputEdit);
    }

    /** 收起键盘和表情面板 */
    public void hide() {
        UIHelper.hideSoftInput(activity, inputEdit.getWindowToken());
        hideEmojiPanel();
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public boolean isAnonymous() {
        // Reads only the check state, not the row's visibility. With ALL_AMS and comments closed,
        // the row is hidden while the box stays checked.
        return anonymousBox.isChecked();
    }

    /** 发图片评论时的匿名与否 */
    public boolean getAnonymousType() {
        return isAnonymous();
    }

    /** 选图时预先填入的图片说明: 输入框里的文字 */
    public String getPickerConfig() {
        return getText().trim();
    }

    private String getText() {
        // A null Editable is treated as empty text.
        return inputEdit.getText() == null ? "" : inputEdit.getText().toString();
    }

    private void updateSendButton() {
        sendButton.setEnabled(commentEnabled && !sending && !TextUtils.isEmpty(getText().trim()));
    }

    private void insertEmoji(String code, int icon) {
        SpannableString spannable = new SpannableString(code);
        Drawable drawable = activity.getResources().getDrawable(icon);
        // Each emoji is drawn as a 20dp square, aligned to the bottom of the text line.
        int emojiSize = DensityUtils.dp2px(20f, activity);
        drawable.setBounds(0, 0, emojiSize, emojiSize);
        // The span covers the whole code, so the Editable still holds the code text under the
        // image.
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart gives -1 when there is no selection, so the value is clamped to 0 and
        // the emoji goes at the start.
        int start = Math.max(inputEdit.getSelectionStart(), 0);
        inputEdit.getText().insert(start, spannable);
    }

    private void showEmojiPanel() {
        // The button's selected state tracks the panel, so its look shows whether the panel is
        // open.
        emojiOpenButton.setSelected(true);
        emojiLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmojiPanel() {
        emojiOpenButton.setSelected(false);
        emojiLayout.setVisibility(View.GONE);
    }
}
