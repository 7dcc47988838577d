package com.melritec.common.global.entity;

import java.io.Serializable;

/** Where a config file of a type (tenant or app UI) is, and its version. */
public class ConfigFileUrl implements Serializable {
    public String type;
    public String file_url;
    public String version;
}
