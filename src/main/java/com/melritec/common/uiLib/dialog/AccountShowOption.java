package com.melritec.common.uiLib.dialog;

import java.io.Serializable;

/**
 * How an account picker lists the accounts: whether the current account is marked, whether unopened
 * accounts show too, whether the title shows. AccountShowOption.builder.setX(..)...build(); each setter
 * gives a new Builder, so the shared root stays blank.
 */
public class AccountShowOption implements Serializable {
    public static final Builder builder = new Builder(true, false, true);

    public final boolean selectable;
    public final boolean showAll;
    public final boolean showHeader;

    private AccountShowOption(boolean selectable, boolean showAll, boolean showHeader) {
        this.selectable = selectable;
        this.showAll = showAll;
        this.showHeader = showHeader;
    }

    public static final class Builder {
        private final boolean selectable;
        private final boolean showAll;
        private final boolean showHeader;

        private Builder(boolean selectable, boolean showAll, boolean showHeader) {
            this.selectable = selectable;
            this.showAll = showAll;
            this.showHeader = showHeader;
        }

        public Builder setSelectable(boolean selectable) {
            return new Builder(selectable, showAll, showHeader);
        }

        public Builder setShowAll(boolean showAll) {
            return new Builder(selectable, showAll, showHeader);
        }

        public Builder setShowHeader(boolean showHeader) {
            return new Builder(selectable, showAll, showHeader);
        }

        public AccountShowOption build() {
            return new AccountShowOption(selectable, showAll, showHeader);
        }
    }
}
