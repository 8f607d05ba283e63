// Stand-in for JD Kepler's AsyncInitListener (the JD Kepler SDK is not served here): the outcome of
// the SDK's authorization at start-up.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
