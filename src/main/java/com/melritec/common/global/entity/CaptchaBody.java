package com.melritec.common.global.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The captcha part of a sign-in or code request: the Geetest result, or the token of a one-key
 * (onelogin) or one-pass check. toMap() gives the nested map the requests send as "captcha".
 */
public class CaptchaBody {
    public GeeTestBean geetest;
    public OneLoginBean onelogin;
    public OnepassBean onepass;

    public Map<String, Map<String, Object>> toMap() {
        Map<String, Map<String, Object>> map = new HashMap<>();
        if (geetest != null) {
            Map<String, Object> m = new HashMap<>();
            m.put("scene", geetest.scene);
            m.put("account", geetest.account);
            m.put("token", geetest.token);
            map.put("geetest", m);
        }
        if (onelogin != null) {
            Map<String, Object> m = new HashMap<>();
            m.put("token", onelogin.token);
            map.put("onelogin", m);
        }
        if (onepass != null) {
            Map<String, Object> m = new HashMap<>();
            m.put("token", onepass.token);
            map.put("onepass", m);
        }
        return map;
    }

    public static class GeeTestBean {
        public int scene;
        /** A hash of the account the check was made for. */
        public String account;
        public String token;

        public GeeTestBean(int scene, String account, String token) {
            this.scene = scene;
            this.account = account;
            this.token = token;
        }
    }

    public static class OneLoginBean {
        public String token;

        public OneLoginBean(String token) {
            this.token = token;
        }
    }

    public static class OnepassBean {
        public String token;

        public OnepassBean(String token) {
            this.token = token;
        }
    }
}
