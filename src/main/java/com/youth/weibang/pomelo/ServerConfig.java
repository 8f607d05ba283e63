/*
 * Builds every server address the app uses from ConnectConf's host and two ports, and falls back
 * to a fixed port for plain traffic. The host, port and domain getters feed the formatted URL
 * builders, so changing a getter changes every URL built on it. No method here reads its Context
 * parameter.
 */
package com.youth.weibang.pomelo;

import android.content.Context;

import com.calnovan.api.ConnectConf;

/**
 * Where the app's server is. One setting for the whole app, the one ConnectConf reads: the system
 * properties weibang.server.host (default 127.0.0.1), weibang.server.port (the socket PomeloClient
 * connects to, and the plain http pages; DEFAULT_PORT when unset) and weibang.server.https.port
 * (the https pages; left out of the address when unset).
 */
public class ServerConfig {

    /** The port used when weibang.server.port is not set. */
    public static final int DEFAULT_PORT = 3014;

    /**
     * Private constructor, because the class has only static members and is never instantiated.
     */
    private ServerConfig() {
    }

    /** The server's host name or address, without a port. */
    public static String getHost() {
        return ConnectConf.getMainHost();
    }

    /** The server's port: weibang.server.port, or DEFAULT_PORT when unset. */
    public static int getPort() {
        int port = ConnectConf.getMainPort(false);
        // ConnectConf reports an unset port as zero or less, so a reading of 0 yields 3014.
        return port > 0 ? port : DEFAULT_PORT;
    }

    /** host:port of the server's plain http pages ("http://%s/..."). */
    public static String getServerHost(Context context) {
        return getHost() + ":" + getPort();
    }

    /** host[:port] of the server's https pages ("https://%s/..."). */
    public static String getWebHost(Context context) {
        int httpsPort = ConnectConf.getMainPort(true);
        // With no https port (zero or less), the result is the host alone, not host:0.
        return httpsPort > 0 ? getHost() + ":" + httpsPort : getHost();
    }

    /** The server's domain, the base of its sub-domains ("http://res.%s/..."). */
    public static String getDomain(Context context) {
        // The domain is the same string as the host, so with the default host the sub-domain URLs
        // become res.127.0.0.1 and similar.
        return getHost();
    }

    /** The address the download page (http://<server host>/down.html) is replaced with: the app's package. */
    public static String getDownloadUrl(Context context) {
        return String.format("http://%s/download/weibang.apk", getServerHost(context));
    }

    /** The home page the login screen's link opens. */
    public static String getYouthHomeUrl(Context context) {
        return String.format("https://%s/", getWebHost(context));
    }

    /** Where ACRA posts crash reports. */
    public static String getCrashReportUrl(Context context) {
        return String.format("http://%s/crash/report", getServerHost(context));
    }
}
