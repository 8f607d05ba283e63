/*
 * Holds one application-wide Context that data access runs against.
 */
package com.youth.weibang.provider;

import android.content.Context;

/**
 * The app's data provider, made once by AppContext at start (AppContext.getDataProvider()). It
 * keeps the application context that data access runs against.
 */
public class DataProvider {

    private final Context context;

    public DataProvider(Context context) {
        // Prefers the application context so that a passed Activity is not kept beyond its life,
        // and falls back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
