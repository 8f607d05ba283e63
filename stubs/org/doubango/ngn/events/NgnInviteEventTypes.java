/*
 * Stand-in for doubango's invite event types (org.doubango.ngn.events, not served).
 */
package org.doubango.ngn.events;

/**
 * Only two types exist here; doubango's enum has many more, such as CONNECTED.
 */
public enum NgnInviteEventTypes {
    INCOMING,
    TERMINATED
}
