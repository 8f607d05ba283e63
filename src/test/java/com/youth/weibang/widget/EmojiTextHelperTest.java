/*
 * Checks that EmojiTextHelper turns a web address in a TextView's text into a URLSpan, and that it
 * sets LinkMovementMethod only while the helper is enabled. It also checks that SkinHelper.apply
 * with false adds the span but leaves the movement method unset. One helper instance serves both
 * apply calls, so only the setEnabled(false) between them changes the second result.
 */
package com.youth.weibang.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiTextHelperTest {

    /**
     * Collects every URLSpan over the whole text; the cast expects apply to have left Spanned text
     * in the view, and plain String text would throw ClassCastException here.
     */
    private static URLSpan[] links(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), URLSpan.class);
    }

    @Test
    public void webAddressesBecomeLinksThatAnswerTapsOnlyWhenEnabledAndClickable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("详情见 http://example.com/a 谢谢");
        EmojiTextHelper helper = EmojiTextHelper.getInstance(activity);
        helper.apply(view);
        assertEquals("http://example.com/a", links(view)[0].getURL());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);

        // Turning the shared helper off and applying it again must clear the movement method that
        // the first apply set.
        helper.setEnabled(false);
        helper.apply(view);
        assertNull(view.getMovementMethod());

        TextView row = new TextView(activity);
        row.setText("www.example.com");
        // With false, the address still becomes exactly one span even without a scheme, but no
        // movement method is set, so the link is shown and not made tappable.
        SkinHelper.getInstance(activity).apply(row, false);
        assertEquals(1, links(row).length);
        assertNull(row.getMovementMethod());
    }
}
