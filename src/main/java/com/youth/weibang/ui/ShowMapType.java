/*
 * Maps each wire string to a constant. Matching is exact and case-sensitive, through
 * TextUtils.equals.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

/** How the service points map moves after a search (the answer's show_map_type). */
enum ShowMapType {
    ALL_IN_VIEW("allInView"),
    ONLY_RESULTS_IN_VIEW("onlyResultsInView"),
    KEEP_USER_VIEW("keepUserView"),
    CUSTOM_VIEW("customView");

    private final String value;

    ShowMapType(String value) {
        this.value = value;
    }

    /** Unknown or missing values keep the user's view. */
    static ShowMapType fromValue(String value) {
        // A linear scan of the four constants. A null value matches none of them, so it falls
        // through to KEEP_USER_VIEW.
        for (ShowMapType type : values()) {
            if (TextUtils.equals(type.value, value)) {
                return type;
            }
        }
        return KEEP_USER_VIEW;
    }
}
