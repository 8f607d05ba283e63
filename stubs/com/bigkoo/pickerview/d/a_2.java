/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), under the shrunk names the code
 * calls: d.a_2 is CustomListener.
 */
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a_2 {
    /** customLayout: the inflated custom layout, for the caller to bind its buttons. */
    void a(View v);
}
