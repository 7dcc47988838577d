/*
 * Builds the trust KeyStore for pinned TLS, using certificates the server sends encrypted or, if
 * none are stored, ones bundled as raw resources. A per-domain map from domain to checksum
 * (summary) is loaded at construction and saved as JSON through AccountEnv. The certificates
 * themselves are stored under their checksums. fetchPublicCert sends the checksum cached for the
 * current domain; processCert2 decrypts a changed certificate with the AES key, stores it, updates
 * the summary and notifies readyListener. init must set the key and environment first: without a
 * key, responses are ignored.
 */
package com.melritec.common.certificate;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.TypeReference;
import com.melritec.common.R;
import com.melritec.common.global.entity.CertSummary;
import com.melritec.common.global.entity.PublicCert;
import com.melritec.common.router.ServiceRouter;
import com.melritec.common.router.service.IVolcengineService;
import com.melritec.core.aes.AesUtils;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import appcontext.AppContextHolder;
import prefs.AccountEnv;
import callback.RequestCallback;

/**
 * 证书管理类
 * <p>
 * 获取证书摘要，证书，证书加密摘要，加密摘要本地存储
 * <p>
 * 加载本地证书列表，更新证书和证书摘要
 * <p>
 * 回调外部证书加载完毕
 *
 */

public class CertificateManager {
    public static final String TAG = "CertificateManager";

    /**
     * Static and volatile, so one fetch is in flight per process. It is set before the request and
     * cleared in both callbacks.
     */
    volatile static boolean certChecking = false;

    private String environment;
    private String aesKey;
    private CertificateReadyListener readyListener;
    private CertSummary summary;
    private IVolcengineService volcengineService = ServiceRouter.getVolcengineService();

    /**
     * Bundled keystores, chosen by environment in loadLocalKeyStore; only the online case uses two
     * of them.
     */
    private final int devCertRes = R.raw.dev;
    private final int canaryCertRes = R.raw.canary;
    private final int preCertRes = R.raw.pre;
    private final int onlineBjCertRes = R.raw.onlinebj;
    private final int onlineHkCertRes = R.raw.onlinehk;

    /**
     * Field initializers run before this body, so volcengineService is already set when
     * loadSummaryFromLocal uses it.
     */
    private CertificateManager() {
        summary = loadSummaryFromLocal();

    }

    /**
     * Returns the current domain's checksum only when a certificate is stored under it. A checksum
     * whose certificate is missing is sent as "" instead.
     */
    private String getCachedChecksum() {
        String domain = NetworkConfig.getInstance().getDomain();
        String oldSummary = "";
        if (summary != null && !CollectionUtils2.isEmptyMap(summary.summary)) {
            oldSummary = summary.summary.get(domain);
            if (TextUtils.isEmpty(AccountEnv.getCert(oldSummary))) {
                oldSummary = "";
            }
        }
        return oldSummary;
    }

    public static CertificateManager getInstance() {
        return ReleasableSingletons.get(CertificateManager.class, () -> new CertificateManager());
    }

    /*
        从本地加载摘要
     */
    private CertSummary loadSummaryFromLocal() {
        String summaryStr = AccountEnv.getCertSummary();
        if (TextUtils.isEmpty(summaryStr)) {
            return new CertSummary();
        }
        CertSummary summary = (CertSummary) JsonUtils.parseObject(summaryStr, new TypeReference<CertSummary>() {
        }.getType());
        volcengineService.d(TAG, "Cert loadFromLocal");

        return summary;
    }

