/*
 * Two play modes; keep this order, since it mirrors the player's types.
 */
package com.youth.weibang.videolive;

/** How the live screen plays a source, in WhtVideoView's VideoType order: a normal video or a live stream. */
enum PlayType {
    NORMAL,
    LIVE
}
