/*
 * Controls a description input bar already inflated inside rootView, made up of a text field, a
 * color button that slides a palette of ten swatches in or out, and an optional send button. The
 * factory used picks the mode. With a WidgetCallBack, text edits and swatch picks report the
 * current text and color string. With a WidgetOnclickCallBack, nothing is reported until send is
 * tapped, which reports the same pair and hides the keyboard. setDoChangeCb lets callers mute
 * reports from text changes, for example while they fill the field through setInputDescText.
 */
package selnerex.matisse.internal.ui.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovan.R;

import com.github.johnkil.print.PrintButton;
import selnerex.utils.ColorUtils;
import selnerex.utils.KeyBoardUtils;

import timber.log.Timber;

public class InputEditDescWidget {
    /**
     * Only one of the two callbacks is set, depending on which constructor runs, and the other
     * stays null.
     */
    private WidgetOnclickCallBack mOnclickCallBack = null;
    private WidgetCallBack mWidgetCallBack = null;
    private Activity mActivity;
    private View mRootView;
    private PrintButton mEditColorBtn;
    private EditText mInputEdit;
    private View mInputEditDescDisableView;
    private TextView mSendBtn;
    private View mSelectColorView;
    private Animation mSlideOutTopAnimation = null;
    private Animation mSlideInTopAnimation = null;
    /**
     * Read once in initView, so changing it later has no effect on the send button.
     */
    private Boolean mIsShowSend = false;
    /**
     * When false, typing reports nothing. Swatch picks still report, because changewdc calls
     * onInputChanged directly.
     */
    private Boolean mDoChangeCb = true;

    /**
     * In this mode the send button is hidden and changes are reported as they happen.
     */
    InputEditDescWidget(Activity activity, View rootView, WidgetCallBack callBack) {
        mActivity = activity;
        mRootView = rootView;
        mWidgetCallBack = callBack;
        initView();
    }

    InputEditDescWidget(Activity activity, View rootView, WidgetOnclickCallBack callBack, Boolean isShowSend) {
        mActivity = activity;
        mRootView = rootView;
        mOnclickCallBack = callBack;
        mIsShowSend = isShowSend;
        initView();
    }


    public static InputEditDescWidget newInstance(Activity activity, View rootView, WidgetCallBack callBack) {
        return new InputEditDescWidget(activity, rootView, callBack);
    }

    public static InputEditDescWidget newInstance(Activity activity, View rootView, WidgetOnclickCallBack callBack, boolean isShowSend) {
        return new InputEditDescWidget(activity, rootView, callBack, isShowSend);
    }

