/*
 * Groups account constants into nested holder classes and interfaces, plus one helper that builds
 * a per-user cache key for the my-tab info. The constants are plain ints and strings, and nothing
 * here checks that values received elsewhere fall inside these sets.
 */
package com.melritec.android.mdaccount.export.utils;

import com.melritec.common.global.entity.CapitalAccountItem;

import prefs.AccountEnv;

public class AccountConst {
    /**
     * Builds the key from the user prefix, then the constant, then channel and aaid joined by an
     * underscore; for channel "c1" and aaid "42" the key ends in "cache_my_tab_info" followed
     * directly by "c1_42", with no separator after the constant.
     */
    public static String getCacheMyTabInfoKey(CapitalAccountItem accountItem) {
        // A null account yields the bare prefix-plus-constant key, so all null lookups for one
        // user share one cache entry.
        if (accountItem == null) return AccountEnv.getUserPrefix() + ACCOUNT_CACHE_KEY.CACHE_MY_TAB_INFO + "";
        else
            return AccountEnv.getUserPrefix() + ACCOUNT_CACHE_KEY.CACHE_MY_TAB_INFO + accountItem.getAccount_channel() + "_" + accountItem.getAaid();
    }

    public static class ACCOUNT_CACHE_KEY {
        public static final String CACHE_MY_TAB_INFO = "cache_my_tab_info";
    }

    /**
     * Layout modes as ints: 0 for list, 1 for grid.
     */
    public static class VIEW_ORIENTATION {
        public final static int LIST = 0;
        public final static int GRID = 1;
    }

    public static class MINE_FEATURE_TYPE {
        public static final int FIXED_GROUP = 1;
        public static final int LONG_TERM_GROUP = 2;
        public static final int SHORT_TERM_GROUP = 3;
        public static final int SETTING_GROUP = 4;
    }

    public interface WatchOptionClear {
        String CLEAR_EVERY_MONDAY = "monday";
        String CLEAR_AFTER_WEEK = "week";
    }

    /**
     * Section labels kept as literal Chinese text; editing a string changes the value every user
     * of the constant sees.
     */
    public static class MINE_TRACK_POS {
        public static final String MINE_SERVICE = "专属客户经理区";
        public static final String MINE_INVITATION_EVENT = "邀请活动区";
        public static final String MINE_OPA = "重点活动区";
        public static final String MINE_FIX_FEATURE = "产品功能区";
        public static final String MINE_LONG_TERM_ACTIVITY = "长期活动区";
        public static final String MINE_SHORT_TERM_ACTIVITY = "短期活动区";
        public static final String MINE_OTHER_TERM_ACTIVITY = "其他功能区";
        public static final String MINE_PAGE = "个人主页区";
        public static final String MINE_MY_TASK = "我的任务";
        public static final String MINE_RIGHT = "权益区";
    }

    /**
     * Group ids are not contiguous (9, 12, 16 to 18, 28, 30), so they cannot be used as array
     * indexes or iterated as a range.
     */
    public static class NOTIFICATION_GROUP_ID {
        public static final int RELATED_INFORMATION = 16;
        public static final int TODAY_HIGHLIGHTS = 17;
        public static final int LIVE_MESSAGE = 18;
        public static final int COMMUNITY = 12; //社区通知
        public static final int COMMUNITY_PICK = 28; //社区精选通知
        public static final int ACCOUNT = 9;    //账户通知
        public static final int DAILY_REPORT = 30;  //每日收盘报告

    }

    public static class NOTIFICATION_PROCESS_STATUS {
        public static final int IGNORE = 0; //忽略
        public static final int AGREE = 1;  //同意
    }

    public static class NOTIFICATION_STATUS {
        public static final int PENDING = 1;    //待处理
        public static final int DONE = 2;    //已处理
    }

    //主题 0:正常，1:交易，2：理财
    public static class TOPIC_MEDIA_KIND {
        public static final int NORMAL = 0;
        public static final int ORDER = 1;
        public static final int WEALTH = 2;
    }

    /**
     * Captcha target kinds numbered 0 to 4, with 0 as the catch-all other type.
     */
    public static class Captcha {
        public static final int TYPE_OTHER = 0;
        public static final int TYPE_MOBILE = 1;
        public static final int TYPE_EMAIL = 2;
        public static final int TYPE_NICKNAME = 3;
        public static final int TYPE_UID = 4;
    }

    /**
     * Two-factor scenes numbered 1 to 7; unlike Captcha there is no zero value.
     */
    public static class TfaScene {
        /**
         * 发送短信
         */
        public static final int TFA_MOBILE = 1;
        /**
         * 发送邮箱验证码
         */
        public static final int TFA_EMAIL = 2;
        /**
         * 账户验证极验
         */
        public static final int TFA_ACCOUNT = 3;
        /**
         * 忘记密码
         */
        public static final int TFA_RESET_PWD = 4;
        /**
         * 重置交易密码
         */
        public static final int TFA_RESET_TRADE = 5;
        /**
         * 设置交易密码
         */
        public static final int TFA_SET_TRADE = 6;
        /**
         * 交易设备登录 mfa
         */
        public static final int TFA_TRADE_LOGIN = 7;
    }
}
