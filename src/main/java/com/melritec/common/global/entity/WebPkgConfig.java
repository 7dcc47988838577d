package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The offline web package settings of the remote config ("web_pkg"). */
public class WebPkgConfig implements Serializable {
    public String enable_v2;
    public int enable_mini_version;
    public List<String> disable_member_list;
    public List<PkgVersionConfig> version_configs;
    public List<String> root_list;
    public ResponseHeaders response_headers;

    public static class PkgVersionConfig implements Serializable {
        public int version;
        public String enable;
    }

    public static class ResponseHeaders implements Serializable {
        public Map<String, String> common;
        public Map<String, String> origin;
    }
}
