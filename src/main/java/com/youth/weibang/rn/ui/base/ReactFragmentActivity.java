/*
 * Adds nothing to ReactActivity beyond a public no-argument constructor.
 */
package com.youth.weibang.rn.ui.base;

public abstract class ReactFragmentActivity extends ReactActivity {

    public ReactFragmentActivity() {
    }


}
