package listener;

import com.melritec.common.global.entity.CapitalAccountItem;

public interface AccountChangeListener {
    default void onCapitalAccountSwitch(CapitalAccountItem account) {
    }

    default void onCapitalAccountListSizeChange() {
    }

    default void onExternalAccountSwitch() {
    }

    default void onLanguageChanged(String language) {
    }
}
