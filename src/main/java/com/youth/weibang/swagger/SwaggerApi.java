/*
 * Each method hands ApiRequest.send a procedure name, a JSON body, the WBEventOption and tag the
 * answer is tied to, and how to read its list field into a generated response class. Nothing is
 * returned, so callers get the result by another route.
 */
package com.youth.weibang.swagger;

import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.youth.weibang.api.ApiRequest;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.DataRequest;

import org.json.JSONObject;

/**
 * The app's help pages and the notes of its versions, as the server keeps them ("helpDocs",
 * "versionInfos": {title, pt, urlDetail}).
 */
public class SwaggerApi {

    /**
     * Only static methods; the class has no instances.
     */
    private SwaggerApi() {
    }

    public static void getAndroidHelpList(String tag, String uid) {
        ApiRequest.send("helpDocs.list.getAndroidHelpList", new JSONObject(), WBEventOption.SWG_GET_ANDROID_HELP_LIST, tag,
                ApiRequest.listBody(ResBodyGetAndroidHelpList.class, "versionInfoList"));
    }

    /** The notes of the versions (versionName: the installed one, sent along). */
    public static void getAndroidVersionList(String tag, String uid, String versionName) {
        ApiRequest.send("versionInfos.list.getAndroidVersionList", DataRequest.body("_version", versionName),
                WBEventOption.SWG_GET_ANDROID_VERSION_LIST, tag,
                ApiRequest.listBody(ResBodyGetAndroidVersionList.class, "versionInfoList"));
    }
}
