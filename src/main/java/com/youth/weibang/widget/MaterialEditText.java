/*
 * Draws the hint as a small label above the input that fades and slides into place once text is
 * entered. Each constructor creates the hint paint, adds 40 px of top padding to make room for the
 * label, and registers a watcher. The watcher runs an ObjectAnimator forward when the field goes
 * from empty to non-empty and reverses it when the field becomes empty again. The animator drives
 * the "animatorDurtion" property through setAnimatorDurtion, which stores a progress from 0 to 1
 * and invalidates, and onDraw uses that progress for the label's alpha and vertical offset.
 */
package com.youth.weibang.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {

    /**
     * Records whether the field held text at the last change, so the animation runs only on
     * empty/non-empty transitions and not on every keystroke.
     */
    private boolean hasText = false;

    Paint hintPaint;

    ObjectAnimator animator;

    /**
     * 0 means the label is hidden and 1 means it is fully shown in place.
     */
    private float animatorProgress;

    /**
     * Created once and reused, so reverse plays back from wherever the forward run has reached.
     */
    private ObjectAnimator getAnimator() {

        if (animator == null) {
            // ObjectAnimator finds setAnimatorDurtion and getAnimatorDurtion by reflection from
            // this property name, so renaming those methods stops the animation.
            animator = ObjectAnimator.ofFloat(this, "animatorDurtion", 0, 1);

        }

        return animator;
    }

    /**
     * Needed as the getter for the animated property.
     */
    public float getAnimatorDurtion() {
        return animatorProgress;
    }

    public MaterialEditText(Context context) {
        super(context);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is in raw pixels, not scaled by density.
        hintPaint.setTextSize(24f);

        // Top padding grows by 24 for the label's text size plus 16 for the slide distance; the
        // left value comes from getLeft(), which is 0 before the view is laid out.
        setPadding(getLeft(), (int)(getPaddingTop() + 24f + 16), getPaddingRight(), getPaddingBottom());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only changes from empty to non-empty and back touch the animator.
                if (!hasText && !TextUtils.isEmpty(editable)) {
                    hasText = true;
                    getAnimator().start();
                } else if (hasText && TextUtils.isEmpty(editable)) {
                    hasText = false;
                    getAnimator().reverse();
                }
            }
        });
    }


    public MaterialEditText(Context context, AttributeSet attrs) {
        // Same setup as the one-argument constructor; this is the one used when inflating from
        // XML.
        super(context, attrs);

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextSize(24f);

        setPadding(getLeft(), (int)(getPaddingTop() + 24f + 16), getPaddingRight(), getPaddingBottom());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!hasText && !TextUtils.isEmpty(editable)) {
                    hasText = true;
                    getAnimator().start();
                } else if (hasText && TextUtils.isEmpty(editable)) {
                    hasText = false;
                    getAnimator().reverse();
                }
            }
        });
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same setup again, with a default style attribute passed through.
        super(context, attrs, defStyleAttr);

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextSize(24f);

        setPadding(getLeft(), (int)(getPaddingTop() + 24f + 16), getPaddingRight(), getPaddingBottom());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!hasText && !TextUtils.isEmpty(editable)) {
                    hasText = true;
                    getAnimator().start();
                } else if (hasText && TextUtils.isEmpty(editable)) {
                    hasText = false;
                    getAnimator().reverse();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);


        // The label is drawn only when a hint is set.
        if (!TextUtils.isEmpty(getHint())) {

            // A progress of 0.5 gives an alpha of 127.
            hintPaint.setAlpha((int) (255 * animatorProgress));
            // y runs from 16 at progress 0 to 0 at progress 1, so the label baseline slides up
            // from 60 px to 44 px, drawn 10 px from the left.
            float y = 16f * (1f - animatorProgress);
            canvas.drawText(getHint().toString(), 10, 44f + y, hintPaint);

        }
    }

    public void setAnimatorDurtion(float durtion) {
        animatorProgress = durtion;
        // Called on each animation frame; invalidate leads to onDraw with the new progress.
        invalidate();
    }
}
