package com.zendevan.library1.network;

import com.zendevan.library1.util.UcLog;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the SDK. Settings go on the shared builder; the client is built from
 * it again after each change. Keeps the call last sent, which cancelRequest cancels.
 */
public class OKHttpClientManager {
    private static volatile OKHttpClientManager sInstance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS);
    private OkHttpClient client;
    private volatile Call call;

    private OKHttpClientManager() {
    }

    public static OKHttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (OKHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OKHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The caller may change the builder, so the client is rebuilt on next use.
     */
    public synchronized OkHttpClient.Builder getBuilder() {
        client = null;
        return builder;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * Trusts only the given X.509 certificates; with a key store (BKS) and its password, also
     * presents its keys. Leaves the client as it was when they cannot be read.
     */
    public synchronized void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            if (certificates != null) {
                for (InputStream certificate : certificates) {
                    if (certificate == null) {
                        continue;
                    }
                    Certificate cert = factory.generateCertificate(certificate);
                    trustStore.setCertificateEntry(Integer.toString(index++), cert);
                    certificate.close();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();

            KeyManager[] keyManagers = null;
            if (bksFile != null && password != null) {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            client = null;
        } catch (Exception e) {
            UcLog.e("OKHttpClientManager", "setCertificates failed", e);
        }
    }
}
