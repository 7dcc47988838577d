package com.melritec.common.global.entity;

import com.melritec.common.router.service.AccountService;

import java.io.Serializable;
import java.util.List;

/**
 * What an account notice dialog shows: title, content and its list items, an icon and the notice
 * type, the action its button takes (told to the listener), whether it may be dismissed, and the
 * setting key that stops it after it expired.
 */
public class NotifyDialogConfig implements Serializable {
    public boolean cancelable;
    public int icon;
    public String type;
    public String title;
    public String content;
    public List<String> items;
    public String action;
    public transient AccountService.TradeActionListener listener;
    public String expireKey;

    public NotifyDialogConfig(boolean cancelable, int icon, String type, String title, String content, List<String> items,
                              String action, AccountService.TradeActionListener listener, String expireKey) {
        this.cancelable = cancelable;
        this.icon = icon;
        this.type = type;
        this.title = title;
        this.content = content;
        this.items = items;
        this.action = action;
        this.listener = listener;
        this.expireKey = expireKey;
    }

    /** A plain notice: dismissable, no icon, type, action or expiry. */
    public static NotifyDialogConfig createDefConfig(String title, String content, List<String> items) {
        return new NotifyDialogConfig(true, 0, null, title, content, items, null, null, null);
    }
}
