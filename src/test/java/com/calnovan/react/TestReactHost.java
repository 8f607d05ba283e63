/*
 * Builds a ReactApplicationContext whose CatalystInstance is a dynamic proxy, so modules can emit
 * events without a native bridge. Every JS module the context hands out is itself a proxy that
 * appends each call's argument array to jsCalls, in call order. An emit(name, data) therefore
 * shows up as [name, data].
 */
package com.calnovan.react;

import android.app.Activity;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part in tests: RN's native bridge does not load on the JVM, so this stands in for the
 * running JS side. It gives a ReactApplicationContext whose current activity is the given one and
 * whose JS modules record the calls made on them (event name first, as emit(name, data) makes them).
 */
public class TestReactHost {
    /**
     * Synchronized because events may be emitted from other threads. Iterate it inside
     * synchronized (jsCalls), as the socket test does.
     */
    public final List<Object[]> jsCalls = java.util.Collections.synchronizedList(new ArrayList<>());

    public ReactApplicationContext create(Activity activity) throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(activity);
        ClassLoader loader = getClass().getClassLoader();
        CatalystInstance instance = (CatalystInstance) Proxy.newProxyInstance(loader,
                new Class<?>[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getJSModule":
                            Class<?> module = (Class<?>) args[0];
                            return Proxy.newProxyInstance(loader, new Class<?>[]{module},
                                    (p, m, a) -> jsCalls.add(a));
                        case "isDestroyed":
                            // Must return a boolean, because a proxy returning null for a
                            // primitive return type throws.
                            return false;
                        default:
                            // Every other method gets null, which suits only reference or void
                            // returns.
                            return null;
                    }
                });
        // The private field is set by reflection. If it is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field field = ReactContext.class.getDeclaredField("mCatalystInstance");
        field.setAccessible(true);
        field.set(context, instance);
        // Makes the activity the context's current one, as a resumed host would.
        context.onHostResume(activity);
        return context;
    }
}
