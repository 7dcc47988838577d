package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The checksum of the downloaded certificate of each domain. */
public class CertSummary implements Serializable {
    public Map<String, String> summary = new HashMap<>();
}
