/*
 * Records a Promise's outcome in public fields for tests to assert on. resolve stores the value,
 * and every reject overload funnels into one helper that stores a code and a message. settled
 * turns true on either path, so a test can also check that nothing settled at all.
 */
package com.calnovan.react;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * A Promise as the JS side holds it: records how it was settled.
 */
public class TestPromise implements Promise {
    public boolean settled;
    public Object value;
    public String rejectCode;
    public String rejectMessage;

    @Override
    public void resolve(Object value) {
        settled = true;
        this.value = value;
    }

    /**
     * Later calls overwrite earlier ones. A rejection leaves value untouched.
     */
    private void rejected(String code, String message) {
        settled = true;
        rejectCode = code;
        rejectMessage = message;
    }

    @Override public void reject(String code, String message) { rejected(code, message); }
    /**
     * Overloads without a message take the throwable's message, which is null if it has none, and
     * a null throwable throws NullPointerException here. Overloads without a code leave rejectCode
     * null, and reject(code, userInfo) records a null message.
     */
    @Override public void reject(String code, Throwable throwable) { rejected(code, throwable.getMessage()); }
    @Override public void reject(String code, String message, Throwable throwable) { rejected(code, message); }
    @Override public void reject(Throwable throwable) { rejected(null, throwable.getMessage()); }
    @Override public void reject(Throwable throwable, WritableMap userInfo) { rejected(null, throwable.getMessage()); }
    @Override public void reject(String code, WritableMap userInfo) { rejected(code, null); }
    @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { rejected(code, throwable.getMessage()); }
    @Override public void reject(String code, String message, WritableMap userInfo) { rejected(code, message); }
    @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { rejected(code, message); }
    @Override public void reject(String message) { rejected(null, message); }
}
