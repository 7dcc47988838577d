package com.melritec.wealth.mvp.model.entity;

/**
 * Where a statement's PDF is: its url, the password that opens it and the key it is cached under.
 */
public class BillInfo {
    public String name;
    public String url;
    public String pass;
    public String cache_key;
}
