/*
 * Stand-in for doubango's NgnTimer (org.doubango.ngn.utils, not served): a java.util.Timer.
 */
package org.doubango.ngn.utils;

import java.util.Timer;

public class NgnTimer extends Timer {
}
