package com.melritec.common.uiLib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritec.common.R;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks one of the member's capital accounts; the picked one becomes the current account
 * (AccountService.updateAccountField, which tells the account listeners).
 */
public class CapitalAccountSelectDialogFragment extends BaseDialog {
    private static final String KEY_SHOW_ALL = "show_all";
    private static final String KEY_EXCLUDED = "excluded";
    private boolean hideTitle;
    private boolean selectable = true;
    private boolean hideClose;
    private BasicAccountItem selectedItem;

    public static CapitalAccountSelectDialogFragment newInstance(AccountShowOption option, BasicAccountItem item, boolean showAll) {
        CapitalAccountSelectDialogFragment fragment = new CapitalAccountSelectDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_ALL, showAll);
        fragment.setArguments(args);
        fragment.selectedItem = item;
        return fragment;
    }

    /** Lists as the option says; the excluded accounts (those that can't be used here) show disabled. */
    public static CapitalAccountSelectDialogFragment newInstance(AccountShowOption option, BasicAccountItem item, HashSet<BasicAccountItem> excluded) {
        CapitalAccountSelectDialogFragment fragment = newInstance(option, item, option.showAll);
        fragment.requireArguments().putSerializable(KEY_EXCLUDED, excluded);
        fragment.hideTitle = !option.showHeader;
        fragment.selectable = option.selectable;
        return fragment;
    }

    public void hideTitle() {
        hideTitle = true;
    }

    public void hideClose() {
        hideClose = true;
    }

    private AccountService service() {
        return AppRoutes.instance.openAccountService().navigate().getService();
    }

    @Override
    protected void preInit() {
        if (!hideTitle) {
            setTitle(R.string.common_select_account);
        }
        if (!hideClose) {
            setOnCloseClick(v -> dismissAllowingStateLoss());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        AccountService service = service();
        boolean showAll = requireArguments().getBoolean(KEY_SHOW_ALL);
        List<CapitalAccountItem> accounts = service.getCapitalAccountList();
        CapitalAccountItem current = service.getFirstCapitalAccount();
        Set<?> excluded = (Set<?>) requireArguments().getSerializable(KEY_EXCLUDED);
        for (CapitalAccountItem account : accounts) {
            if (!showAll && !account.isAccount_open()) {
                continue;
            }
            TextView row = new TextView(inflater.getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(0, pad, 0, pad);
            boolean selected = selectable && (selectedItem != null
                    ? selectedItem.equals(new BasicAccountItem(account.getAccount_channel(), account.getAaid()))
                    : current != null && account.getAaid() != null && account.getAaid().equals(current.getAaid()));
            row.setText((selected ? "\u2713 " : "") + account.getAccount_channel() + " " + account.getAaid());
            boolean usable = excluded == null || !excluded.contains(new BasicAccountItem(account.getAccount_channel(), account.getAaid()));
            row.setEnabled(usable);
            row.setAlpha(usable ? 1f : 0.4f);
            if (usable) {
                row.setOnClickListener(v -> {
                    service.updateAccountField(account.getAccount_channel(), account.getAaid(), true);
                    dismissAllowingStateLoss();
                });
            }
            list.addView(row);
        }
        return list;
    }
}
