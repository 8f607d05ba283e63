package com.example.wbcommonlib;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/** Opens the app-wide (not per-user) database that caches server answers. */
public class WBAppDb {

    public static FinalDb createDb(Context context, String dbName) {
        return FinalDb.create(context, dbName);
    }
}
