package contract;

/**
 * The general settings screen.
 */
public interface SettingContract {
    interface View2 {
        void setCacheSize(String cacheSize);

        void resetCacheSize();
    }
}
