/*
 * Stand-in for doubango's event arguments (org.doubango.ngn.events, not served): the parcelable put
 * in a stack broadcast under EXTRA_EMBEDDED.
 */
package org.doubango.ngn.events;

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
    public static final String EXTRA_EMBEDDED = "EXTRA_EMBEDDED";

    @Override
    public int describeContents() {
        return 0;
    }
}
