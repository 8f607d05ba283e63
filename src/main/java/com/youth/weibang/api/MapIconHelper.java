/*
 * Builds a ResDataICONIOSGetMapIcon by packing the three show values into a JSON body under the
 * keys key, cnName and iconUrl, then letting CollectMsgParser read its text; the class holds no
 * state.
 */
package com.youth.weibang.api;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.parser.CollectMsgParser;

/**
 * The map icon an org or service point shows, from the show type, name and icon url it keeps.
 */
public class MapIconHelper {

    private MapIconHelper() {
    }

    public static ResDataICONIOSGetMapIcon createMapIcon(String showType, String showName, String showUrl) {
        // The body is turned back into text because the parser takes a string.
        return CollectMsgParser.parseMapIcon(DataRequest.body("key", showType, "cnName", showName,
                "iconUrl", showUrl).toString());
    }
}
