/*
 * Stand-in for doubango's media types (org.doubango.ngn.media, not served).
 */
package org.doubango.ngn.media;

/**
 * Only Audio exists here; doubango also has Video and AudioVideo.
 */
public enum NgnMediaType {
    Audio
}
