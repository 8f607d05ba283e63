/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), under the shrunk names the code
 * calls: d.d_2 is OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.d;

import android.view.View;

public interface d_2 {
    /** onOptionsSelect: the chosen row of each wheel (only the first wheel is used here) and the clicked view. */
    void a(int options1, int options2, int options3, View v);
}
