/*
 * Receives the outcome of a login request, and the server's refusal of the client certificate.
 */
package com.youth.weibang.pomelo;

/**
 * Result of PomeloClient.login: the answer's code (200 = ok; 601/802 no account, 602 wrong password,
 * 1/5/7 no connection / time-out / not sent), its "ds" text and whether this login created the account.
 */
public interface LoginListener {
    /**
     * isFirstLogin is false for every code other than 200.
     */
    void onLogin(int code, String errorDesc, boolean isFirstLogin);

    /** The server refused the certificate the client logged in with. */
    void onCertException();
}
