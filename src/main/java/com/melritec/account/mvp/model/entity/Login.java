package com.melritec.account.mvp.model.entity;

/**
 * Reply of every sign-in endpoint: the session tokens, or the step the server asks for next.
 */
public class Login {
    public CredentialsBean credentials;
    public String member_id;
    public String account;
    public String email_cipher;
    public boolean is_guest;
    public boolean need_tfa;
    public boolean mobile_registered;
    public boolean reset_password_force;
    public int thirdPlatform;
    public boolean isThirdBindLogin;

    /** The session tokens of a sign-in. */
    public static class CredentialsBean extends AppToken {
    }
}
