/*
 * Maps a unique id, derived from a URL by UniqueIdUtils, to a local source file path stored in
 * file_cache_id_table. Every lookup goes through getFileCacheIdDef, which queries by uniqueId with
 * quotes doubled and takes the first row. exists and getSourceFilePathOfUniqueId also require the
 * stored path to exist on disk according to FileUtils, so a row whose file is gone counts as a
 * miss. The URL-based methods only turn the URL into an id and hand off to the id-based ones, so
 * saves and lookups that use the same URL land on the same key. None of the DbHelper calls here is
 * wrapped in try/catch, so any exception DbHelper throws reaches the caller.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.common.DbHelper;
import com.youth.weibang.utils.FileUtils;
import com.youth.weibang.utils.UniqueIdUtils;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import timber.log.Timber;

/**
 * 文件缓存唯一标识
 */
@Table(name = "file_cache_id_table")
public class FileCacheIdDef {

    //===============DB=====================
    private int id = 0;
    private String uniqueId = "";
    private String sourceFilePath = "";

    public static void delete(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return ;
        }
        // Doubling quotes keeps an id that contains ' inside one SQL literal; every row matching
        // the id is removed.
        DbHelper.delete(FileCacheIdDef.class, "uniqueId = '" + uniqueId.replace("'", "''") + "'");
    }

    public static boolean exists(String uniqueId) {
        Timber.i("exists >>> uniqueId = %s", uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return false;
        }
        FileCacheIdDef def = getFileCacheIdDef(uniqueId);
        // A row alone is not enough: the result is true only when the record exists and FileUtils
        // reports its stored path as present.
        return def != null && FileUtils.fileExists(def.getSourceFilePath());
    }

    public static FileCacheIdDef getFileCacheIdDef(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        // If several rows share the id, only the first one returned is used.
        List<FileCacheIdDef> listDef = DbHelper.findAllByWhere(FileCacheIdDef.class, "uniqueId = '" + uniqueId.replace("'", "''") + "'");
        if (listDef != null && listDef.size() > 0) {
            return listDef.get(0);
        } else {
            return null;
        }
    }

    public static String getSourceFilePathOfUniqueId(String uniqueId) {
        Timber.i("getSourceFilePathOfUniqueId >>> uniqueId = %s", uniqueId);
        if (TextUtils.isEmpty(uniqueId)) {
            return "";
        }
        FileCacheIdDef def = getFileCacheIdDef(uniqueId);
        // A miss returns an empty string rather than null, whether the row is absent or its file
        // is gone, so callers can test the result with TextUtils.isEmpty.
        if (def != null && FileUtils.fileExists(def.getSourceFilePath())) {
            Timber.i("getSourceFilePathOfUniqueId >>> sourceFilePath = %s", def.getSourceFilePath());
            return def.getSourceFilePath();
        } else {
            Timber.i("getSourceFilePathOfUniqueId >>> sourceFilePath empty");
            return "";
        }
    }

    public static String getSourceFilePathOfUrl(String url) {
        Timber.i("getSourceFilePathOfUrl >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // The URL is reduced to the same id that newDefWithUrl stores, so a path saved under a URL
        // is found again by that URL.
        String uniqueId = UniqueIdUtils.getUniqueId(url);

        return getSourceFilePathOfUniqueId(uniqueId);
    }

    public static FileCacheIdDef newDef(String uniqueId, String sourceFilePath) {
        FileCacheIdDef def = new FileCacheIdDef();
        def.setUniqueId(uniqueId);
        def.setSourceFilePath(sourceFilePath);

        return def;
    }

    public static FileCacheIdDef newDefWithUrl(String url, String sourceFilePath) {
        // The derived id is not checked here; saveDB skips the record later if the id turns out
        // empty.
        String uniqueId = UniqueIdUtils.getUniqueId(url);

        return newDef(uniqueId, sourceFilePath);
    }

    public static void saveDB(FileCacheIdDef def) {
        // A record without a uniqueId is skipped, because the id forms the where clause that the
        // update is keyed on.
        if (def == null || TextUtils.isEmpty(def.getUniqueId())) {
            return ;
        }

        Timber.i("saveDB >>> uniqueId = %s, sourceFilePath = %s", def.getUniqueId(), def.getSourceFilePath());
        DbHelper.updateByWhere(def,"uniqueId = '" + def.getUniqueId().replace("'", "''") + "'", FileCacheIdDef.class);

    }

    //===============Default================
    public int getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }
}
