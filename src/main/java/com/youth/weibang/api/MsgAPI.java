/*
 * Asks the server for the exported data kept at url, renames the answer's data into file_name and
 * web_excel_base64, and passes the whole answer to the listener.
 */
package com.youth.weibang.api;

import com.youth.weibang.data.DataRequest;
import com.youth.weibang.pomelo.ResponseListener;

/**
 * Exported data: the file kept on the server under url (collection "resources"), answered as
 * {file_name, web_excel_base64}.
 */
public class MsgAPI {

    private MsgAPI() {
    }

    public static void getExportData(String url, ResponseListener listener) {
        ApiRequest.call("resources.get.getExportData", DataRequest.body("o_url", url), answer -> {
            // Both optString reads run before put replaces data, so they still see the server's
            // name and data fields; a missing field becomes an empty string.
            ApiRequest.put(answer, "data", DataRequest.body("file_name", ApiRequest.object(answer).optString("name"),
                    "web_excel_base64", ApiRequest.object(answer).optString("data")));
            listener.responseData(answer);
        });
    }
}
