package com.calnovan.api;

/**
 * The server the React side talks to. Host and ports come from the settings weibang.server.host,
 * weibang.server.port and weibang.server.https.port (Java system properties); the host defaults to
 * 127.0.0.1 and an unset port is 0.
 */
public class ConnectConf {
    public static final String KEY_HOST = "weibang.server.host";
    public static final String KEY_PORT = "weibang.server.port";
    public static final String KEY_HTTPS_PORT = "weibang.server.https.port";

    public static String getMainHost() {
        return System.getProperty(KEY_HOST, "127.0.0.1");
    }

    /**
     * @param https true for the port of the https service, false for plain http
     */
    public static int getMainPort(boolean https) {
        String value = System.getProperty(https ? KEY_HTTPS_PORT : KEY_PORT, "");
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
