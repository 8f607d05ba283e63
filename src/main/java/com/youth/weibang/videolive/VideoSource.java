/*
 * Plain mutable holder; both fields start as empty strings, not null.
 */
package com.youth.weibang.videolive;

/** One source WhtVideoView can play: its address and title. */
class VideoSource {
    String url = "";
    String title = "";
}
