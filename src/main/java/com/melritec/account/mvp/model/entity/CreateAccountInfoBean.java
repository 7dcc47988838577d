package com.melritec.account.mvp.model.entity;

import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.global.entity.ExternalAccountItem;

import java.util.List;

/**
 * Reply of the capital account list: the member's accounts and external links.
 */
public class CreateAccountInfoBean {
    public int allow_open_broker_nums;
    public List<CapitalAccountItem> status;
    public List<ExternalAccountItem> external_links;
}