    private void initView() {
        mEditColorBtn = mRootView.findViewById(R.id.input_edit_desc_wordcolor_btn);
        mInputEdit = mRootView.findViewById(R.id.input_edit_desc_et);
        mInputEditDescDisableView = mRootView.findViewById(R.id.input_edit_desc_layout);
        mSendBtn = mRootView.findViewById(R.id.input_edit_desc_sended_btn);
        mSelectColorView = mRootView.findViewById(R.id.input_edit_desc_select_color_layout);

        // The same two Animation objects are started on both the root view and the palette.
        mSlideOutTopAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_top);
        mSlideInTopAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_top);
        if (mIsShowSend) {
            mSendBtn.setVisibility(View.VISIBLE);
        } else {
            mSendBtn.setVisibility(View.GONE);
        }
        registerListener();
    }

    private void registerListener() {
        mSlideOutTopAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            // The palette becomes GONE only when the slide-out ends, so it stays drawn while
            // moving. Every slide-out, including the one started by hideSelectColorView, ends
            // here.
            @Override
            public void onAnimationEnd(Animation arg0) {
                mSelectColorView.setVisibility(View.GONE);//色号选择界面隐藏
            }
        });
        mSlideInTopAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        mEditColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the palette's current visibility, and the keyboard is hidden either
                // way.
                if (mSelectColorView.getVisibility() == View.VISIBLE) {
                    mRootView.startAnimation(mSlideOutTopAnimation);//内容向上移动
                    mSelectColorView.startAnimation(mSlideOutTopAnimation);//色号选择界面隐藏
                } else {
                    // Made visible before the slide-in starts, because a GONE view would not draw
                    // the animation.
                    mSelectColorView.setVisibility(View.VISIBLE);
                    mSelectColorView.startAnimation(mSlideInTopAnimation);
                    mRootView.startAnimation(mSlideInTopAnimation);
                }
                hideKeyBoard();
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a WidgetOnclickCallBack, and in that case the keyboard
                // is not hidden either.
                if (mOnclickCallBack != null) {
                    mOnclickCallBack.OnClick(getInputDescText(), getInputDescColor());
                    KeyBoardUtils.hideKeyBoard(mActivity, mSendBtn.getWindowToken());
                }
            }
        });
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mDoChangeCb) {
                    onInputChanged();
                }
            }
        });
        // Each of the ten swatch views applies one color resource through changewdc. A new swatch
        // needs another id and resource pair here.
        mRootView.findViewById(R.id.input_edit_desc_changewdc10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_25);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_24);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_23);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_22);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_21);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_15);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_14);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_13);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_12);
            }
        });
        mRootView.findViewById(R.id.input_edit_desc_changewdc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changewdc(R.color.record_wordc_11);
            }
        });
    }

    private void changewdc(int colorId) {
        // The text field and the button icon take the same resource, and then a report is sent
        // regardless of mDoChangeCb.
        ColorStateList color = mActivity.getResources().getColorStateList(colorId);
        mInputEdit.setTextColor(color);
        mEditColorBtn.setIconColorRes(colorId);
        onInputChanged();
    }

    private void onInputChanged() {
        Timber.i("onInputChanged >>> ");
        if (mWidgetCallBack != null) {
            mWidgetCallBack.onInputChanged(getInputDescText(), getInputDescColor());
        }
    }

    private String getInputDescText() {
        if (mInputEdit != null) {
            return mInputEdit.getText().toString();
        }
        return "";
    }

    /**
     * Derived from the field's current text color, so the reported color follows what the field
     * shows, whether a swatch or setInputDescColor set it.
     */
    private String getInputDescColor() {
        if (mInputEdit != null) {
            return ColorUtils.getColorStringFromInt(mInputEdit.getCurrentTextColor());
        }
        return "";
    }

    /**
     * Returns true only when the palette was visible and its slide-out was started. The palette
     * actually becomes GONE when that animation ends.
     */
    public boolean hideSelectColorView() {
        Timber.i("hideSelectColorView >>> ");
        boolean isNeedHide = false;
        if (mSelectColorView.getVisibility() == View.VISIBLE) {
            mRootView.startAnimation(mSlideOutTopAnimation);//页面向上移动
            mSelectColorView.startAnimation(mSlideOutTopAnimation);//颜色选择页面隐藏
            isNeedHide = true;
        }
        return isNeedHide;
    }

    /**
     * Checks VISIBLE only, so this stays true during a slide-out until the animation ends.
     */
    public boolean hasSelectColorViewVisiblity() {
        if (mSelectColorView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void hideKeyBoard() {
        if (mInputEdit != null) {
            KeyBoardUtils.hideKeyBoard(mActivity, mInputEdit.getWindowToken());
        }
    }

    /**
     * Hides only the keyboard and leaves an open palette alone. hideSelectColorView closes the
     * palette.
     */
    public void onBackPressed() {
        hideKeyBoard();
    }

    /**
     * setText fires the TextWatcher, so this reports unless mDoChangeCb was set false first.
     * descText must be non-null because its length places the cursor at the end.
     */
    public void setInputDescText(String descText) {
        if (mInputEdit != null) {
            mInputEdit.setText(descText);
            mInputEdit.setSelection(descText.length());
        }
    }

    /**
     * Null or empty falls back to #404040. Color.parseColor throws IllegalArgumentException for an
     * unparseable string. Changing the color fires no text watcher, so nothing is reported.
     */
    public void setInputDescColor(String descColor) {
        if (TextUtils.isEmpty(descColor)) {
            descColor = "#404040";
        }
        if (mInputEdit != null) {
            mInputEdit.setTextColor(Color.parseColor(descColor));
        }
    }

    /**
     * Text is cleared before the color changes, so a report fired by clearing the text still
     * carries the previous color.
     */
    public void reset() {
        setInputDescText("");
        setInputDescColor("#404040");
        setEditIconColor("#404040");
    }

    public void setDoChangeCb(boolean doChangeCb) {
        mDoChangeCb = doChangeCb;
    }

    public void setEditIconColor(String descColor) {
        if (TextUtils.isEmpty(descColor)) {
            descColor = "#404040";
        }
        if (mEditColorBtn != null) {
            mEditColorBtn.setIconColor(ColorStateList.valueOf(Color.parseColor(descColor)));
        }
    }

    /**
     * Enables or disables only the field and the color button. The send button and an open palette
     * are not affected.
     */
    public void setInputEnable(boolean isEnable) {
        mInputEdit.setEnabled(isEnable);
        mEditColorBtn.setEnabled(isEnable);
    }

    public interface WidgetOnclickCallBack {
        void OnClick(String desc, String color);
    }

    public interface WidgetCallBack {
        void onInputChanged(String desc, String color);
    }
}
