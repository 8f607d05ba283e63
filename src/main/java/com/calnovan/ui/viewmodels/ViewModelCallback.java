package com.calnovan.ui.viewmodels;

/**
 * What HotUpdateViewModel asks its screen to do with a JS bundle.
 */
public interface ViewModelCallback {
    /** Load this bundle as the first one. */
    void onLoadJsBundle(String jsBundleFile);

    /** Replace the running bundle with this one. */
    void onReloadJsBundle(String jsBundleFile);
}
