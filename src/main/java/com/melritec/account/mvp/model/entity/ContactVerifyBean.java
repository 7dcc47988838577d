package com.melritec.account.mvp.model.entity;

import java.util.List;

/**
 * One contact that a second-factor code can go to: type 1 is a phone, type 2 an email. The nested
 * classes are the replies of the contact and organisation queries.
 */
public class ContactVerifyBean {
    public int type;
    public PhoneBean phone;
    public EmailBean email;

    public static class PhoneBean {
        public String contact_type;
        public String country_code;
        public String mobile;
        public String mobile_cipher;
    }

    public static class EmailBean {
        public String email;
        public String email_cipher;
    }

    public static class ContactAll {
        public List<PhoneBean> phones;
        public List<EmailBean> emails;
    }

    /** Reply of /v1/account/contact_info. */
    public static class ContactBean {
        public ContactAll contact;
    }

    /** The contacts offered for a second factor, with the sign-in that asked for it. */
    public static class ContactVerifyList {
        public List<ContactVerifyBean> tfa_list;
        public String account;
        public String password;
    }

    public static class OrgAccountBean {
    }

    public static class OrgAccountList {
        public List<OrgAccountBean> org_list;
    }
}
