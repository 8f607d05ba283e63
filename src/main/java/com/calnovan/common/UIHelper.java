/*
 * Helpers that pass work from an Activity to other apps. startWbAction parses a JSON action string
 * with JSONUtils and switches on its action_type field. systemOpenFile and systemSendFile first
 * check that the file exists. They then build an ACTION_VIEW or ACTION_SEND intent carrying a Uri
 * and MIME type from WBFileUtils, and grant read/write access on that Uri. A toast appears when
 * the file is missing or no app can handle the intent.
 */
package com.calnovan.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calnovan.common.utils.WBFileUtils;
import com.calnovan.utils.JSONUtils;
import com.calnovan.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

import timber.log.Timber;

public class UIHelper {

    /**
     * 解析json格式的action数据
     *
     * @param data json格式字符串
     */
    public static void startWbAction(Activity activity, String data) {
        // Empty data or a null activity returns without parsing; otherwise the parsed object goes
        // to the JSONObject overload, which returns early if that result is null.
        if (!TextUtils.isEmpty(data) && activity != null) {
            startWbAction(activity, JSONUtils.getJSONObject(data));
        }
    }

    public static void startWbAction(Activity activity, JSONObject actionObj) {
        Timber.i("startWbAction >>> actionObj = %s", actionObj);

        if (activity == null || actionObj == null) {
            return;
        }

        // optString yields an empty string when action_type is absent, so the switch never
        // receives a null key, which would throw NullPointerException.
        String action_type = actionObj.optString("action_type");
        switch (action_type) {
        }
    }

    /**
     * 打开文件
     */
    public static void systemOpenFile(Activity activity, String filePath) {
        Timber.i("systemOpenFile >>> path = %s", filePath);
        File file = new File(filePath);
        // A missing path ends with a toast and no intent; a null filePath would already throw in
        // the File constructor.
        if (!file.exists()) {
            ToastUtils.show(activity, "文件不存在，打开失败");
            return;
        }
        try {
            Intent intent = new Intent();
            // 设置Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 设置Action
            intent.setAction(Intent.ACTION_VIEW);

            // Data and type are set together in one setDataAndType call because calling setData
            // and setType separately makes each clear the other.
            final String mimeType = WBFileUtils.getMIMEType(file.getAbsolutePath());
            Uri fileUri = WBFileUtils.getUriForFile(activity, file);
            intent.setDataAndType(fileUri, mimeType);

            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The read/write grant flags added just above let the receiving app open the Uri; an
            // ActivityNotFoundException from startActivity, raised when nothing handles this MIME
            // type, becomes a toast.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有找到打开该类型文件的相关应用，请先安装应用。");
        }
    }

    /**
     * 转发文件(适用所有类型文件)
     */
    public static void systemSendFile(Activity activity, String filePath){
        Timber.i("systemSendFile >>> path = %s", filePath);
        File file = new File(filePath);
        // Same existence check as systemOpenFile, with a send-specific message.
        if (!file.exists()) {
            ToastUtils.show(activity, "文件不存在，转发失败");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            // The file travels in EXTRA_STREAM rather than as intent data, which is where
            // ACTION_SEND receivers look for a shared stream.
            Uri fileUri = WBFileUtils.getUriForFile(activity, file);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);

            // setType alone is enough here because the Uri is an extra, not intent data, so
            // nothing is cleared.
            String mimeType = WBFileUtils.getMIMEType(file.getAbsolutePath());
            intent.setType(mimeType);

            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The intent starts directly, without a chooser; the catch reuses the open-file
            // message.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有找到打开该类型文件的相关应用，请先安装应用。");
        }
    }
}
