/*
 * Combines a draggable rating bar, a numeric text field and a label that follows the bar's cursor
 * into one rating input. The bar works in zero-based progress, 0 to its max, which is 99 by
 * default. The text and the listener use that value plus one, so the default range appears as 1 to
 * 100. Dragging writes the number into the text, and typing pushes it back into the bar, each path
 * reporting to the OnRatingChangeListener. Every cursor move reports a screen x, which is turned
 * into a left margin so the text layout tracks the cursor.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.utils.DensityUtils;

import timber.log.Timber;

public class InputRatingView extends LinearLayout {


    public interface OnRatingChangeListener {
        void onRatingChanged(int rate);
    }

    private Context context;
    private View textLayout;
    private EditText editText;
    private ScorllRatingBar ratingBar;
    private SlidingBlock slidingBlock;
    private OnRatingChangeListener listener;

    private int baseColor;
    /**
     * Screen x of this view's left edge, refreshed again before each use in onStepChanged.
     */
    private int screenX=0;

    public InputRatingView(Context context) {
        this(context, null);
    }

    public InputRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void configureRatingBar() {
        // Sizes are multiples of the value DensityUtils gives for 1 dp. They are set before the
        // bar's first layout because the bar builds its track rectangle in onSizeChanged.
        int onePXAsDp = DensityUtils.dpToPx(1.0F, context);
        ratingBar.setBarHeight(6 * onePXAsDp);
        ratingBar.setPadding(2 * onePXAsDp);
        ratingBar.setBarCornerRadius(2 * onePXAsDp);
        ratingBar.setCircleRadius(8 * onePXAsDp);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.input_rating_bar_view, this, true);
        ratingBar = findViewById(R.id.input_rating_bar);
        editText = findViewById(R.id.input_rating_edittext);
        slidingBlock = findViewById(R.id.input_rating_block);
        textLayout = findViewById(R.id.input_rating_text_layout);

        configureRatingBar();

        // Posted because getLocationOnScreen gives a meaningful position only after the view is
        // attached and laid out.
        post(new Runnable() {
            @Override
            public void run() {
                //获取本地布局左上角的位置
                int[] location = new int[2];
                getLocationOnScreen(location);
                screenX = location[0];
            }
        });


        ratingBar.setProgressListener(new ScorllRatingBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // setText triggers the TextWatcher below, which calls ratingBar.setProgress and
                // reports the number to the listener. During a drag the listener therefore hears
                // every step as well as the commit.
                editText.setText(String.valueOf(progress+1));
                editText.setSelection(editText.getText().length());
                // The first change swaps in the coin input; after that the block is active and
                // this is skipped.
                if (!slidingBlock.isActive()) {
                    showCoinInput();
                }
            }

            @Override
            public void onProgressCommitted(int progress) {
                if (listener != null) {
                    listener.onRatingChanged(progress + 1);
                }
            }
        });

        ratingBar.setStepListener(new ScorllRatingBar.StepListener() {
            @Override
            public void onStepChanged(int x) {
                //获取本地布局左上角的位置
                int[] location = new int[2];
                getLocationOnScreen(location);
                screenX = location[0];

                // x is an absolute screen position. Subtracting this view's screen x and then 32
                // dp gives the margin, e.g. x 300, screenX 40, 32 dp = 96 px at density 3: margin
                // 164.
                int marginLeft = x-screenX;
                Timber.i("x = %s, marginLeft = %s, offset = %s", x, screenX, marginLeft);
                marginLeft -= DensityUtils.dpToPx(32.0F, context);
                setLayout(marginLeft);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = editText.getText();
                String text = editable.toString();

                // Zeros are cleared, and the cleared text re-enters this watcher as empty, which
                // resets the bar.
                if (TextUtils.equals("0", text) || TextUtils.equals("00", text) || TextUtils.equals("000", text)) {
                    editText.setText("");
                    return;
                }

                // Empty or non-numeric text sets the bar to its minimum and reports rating 1.
                if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
                    ratingBar.setProgress(0);
                    if (listener != null) {
                        listener.onRatingChanged(1);
                    }
                    return;
                }


                int progress = Integer.parseInt(text);
                // Values above 100 are cut to their first two digits, e.g. 150 becomes 15, and the
                // new text re-enters the watcher, which applies 15.
                if (progress > 100) {
                    editText.setText(text.substring(0, 2));
                    editText.setSelection(editText.getText().length());
                    return;
                }
				// Text is one-based and the bar zero-based; setProgress clamps to the bar's range
				// and moves the label through the step listener.
				ratingBar.setProgress(progress - 1);

                if (listener != null) {
                    listener.onRatingChanged(progress);
                }


            }
        });





    }



    private void showCoinInput() {
        // Hides the default label and shows the coin label and number field; marking the block
        // active and unclickable makes this a one-time switch.
        findViewById(R.id.input_rating_default_tv).setVisibility(View.GONE);
        findViewById(R.id.input_rating_coin_tv).setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        slidingBlock.setClickable(false);
        slidingBlock.setActive();
    }

    public int getProgress() {
        // Bar progress is zero-based; adding one matches the number shown in the text field.
        return ratingBar.getProgress()+1;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        ratingBar.setBarFrontColor(this.baseColor);
        ratingBar.setCursorColor(this.baseColor);
        slidingBlock.setBlockStrokeColor(this.baseColor);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }


    /**
     * 通过 setLayoutParams 设置新的 margin 值
     * @param offset
     */
    private void setLayout(int offset) {

        ViewGroup.MarginLayoutParams margin= new ViewGroup.MarginLayoutParams(textLayout.getLayoutParams());
        // Sets the left margin to offset and grows the right margin by offset from its current
        // value. A new LinearLayout.LayoutParams is then built from these, copying width, height
        // and margins.
        margin.setMargins(offset, margin.topMargin, margin.rightMargin+offset, margin.bottomMargin);

        LayoutParams layoutParams= new LayoutParams(margin);
        textLayout.setLayoutParams(layoutParams);
    }
}