    /*
        加载证书列表
     */
    private KeyStore loadKeyStores(List<CertificateEntry> certificateEntries) {
        KeyStore keyStore;
        try {
            volcengineService.d(TAG, "loadKeyStores");
            String keyStoreType = KeyStore.getDefaultType();
            keyStore = KeyStore.getInstance(keyStoreType);
            boolean useRoot = false;
            for (CertificateEntry entry : certificateEntries) {
                byte[] certificateBytes = Base64.decode(entry.content, Base64.DEFAULT);
                InputStream certificateStream = new ByteArrayInputStream(certificateBytes);
                if (!useRoot) {
                    keyStore.load(certificateStream, "KEYSTORE_PASSWORD".toCharArray());
                    useRoot = true;
                } else {
                    KeyStore tmpKeyStore = KeyStore.getInstance(keyStoreType);
                    tmpKeyStore.load(certificateStream, "KEYSTORE_PASSWORD".toCharArray());
                    Enumeration aliases = tmpKeyStore.aliases();
                    while (aliases.hasMoreElements()) {
                        String alias = (String) aliases.nextElement();
                        Certificate c = tmpKeyStore.getCertificate(alias);
                        keyStore.setCertificateEntry(entry.domain + alias, c);
                    }
                }
            }
        } catch (Exception e) {
            volcengineService.d(TAG, "loadKeyStores error:" + e.getMessage());
            return null;
        }

        return keyStore;
    }

    /**
     * The environment picks the resource: "pre" uses pre, "ts" uses canary, and "dev" uses dev.
     * Any other value, including null before init, uses onlinebj plus onlinehk.
     */
    private KeyStore loadLocalKeyStore() {
        volcengineService.d(TAG, "loadLocalKeyStore");
        InputStream certificate = null;
        InputStream certificate2 = null;

        int certificateRes;
        int certificateRes2 = 0;
        if ("pre".equals(environment)) {
            certificateRes = preCertRes;
        } else if ("ts".equals(environment)) {
            certificateRes = canaryCertRes;
        } else if ("dev".equals(environment)) {
            certificateRes = devCertRes;
        } else {
            certificateRes = onlineBjCertRes;
            certificateRes2 = onlineHkCertRes;
        }

        if (certificateRes == 0 && certificateRes2 == 0) {
            return null;
        }

        KeyStore keyStore = null;
        try {
            certificate = AppContextHolder.getContext().getResources().openRawResource(certificateRes);
            String keyStoreType = KeyStore.getDefaultType();
            keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(certificate, "KEYSTORE_PASSWORD".toCharArray());
            if (certificateRes2 != 0) {

                certificate2 = AppContextHolder.getContext().getResources().openRawResource(certificateRes2);

                KeyStore keyStore2 = KeyStore.getInstance(keyStoreType);
                keyStore2.load(certificate2, "KEYSTORE_PASSWORD".toCharArray());
                Enumeration aliases = keyStore2.aliases();
                int index = 1;
                while (aliases.hasMoreElements()) {
                    String alias = (String) aliases.nextElement();
                    Certificate c = keyStore2.getCertificate(alias);
                    // The index is pre-incremented from 1, so the second store's aliases become
                    // x2, x3, and so on. This keeps them from colliding with the first store's
                    // aliases when they share a name.
                    keyStore.setCertificateEntry(alias + ++index, c);
                }
            }
        } catch (Exception e) {
            volcengineService.d(TAG, "loadLocalKeyStore error:" + e.getMessage());
            return null;
        } finally {
            closeQuietly(certificate);
            closeQuietly(certificate2);
        }

        return keyStore;
    }

    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    /*
      处理证书消息
     */
    private void processCert2(PublicCert certMessage) {
        if (TextUtils.isEmpty(aesKey) || null == certMessage) {
            return;
        }
        if ("update".equals(certMessage.action)) {
            String domain = NetworkConfig.getInstance().getDomain();

            String oldSummary = summary.summary.get(domain);
            String oldCert = AccountEnv.getCert(oldSummary);

            if (TextUtils.isEmpty(oldSummary) || !oldSummary.equals(certMessage.checksum) || TextUtils.isEmpty(oldCert)) {

                byte[] iVisExtParameter = Base64.decode(certMessage.iv, Base64.DEFAULT);
                byte[] privateKEYAndExtParameter = new byte[32];
                // The AES key is the first 32 bytes of aesKey in the platform charset, which gives
                // AES-256. A key shorter than 32 bytes throws here; onReqSuccess catches that.
                System.arraycopy(aesKey.getBytes(), 0, privateKEYAndExtParameter, 0, 32);
                byte[] contentArray = Base64.decode(certMessage.content, Base64.DEFAULT);
                byte[] content = AesUtils.decryptCbcPkcs7(contentArray, privateKEYAndExtParameter, iVisExtParameter);
                if (content == null) {
                    LogUtils.print(TAG + " processCert() -> AESUtils.decrypt_cbc_pkcs7() 解密失败");
                    return;
                }
                // Stored as Base64 with no line breaks, the form that getCertificateEntries reads
                // back and loadKeyStores decodes.
                String newCertContent = Base64.encodeToString(content, Base64.NO_WRAP);
                AccountEnv.saveCert(certMessage.checksum, newCertContent);
                summary.summary.put(domain, certMessage.checksum);
                saveToLocal(summary);
                if (readyListener != null) {
                    volcengineService.d(TAG, "processCert onCertificateReady");
                    readyListener.onCertificateReady();
                }
            }
        }
    }

