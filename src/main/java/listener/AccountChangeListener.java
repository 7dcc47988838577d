package listener;

import com.melritec.common.global.entity.CapitalAccountItem;

/** Told when the user switches capital or external account, or the account list changes size. */
public interface AccountChangeListener {
    default void onCapitalAccountSwitch(CapitalAccountItem item) {
    }

    default void onExternalAccountSwitch() {
    }

    default void onCapitalAccountListSizeChange() {
    }
}
