/*
 * Keeps a chat's users in two structures: an ordered list of user ids that gives the count and
 * membership checks, and a map from id to bean that gives lookups. The mutators change both
 * together: setData replaces everything, addData appends, updateData replaces a known bean or
 * appends a new one, and removeData drops an id from both.
 */
package com.calnovan.react.rnalirtc.users;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartUserModel {

    private List<String> mList = new ArrayList<>();
    private Map<String, ChartUserBean> mMap = new LinkedHashMap<>();

    public int getCount() {
        return mList.size();
    }

    /**
     * Clears both structures before filling them, so afterwards the model holds only the given
     * beans, in list order.
     */
    public void setData(List<ChartUserBean> list) {
        mList.clear();
        mMap.clear();
        for (ChartUserBean user : list) {
            mList.add(user.mUserId);
            mMap.put(user.mUserId, user);
        }
    }

    /**
     * Appends without checking whether the id is already present; updateData performs that check
     * first.
     */
    public void addData(ChartUserBean data) {
        mList.add(data.mUserId);
        mMap.put(data.mUserId, data);
    }

    public void removeData(String uid) {
        int index = mList.indexOf(uid);
        if (index < 0) {
            return;
        }
        // remove(Object) drops the first matching list entry; the indexOf lookup above serves only
        // as the presence check.
        mList.remove(uid);
        mMap.remove(uid);
    }

    /**
     * Null beans and beans with an empty id are ignored; a known id keeps its list position and
     * only its map bean is replaced.
     */
    public void updateData(ChartUserBean data) {
        if (data == null || TextUtils.isEmpty(data.mUserId)) {
            return;
        }
        if (mList.contains(data.mUserId)) {
            int index = mList.indexOf(data.mUserId);
            mMap.put(data.mUserId, data);
        } else {
            addData(data);
        }
    }

    /**
     * Returns the stored bean for a non-empty known id, otherwise a fresh bean that is not added
     * to the model, so callers must add it themselves.
     */
    public ChartUserBean createDataIfNull(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            ChartUserBean bean = mMap.get(uid);
            if (bean != null) {
                return bean;
            }
        }
        return new ChartUserBean();
    }

    /**
     * Unknown ids yield null.
     */
    public ChartUserBean getData(String uid) {
        if (mMap.containsKey(uid)) {
            return mMap.get(uid);
        }
        return null;
    }

    public boolean containsUser(String uid) {
        if (mList.isEmpty()) {
            return false;
        }

        return mList.contains(uid);
    }

    public void clear() {
        mList.clear();
        mMap.clear();
    }
}