    /*
        保存摘要
     */
    private void saveToLocal(CertSummary certSummary) {
        if (certSummary == null) {
            return;
        }
        String content = JsonUtils.toJson(certSummary);
        if (!TextUtils.isEmpty(content)) {
            AccountEnv.saveCertSummary(content);
        }
        volcengineService.d(TAG, "Cert saveToLocal");
    }

    /**
     * Downloaded certificates win. The bundled ones are used only when none are stored. Either
     * path can return null, and CertificateSslSocketFactory then gives no socket factory.
     */
    public KeyStore getKeyStore() {
        List<CertificateEntry> certificateEntries = getCertificateEntries();
        return CollectionUtils2.isEmptyList(certificateEntries) ? loadLocalKeyStore() : loadKeyStores(certificateEntries);
    }

    /**
     * Fires the ready callback without any certificate change.
     */
    void notifyFakeReady() {
        if (readyListener != null) {
            volcengineService.d(TAG, "fakeCertificateReady");
            readyListener.onCertificateReady();
        }
    }

    /**
     * Builds one entry per domain whose checksum still maps to a stored certificate and skips the
     * rest. If every certificate is missing, the list is empty and getKeyStore falls back to the
     * bundled stores.
     */
    List<CertificateEntry> getCertificateEntries() {
        List<CertificateEntry> certificateEntries = new ArrayList<>();
        if (summary != null) {
            Map<String, String> map = summary.summary;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String content = AccountEnv.getCert(entry.getValue());
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                CertificateEntry certificateEntry = new CertificateEntry();
                certificateEntry.content = content;
                certificateEntry.domain = entry.getKey();
                certificateEntries.add(certificateEntry);
            }
        }
        return certificateEntries;
    }

    /**
     * Must run before a fetch result arrives. With an empty key, processCert2 ignores every
     * response, and a null env selects the online stores.
     */
    public void init(String key, String env) {
        aesKey = key;
        environment = env;
    }

    public void setReadyListener(CertificateReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * Returns at once if a fetch is already running. Exceptions thrown while processing are caught
     * so that certChecking is still cleared afterwards.
     */
    public void fetchPublicCert() {
        volcengineService.d(TAG, "getPublicCert mCertChecking:" + certChecking);

        if (certChecking) {
            return;
        }
        certChecking = true;

        String oldSummary = getCachedChecksum();
        ApiService.api.getPublicCert(oldSummary).enqueue(new RequestCallback<PublicCert>() {
            @Override
            public void onReqSuccess(PublicCert publicCert) {
                try {
                    volcengineService.d(TAG, "getPublicCert onReqSuccess:" );
                    processCert2(publicCert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                certChecking = false;
            }

            @Override
            public void onReqFailed(int code, String msg) {
                volcengineService.d(TAG, "getPublicCert onReqFailed:" );
                certChecking = false;
            }
        });
    }

}
