/*
 * Lists the service map's view modes; so far only the one that keeps the user's view.
 */
package com.youth.weibang.ui;

/** How the service map's view follows the results: it keeps the user's view. */
enum ViewMode {
    KEEP_USER_VIEW
}
