/*
 * Holds integer constants: two request codes and two header/footer layout values.
 */
package com.calnovan.common;

public class Constants {
    public static final int REQUEST_1001 = 1001;
    public static final int REQUEST_1002 = 1002;

    public static final int LAYOUT_HEADER_VIEW = 25;
    public static final int LAYOUT_FOOTER_VIEW = 26;
}
