/*
 * Static helpers that send requests over PomeloClient and ApiRequest, most with a fixed route and
 * a body built by DataRequest.body from key/value pairs. Files travel as Base64 text. upload
 * stores one generated url under all three url keys, and download asks for the item by that url
 * under o_url, decodes its data and writes it to disk. Every callback of download, and upload's
 * answer handling, is posted to the main thread through the shared MAIN handler. The other methods
 * report events or hand answers straight to a listener, several with no listener at all.
 */
package com.youth.weibang.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.pomelo.ServerConfig;
import com.youth.weibang.pomelo.UploadProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Files kept on the server (collection "resources", as the data layer keeps uploads: name, "data"
 * the Base64 content, and o_url / b_url / m_url the url the file is known by) and the small
 * requests the screens send with a callback of their own. A download reads the file's item back by
 * its url and writes it where the caller wants it.
 */
public class FileDownloader {

    /** Gets the server's whole answer. */
    public interface CallbackOK {
        /**
         * Gets the answer as it arrives, with no check of its code; upload calls it after its own
         * progress reporting.
         */
        void onOK(JSONObject message);
    }

    /**
     * Posts to the main thread; every UploadProgressListener call of download goes through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Bytes written per step of a download, and per progress report: a 20,000-byte file is written
     * as 8192, 8192 and 3616 bytes.
     */
    private static final int CHUNK = 8 * 1024;

    private FileDownloader() {
    }

    /** The url a new file gets: the server's address plus a new id and the file's name. */
    private static String newFileUrl(String fileName) {
        // Built from the server host and port, a random UUID and the file name, so two uploads of
        // one name still get different urls; a null or empty name is replaced by "file".
        return String.format("http://%s:%s/files/%s/%s", ServerConfig.getHost(), ServerConfig.getPort(),
                UUID.randomUUID().toString(), TextUtils.isEmpty(fileName) ? "file" : fileName);
    }

    // ------------------------------------------------------------------ files

    /** Fetches the file known by url into dst, reporting progress, then success or failure. */
    public static void download(String url, File dst, UploadProgressListener callback) {
        Timber.i("download >>> url = %s, dst = %s", url, dst);
        // The item is looked up by its o_url, the key upload stores the generated url under.
        PomeloClient.getInstance().request("resources.get.download", DataRequest.body("o_url", url), answer -> {
            byte[] bytes = null;
            // Any code other than 200, or data that is not Base64, leaves bytes null and ends in
            // onFailure without touching dst.
            if (answer.optInt("code") == 200) {
                try {
                    bytes = Base64.decode(ApiRequest.object(answer).optString("data"), Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    Timber.e(e, "download >>> content of %s is no Base64", url);
                }
            }
            // The file is written on the thread that handles the answer; only the outcome is
            // posted to the main thread.
            boolean ok = bytes != null && write(bytes, dst, callback);
            // Posted after all the progress posts of write, so on the main thread every onProgress
            // arrives before onSuccess or onFailure.
            MAIN.post(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        });
    }

    private static boolean write(byte[] bytes, File dst, UploadProgressListener callback) {
        // Creates missing parent folders; if this fails, opening the stream throws an IOException
        // and write returns false.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            for (int off = 0; off < bytes.length; off += CHUNK) {
                int len = Math.min(CHUNK, bytes.length - off);
                out.write(bytes, off, len);
                // written is a fresh local per step, so each posted report carries its own count:
                // 8192, 16384, 20000 for a 20,000-byte file.
                long written = off + len;
                MAIN.post(() -> callback.onProgress(written, bytes.length));
            }
            return true;
        } catch (IOException e) {
            Timber.e(e, "download >>> cannot write %s", dst);
            return false;
        }
    }

    /**
     * Sends a file (data64 = its Base64 content) to the server; ok gets the answer, whose data is
     * the kept item with its "id" and urls.
     */
    public static void upload(String api, String uid, String taskId, int count, String resType, String fileName,
                              String fileType, String data64, CallbackOK ok, UploadProgressListener progress) {
        // Base64 text of n characters holds about 3n/4 bytes, e.g. 400 characters give 300; a null
        // data64 gives 0. This estimate is sent as size and used in both progress reports.
        long size = data64 == null ? 0 : data64.length() * 3L / 4;
        if (progress != null) {
            // This first report runs on the caller's thread, before the request is sent; the later
            // ones are posted to the main thread.
            progress.onProgress(0, size);
        }
        String url = newFileUrl(fileName);
        // The one generated url is stored as o_url, b_url and m_url alike, and uid fills both
        // myUid and uid.
        JSONObject body = DataRequest.body("api", api, "myUid", uid, "uid", uid, "res_id", taskId, "count", count,
                "usage", resType, "name", fileName, "type", fileType, "data", data64, "size", size,
                "o_url", url, "b_url", url, "m_url", url);
        PomeloClient.getInstance().request("resources.add.upload", body, answer -> MAIN.post(() -> {
            if (progress != null) {
                // The listener hears success only on code 200 and failure otherwise; ok still gets
                // every answer, failed ones included, after the listener.
                if (answer.optInt("code") == 200) {
                    progress.onProgress(size, size);
                    progress.onSuccess();
                } else {
                    progress.onFailure();
                }
            }
            if (ok != null) {
                ok.onOK(answer);
            }
        }));
    }

