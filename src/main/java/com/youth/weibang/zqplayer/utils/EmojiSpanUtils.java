/*
 * Shows emoji text as images and deletes emoji as whole units. init must run first: it reads two
 * resource arrays into an ordered map from emoji text to asset image name. parse searches text for
 * each map key and covers every hit with an ImageSpan of the decoded asset. deleteEmoji uses the
 * same keys to remove the longest emoji that ends at the cursor. containsEmoji checks for any key.
 */
package com.youth.weibang.zqplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.youth.weibang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放器表情：表情文字（R.array.emoji_character）与 assets/face 下同序号的图片（R.array.emoji_name_index）
 * 一一对应。parse 把文字中的表情换成图片，deleteEmoji 整个删掉光标前的表情。
 */
public class EmojiSpanUtils {

    private static final String ASSET_FOLDER = "face";
    private static final String IMAGE_EXTENSION = "png";

    /**
     * Doubles as the "already initialised" flag; while it is null the map is empty and parse adds
     * no spans.
     */
    private static Context appContext;
    /** 表情文字 -> 图片文件名 */
    private static final Map<String, String> emojis = new LinkedHashMap<>();

    /** 首次调用时读入表情表；之后再调用不重复读取 */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        String[] names = appContext.getResources().getStringArray(R.array.emoji_name_index);
        String[] characters = appContext.getResources().getStringArray(R.array.emoji_character);
        // The arrays are paired by index, and the loop stops at the end of the shorter array, so
        // extra entries in either one are ignored.
        for (int i = 0; i < names.length && i < characters.length; i++) {
            emojis.put(characters[i], names[i]);
        }
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Before init the key set is empty, so this always returns false.
        for (String character : emojis.keySet()) {
            if (text.contains(character)) {
                return true;
            }
        }
        return false;
    }

    /** 文字中的每个表情显示为图片；找不到图片的表情保留为文字 */
    public static SpannableString parse(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (appContext == null) {
            return spannable;
        }
        for (Map.Entry<String, String> emoji : emojis.entrySet()) {
            // Searches the plain string again for each map entry; spans already set do not change
            // the text.
            int start = spannable.toString().indexOf(emoji.getKey());
            while (start >= 0) {
                Bitmap bitmap = load(emoji.getValue());
                if (bitmap != null) {
                    spannable.setSpan(new ImageSpan(appContext, bitmap), start, start + emoji.getKey().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The next search starts just past the current match, so repeated emoji in a row
                // each get their own span.
                start = spannable.toString().indexOf(emoji.getKey(), start + emoji.getKey().length());
            }
        }
        return spannable;
    }

    /** 删除光标前的一个表情（整段表情文字），不是表情时删除一个字 */
    public static void deleteEmoji(EditText editText) {
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = editText.getText();
        String before = editable.subSequence(0, end).toString();
        // The default is one code point, which is two chars for a surrogate pair, so a character
        // outside the BMP is never split.
        int length = Character.charCount(before.codePointBefore(end));
        for (String character : emojis.keySet()) {
            // Keeps the longest matching emoji. With a six-char emoji text right before the
            // cursor, length becomes 6 and all six chars are removed.
            if (before.endsWith(character) && character.length() > length) {
                length = character.length();
            }
        }
        editable.delete(end - length, end);
    }

    private static Bitmap load(String name) {
        // The path is "face/<name>.png"; a missing or unreadable asset makes this return null, and
        // parse then leaves that emoji as text.
        try (InputStream is = appContext.getAssets().open(ASSET_FOLDER + "/" + name + "." + IMAGE_EXTENSION)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }
}
