/*
 * Stand-in for doubango's URI helpers (org.doubango.ngn.utils, not served): makes "sip:user@realm"
 * with the realm that is configured.
 */
package org.doubango.ngn.utils;

import org.doubango.ngn.NgnEngine;

public class NgnUriUtils {

    public static String makeValidSipUri(String uri) {
        if (uri == null || uri.startsWith("sip:") || uri.startsWith("sips:")) {
            return uri;
        }
        String realm = NgnEngine.getInstance().getConfigurationService()
                .getString(NgnConfigurationEntry.NETWORK_REALM, "");
        return uri.contains("@") ? "sip:" + uri : "sip:" + uri + "@" + realm;
    }
}
