/*
 * Builds most boxes from one inflated layout, dialog_wb_common, whose title, message, list,
 * inputs, check box, image and two buttons are shown or hidden per box. The many public entry
 * points reduce to showBox or a few specialised builders. newDialog sets the cancel behaviour.
 * bindButton wires a button so it dismisses before calling back. show makes the window background
 * transparent and records the box in sDialog, which dismissDialog later closes. Loading boxes keep
 * their own slot, sLoading, so a loading box and a message box can be open together.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.adapter.DlgMultiTextAdapter;
import com.youth.weibang.def.AlertMultiSelectDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OptionItem;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.utils.QrCodeImageLoader;
import com.youth.weibang.utils.ThemeUtils;
import com.example.weibang.swaggerclient.model.Tag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The app's dialogs: confirm, alert, tip and message boxes (a title, a message and one or two
 * buttons), item pickers over ContentValues lists (the text of an item is its "item_str"), multi
 * choice lists, text input boxes and the loading box. A button dismisses its dialog and then calls
 * its listener, if any. With two buttons the left one confirms and the right one cancels, unless the
 * caller names and wires them otherwise.
 */
public class DialogUtils {

    /**
     * Key under which each picker item carries its row text. itemTexts reads only this key, so an
     * item without it gives a null entry.
     */
    public static final String ITEM_TEXT = "item_str";

    /**
     * Default labels: orDefault falls back to these when a caller passes an empty button text, and
     * most fixed boxes use them directly.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /** The last dialog shown here, for dismissDialog(). */
    private static Dialog sDialog;
    /**
     * The loading box is kept apart from sDialog, so dismissDialog never closes it and showing a
     * message box never replaces it. Only showLoading and dismissLoading touch it.
     */
    private static LoadingDialog sLoading;

    /**
     * Used by the multi-choice list's cancel button only. Closing that list by back or an outside
     * tap does not call it.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Called by the non-cancellable one-button alert when its button is tapped, after the box has
     * been dismissed.
     */
    public interface DialogConfirmListener {
        void onConfirm();
    }

    /** Implement the one method the dialog at hand answers with; each passes on to the next. */
    public interface InputCallback {
        /**
         * The default chain runs onClick, then onCallback(text, 0), then onConfirm(text, 0,
         * false). A callback that overrides a later method still hears a plain text box, with the
         * flag 0 and unchecked. Overriding an earlier method stops the chain there.
         */
        default void onClick(String text) {
            onCallback(text, 0);
        }

        /**
         * Boxes with a flag of their own, such as showSendNoticeDialog, enter the chain here and
         * skip onClick.
         */
        default void onCallback(String content, int flag) {
            onConfirm(content, flag, false);
        }

        /**
         * The flower box calls this directly with the count and the check state. The body is
         * empty, so a callback that overrides nothing ignores every answer.
         */
        default void onConfirm(String content, int number, boolean checked) {
        }
    }

    /** Implement one of the three; the picker calls onItemPicked, which passes on to the others. */
    public interface ItemPickerListener {
        /**
         * The chain runs onItemPicked, then onItemSelected, then onPicked. Override exactly the
         * step your code uses, because overriding an earlier step keeps the later ones from being
         * called.
         */
        default void onItemPicked(ContentValues item) {
            onItemSelected(item);
        }

        default void onItemSelected(ContentValues item) {
            onPicked(item);
        }

        default void onPicked(ContentValues item) {
        }
    }

    /** Implement one of the three; the list calls onItemsSelected, which passes on to the others. */
    public interface MultiChoiceListener {
        /**
         * Receives only the checked items, in list order. These are the same ContentValues objects
         * the caller passed in, and the list may be empty when nothing was checked.
         */
        default void onItemsSelected(List<ContentValues> items) {
            onChoice(items);
        }

        default void onChoice(List<ContentValues> items) {
            onSelectDone(items);
        }

        default void onSelectDone(List<ContentValues> items) {
        }
    }

    /** Implement one of the three; the dialog calls onLinkInput, which passes on to the others. */
    public interface LinkInputListener {
        /**
         * Gets the raw texts of both fields, untrimmed and possibly empty. The dialog checks
         * neither of them.
         */
        default void onLinkInput(String title, String link) {
            onConfirm(title, link);
        }

        default void onConfirm(String title, String link) {
            onLinkConfirm(title, link);
        }

        default void onLinkConfirm(String title, String link) {
        }
    }

    /** Implement one of the two; the dialog calls onConfirm, which passes on to onResult. */
    public interface ContentValuesListListener {
        /**
         * Called with the names still checked in the label choice box, in list order.
         */
        default void onConfirm(List<String> data) {
            onResult(data);
        }

        default void onResult(List<String> data) {
        }
    }

    public interface NotifyConfirmCallback {
        /**
         * notifyAll is 1 when the "notify all" check box was checked and 0 otherwise; see
         * showNotifyBox.
         */
        void onCallback(String content, int notifyAll);
    }

    public interface WebUrlCallback {
        void onConfirm(String title, String url);
    }

    /** The text and the address that the build-link dialog was given. */
    public interface BuildLinkCallback {
        void onBuild(String text, String link);
    }

    /** The tags chosen in the tag select box, or why none were taken. */
    public interface TagSelectCallback {
        /**
         * Gets the checked tags in list order. By this point the checked flags of all the tags
         * have been updated.
         */
        void onTagsSelected(List<VideoTagDef> tags);

        /**
         * Gets a ready-to-show message when too many tags are checked. The box stays open.
         */
        void onError(String err);
    }

    public interface PhoneInputCallback {
        /**
         * Gets the number with surrounding spaces trimmed. The input filter caps the length at 11
         * characters, but nothing checks the format.
         */
        void onPhoneInput(String phone);
    }

    public interface ShareFlowerCallback {
        /**
         * count is the parsed flower count and gift is whether the organisation check box was
         * ticked. text is empty when comments are closed.
         */
        void onGiveFlower(String text, int count, boolean gift);
    }

    public interface OnItemSelectListener {
        /**
         * Gets the one checked item, or null when the user checked none.
         */
        void onItemSelected(ContentValues v);

        void onItemEdit(ContentValues v);

        /**
         * Called after the create button closes the box.
         */
        void onCreateNew();

        /**
         * Called only on back or an outside tap, never after the done, create, edit or tips
         * actions.
         */
        void onCancel();

        void onTipsClick();
    }

    public interface QRDialogCallback {
        void onLongClick(View imgView);

        void onPreviewClick(View imgView);

        void onShareClick(View imgView);

        void onDismiss();
    }

    public interface VariableInputCallback {
        /**
         * Called only when the text has at least minLength characters.
         */
        void onClick(String contentText, boolean isChecked);

        /**
         * Gets the cancel button view. The box has already been dismissed.
         */
        void onCancel(View view);

        /**
         * desc is the current text, handed on as the description. The box closes first.
         */
        void onImgClick(View view, String desc, boolean isChecked);

        void onFileClick(View view, String desc, boolean isChecked);
    }

    // ------------------------------------------------------------------ the common box

    /**
     * Shows the common box. A null or empty title hides the title line, a null or empty button
     * text hides that button. Each button dismisses the box, then calls its listener.
     */
    private static Dialog showBox(Context context, CharSequence title, CharSequence message, String leftText,
                                  String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                  final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        // Every box starts from newDialog, so the no-title window feature is requested before
        // setContentView, as the platform requires.
        final Dialog dialog = newDialog(context, cancelable, cancelOnTouchOutside);
        // Inflated with a null parent, so the root's layout_ attributes from the file are dropped
        // and the dialog window sizes the content.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        TextView titleView = root.findViewById(R.id.dialog_title_tv);
        TextView messageView = root.findViewById(R.id.dialog_message_tv);
        TextView leftBtn = root.findViewById(R.id.dialog_left_btn);
        TextView rightBtn = root.findViewById(R.id.dialog_right_btn);
        // The title and message hide when empty, so a message-only box such as a tip with a null
        // title has no empty title strip.
        setTextOrHide(titleView, title);
        setTextOrHide(messageView, message);
        bindButton(dialog, leftBtn, leftText, leftListener);
        bindButton(dialog, rightBtn, rightText, rightListener);
        dialog.setContentView(root);
        // show records this box in sDialog before showing it, so dismissDialog closes the newest
        // box even while an older one is still open.
        show(dialog);
        return dialog;
    }

