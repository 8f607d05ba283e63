/*
 * Stand-in for doubango's SIP stack handle (org.doubango.ngn.sip, not served): stands for no stack.
 */
package org.doubango.ngn.sip;

/**
 * Empty here, unlike doubango's NgnSipStack, which wraps a working stack.
 */
public class NgnSipStack {
}
