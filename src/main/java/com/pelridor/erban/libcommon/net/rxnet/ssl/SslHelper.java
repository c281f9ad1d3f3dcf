/*
 * Builds the TLS socket factory and trust manager that RetrofitClient hands to OkHttp.
 * createSslParams loads an optional client key store and optional certificate streams. When
 * certificates load, the server is checked against the system store first and then against those
 * certificates; otherwise the system store alone is used. Loading failures in the helpers are
 * logged and become null, while failures of the TLS setup itself surface as AssertionError.
 */
package com.pelridor.erban.libcommon.net.rxnet.ssl;

import com.pelridor.erban.libcommon.net.rxnet.util.RxNetLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 帮助类类，构造SSLSocket相关参数,读取本地证书以及证书的认证
 */
public class SslHelper {

    /**
     * Accepts a server chain that either the platform CAs or the supplied certificates validate.
     */
    private static class FallbackTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager fallbackTrustManager;

        public FallbackTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore loads the platform's default CA store.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            systemTrustManager = findX509TrustManager(trustManagers);
            fallbackTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // If the system check fails, its exception is discarded and the custom manager
            // decides; its CertificateException, if any, is the one the handshake sees.
            try {
                systemTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException e) {
                fallbackTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 获取X509证书管理类
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in the array, or null when there is none.
        for (TrustManager trustManager : trustManagers) {

            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }


    /**
     * 创建SSLSocketFactory需要的一些参数
     */
    public static SslParams createSslParams(InputStream bksFile, String password, InputStream[] certificates) {
        SslParams sslParams = new SslParams();
        try {
            // Null when no key store was given or it failed to load; SSLContext.init then searches
            // installed providers for default key managers.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            // Null trust managers mean no certificate streams were given or any of them failed to
            // load, as with setSsl() called with no arguments.
            if (trustManagers != null) {
                trustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            } else {
                // no usable certificates: use the system trust store
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            }
            // Only the chosen manager is installed; a null SecureRandom lets SSLContext use its
            // default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;

            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }

    }


    /**
     * 读取本地SSL证书
     */
    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        try {
            // Both the stream and the password are required; BKS is the Bouncy Castle key store
            // format.
            if (bksFile == null || password == null) return null;
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks the store and its private keys.
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (KeyStoreException e) {
            RxNetLog.logError(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            RxNetLog.logError(e.getMessage());
        } catch (UnrecoverableKeyException e) {
            RxNetLog.logError(e.getMessage());
        } catch (CertificateException e) {
            RxNetLog.logError(e.getMessage());
        } catch (IOException e) {
            RxNetLog.logError(e.getMessage());
        } catch (Exception e) {
            RxNetLog.logError(e.getMessage());
        }
        return null;
    }

    /**
     * 创建信任证书
     */
    private static TrustManager[] prepareTrustManager(InputStream... certificates) {
        try {
            // An empty varargs array, as from setSsl() without arguments, returns null here.
            if (certificates == null || certificates.length <= 0) return null;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty store; setCertificateEntry would throw on an
            // unloaded one.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases follow stream order, so three streams are stored as "0", "1" and "2".
                String certificateAlias = Integer.toString(index++);

                // A stream that fails to parse ends the loop and the method returns null, so no
                // supplied certificate is trusted.
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                    RxNetLog.logError(e.getMessage());
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The factory then trusts exactly the certificates added above, not the system CAs.
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            RxNetLog.logError(e.getMessage());
        } catch (CertificateException e) {
            RxNetLog.logError(e.getMessage());
        } catch (KeyStoreException e) {
            RxNetLog.logError(e.getMessage());
        } catch (Exception e) {
            RxNetLog.logError(e.getMessage());
        }
        return null;
    }


    /**
     * Both fields are set together only when createSslParams succeeds and are passed as a pair to
     * OkHttpClient.Builder.sslSocketFactory.
     */
    public static class SslParams {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }
}
