package com.youth.weibang.utils;

/** The two emptiness checks some screens and defs import under this name. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return StringUtils2.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils2.isBlank(s);
    }
}
