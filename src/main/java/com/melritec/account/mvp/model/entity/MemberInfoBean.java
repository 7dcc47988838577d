package com.melritec.account.mvp.model.entity;

import com.melritec.android.mdaccount.export.utils.SettingInfo;
import com.melritec.common.global.entity.MemberInfo;

import java.util.List;

/**
 * Reply of /v2/member/info: the member (its id, nickname and avatar), its level and its synced settings.
 */
public class MemberInfoBean extends MemberInfo {
    public String email;
    public String mobile;
    public String country_code;
    public String region;
    public boolean is_guest;
    public LevelInfo level_info;
    public SettingInfo setting;

    public static class LevelInfo {
        public int level;
        public List<VerifyInfo> verify_info;
    }
}
