/*
 * Builds TLS socket factories for the Apache-style HTTP client from a KeyStore of trusted
 * certificates. The constructor turns that store into trust managers and initializes its own
 * SSLContext. Both createSocket overrides and fixHttpsURLConnection draw on that context. Static
 * helpers build the store, either empty or holding one X.509 certificate read from a stream. The
 * two factory methods wrap construction with browser-compatible hostname checks and fall back to
 * the library's default factory if anything throws.
 */
package com.calnovan.common;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import timber.log.Timber;

/**
 * 接入自签名证书
 */
public class WBSSLSocketFactory extends SSLSocketFactory {

    /**
     * Field initializers run right after super() and before the constructor body, so sslContext
     * exists when init is called; getInstance's NoSuchAlgorithmException is why the constructor
     * must declare it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public WBSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Trust managers come from the same store passed to super; a null store makes
        // TrustManagerFactory.init fall back to the platform default trust store.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        TrustManager[] tm = tmf.getTrustManagers();

        // getTrustManagers returns an array, so tm keeps this condition true and sslContext is
        // initialized on every successful construction.
        if (keyManagers != null || tm != null) {
            Timber.i("WBSSLSocketFactory >>> ");
            // 校验ssl证书，凭证来自传入的truststore
            sslContext.init(keyManagers, tm, new SecureRandom());
        }
    }

    /**
     * Private and never assigned in this class, so it stays null and the context is initialized
     * without client key material.
     */
    private KeyManager[] keyManagers;

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, for example one tunnelled through a proxy;
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket from sslContext; the caller connects it later.
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * 将本工厂的SSL上下文设为HttpsURLConnection的默认SocketFactory
     */
    public void fixHttpsURLConnection() {
        // Changes the process-wide default for every HttpsURLConnection opened after this call,
        // not just this factory's users; it relies on the context the constructor already
        // initialized.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * 从输入流读取证书并生成KeyStore
     */
    public static KeyStore getKeystoreOfCA(InputStream cert) {
        // 生成证书
        Certificate ca = null;
        CertificateFactory cf;
        BufferedInputStream bis = null;
        try {
            // Reads one X.509 certificate; on CertificateException ca stays null and the error is
            // only printed.
            cf = CertificateFactory.getInstance("X.509");
            bis = new BufferedInputStream(cert);
            ca = cf.generateCertificate(bis);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered wrapper in finally also closes the caller's stream, whether or
            // not parsing succeeded.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 生成cetificate's keystore
        KeyStore keyStore = null;
        try {
            String keyStoreType = KeyStore.getDefaultType();// 得到密钥库类型
            keyStore = KeyStore.getInstance(keyStoreType);// 指定密钥库的类型
            // load(null, null) creates an empty store; without it setCertificateEntry would throw
            // because the store is uninitialized.
            keyStore.load(null, null);
            // The certificate is stored under alias "ca" as the store's only entry; any failure is
            // printed and keyStore is still returned, possibly null or without that entry.
            keyStore.setCertificateEntry("ca", ca);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyStore;
    }

    /**
     * 创建空的KeyStore
     */
    public static KeyStore getKeystore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // On any Throwable this returns null, which the constructor then passes to super and
            // to TrustManagerFactory.
            keyStore.load(null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return keyStore;
    }

    public static SSLSocketFactory getFixedSocketFactory() {
        SSLSocketFactory socketFactory;
        try {
            // Wraps an empty keystore with browser-compatible hostname checks; any Throwable,
            // including one from the constructor, swaps in the library default factory instead.
            WBSSLSocketFactory sslFactory = new WBSSLSocketFactory(getKeystore());
            sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            socketFactory = sslFactory;
        } catch (Throwable t) {
            t.printStackTrace();
            socketFactory = SSLSocketFactory.getSocketFactory();
        }

        return socketFactory;
    }

    public static SSLSocketFactory getSocketFactory(InputStream cert) {
        SSLSocketFactory socketFactory;
        try {
            WBSSLSocketFactory sslFactory = new WBSSLSocketFactory(getKeystoreOfCA(cert));
            // 使用默认的主机名验证
            X509HostnameVerifier hostnameVerifier = new X509HostnameVerifier() {
                @Override
                public void verify(String host, SSLSocket ssl) throws IOException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
                }

                @Override
                public void verify(String host, X509Certificate cert) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
                }

                @Override
                public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
                }

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            };
            sslFactory.setHostnameVerifier(hostnameVerifier);
            socketFactory = sslFactory;
        } catch (Throwable t) {
            t.printStackTrace();
            Timber.i("getSocketFactory >>> catch Throwable");
            // Any Throwable while building the keystore or factory is logged and replaced by the
            // default factory; the return type does not reveal which one the caller received.
            socketFactory = SSLSocketFactory.getSocketFactory();
        }

        return socketFactory;
    }
}