    private static Dialog newDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        // An outside touch cancels only when the box is cancelable at all. Passing (false, true)
        // gives a box that neither back nor an outside tap closes.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        return dialog;
    }

    private static void show(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show instead of the
            // platform's dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only one box is remembered. A newer box overwrites the reference, and an older one stays
        // open until its own buttons or back close it.
        sDialog = dialog;
        dialog.show();
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        // TextUtils.isEmpty treats null and "" alike, so both hide the view. A text of spaces
        // still shows.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private static void bindButton(final Dialog dialog, TextView button, String text,
                                   final View.OnClickListener listener) {
        // a button with an answer to give stays, even when the caller's text for it is empty
        if (TextUtils.isEmpty(text) && listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // The wrapper replaces any click listener set earlier on this button. Builders such as
        // showCheckConfirmDialog use this to rebind the left button after showBox.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is dismissed before the listener runs, so a listener that opens a new
                // box opens it over a closed one. The listener gets the tapped view, not the
                // dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private static String orDefault(String text, String def) {
        // Example: orDefault(null, OK) and orDefault("", OK) both give OK, while orDefault("Send",
        // OK) gives "Send".
        return TextUtils.isEmpty(text) ? def : text;
    }

    /** The box shown last, while it is open. */
    static Dialog lastDialog() {
        // Returns the stored reference even after a button or back has closed the box, because
        // only dismissDialog clears it.
        return sDialog;
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // The reference is cleared whether or not the box was showing, so a second call does
        // nothing.
        sDialog = null;
    }

    // ------------------------------------------------------------------ confirm: OK and cancel

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener listener) {
        // Cancel has no listener, so tapping it only closes the box.
        showBox(context, title, message, OK, CANCEL, true, true, listener, null);
    }

    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener listener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // The dismiss listener fires however the box closes: after either button, on back, or on
        // an outside tap.
        showBox(context, title, message, OK, CANCEL, true, true, listener, null).setOnDismissListener(dismissListener);
    }

    public static void showConfirmDialog(Context context, String title, String message, String okText,
                                         View.OnClickListener listener) {
        // An empty okText falls back to the default OK label. The cancel label is fixed.
        showBox(context, title, message, orDefault(okText, OK), CANCEL, true, true, listener, null);
    }

    public static void showConfirmDialog(Context context, String title, String message, String okText,
                                         View.OnClickListener okListener, View.OnClickListener cancelListener) {
        showBox(context, title, message, orDefault(okText, OK), CANCEL, true, true, okListener, cancelListener);
    }

    public static void showConfirmDialog(Context context, String title, String message, String leftText,
                                         String rightText, View.OnClickListener leftListener,
                                         View.OnClickListener rightListener) {
        // Labels are used as given. An empty label with no listener hides that button.
        showBox(context, title, message, leftText, rightText, true, true, leftListener, rightListener);
    }

    public static void showConfirmDialog(Context context, String title, String message, String leftText,
                                         String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, leftText, rightText, cancelable, cancelOnTouchOutside, leftListener, rightListener);
    }

    /** Like the two-button confirm, with the left button's text colour given as "#rrggbb" and the right one's as a colour. */
    public static void showConfirmDialog(Context context, String title, String message, String leftText,
                                         String rightText, String leftColor, int rightColor, boolean cancelable,
                                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Here cancelable also controls outside-touch cancel. Color.parseColor throws on a null or
        // unparseable leftColor, and the box is already showing when that happens. rightColor is
        // already a colour int.
        Dialog dialog = showBox(context, title, message, leftText, rightText, cancelable, cancelable, leftListener, rightListener);
        ((TextView) dialog.findViewById(R.id.dialog_left_btn)).setTextColor(Color.parseColor(leftColor));
        ((TextView) dialog.findViewById(R.id.dialog_right_btn)).setTextColor(rightColor);
    }

    public static void showConfirm(Context context, String title, String message, View.OnClickListener listener) {
        // Same as the plain showConfirmDialog: OK and cancel, and only OK reports back.
        showConfirmDialog(context, title, message, listener);
    }

    public static void showConfirm(Context context, String title, String message, String leftText, String rightText,
                                   View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static void showSimpleConfirmDialog(Context context, String title, String message, View.OnClickListener listener) {
        showConfirmDialog(context, title, message, listener);
    }

    public static void showMessageConfirmDialog(Context context, String title, CharSequence message,
                                                View.OnClickListener listener) {
        // Takes a CharSequence, so styled text such as spans keeps its formatting in the message
        // view.
        showBox(context, title, message, OK, CANCEL, true, true, listener, null);
    }

    public static void showWarning(Context context, String title, String message, View.OnClickListener listener) {
        showConfirmDialog(context, title, message, listener);
    }

    public static void showConfirmCancelDialog(Context context, String title, String message,
                                               View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Both listeners run after the box is dismissed. Back or an outside tap calls neither of
        // them.
        showBox(context, title, message, OK, CANCEL, true, true, okListener, cancelListener);
    }

    public static void showConfirmCancelDialog(Context context, String title, String message, String leftText,
                                               String rightText, View.OnClickListener leftListener) {
        // Only the left button reports back; the right one just closes the box.
        showBox(context, title, message, leftText, rightText, true, true, leftListener, null);
    }

    public static void showConfirmDialogWithCancel(Context context, String title, String message,
                                                   View.OnClickListener okListener, View.OnClickListener cancelListener) {
        showConfirmCancelDialog(context, title, message, okListener, cancelListener);
    }

    public static void showConfirmWithButtons(Context context, String title, String message, String leftText,
                                              String rightText, View.OnClickListener leftListener,
                                              View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static void showTwoButton(Context context, String title, String message, String leftText, String rightText,
                                     View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static void showTwoButtonDialog(Context context, String title, String message, String leftText,
                                           String rightText, View.OnClickListener leftListener,
                                           View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static void showTwoButtonDialog(Context context, String title, String message, String leftText,
                                           String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                           View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, leftText, rightText, cancelable, cancelOnTouchOutside, leftListener, rightListener);
    }

    public static void showChoice(Context context, String title, String message, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static void showChoiceDialog(Context context, String title, String message, String leftText,
                                        String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, leftText, rightText, cancelable, cancelOnTouchOutside, leftListener, rightListener);
    }

    public static void showDialog(Context context, String title, String message, String leftText, String rightText,
                                  boolean cancelable, boolean cancelOnTouchOutside,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, leftText, rightText, cancelable, cancelOnTouchOutside, leftListener, rightListener);
    }

    public static void showOptionDialog(Context context, String title, String message, String leftText,
                                        String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, leftText, rightText, cancelable, cancelOnTouchOutside, leftListener, rightListener);
    }

    public static void showNoticeDialog(Context context, String title, String message, String leftText,
                                        String rightText, View.OnClickListener leftListener) {
        // The right button has no listener. It is hidden when rightText is empty, and otherwise it
        // only closes the box.
        showBox(context, title, message, leftText, rightText, true, true, leftListener, null);
    }

    public static void showWarningDialog(Context context, String title, String message, String leftText,
                                         String rightText, View.OnClickListener leftListener,
                                         View.OnClickListener rightListener) {
        showConfirmDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    /** A box with a coloured message and a right button in buttonColor, darker (pressedColor) when pressed. */
    public static void showColored(Context context, String title, String message, String leftText, String rightText,
                                   int messageColor, int buttonColor, int pressedColor, boolean cancelable,
                                   View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // The message colour is a plain int. The selector from ButtonDrawableFactory becomes the
        // right button's text colour, so that colour can follow the pressed state.
        Dialog dialog = showBox(context, title, message, leftText, rightText, cancelable, cancelable, leftListener, rightListener);
        ((TextView) dialog.findViewById(R.id.dialog_message_tv)).setTextColor(messageColor);
        ((TextView) dialog.findViewById(R.id.dialog_right_btn)).setTextColor(
                ButtonDrawableFactory.createColorSelector(buttonColor, pressedColor));
    }

    // ------------------------------------------------------------------ one button

    public static void showAlertDialog(Context context, String title, String message, View.OnClickListener listener) {
        // A null right text with a null right listener hides the right button, which leaves one
        // button.
        showBox(context, title, message, OK, null, true, true, listener, null);
    }

    public static void showAlertDialog(Context context, String title, CharSequence message, String buttonText,
                                       View.OnClickListener listener) {
        showBox(context, title, message, orDefault(buttonText, OK), null, true, true, listener, null);
    }

    public static void showAlertDialog(Context context, String title, String message, String leftText,
                                       String rightText, View.OnClickListener leftListener) {
        // The right button shows when rightText is not empty but reports nothing. Only the left
        // listener is ever called.
        showBox(context, title, message, orDefault(leftText, OK), rightText, true, true, leftListener, null);
    }

    public static void showAlertDialog(Context context, String title, CharSequence message, String buttonText,
                                       boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showBox(context, title, message, orDefault(buttonText, OK), null, cancelable, cancelOnTouchOutside, listener, null);
    }

    public static void showAlertDialog(Context context, String title, String message, String leftText,
                                       String rightText, boolean cancelable, boolean cancelOnTouchOutside,
                                       View.OnClickListener leftListener, View.OnClickListener rightListener) {
        showBox(context, title, message, orDefault(leftText, OK), rightText, cancelable, cancelOnTouchOutside,
                leftListener, rightListener);
    }

    /** A one-button box that can't be cancelled; the button calls listener.onConfirm(). */
    public static void showAlertDialog(Context context, int iconType, String title, String message,
                                       final DialogConfirmListener listener) {
        // Passing false, false makes the box ignore back and outside taps, so its button is the
        // only way out.
        showBox(context, title, message, OK, null, false, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, null);
    }

    public static void showAlert(Context context, int iconType, String title, String message,
                                 DialogConfirmListener listener) {
        showAlertDialog(context, iconType, title, message, listener);
    }

    public static void showAlert(Context context, String title, String message, String buttonText,
                                 View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, listener);
    }

    public static void showAlert(Context context, String title, String message, String buttonText, boolean cancelable,
                                 boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showOkDialog(Context context, String title, String message, String buttonText,
                                    boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showHtmlAlertDialog(Context context, String title, CharSequence html, String buttonText,
                                           boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener listener) {
        // The caller must have turned the HTML into a styled CharSequence already. The text goes
        // into the message view as it is.
        showAlertDialog(context, title, html, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showWarningDialog(Context context, String title, String message, String buttonText,
                                         boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showTip(Context context, String title, String message, String buttonText,
                               View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, listener);
    }

    public static void showTipDialog(Context context, String title, String message, View.OnClickListener listener) {
        // The default OK label is passed, so the button always reads OK.
        showAlertDialog(context, title, message, OK, listener);
    }

    public static void showTipDialog(Context context, String title, String message, String buttonText,
                                     View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, listener);
    }

    /** A box with no title: the message and one button. */
    public static void showTipDialog(Context context, CharSequence message, String buttonText, boolean cancelable,
                                     boolean cancelOnTouchOutside, View.OnClickListener listener) {
        // A null title hides the title line through setTextOrHide.
        showAlertDialog(context, null, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showMessageDialog(Context context, String message, String buttonText,
                                         View.OnClickListener listener) {
        showAlertDialog(context, null, message, buttonText, listener);
    }

    public static void showMessageDialog(Context context, String title, String message, String buttonText,
                                         View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, listener);
    }

    public static void showMessageDialog(Context context, CharSequence message, String buttonText, boolean cancelable,
                                         boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showTipDialog(context, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showSpannedDialog(Context context, CharSequence message, String buttonText, boolean cancelable,
                                         boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showTipDialog(context, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showSpannedTip(Context context, CharSequence message, String buttonText, boolean cancelable,
                                      boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showTipDialog(context, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    public static void showMessage(Context context, CharSequence message, String buttonText, boolean cancelable,
                                   boolean cancelOnTouchOutside, View.OnClickListener listener) {
        showTipDialog(context, message, buttonText, cancelable, cancelOnTouchOutside, listener);
    }

    /** A box with a title, a message, a second (smaller) note and one button. */
    public static void showDialog(Context context, String title, String message, String note, String buttonText,
                                  View.OnClickListener listener) {
        // The note joins the message in one view after a blank line. Example: message "Saved" and
        // note "Tap to view" give "Saved\n\nTap to view". With an empty note the message stands
        // alone.
        String text = TextUtils.isEmpty(note) ? message : message + "\n\n" + note;
        showAlertDialog(context, title, text, buttonText, listener);
    }

    public static void showSingleButtonDialog(Context context, String message, String buttonText,
                                              View.OnClickListener listener) {
        showAlertDialog(context, null, message, buttonText, listener);
    }

    public static void showSingleButtonDialog(Context context, String title, String message, String buttonText,
                                              View.OnClickListener listener) {
        showAlertDialog(context, title, message, buttonText, listener);
    }

    /** A box showing a text (an id, a link) with one action button, such as "copy". */
    public static void showActionDialog(Context context, String text, String actionText, View.OnClickListener listener) {
        // The text goes in as the message, with no title line above it.
        showAlertDialog(context, null, text, actionText, listener);
    }

    public static void showCopyDialog(Context context, String text, String actionText, View.OnClickListener listener) {
        showActionDialog(context, text, actionText, listener);
    }

    // ------------------------------------------------------------------ item lists

    private static List<String> itemTexts(List<ContentValues> items) {
        // Returns an empty list for null items, so the adapters get zero rows. Entries keep the
        // order of the items and skip none, which the multi-choice loops rely on.
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (ContentValues cv : items) {
                texts.add(cv.getAsString(ITEM_TEXT));
            }
        }
        return texts;
    }

    /** A list of the items' texts; a tap on one dismisses the list and hands that item to the listener. */
    public static Dialog showItemPicker(Context context, final List<ContentValues> items,
                                       final ItemPickerListener listener) {
        // Back and an outside tap cancel the picker, and neither path calls the listener.
        final Dialog dialog = newDialog(context, true, true);
        // The content is a plain ListView built in code instead of the common layout, so this
        // picker has no title and no buttons.
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, itemTexts(items)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    // position indexes the caller's list directly, so the list must not change
                    // while the picker is open.
                    listener.onItemPicked(items.get(position));
                }
            }
        });
        dialog.setContentView(listView);
        show(dialog);
        return dialog;
    }

    public static void showItemListDialog(Context context, List<ContentValues> items, ItemPickerListener listener) {
        showItemPicker(context, items, listener);
    }

    /**
     * 列表对话框：条目来自数组资源，点击交给 listener（which 为条目序号）
     */
    public static android.app.AlertDialog showListDialog(Context context, String title, int itemsArrayRes,
                                                         android.content.DialogInterface.OnClickListener listener) {
        // Uses the platform AlertDialog rather than the common box and skips show(), so sDialog is
        // not updated and the window keeps its default background. which is the array index of the
        // tapped item.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(itemsArrayRes, listener)
                .create();
        dialog.show();
        return dialog;
    }

    public static void showListDialog(Context context, List<ContentValues> items, ItemPickerListener listener) {
        showItemPicker(context, items, listener);
    }

    public static void showSingleChoiceDialog(Context context, List<ContentValues> items, ItemPickerListener listener) {
        // A tap picks the item at once; there is no check state and no OK button.
        showItemPicker(context, items, listener);
    }

    /**
     * A multi-choice list: an item is checked when its "checked" value is true. OK hands the checked
     * items (with "checked" updated) to the listener; cancel calls the cancel listener.
     */
    public static void showMultiChoiceDialog(Context context, final List<ContentValues> items, boolean cancelable,
                                             final MultiChoiceListener listener, final CancelListener cancelListener) {
        // cancelable controls both back and outside cancel. Neither of them calls cancelListener.
        final Dialog dialog = newDialog(context, cancelable, cancelable);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        // The common layout is reused, with the title and message hidden and the list shown in
        // their place.
        root.findViewById(R.id.dialog_title_tv).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_message_tv).setVisibility(View.GONE);
        final ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, itemTexts(items)));
        for (int i = 0; i < items.size(); i++) {
            // A missing "checked" key reads as null and counts as unchecked.
            Boolean checked = items.get(i).getAsBoolean("checked");
            listView.setItemChecked(i, checked != null && checked);
        }
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_left_btn), OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ContentValues> selected = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    boolean checked = listView.isItemChecked(i);
                    // Each item's "checked" value is written back into the caller's list, so
                    // reopening the box with the same list restores the user's choice.
                    items.get(i).put("checked", checked);
                    if (checked) {
                        // selected keeps list order. An empty list is still handed on when nothing
                        // is checked.
                        selected.add(items.get(i));
                    }
                }
                if (listener != null) {
                    listener.onItemsSelected(selected);
                }
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), CANCEL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        dialog.setContentView(root);
        show(dialog);
    }

    public static void showMultiChoiceDialog(Context context, List<ContentValues> items, MultiChoiceListener listener) {
        showMultiChoiceDialog(context, items, true, listener, null);
    }

    public static void showChoiceDialog(Context context, List<ContentValues> items, boolean cancelable,
                                        MultiChoiceListener listener, CancelListener cancelListener) {
        showMultiChoiceDialog(context, items, cancelable, listener, cancelListener);
    }

    /**
     * A multi-choice list of tags, checked as the tags are. OK keeps each tag's check and hands the
     * checked ones to the callback; more than max checked gives onError instead, and the box stays.
     */
    public static void showTagSelectDialog(Context context, String title, final List<VideoTagDef> tags, final int max,
                                           final TagSelectCallback callback) {
        final Dialog dialog = newDialog(context, true, true);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), title);
        root.findViewById(R.id.dialog_message_tv).setVisibility(View.GONE);
        final ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        // Row i shows tags.get(i).getTag(), so list positions match tag positions in the loops
        // below.
        for (VideoTagDef tag : tags) {
            names.add(tag.getTag());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < tags.size(); i++) {
            listView.setItemChecked(i, tags.get(i).isChecked());
        }
        // The OK button is wired by hand, not through bindButton, so it can keep the box open when
        // too many tags are checked.
        TextView ok = root.findViewById(R.id.dialog_left_btn);
        ok.setText(OK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoTagDef> selected = new ArrayList<>();
                for (int i = 0; i < tags.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        selected.add(tags.get(i));
                    }
                }
                // Example: with max 3 and 4 tags checked, onError gets "最多选择3项", nothing is stored
                // and the box stays. With max 0, any checked tag is too many.
                if (selected.size() > max) {
                    if (callback != null) {
                        callback.onError("最多选择" + max + "项");
                    }
                    return;
                }
                // The flags are written back only after the count check passes, so a rejected
                // choice leaves the tags as they were.
                for (int i = 0; i < tags.size(); i++) {
                    tags.get(i).setChecked(listView.isItemChecked(i));
                }
                dialog.dismiss();
                if (callback != null) {
                    callback.onTagsSelected(selected);
                }
            }
        });
        // Cancel only closes the box. The tags keep their earlier flags and the callback hears
        // nothing.
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), CANCEL, null);
        dialog.setContentView(root);
        show(dialog);
    }

    /** A one-button hint; the dismiss listener hears when it goes away. */
    public static void showHintDialog(Activity activity, String title, String message,
                                      DialogInterface.OnDismissListener dismissListener) {
        // With no listeners, OK just closes the box. The dismiss listener is the only signal,
        // whether the box went by the button, back or an outside tap.
        showBox(activity, title, message, OK, null, true, true, null, null).setOnDismissListener(dismissListener);
    }

    /**
     * A titled list of items drawn by DlgListAdapter (each its "title"); a tap closes the list and
     * hands that item to the listener.
     */
    public static Dialog showListDialog(Activity activity, String title, List<ContentValues> items,
                                        final DlgListAdapter.OnItemClickListener listener) {
        final Dialog dialog = newDialog(activity, true, true);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), title);
        root.findViewById(R.id.dialog_message_tv).setVisibility(View.GONE);
        // Both buttons are hidden, so a row tap or a cancel is the only way out.
        root.findViewById(R.id.dialog_left_btn).setVisibility(View.GONE);
        root.findViewById(R.id.dialog_right_btn).setVisibility(View.GONE);
        ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        DlgListAdapter adapter = new DlgListAdapter(activity, items);
        // The adapter reports the whole ContentValues of the tapped row. The list closes before
        // the caller's listener runs, in the same order as the other boxes.
        adapter.setOnItemClickListener(new DlgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContentValues itemValues) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(itemValues);
                }
            }
        });
        listView.setAdapter(adapter);
        dialog.setContentView(root);
        show(dialog);
        // Returned so the caller can close it early. sDialog also points to it.
        return dialog;
    }

    // ------------------------------------------------------------------ input

    /**
     * An input box: title, message, an edit text with hint, input type and maximum length (0: no
     * limit). OK hands the text to the callback; with autoHidden the keyboard is not forced open.
     */
    private static EditText showInputBox(Context context, String title, String message, String okText,
                                         String cancelText, String hint, String text, int inputType, int maxLength,
                                         final View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // An outside touch doesn't cancel an input box, so a stray tap doesn't lose typed text.
        // Back still cancels it.
        final Dialog dialog = newDialog(context, true, false);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), title);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), message);
        final EditText editText = root.findViewById(R.id.dialog_input_et);
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        // 0 keeps the layout's input type. Any other value replaces it entirely, for example
        // InputType.TYPE_CLASS_PHONE.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        if (maxLength > 0) {
            // The length filter replaces any filters from the layout. A maxLength of 0 or less
            // leaves those filters in place.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (text != null) {
            editText.setText(text);
            // The cursor moves to the end of the preset text, so typing appends to it.
            editText.setSelection(editText.getText().length());
        }
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_left_btn), orDefault(okText, OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    // The listener gets the EditText rather than the button, so it can read the
                    // typed text. textTo and the other OK handlers cast the view back on this
                    // basis.
                    okListener.onClick(editText);
                }
            }
        });
        // With a null cancelListener, cancel only closes the box.
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), orDefault(cancelText, CANCEL), cancelListener);
        dialog.setContentView(root);
        show(dialog);
        // The EditText is returned so callers can adjust it after the box is showing, as the
        // max-lines and send-notice variants do.
        return editText;
    }

    /**
     * Adapts an InputCallback to an OK listener. The view it receives is the EditText from
     * showInputBox, and its text enters the default chain at onClick. The cast fails for any other
     * view.
     */
    private static View.OnClickListener textTo(final InputCallback callback) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(((EditText) v).getText().toString());
                }
            }
        };
    }

    /** The OK listener gets the EditText as its view. */
    public static void showInputDialog(Context context, String okText, String title, String hint, int maxLength,
                                       View.OnClickListener listener) {
        // No message, no preset text and the default input type. The cancel button only closes the
        // box.
        showInputBox(context, title, null, okText, CANCEL, hint, null, 0, maxLength, listener, null);
    }

    /** The OK listener gets the EditText as its view. */
    public static void showInputDialog(Context context, String okText, String title, String message, String hint,
                                       String text, int maxLength, View.OnClickListener okListener,
                                       View.OnClickListener cancelListener) {
        showInputBox(context, title, message, okText, CANCEL, hint, text, 0, maxLength, okListener, cancelListener);
    }

    public static void showInputDialog(Context context, String title, String text, String okText, String cancelText,
                                       String hint, int inputType, boolean autoHidden, InputCallback callback,
                                       View.OnClickListener cancelListener) {
        // maxLength 0 means no length filter on this box.
        showInputBox(context, title, null, okText, cancelText, hint, text, inputType, 0, textTo(callback), cancelListener);
    }

    public static void showInputDialog(Context context, String title, String text, int maxLines, String okText,
                                       String cancelText, String hint, int inputType, int maxLength,
                                       boolean autoHidden, InputCallback callback, View.OnClickListener cancelListener) {
        EditText editText = showInputBox(context, title, null, okText, cancelText, hint, text, inputType, maxLength,
                textTo(callback), cancelListener);
        // maxLines is applied after the box is showing. A value of 0 or less keeps the layout's
        // setting.
        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }
    }

    public static void showInput(Context context, String title, String text, String okText, String cancelText,
                                 String hint, int inputType, boolean autoHidden, InputCallback callback,
                                 View.OnClickListener cancelListener) {
        showInputDialog(context, title, text, okText, cancelText, hint, inputType, autoHidden, callback, cancelListener);
    }

    public static void showInputConfirmDialog(Context context, String title, String message, String okText,
                                              String cancelText, String hint, int inputType, boolean autoHidden,
                                              InputCallback callback, View.OnClickListener cancelListener) {
        showInputBox(context, title, message, okText, cancelText, hint, null, inputType, 0, textTo(callback), cancelListener);
    }

    /** Two inputs, a title and a link; OK hands both to the listener. */
    public static void showLinkInputDialog(Context context, final LinkInputListener listener) {
        final Dialog dialog = newDialog(context, true, false);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), "插入链接");
        root.findViewById(R.id.dialog_message_tv).setVisibility(View.GONE);
        final EditText titleEdit = root.findViewById(R.id.dialog_input_et);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setHint("链接标题");
        // The second input field. Only the link boxes and the flower box show it.
        final EditText linkEdit = root.findViewById(R.id.dialog_input2_et);
        linkEdit.setVisibility(View.VISIBLE);
        linkEdit.setHint("链接地址");
        // The address field gets a URI keyboard; the title field keeps the layout's input type.
        linkEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_left_btn), OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The raw texts go to onLinkInput, which by default passes them on to
                    // onConfirm and then onLinkConfirm.
                    listener.onLinkInput(titleEdit.getText().toString(), linkEdit.getText().toString());
                }
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), CANCEL, null);
        dialog.setContentView(root);
        show(dialog);
    }

    public static void showLinkInput(Context context, LinkInputListener listener) {
        showLinkInputDialog(context, listener);
    }

    // ------------------------------------------------------------------ boxes with more parts

    private static void showOptional(Dialog dialog, int id, CharSequence text) {
        // Finds the view in the dialog, so it works only after setContentView. An empty text hides
        // the view, as setTextOrHide does.
        setTextOrHide((TextView) dialog.findViewById(id), text);
    }

    /**
     * A confirm box with a check box under the message when checkText is given. OK hands the
     * check box to its listener (the button when there is none), so the caller reads its state.
     */
    public static void showCheckConfirmDialog(Context context, String title, String message, String checkText,
                                              final View.OnClickListener okListener,
                                              View.OnClickListener cancelListener) {
        // showBox binds OK with no listener at first. The OK button is rebound below with a
        // wrapper that knows about the check box.
        final Dialog dialog = showBox(context, title, message, OK, CANCEL, true, true, null, cancelListener);
        final PrintCheck check = dialog.findViewById(R.id.dialog_check_cb);
        final boolean hasCheck = !TextUtils.isEmpty(checkText);
        // Without checkText the check box is left as the layout has it, and OK hands over the
        // button instead.
        if (hasCheck) {
            check.setVisibility(View.VISIBLE);
            check.setText(checkText);
        }
        bindButton(dialog, (TextView) dialog.findViewById(R.id.dialog_left_btn), OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    // The listener tells the two cases apart by the view it gets: the PrintCheck
                    // when a check text was given, otherwise the OK button itself.
                    okListener.onClick(hasCheck ? check : v);
                }
            }
        });
    }

    /** A confirm box with a title, a message, a line and a note under it. */
    public static void showDividerConfirmDialog(Context context, String title, String message, String note,
                                                boolean cancelable, String leftText, String rightText,
                                                View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // cancelable sets both back and outside cancel.
        Dialog dialog = showBox(context, title, message, leftText, rightText, cancelable, cancelable, leftListener, rightListener);
        if (!TextUtils.isEmpty(note)) {
            // The divider shows only with a note, so an empty note leaves neither the line nor the
            // note.
            dialog.findViewById(R.id.dialog_divider_view).setVisibility(View.VISIBLE);
        }
        showOptional(dialog, R.id.dialog_desc_tv, note);
    }

    /** A box telling what a payment takes from which account, with its balance as a note. */
    public static void showDeductDialog(Context context, String title, String content, String accountName,
                                        String balance, String buttonText, View.OnClickListener listener) {
        Dialog dialog = showBox(context, title, content, orDefault(buttonText, OK), CANCEL, true, true, listener, null);
        // The account name and the balance are joined with two spaces. A null name shows as
        // "null", because this is plain string concatenation.
        showOptional(dialog, R.id.dialog_desc_tv, accountName + "  " + balance);
    }

    /**
     * 短信扣费确认：收信人数、短信条数、扣费金额（元），扣费的组织账户和余额；title 为空时用“短信扣费”。
     * “确定发送”交给 listener。
     */
    public static void showSmsDeductDialog(Context context, String receiveUserCount, String sendSmsCount,
                                           String deductMoney, String orgName, String balance, String title,
                                           View.OnClickListener listener) {
        // Example: receivers "3", messages "3" and money "0.3" give three lines, the last one
        // "扣费金额：0.3元". The counts arrive as strings and are not checked.
        String content = "收信人数：" + receiveUserCount + "\n短信条数：" + sendSmsCount + "\n扣费金额：" + deductMoney + "元";
        // The OK button carries the fixed send label. Cancel has no listener.
        showDeductDialog(context, TextUtils.isEmpty(title) ? "短信扣费" : title, content, orgName,
                "余额：" + balance + "元", "确定发送", listener);
    }

    /** A confirm box for a payment: the message, with the balance as a note. */
    public static void showPayConfirmDialog(Context context, String message, String balance,
                                            View.OnClickListener listener) {
        // There is no title. The balance is the note under the message, hidden when empty.
        Dialog dialog = showBox(context, null, message, OK, CANCEL, true, true, listener, null);
        showOptional(dialog, R.id.dialog_desc_tv, balance);
    }

    /**
     * 账户余额不足：提示先充值，“充值”打开该账户的充值页（accountType 为 AccountInfoDef.AccountType 的序号）。
     * The page gets the extras UIHelper.startWalletCharge puts.
     */
    public static void showRechargeDialog(final Activity activity, final String optId, final int accountType) {
        // Only the recharge button does anything. Cancel, back and an outside tap just close the
        // box.
        showConfirmDialog(activity, "温馨提示", "账户余额不足，请先充值", "充值", CANCEL, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity, not a plain context, starts the page, so no new-task flag is
                // needed.
                Intent intent = new Intent(activity, WalletChargeActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                activity.startActivity(intent);
            }
        }, null);
    }

    /** 视频广告的说明：type 为 "marquee"（滚动字幕广告）、"start"（片头广告）或 "corner"（角标广告） */
    public static void showAdHelpDialog(Context context, String type) {
        String title;
        String message;
        // equals is called on the literal, so a null type falls through without throwing. Any
        // unknown type shows nothing.
        if ("marquee".equals(type)) {
            title = "滚动字幕广告";
            message = "播放视频时在画面上滚动显示的文字广告。";
        } else if ("start".equals(type)) {
            title = "片头广告";
            message = "视频正片开始前播放的广告。";
        } else if ("corner".equals(type)) {
            title = "角标广告";
            message = "播放视频时显示在画面角落的图片广告。";
        } else {
            return;
        }
        // The null button text falls back to OK, and the null listener means OK only closes the
        // box.
        showTipDialog(context, title, message, null);
    }

    /** The bill of a flower gift: what is given, and the balance as a note. */
    public static void showFlowerBill(Context context, String display, String balance, View.OnClickListener listener) {
        showPayConfirmDialog(context, display, balance, listener);
    }

    /** A confirm box with the items' texts listed under the message. */
    public static void showCompleteInfoDialog(Context context, String title, String message, List<ContentValues> items,
                                              View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Dialog dialog = showBox(context, title, message, OK, CANCEL, true, true, okListener, cancelListener);
        // Item texts are joined one per line, so two items give "a\nb". With no items the note is
        // empty and hidden.
        showOptional(dialog, R.id.dialog_desc_tv, TextUtils.join("\n", itemTexts(items)));
    }

    /**
     * A notify box: the text to send (editable or not) and a check box "notify all". OK hands the
     * text and 1 (notify all) or 0 to the callback.
     */
    private static void showNotifyBox(Context context, String title, String subTitle, String text, boolean editable,
                                      boolean notifyAllShown, boolean notifyAll, final NotifyConfirmCallback callback) {
        // An outside tap doesn't cancel, so text being edited isn't lost.
        final Dialog dialog = newDialog(context, true, false);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), title);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), subTitle);
        final EditText editText = root.findViewById(R.id.dialog_input_et);
        editText.setVisibility(View.VISIBLE);
        editText.setText(text);
        // A disabled field still shows the text, and OK still hands it on unchanged.
        editText.setEnabled(editable);
        final PrintCheck check = root.findViewById(R.id.dialog_check_cb);
        check.setText("通知全部成员");
        check.setChecked(notifyAll);
        // When the check box is hidden its preset state still counts: OK reports 1 whenever
        // notifyAll was passed as true.
        check.setVisibility(notifyAllShown ? View.VISIBLE : View.GONE);
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_left_btn), OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Example: a checked box with the text "meet at 3" gives onCallback("meet at
                    // 3", 1).
                    callback.onCallback(editText.getText().toString(), check.isChecked() ? 1 : 0);
                }
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), CANCEL, null);
        dialog.setContentView(root);
        show(dialog);
    }

    /** notifyType 2 offers "notify all". */
    public static void showNotifyConfirmDialog(Context context, String title, String subTitle, int notifyType,
                                               String content, boolean editable, NotifyConfirmCallback callback) {
        // Any notifyType other than 2 hides the check box and starts it unchecked, so the callback
        // always gets 0.
        showNotifyBox(context, title, subTitle, content, editable, notifyType == 2, false, callback);
    }

    /** The SMS notify box: mode text as a note, preText to edit when there is input. */
    public static void showSmsNotifyConfirmDialog(Context context, String title, String subTitle, String modeText,
                                                  String preText, boolean hasInput, boolean notifyAll,
                                                  NotifyConfirmCallback callback) {
        // Example: modeText "A" and preText "B" give "AB". An empty modeText gives just preText,
        // and an empty preText after a mode gives just the mode.
        String text = TextUtils.isEmpty(modeText) ? preText : modeText + (TextUtils.isEmpty(preText) ? "" : preText);
        // Here the check box is always offered, and hasInput decides whether the text can be
        // edited.
        showNotifyBox(context, title, subTitle, text, hasInput, true, notifyAll, callback);
    }

    /**
     * The send box: its title is what is sent, the count of receivers its message. With input the
     * text box shows (limited to 60 characters when showCountLimit); OK calls
     * callback.onCallback(text, 1 with input, else 0).
     */
    public static void showSendNoticeDialog(Context context, String sendType, String receiverCount, String hint,
                                            String text, final boolean hasInput, boolean showCountLimit,
                                            final InputCallback callback) {
        // showCountLimit caps the text at 60 characters through the length filter. A 0 cap means
        // no limit.
        final EditText editText = showInputBox(context, sendType, receiverCount, OK, CANCEL, hint, text, 0,
                showCountLimit ? 60 : 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // The flag is 1 when the input field was shown and 0 when it wasn't.
                            // The text is handed on either way.
                            callback.onCallback(((EditText) v).getText().toString(), hasInput ? 1 : 0);
                        }
                    }
                }, null);
        // The field is hidden after the box is showing. Without input, any preset text stays in
        // the hidden field and is still what OK hands on.
        editText.setVisibility(hasInput ? View.VISIBLE : View.GONE);
    }

    /** A notification's detail: its title and description with one button. */
    public static void showNotifyDetailDialog(Context context, int type, String title, String describe,
                                              String avatarUrl, String avatarKey, View.OnClickListener listener) {
        showAlertDialog(context, title, describe, OK, listener);
    }

    /** Two inputs, a link text and its address, for the build-link action. */
    public static void showBuildLinkDialog(Context context, final BuildLinkCallback callback) {
        // Reuses the link input box. The text of the title field goes out as the link text.
        showLinkInputDialog(context, new LinkInputListener() {
            @Override
            public void onLinkInput(String title, String link) {
                if (callback != null) {
                    callback.onBuild(title, link);
                }
            }
        });
    }

    public static void showWebUrlDialog(Context context, final WebUrlCallback callback) {
        showLinkInputDialog(context, new LinkInputListener() {
            @Override
            public void onLinkInput(String title, String link) {
                if (callback != null) {
                    callback.onConfirm(title, link);
                }
            }
        });
    }

    /** A phone number input; OK hands the number to the callback. */
    public static void showPhoneInputDialog(Context context, final PhoneInputCallback callback) {
        // Phone keyboard and an 11-character cap. The trimmed text goes out with no format check.
        showInputBox(context, "请输入手机号码", null, OK, CANCEL, "手机号码", null, InputType.TYPE_CLASS_PHONE, 11,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onPhoneInput(((EditText) v).getText().toString().trim());
                        }
                    }
                }, null);
    }

    /**
     * The QR code of url under its title, with share and save buttons. Each listener gets the view
     * that holds the title and the code, so it can capture them as an image.
     */
    public static void showQRCodeDialog(Context context, String title, String url,
                                        final View.OnClickListener shareListener,
                                        final View.OnClickListener saveListener) {
        // showBox shows both buttons without listeners, and they are rebound below. The box is
        // already showing when the code image is set.
        final Dialog dialog = showBox(context, title, null, "分享", "保存", true, true, null, null);
        ImageView image = dialog.findViewById(R.id.dialog_image_iv);
        image.setVisibility(View.VISIBLE);
        // The code bitmap is created from url each time the box opens.
        image.setImageBitmap(QrCodeImageLoader.createQrCode(url, QrCodeImageLoader.SIZE));
        // The listeners get the image's parent, so a capture of it includes the sibling views as
        // well as the code.
        final View content = (View) image.getParent();
        bindButton(dialog, (TextView) dialog.findViewById(R.id.dialog_left_btn), "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    // Share and save both go through bindButton, so the box closes before either
                    // listener runs.
                    shareListener.onClick(content);
                }
            }
        });
        bindButton(dialog, (TextView) dialog.findViewById(R.id.dialog_right_btn), "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    saveListener.onClick(content);
                }
            }
        });
    }

    // ------------------------------------------------------------------ loading and popups

    public static void showLoading(Activity activity) {
        // Any earlier loading box is closed first, so only one is ever tracked.
        dismissLoading();
        sLoading = new LoadingDialog(activity, "");
        sLoading.show();
    }

    public static void dismissLoading() {
        if (sLoading != null) {
            sLoading.dismiss();
        }
        // Cleared even when already null, so repeated calls do nothing.
        sLoading = null;
    }

    /** A popup at the bottom of anchor with one "exit" button. */
    public static PopupWindow showExitPopup(Activity activity, View anchor, final View.OnClickListener exitListener) {
        TextView exitView = new TextView(activity);
        exitView.setText("退出");
        exitView.setGravity(Gravity.CENTER);
        exitView.setBackgroundColor(Color.WHITE);
        // The padding is in pixels, not dp, so the row's height varies with screen density.
        exitView.setPadding(0, 40, 0, 40);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(exitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The last argument makes the popup focusable. Together with setOutsideTouchable, a tap
        // outside it closes it.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs.
                popup.dismiss();
                if (exitListener != null) {
                    exitListener.onClick(v);
                }
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the anchor's window,
        // not directly under the anchor.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return popup;
    }

    // ------------------------------------------------------------------ send, labels, actions

    /** Asks before a notice is sent; confirm calls the listener. */
    public static void showSendConfirmDialog(Context context, View.OnClickListener listener) {
        showConfirmDialog(context, "提示", "确定发送吗？", listener);
    }

    /** Asks before a member is muted; confirm calls the listener. */
    public static void showActionDialog(Context context, View.OnClickListener listener) {
        // Shares its name with the text-and-action overload. This one takes no text and asks
        // before muting.
        showConfirmDialog(context, "提示", "确定禁言该用户吗？", listener);
    }

    /** On leaving a chat whose peer has labels: view the labels (left) or leave (right). */
    public static void showLabelPromptDialog(Context context, View.OnClickListener viewListener,
                                             View.OnClickListener leaveListener) {
        // Both buttons report back. Back or an outside tap calls neither of them.
        showBox(context, "提示", "TA有标签，要看看TA的标签吗？", "查看标签", "离开", true, true,
                viewListener, leaveListener);
    }

    /** The user's tags offered for a label type that has none yet; see showLabelChoiceDialog. */
    public static void showSyncTagsDialog(Context context, String message, LabelsDef.LabelType labelType,
                                          List<Tag> userTags, int theme, ContentValuesListListener listener,
                                          View.OnClickListener setListener) {
        // A null tag list gives an empty name list. Only the tag names carry over, in the order of
        // userTags.
        List<String> names = new ArrayList<>();
        if (userTags != null) {
            for (Tag tag : userTags) {
                names.add(tag.getTagName());
            }
        }
        showLabelChoiceDialog(context, message, names, theme, listener, setListener);
    }

    /**
     * The message over the label names, all checked. Confirm (in the theme colour) hands the checked
     * names to the listener; "set" calls setListener, where the user sets labels himself.
     */
    public static void showLabelChoiceDialog(Context context, String message, final List<String> names, int theme,
                                             final ContentValuesListListener listener, View.OnClickListener setListener) {
        final Dialog dialog = newDialog(context, true, true);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        root.findViewById(R.id.dialog_title_tv).setVisibility(View.GONE);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), message);
        final ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < names.size(); i++) {
            // Every name starts checked, so OK without changes hands back the full list.
            listView.setItemChecked(i, true);
        }
        TextView okBtn = root.findViewById(R.id.dialog_left_btn);
        bindButton(dialog, okBtn, OK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names go back in list order, one entry per checked row, so duplicate names
                // appear once for each checked row.
                List<String> checked = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        checked.add(names.get(i));
                    }
                }
                if (listener != null) {
                    listener.onConfirm(checked);
                }
            }
        });
        // The colour is set after bindButton. ThemeUtils.getThemeColor(theme) must return a string
        // that Color.parseColor accepts.
        okBtn.setTextColor(Color.parseColor(ThemeUtils.getThemeColor(theme)));
        // The right button is the "set it yourself" action: it closes the box, then calls
        // setListener. With a null listener it just closes the box.
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), "自己设置", setListener);
        dialog.setContentView(root);
        show(dialog);
    }

    // ------------------------------------------------------------------ flowers

    /** The flower box of a video notice; see showFlowerInputDialog. */
    public static void showFlowerDialog(Context context, boolean canComment, String myName, String myOrgName,
                                        String orgName, final ShareFlowerCallback callback) {
        showFlowerInputDialog(context, canComment, myName, myOrgName, orgName, new InputCallback() {
            @Override
            public void onConfirm(String content, int number, boolean checked) {
                // callback must not be null; it is called here without a check.
                callback.onGiveFlower(content, number, checked);
            }
        });
    }

    /**
     * Flowers for orgName from myName: how many, a message when comments are open, and whether they
     * go in the name of the giver's organisation. OK with a number hands all three to the callback.
     */
    public static void showFlowerInputDialog(Context context, boolean canComment, String myName, String myOrgName,
                                             String orgName, final InputCallback callback) {
        // An outside tap doesn't cancel, so a typed count survives a stray tap.
        final Dialog dialog = newDialog(context, true, false);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        ((TextView) root.findViewById(R.id.dialog_title_tv)).setText("送花");
        // Example: names "A" and "B" give "A 送花给 B".
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), myName + " 送花给 " + orgName);
        final EditText countInput = root.findViewById(R.id.dialog_input_et);
        countInput.setVisibility(View.VISIBLE);
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only and at most 6 of them, so Integer.parseInt below can't overflow; 999999 is
        // the largest count.
        countInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        countInput.setHint("数量");
        final EditText textInput = root.findViewById(R.id.dialog_input2_et);
        // With comments closed the field is hidden and stays empty, so the callback gets an empty
        // message.
        textInput.setVisibility(canComment ? View.VISIBLE : View.GONE);
        textInput.setHint("留言");
        final PrintCheck orgCheck = root.findViewById(R.id.dialog_check_cb);
        // The organisation check box shows only when the giver has an organisation name.
        orgCheck.setVisibility(TextUtils.isEmpty(myOrgName) ? View.GONE : View.VISIBLE);
        orgCheck.setText("以" + myOrgName + "的名义赠送");
        TextView okBtn = root.findViewById(R.id.dialog_left_btn);
        okBtn.setText(OK);
        // Wired by hand, so an empty count can keep the box open instead of closing it.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countInput.getText().toString().trim();
                // An empty count does nothing and the box stays. A count of 0 is accepted and
                // passed on.
                if (TextUtils.isEmpty(count)) {
                    return;
                }
                dialog.dismiss();
                // callback must not be null. The box is already dismissed when onConfirm runs.
                callback.onConfirm(textInput.getText().toString(), Integer.parseInt(count), orgCheck.isChecked());
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_right_btn), CANCEL, null);
        dialog.setContentView(root);
        show(dialog);
    }

    // ------------------------------------------------------------------ item select

    /**
     * A list of the items' "name"s with one checked at most (its "item_checked" true); a tap checks a
     * row, or clears it when it was the checked one; a row's edit button hands that item to
     * onItemEdit. Below: the tips line (hidden when empty), the create button and the done button,
     * which hands the checked item (or null) to onItemSelected. Back or outside calls onCancel.
     */
    public static void showItemSelectDialog(final Context context, final List<ContentValues> items, String createText,
                                            String tipsText, String doneText, final OnItemSelectListener listener) {
        final Dialog dialog = newDialog(context, true, true);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_item_select, null);
        ListView listView = root.findViewById(R.id.dialog_item_select_lv);
        // An ArrayAdapter over the caller's own list with a custom getView. Rows show the item's
        // "name", not ITEM_TEXT.
        final ArrayAdapter<ContentValues> adapter = new ArrayAdapter<ContentValues>(context, R.layout.dialog_item_select_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are. Every field is set again below on each
                // call, so no state carries over from another row.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.dialog_item_select_item, parent, false);
                final ContentValues item = getItem(position);
                ((TextView) row.findViewById(R.id.item_select_name_tv)).setText(item.getAsString("name"));
                Boolean checked = item.getAsBoolean("item_checked");
                // INVISIBLE keeps the check mark's space, so the names line up whether a row is
                // checked or not.
                row.findViewById(R.id.item_select_check_iv).setVisibility(checked != null && checked ? View.VISIBLE : View.INVISIBLE);
                // The edit listener is replaced on every bind, so a recycled row always edits the
                // item now at its position.
                row.findViewById(R.id.item_select_edit_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // listener must not be null, here and in every other handler of this box.
                        listener.onItemEdit(item);
                    }
                });
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing all rows and then setting one keeps at most one item checked. Example:
                // with A checked, tapping B checks B and clears A. Tapping the checked row clears
                // it and leaves none checked.
                Boolean was = items.get(position).getAsBoolean("item_checked");
                for (ContentValues item : items) {
                    item.put("item_checked", false);
                }
                // Written into the caller's ContentValues, so the choice outlives the box.
                items.get(position).put("item_checked", was == null || !was);
                // Redraws the rows so the check marks follow the new state.
                adapter.notifyDataSetChanged();
            }
        });
        TextView tipsView = root.findViewById(R.id.dialog_item_select_tips_tv);
        setTextOrHide(tipsView, tipsText);
        // A tap on the tips line closes the box and calls onTipsClick. An empty tips text hides
        // the line, so it can't be tapped.
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onTipsClick();
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_item_select_create_btn), createText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCreateNew();
            }
        });
        bindButton(dialog, (TextView) root.findViewById(R.id.dialog_item_select_done_btn), doneText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues selected = null;
                // Keeps the last checked item. If the caller passed in several checked items and
                // none was tapped, the last one wins.
                for (ContentValues item : items) {
                    Boolean checked = item.getAsBoolean("item_checked");
                    if (checked != null && checked) {
                        selected = item;
                    }
                }
                listener.onItemSelected(selected);
            }
        });
        // Cancel fires only on back and outside taps. dismiss() from the buttons doesn't trigger
        // it, so onCancel never follows another callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.setContentView(root);
        show(dialog);
    }

    // ------------------------------------------------------------------ variable input (web pages)

    /**
     * A web page's input box: title, the text to edit (hint, at most maxLength characters, maxLine
     * lines when given), the anonymous check (shown when isShow, checked as isChecked, changeable
     * when isChange) and the image/file upload buttons when asked for. OK with at least minLength
     * characters hands the text and the check to onClick (and closes the box when autoHidden); the
     * upload buttons close it and hand on the text as the description; cancel closes it.
     */
    public static void showVariableInputDialog(Context context, String title, String text, int maxLine, String okText,
                                               String cancelText, String hint, final int minLength, int maxLength,
                                               final boolean autoHidden, boolean isShow, boolean isChecked,
                                               boolean isChange, boolean showImgBtn, boolean showFileBtn,
                                               final VariableInputCallback callback) {
        // An outside tap doesn't cancel; back does, without calling any callback method.
        final Dialog dialog = newDialog(context, true, false);
        // Uses its own layout, dialog_variable_input, instead of the common box.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_variable_input, null);
        setTextOrHide((TextView) root.findViewById(R.id.variable_input_title_tv), title);
        final EditText input = root.findViewById(R.id.variable_input_et);
        input.setHint(hint);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (maxLine > 0) {
            input.setMaxLines(maxLine);
        }
        // Set after the filters, so a preset text longer than maxLength is cut to that length.
        input.setText(text);
        final CheckBox anonymous = root.findViewById(R.id.variable_input_anonymous_cb);
        anonymous.setVisibility(isShow ? View.VISIBLE : View.GONE);
        anonymous.setChecked(isChecked);
        // A disabled check box keeps its preset state, and that state still goes to every
        // callback.
        anonymous.setEnabled(isChange);
        View imgBtn = root.findViewById(R.id.variable_input_img_btn);
        imgBtn.setVisibility(showImgBtn ? View.VISIBLE : View.GONE);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The upload buttons close the box whatever the text length; minLength is not
                // checked on this path.
                callback.onImgClick(v, input.getText().toString(), anonymous.isChecked());
            }
        });
        View fileBtn = root.findViewById(R.id.variable_input_file_btn);
        fileBtn.setVisibility(showFileBtn ? View.VISIBLE : View.GONE);
        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onFileClick(v, input.getText().toString(), anonymous.isChecked());
            }
        });
        TextView okBtn = root.findViewById(R.id.variable_input_ok_btn);
        okBtn.setText(orDefault(okText, OK));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with minLength 5 and 3 characters typed, the tap does nothing and the
                // box stays open with no message. minLength 0 always passes.
                if (input.getText().length() < minLength) {
                    return;
                }
                // Without autoHidden the box stays open after onClick. show() recorded it in
                // sDialog, so the caller can close it with dismissDialog.
                if (autoHidden) {
                    dialog.dismiss();
                }
                callback.onClick(input.getText().toString(), anonymous.isChecked());
            }
        });
        // Cancel goes through bindButton, so the box is dismissed before onCancel runs.
        bindButton(dialog, (TextView) root.findViewById(R.id.variable_input_cancel_btn), orDefault(cancelText, CANCEL),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onCancel(v);
                    }
                });
        dialog.setContentView(root);
        show(dialog);
    }

    // ------------------------------------------------------------------ sms verify

    /** The answers of the sms verify box: send a code, and the code typed. */
    public interface SmsVerifyCallback {
        void onGetCode();

        void onVerify(String code);
    }

    /**
     * The sms verify box: "get code" asks the callback to send one and stays open; OK with a code
     * typed closes the box and hands the code on.
     */
    public static void showSmsVerifyDialog(Context context, final SmsVerifyCallback callback) {
        final Dialog dialog = newDialog(context, true, false);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wb_common, null);
        ((TextView) root.findViewById(R.id.dialog_title_tv)).setText("短信验证");
        setTextOrHide((TextView) root.findViewById(R.id.dialog_message_tv), "请获取并输入短信验证码");
        final EditText input = root.findViewById(R.id.dialog_input_et);
        input.setVisibility(View.VISIBLE);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("验证码");
        // The left button becomes "get code" and skips bindButton, so it never closes the box.
        // Each tap calls onGetCode again.
        final TextView codeBtn = root.findViewById(R.id.dialog_left_btn);
        codeBtn.setText("获取验证码");
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label changes to the resend text on the first tap and stays that way.
                codeBtn.setText("重新获取");
                callback.onGetCode();
            }
        });
        TextView okBtn = root.findViewById(R.id.dialog_right_btn);
        okBtn.setText(OK);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or spaces-only code keeps the box open. The trimmed code is what goes
                // out, and callback must not be null.
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    return;
                }
                dialog.dismiss();
                callback.onVerify(input.getText().toString().trim());
            }
        });
        dialog.setContentView(root);
        show(dialog);
    }

    /** The options chosen in the box (positions in the template's options). */
    public interface MultiSelectListener {
        void onSelected(AlertMultiSelectDef template, List<Integer> positions);
    }

    /**
     * 多选提醒窗口 (通知里 NOTIFY_DLG_MULTI_SELECT 的消息), drawn from its template: title, content text (in its colour), the options (single or
     * multiple choice; those chosen before, "option_indexes" such as "0,2", stay checked and can't
     * be changed) and one button in its text and colour. A modal box can't be cancelled. The button
     * closes the box, keeps the chosen positions in the template and hands them on.
     */
    public static void showMultiSelectDialog(Activity activity, final AlertMultiSelectDef template,
                                             final MultiSelectListener listener) {
        // Built by hand instead of through newDialog and show, so sDialog isn't updated and
        // dismissDialog won't close this box.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A modal template ignores back. A non-modal one closes on back but never on an outside
        // tap. Either way the listener hears nothing on cancel.
        dialog.setCancelable(!template.isModal());
        dialog.setCanceledOnTouchOutside(false);

        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), template.getTitle());
        TextView messageView = root.findViewById(R.id.dialog_message_tv);
        setTextOrHide(messageView, template.getContentText());
        if (!TextUtils.isEmpty(template.getContentColor())) {
            // An empty colour string keeps the layout's default colour.
            messageView.setTextColor(ThemeUtils.parseColor(template.getContentColor()));
        }

        List<String> chosen = new ArrayList<>();
        // Example: "0, 2" splits into "0" and " 2", which trim to "0" and "2". Empty pieces, from
        // "" or a trailing comma, are dropped. getSelectedIndexString must not be null.
        for (String index : template.getSelectedIndexString().split(",")) {
            if (!TextUtils.isEmpty(index.trim())) {
                chosen.add(index.trim());
            }
        }
        List<ContentValues> items = new ArrayList<>();
        List<OptionItem> options = template.getOptions();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                // Chosen positions are matched as text against the option index, so a position
                // beyond the options list matches nothing.
                boolean already = chosen.contains(String.valueOf(i));
                ContentValues item = new ContentValues();
                item.put("text", options.get(i).getText());
                item.put("selected", already);
                // already_select copies selected at build time, so the adapter can tell earlier
                // choices from new ones.
                item.put("already_select", already);
                item.put("isMultiple", template.isMultiple());
                items.add(item);
            }
        }
        final DlgMultiTextAdapter adapter = new DlgMultiTextAdapter(activity, items, "dlgConfirmMultiSelect", null);
        ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        TextView button = root.findViewById(R.id.dialog_left_btn);
        // A missing button text falls back to the fixed OK label.
        button.setText(TextUtils.isEmpty(template.getButtonText()) ? "确定" : template.getButtonText());
        if (!TextUtils.isEmpty(template.getButtonColor())) {
            button.setTextColor(ThemeUtils.parseColor(template.getButtonColor()));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                List<Integer> positions = adapter.getSelectedPositions();
                Timber.i("showMultiSelectDialog >>> id = %s, positions = %s", template.getId(), positions);
                // Positions are stored back in the template in the comma form parsed above; for
                // example, [0, 2] becomes "0,2".
                template.setSelectedIndexString(TextUtils.join(",", positions));
                if (listener != null) {
                    listener.onSelected(template, positions);
                }
            }
        });
        // Only one button is used; the right one stays hidden.
        root.findViewById(R.id.dialog_right_btn).setVisibility(View.GONE);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The same transparent background that show() gives the other boxes.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
