/*
 * Each method sets the tag for the next line only and writes one line: log, debug and d at debug
 * level, i and info at info level. Nothing appears unless a tree is planted.
 */
package com.youth.weibang.common;

import timber.log.Timber;

/** Tagged log lines, written through Timber (the trees AppContext plants decide where they go). */
public class Logger {

    public static void log(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void debug(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void d(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void i(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void info(String tag, String message) {
        Timber.tag(tag).i(message);
    }
}
