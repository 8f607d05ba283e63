/*
 * Delegates hashing to StringHasher.hash, passing "" as its second argument; null input is treated
 * like empty and returns "" without calling the hasher.
 */
package com.youth.weibang.utils;

import com.youth.weibang.wxpay.StringHasher;

/** A password as it is sent to the server: its MD5 digest in lower-case hex ("" stays ""). */
public class PasswordEncoder {

    public static String encode(String password) {
        if (password == null || password.length() == 0) {
            return "";
        }
        return StringHasher.hash(password, "");
    }
}
