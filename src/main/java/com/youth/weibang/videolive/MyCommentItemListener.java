/*
 * Inherits all behaviour from CommentItemListener unchanged, bound to the same screen.
 */
package com.youth.weibang.videolive;

/** The rows of my comments: the same praise and long-press menu as the rows of all comments. */
class MyCommentItemListener extends CommentItemListener {

    MyCommentItemListener(VideoLiveActivity activity) {
        super(activity);
    }
}
