/*
 * WhtVideoView compares ints with LIVE.ordinal(), so the order matters.
 */
package com.youth.weibang.videolive;

/** How WhtVideoView plays a source: a normal (seekable) video or a live stream. */
enum VideoType {
    NORMAL,
    LIVE
}
