/*
 * Supplies a TLS socket factory that trusts only the certificates in CertificateManager's key
 * store. It returns null whenever pinning is switched off for the environment, optional and
 * disabled, or when any setup step throws.
 */
package com.melritec.common.certificate;

import com.melritec.common.global.constant.EnvConstants;
import com.melritec.common.utils.AppUtils;
import com.melritec.core.network.SslSocketFactoryProvider;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class CertificateSslSocketFactory implements SslSocketFactoryProvider {

    private final String domain;

    public CertificateSslSocketFactory(String domain) {
        this.domain = domain;
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {

        // Both the current environment and the secondary one are checked, so either one matching
        // noPinningEnv turns pinning off.
        if (EnvConstants.currentEnv == EnvConstants.noPinningEnv || EnvConstants.secondaryEnv == EnvConstants.noPinningEnv) {
            return null;
        }
        if (AppUtils.isPinningOptional() && !CertificateManager2.INSTANCE.isEnabled()) {
            return null;
        }

        KeyStore keyStore;
        TrustManagerFactory trustManagerFactory;
        try {
            // The key store is rebuilt on every call. A TrustManagerFactory initialised with it
            // accepts only chains that lead to its entries.
            keyStore = CertificateManager.getInstance().getKeyStore();
            if (keyStore == null) {
                return null;
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Passing null for key managers means no client certificate is offered; only the trust
            // side is customised.
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
