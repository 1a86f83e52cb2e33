/*
 * Builds a socket factory around a given trust manager, and provides a trust manager for it. That
 * trust manager checks each certificate's validity dates before deferring to the platform's
 * default trust manager. Failures in both check methods go through rejectChain, which rethrows a
 * CertificateException as is and wraps other exceptions in one.
 */
package com.coloros.melrelio.common.network;

import com.coloros.melrelio.common.log.AppLog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Returns null when the context cannot be created or initialised, so callers must check. No
     * key managers are passed, so no client certificate is offered.
     */
    public static SSLSocketFactory createSocketFactory(TrustManager trustManager) {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            AppLog.e("SSLSocketClient", "getSocketFactory exception:" + e);
        }
        return factory;
    }

    /**
     * Each check method first calls checkValidity on every certificate, which throws if the
     * current time is outside the certificate's dates. It then asks a freshly built system trust
     * manager to verify the chain and auth type.
     */
    public static X509TrustManager createCertCheckingTrustManager() {
        return new X509TrustManager() {
            @Override // javax.net.ssl.X509TrustManager
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    if (chain != null && chain.length != 0) {
                        for (X509Certificate certificate : chain) {
                            certificate.checkValidity();
                        }
                        // A new system trust manager is built on every check. Its failures, such
                        // as an untrusted root, land in the catch below.
                        getSystemTrustManager().checkClientTrusted(chain, authType);
                        return;
                    }
                    AppLog.e("SSLSocketClient", "checkClientTrusted chain null");
                    throw new CertificateException("checkClientTrusted chain null");
                } catch (Exception e) {
                    // Every exception, including one from getSystemTrustManager, is logged and
                    // handed to rejectChain.
                    AppLog.e("SSLSocketClient", "checkClientTrusted error:" + e);
                    rejectChain(chain, e);
                }
            }

            @Override // javax.net.ssl.X509TrustManager
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    if (chain != null && chain.length != 0) {
                        for (X509Certificate certificate : chain) {
                            certificate.checkValidity();
                        }
                        getSystemTrustManager().checkServerTrusted(chain, authType);
                        return;
                    }
                    AppLog.e("SSLSocketClient", "checkServerTrusted chain null");
                    throw new CertificateException("checkServerTrusted chain null");
                } catch (Exception e) {
                    AppLog.e("SSLSocketClient", "checkServerTrusted error:" + e);
                    rejectChain(chain, e);
                }
            }

            @Override // javax.net.ssl.X509TrustManager
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array advertises no accepted issuers to the peer.
                return new X509Certificate[0];
            }
        };
    }

    // The platform's default trust manager, used to verify the chain against trusted CAs
    private static X509TrustManager getSystemTrustManager() throws GeneralSecurityException {
        // Initialising with a null KeyStore loads the platform's installed CA certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new GeneralSecurityException("No default X509TrustManager");
    }

    // A present chain that failed validation is rejected; an absent one is only logged
    private static void rejectChain(X509Certificate[] chain, Exception e) throws CertificateException {
        if (chain == null || chain.length == 0) {
            return;
        }
        // Rethrowing the original keeps subtypes such as CertificateExpiredException visible to
        // the caller.
        if (e instanceof CertificateException) {
            throw (CertificateException) e;
        }
        throw new CertificateException(e);
    }
}
