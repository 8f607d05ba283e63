/*
 * EditText whose single input filter drops every code point that isEmoji matches from typed or
 * pasted text and keeps everything else in order.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 评论输入框：不接受输入法的系统表情（表情只能从播放器的表情面板插入，以图片显示）
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // kept is created only at the first emoji, starting with the text before it, and returning
        // null leaves the input unchanged. Example: "a", U+1F600, "b" returns "ab", while plain
        // "ab" returns null. Stepping by charCount keeps surrogate pairs whole.
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + length);
                }
                i += length;
            }
            return kept;
        }});
    }

    /** 表情符号、杂项符号与箭头、变体选择符和连接符 */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}
