package com.melritec.common.global.entity;

import java.io.Serializable;

/** A pinned-certificate update: the action ("update"), the new certificate's checksum, and its AES-CBC encrypted content with its IV (Base64). */
public class PublicCert implements Serializable {
    public String action;
    public String checksum;
    public String iv;
    public String content;
}
