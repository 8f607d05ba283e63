/*
 * Stand-in for doubango's sound service (org.doubango.ngn.services, not served): plays nothing.
 */
package org.doubango.ngn.services;

public interface INgnSoundService {
    boolean startRingTone();

    boolean stopRingTone();

    boolean stopRingBackTone();
}