    /** A request the React Native side configures itself (its route and body); ok gets the answer. */
    public static void request(String uid, boolean ssl, JSONObject config, CallbackOK ok) {
        // The body starts from ApiRequest.copy(config) with the caller's uid and ssl flag added; a
        // route in config picks the server route, otherwise requests.request.request is used.
        JSONObject body = ApiRequest.copy(config);
        ApiRequest.put(body, "myUid", uid);
        ApiRequest.put(body, "_ssl", ssl);
        String route = config == null ? "" : config.optString("route");
        ApiRequest.call(TextUtils.isEmpty(route) ? "requests.request.request" : route, body, ok::onOK);
    }

    // ------------------------------------------------------------------ sms

    /** The sms text mode modeKey for the relation (org, notice...): data {modeKey, modeText, hasInput}. */
    public static void getSmsMode(String uid, String modeKey, String relationId, String title, ResponseListener listener) {
        ApiRequest.call("smsModes.mode.getSmsMode", DataRequest.body("myUid", uid, "modeKey", modeKey,
                "relationId", relationId, "title", title), listener);
    }

    public static void sendSmsPush(JSONObject data, ResponseListener listener) {
        ApiRequest.call("smsPushes.send.sendSmsPush", ApiRequest.copy(data), listener);
    }

    // ------------------------------------------------------------------ marriage sessions

    public static void sendMeet(String matchId) {
        // No listener, so the answer is not seen; the sender is the signed-in user from
        // UserSession.
        ApiRequest.call("marriageMeets.create.sendMeet", DataRequest.body("myUid", currentUid(), "matchId", matchId), null);
    }

    public static void finishSection(String sectionId, ResponseListener listener) {
        // The _where part picks the section by sectionId; the rest marks it finished with the
        // current time in milliseconds.
        ApiRequest.call("marriageSections.modify.finishSection", DataRequest.body("_where",
                DataRequest.body("sectionId", sectionId), "isFinished", 1, "finishTime", System.currentTimeMillis()), listener);
    }

    public static void reportNotFound(String workerUid, String matchId) {
        ApiRequest.call("marriageReports.create.reportNotFound", DataRequest.body("myUid", currentUid(),
                "workerUid", workerUid, "matchId", matchId), null);
    }

    public static void contactServicer(String workerUid) {
        ApiRequest.call("marriageServices.create.contactServicer", DataRequest.body("myUid", currentUid(),
                "workerUid", workerUid), null);
    }

    // ------------------------------------------------------------------ reports

    public static void reportShare(String uid, String url) {
        ApiRequest.call("shares.create.reportShare", DataRequest.body("uid", uid, "url", url), null);
    }

    /** The user read the notice board item long enough. */
    public static void readNotice(String uid, String noticeBoardId) {
        ApiRequest.call("noticeReads.create.readNotice", DataRequest.body("uid", uid, "noticeBoardId", noticeBoardId), null);
    }

    /** A visit of a notice's video. */
    public static void downloadNotice(String uid, String noticeId) {
        ApiRequest.call("noticeViews.create.downloadNotice", DataRequest.body("uid", uid, "noticeId", noticeId), null);
    }

    /** A visit of a marriage video. */
    public static void downloadMarriage(String uid, String noticeId) {
        ApiRequest.call("marriageViews.create.downloadMarriage", DataRequest.body("uid", uid, "noticeId", noticeId), null);
    }

    /** How often the user changed sex and birth time: data {isAlert, modifySexNumber, ...}. */
    public static void getAlertModifyNumber(String uid, ResponseListener listener) {
        ApiRequest.call("modifyNumbers.get.getAlertModifyNumber", DataRequest.body("uid", uid), listener);
    }

    // ------------------------------------------------------------------ live video

    public static void getAliRtcAuthInfo(String uid, String noticeId, ResponseListener listener) {
        // The notice id is sent as both noticeId and channelId, the same channel id
        // uploadPushStreamStatus stores.
        ApiRequest.call("rtcAuth.auth.getAliRtcAuthInfo", DataRequest.body("myUid", uid, "noticeId", noticeId,
                "channelId", noticeId), listener);
    }

    /** The notice's push stream as uploadPushStreamStatus last left it. */
    public static void getLivePushStreamInfo(String uid, String noticeId, String networkType, ResponseListener listener) {
        ApiRequest.call("liveStreams.get.getLivePushStreamInfo", DataRequest.body("noticeId", noticeId), listener);
    }

    public static void uploadPushStreamStatus(String uid, String noticeId, String status, List<String> uids,
                                              ResponseListener listener) {
        // ApiRequest.upsert gets collection liveStreams, the key {noticeId} and the fields; the
        // caller becomes hostUid, and uids are sent as a JSON array.
        ApiRequest.upsert("liveStreams", "uploadPushStreamStatus", DataRequest.body("noticeId", noticeId),
                DataRequest.body("channelId", noticeId, "hostUid", uid, "pushStatus", status,
                        "uidList", ApiRequest.toJsonArray(uids)), listener);
    }

    public static void updateMuteSetting(String uid, String noticeId, String toUid, ContentValues values,
                                         ResponseListener listener) {
        JSONObject fields = DataRequest.body("myUid", uid);
        // Every key of values is added beside myUid, so the caller decides which mute fields are
        // sent; the item is keyed by noticeId and the muted user's uid.
        for (String key : values.keySet()) {
            ApiRequest.put(fields, key, values.get(key));
        }
        ApiRequest.upsert("liveMutes", "updateMuteSetting", DataRequest.body("noticeId", noticeId, "uid", toUid),
                fields, listener);
    }

    private static String currentUid() {
        return UserSession.getMyUid();
    }
}
