package com.youth.weibang.common;

import timber.log.Timber;

/** The log tree AppContext plants: every line goes to logcat under its tag, or its class's name. */
public class LogTree extends Timber.DebugTree {
}
