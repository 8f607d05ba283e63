package com.youth.weibang.library.print;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.github.johnkil.print.PrintDrawable;

/**
 * A drawable of one icon-font glyph (print's PrintDrawable inside), for text spans and compound
 * drawables. Its Builder takes resource ids for colour, size and glyph.
 */
public class IconDrawable extends Drawable {

    private final PrintDrawable icon;

    private IconDrawable(PrintDrawable icon) {
        this.icon = icon;
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return icon.getOpacity();
    }

    public static class Builder {

        private final Context context;
        private final PrintDrawable.Builder builder;

        public Builder(Context context) {
            this.context = context;
            this.builder = new PrintDrawable.Builder(context);
        }

        public Builder setColorRes(int colorRes) {
            builder.iconColorRes(colorRes);
            return this;
        }

        public Builder setColor(int colorRes) {
            return setColorRes(colorRes);
        }

        public Builder a(int colorRes) {
            return setColorRes(colorRes);
        }

        public Builder setSizeRes(int dimenRes) {
            builder.iconSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
            return this;
        }

        public Builder setSize(int dimenRes) {
            return setSizeRes(dimenRes);
        }

        public Builder b(int dimenRes) {
            return setSizeRes(dimenRes);
        }

        public Builder setFont(String fontPath) {
            builder.iconFont(fontPath);
            return this;
        }

        public Builder a(String fontPath) {
            return setFont(fontPath);
        }

        public Builder setIconRes(int textRes) {
            builder.iconTextRes(textRes);
            return this;
        }

        public Builder setIconText(int textRes) {
            return setIconRes(textRes);
        }

        public Builder c(int textRes) {
            return setIconRes(textRes);
        }

        public IconDrawable build() {
            return new IconDrawable(builder.build());
        }

        public IconDrawable a() {
            return build();
        }
    }
}
