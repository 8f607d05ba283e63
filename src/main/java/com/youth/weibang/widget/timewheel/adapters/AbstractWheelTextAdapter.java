/*
 * Maps a wheel index to the integer minValue + index and shows it in a new or reused TextView;
 * every view returned passes through configureTextView, so subclasses restyle all items in one
 * place.
 */
package com.youth.weibang.widget.timewheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter over the integers minValue..maxValue: item i shows minValue + i, as a centred
 * grey text. Subclasses change the text (getItemText) or its look (configureTextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private final int minValue;
    private final int maxValue;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1..12 gives 12 items and 0..59 gives 60.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 1, index 0 shows "1"; an index outside the range gives null, which
            // getItem shows as empty text.
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView that is a TextView is refilled; anything else, null included, gets a new
        // TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        configureTextView(textView);
        return textView;
    }

    /** Sets the text's colour, size (sp) and centring. */
    protected void configureTextView(TextView view) {
        view.setTextColor(TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        // The size is in sp, so it follows the user's font scale; setTextSize affects only views
        // configured after it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
