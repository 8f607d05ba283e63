/*
 * Timber tree whose log method drops every call, whatever its priority, tag or throwable.
 */
package com.calnovan.common;

import timber.log.Timber;

public class ReleaseTree extends Timber.Tree {

    // 发布版本不输出日志
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }
}
