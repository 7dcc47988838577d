package com.melritec.common.certificate;

/** A downloaded certificate (Base64 key store content) and the domain it pins. */
class CertificateEntry {
    String content;
    String domain;
}
