package com.melritec.common.global.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/** A capital (trading) account of the member, as /v3/account/list gives it. */
public class CapitalAccountItem implements Serializable {
    public String aaid;
    public String parent_aaid;
    public String account_channel;
    public String account_type;
    public String no;
    /** Opening state: below 1 not applied, 1..4 opened (isOpenAccount), 5..7 in review, 8 closed. */
    public int state;
    public boolean account_open;
    public boolean t_pwd;
    public boolean virtual;
    /** The account asks for the trade password to unlock trading. */
    public boolean check_trade;
    public boolean trade;
    public boolean suspend;
    public boolean options_agree;
    public boolean options;
    public boolean northbound;
    public boolean southbound;
    public boolean ob;
    public boolean individual;
    public boolean close_deposit_guide;
    /** Money has been paid into the account. */
    public boolean deposit;
    public boolean trade_auth_check_info;
    public boolean selected;
    public float open_rate;
    public long setting_updated_at;
    public String trade_expires_in;
    public String face_merchant;
    public Org org;

    /** The broker organisation that holds the account. */
    public static class Org implements Serializable {
        public String org_id;
        public String name;
        public String entity;
        public String link;
        public String external_id;
        public String icon;

        public String getOrg_id() {
            return org_id;
        }

        public String getName() {
            return name;
        }

        public String getEntity() {
            return entity;
        }

        public String getLink() {
            return link;
        }
    }

    /** The icon address of the broker organisation holding the account, "" when none. */
    public String getOrgIcon() {
        return org == null || org.icon == null ? "" : org.icon;
    }

    public String getAaid() {
        return aaid;
    }

    public String getParent_aaid() {
        return parent_aaid;
    }

    public String getAccount_channel() {
        return account_channel;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getNo() {
        return no;
    }

    public int getState() {
        return state;
    }

    public boolean isAccount_open() {
        return account_open;
    }

    public boolean isT_pwd() {
        return t_pwd;
    }

    public boolean isCheck_trade() {
        return check_trade;
    }

    public boolean isVirtualAccount() {
        return virtual;
    }

    /** A demo (virtual, paper-trading) account. */
    public boolean isDemo() {
        return virtual;
    }

    public boolean isTrade() {
        return trade;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public boolean isOptions_agree() {
        return options_agree;
    }

    public void setOptions_agree(boolean optionsAgree) {
        this.options_agree = optionsAgree;
    }

    public boolean isOptionsAccount() {
        return options;
    }

    public boolean isNorthbound() {
        return northbound;
    }

    public boolean isSouthbound() {
        return southbound;
    }

    public boolean isOBAccount() {
        return ob;
    }

    public boolean isIndividual() {
        return individual;
    }

    public boolean isDeposit() {
        return deposit;
    }

    public boolean isClose_deposit_guide() {
        return close_deposit_guide;
    }

    public boolean getTradeAuthCheckInfo() {
        return trade_auth_check_info;
    }

    public String getTradeExpiresIn() {
        return trade_expires_in;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getOpen_rate() {
        return open_rate;
    }

    public long getSettingUpdatedAt() {
        return setting_updated_at;
    }

    public String getFace_merchant() {
        return face_merchant;
    }

    public Org getOrg() {
        return org;
    }

    /** The id of the broker organisation, "" when the account names none. */
    public String getOrgId() {
        return org == null || org.org_id == null ? "" : org.org_id;
    }

    public String getOrgName() {
        return org == null ? "" : org.name;
    }

    /** A cash (not margin) account. */
    public boolean isCashAccount() {
        return "cash".equalsIgnoreCase(account_type);
    }

    /** A main account has no parent account. */
    public boolean isMainAccount() {
        return TextUtils.isEmpty(parent_aaid);
    }

    /** Another account than other (or none before). */
    public boolean isAccountChanged(CapitalAccountItem other) {
        return other == null || !Objects.equals(aaid, other.aaid);
    }

    /** Same account, but its opening state, trading or trade password flag differs. */
    public boolean isStatusChanged(CapitalAccountItem other) {
        return other != null && Objects.equals(aaid, other.aaid)
                && (state != other.state || account_open != other.account_open || trade != other.trade || t_pwd != other.t_pwd);
    }
}
