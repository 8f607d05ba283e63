package com.calnovan.api.https;

/**
 * Told when an HTTPS request failed on the server's certificate.
 */
public interface HttpsClientCallback {
    void onCertException();
}
