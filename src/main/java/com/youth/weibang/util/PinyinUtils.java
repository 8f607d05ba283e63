/*
 * Turns text into lower-case pinyin without tones, either as whole syllables or as one letter per
 * character, for name search. Both public methods walk the text one char at a time through
 * syllable. syllable asks pinyin4j for the reading, using the one shared FORMAT that the static
 * block configures when the class loads.
 */
package com.youth.weibang.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Names in pinyin for search: "张三" gives "zhangsan" and the initials "zs". Characters that are
 * no Chinese pass as they are (lower case); null gives "". A format pinyin4j can't give is thrown to the caller.
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private static String syllable(char c) throws BadHanyuPinyinOutputFormatCombination {
        String[] p = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        // A character with several readings always gives its first one. Both a null result from
        // pinyin4j and an empty array come back as null, meaning no syllable.
        return p == null || p.length == 0 ? null : p[0];
    }

    public static String getPinyin(String text) throws BadHanyuPinyinOutputFormatCombination {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // toCharArray splits a character outside the Basic Multilingual Plane into two halves.
        // Neither half gets a syllable, so both pass through unchanged.
        for (char c : text.toCharArray()) {
            String s = syllable(c);
            sb.append(s == null ? String.valueOf(Character.toLowerCase(c)) : s);
        }
        return sb.toString();
    }

    public static String getPinyinInitials(String text) throws BadHanyuPinyinOutputFormatCombination {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String s = syllable(c);
            // Only the first letter of each syllable is kept, so "张三" gives 'z' then 's'. A
            // non-Chinese char passes through lower-cased, so "A张" gives "az".
            sb.append(s == null ? Character.toLowerCase(c) : s.charAt(0));
        }
        return sb.toString();
    }
}
