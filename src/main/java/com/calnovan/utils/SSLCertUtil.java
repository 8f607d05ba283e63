/*
 * Checks an android.net.http.SslCertificate against a locally held X.509 certificate by comparing
 * their encoded forms byte for byte. The local certificate text comes from shared preferences when
 * a sync tag is stored there, and otherwise from an app asset. Either source must pass verifyCert,
 * which decrypts the text and checks SHA-256 hashes of both the encrypted and the decrypted text.
 * The remote certificate is rebuilt from the bytes kept in the Bundle produced by
 * SslCertificate.saveState. A failure at any step yields null, and isSslCertificateMatching then
 * reports false.
 */
package com.calnovan.utils;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnovan.R;
import com.calnovan.common.shareprefs.WbSharedUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import timber.log.Timber;

public class SSLCertUtil {
    public static boolean isSslCertificateMatching(Context context, SslCertificate sslCertificate) {
        // The result stays false when either certificate could not be built or parsing throws, so
        // a missing local certificate never counts as a match.
        boolean result = false;
        try {
            Certificate localCA = getLocalCA(context);
            Certificate remoteCA = getRemoteCA(sslCertificate);
            if (localCA != null && remoteCA != null) {
                result = Arrays.equals(localCA.getEncoded(), remoteCA.getEncoded());
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Certificate getLocalCA(Context context) {
        Certificate certificate = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream inputStreamOfCert = getInputStreamOfCert(context);
            BufferedInputStream bis = new BufferedInputStream(inputStreamOfCert);
            // This parses the stream from getInputStreamOfCert; a CertificateException leaves the
            // result null.
            certificate = certificateFactory.generateCertificate(bis);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return certificate;
    }

    public static Certificate getRemoteCA(SslCertificate sslCertificate) {
        if (sslCertificate == null) {
            return null;
        }
        // The encoded certificate is read from the Bundle under the x509-certificate key; a
        // missing Bundle or a missing entry returns null.
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        if (bundle == null) {
            return null;
        }
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return null;
        }
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            return certFactory.generateCertificate(bis);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream getInputStreamOfCert(Context context) {
        String syncTag = WbSharedUtil.getComString(context, "server_ssl_certificate_sync_tag");
        Timber.i("getInputStreamOfCert >>> share syncTag = %s", syncTag);
        InputStream inputStream = null;
        // compareToIgnoreCase against an empty string is positive exactly when syncTag has at
        // least one character, so the stored certificate is tried only after a sync tag has been
        // saved.
        if (syncTag.compareToIgnoreCase("") > 0) {
            String serialCert = WbSharedUtil.getComString(context, "server_ssl_certificate");
            String encryptSha256 = WbSharedUtil.getComString(context, "ssl_cer_encrypt_sha256");
            String decryptSha256 = WbSharedUtil.getComString(context, "ssl_cer_decrypt_sha256");
            inputStream = verifyCert(serialCert, encryptSha256, decryptSha256);
        }

        // The code falls back to the bundled asset whenever the stored certificate is absent or
        // fails verification, and checks the asset against hashes fixed in code.
        if (null == inputStream) {//直接默认加载线上证书
            Timber.i("getInputStreamOfCert >>> load getAssets cer");
            String assetsCert = AssetsUtil.open(context, context.getString(R.string.cer_assets_name));
            String encryptSha256 = "ef1513abadcf1a1dbe0126122f3f4264023af70bba74b3cce9bd2cb4b9de33a0";
            String decryptSha256 = "6df9e08a0faf4f4c196da1e0593204b7516d67e31b8882b5abd89df2f72eb685";
            inputStream = verifyCert(assetsCert, encryptSha256, decryptSha256);
        }

        return inputStream;
    }

    public static InputStream verifyCert(String serialCert, String encryptSha256, String decryptSha256) {
        Timber.d("verifyCert >>> ");
        InputStream inputStream = null;
        // All three inputs must be non-empty; otherwise null is returned without any decryption.
        if (!TextUtils.isEmpty(serialCert) && !TextUtils.isEmpty(encryptSha256) && !TextUtils.isEmpty(decryptSha256)) {
            try {
                String decryptCA = CyptoUtils.AES256Decrypt(serialCert, "YOUR_AES_CERTIFICATE_KEY");
                // The expected hashes are compared against lowercased digests, so they must be
                // stored in lowercase to match.
                boolean isEncryptEqual = TextUtils.equals(encryptSha256, CyptoUtils.SHA256(serialCert).toLowerCase());
                boolean isDecryptEqual = TextUtils.equals(decryptSha256, CyptoUtils.SHA256(decryptCA).toLowerCase());
                // A stream is produced only when decryption gave text and both hashes match; any
                // exception from decryption or hashing also leads to null.
                if (!TextUtils.isEmpty(decryptCA) && isEncryptEqual && isDecryptEqual) {
                    inputStream = new ByteArrayInputStream(decryptCA.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }
}
