// Stand-in for SwipeBackHelper's SwipeListener (com.jude.swipbackhelper, shrunk name d_2), which is
// not served here: the swipe-back itself is done by the app's widget.SwipeBackManager.
package com.jude.swipbackhelper;

public interface d_2 {

    /** A drag from the left edge began. */
    void b();

    /** The page is dragged: the share of its width and the offset in pixels. */
    void a(float scrolledPercentage, int scrolledOffset);

    /** The page was dragged far enough to close. */
    void a();
}
