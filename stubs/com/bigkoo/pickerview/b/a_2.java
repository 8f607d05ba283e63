/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served), under the shrunk names the code
 * calls: b.a_2 is OptionsPickerBuilder (new a_2(context, listener), a(layoutRes, customListener) =
 * setLayoutRes, a() = build).
 */
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.d_2;
import com.bigkoo.pickerview.f.b_2;

public class a_2 {

    private final Context context;
    private final d_2 selectListener;
    private int layoutRes;
    private com.bigkoo.pickerview.d.a_2 customListener;

    public a_2(Context context, d_2 selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    /** setLayoutRes: the picker's own layout, handed to the listener once inflated. */
    public a_2 a(int layoutRes, com.bigkoo.pickerview.d.a_2 customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /** build */
    public <T> b_2<T> a() {
        return new b_2<>(context, layoutRes, customListener, selectListener);
    }
}
