/*
 * Callback that CertificateManager fires after it stores a new certificate, or through
 * notifyFakeReady.
 */
package com.melritec.common.certificate;

public interface CertificateReadyListener {
    void onCertificateReady();
}
