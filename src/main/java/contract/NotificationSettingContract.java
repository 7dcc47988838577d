package contract;

import com.melritec.account.mvp.model.entity.NotifycationGroupSettingEntry;
import com.melritec.core.network.NetworkRequest;

import java.util.List;

/**
 * The push channels of each message group.
 */
public interface NotificationSettingContract {
    interface Model {
        NetworkRequest<NotifycationGroupSettingEntry> getNotificationSetting();

        NetworkRequest updatePushChannel(int groupId, String[] pushChannels, Object[] personalConfigs);
    }

    interface View {
        void showNotificationSetting(NotifycationGroupSettingEntry setting);

        void showAvailableChannels(List<String> channels);

        void setLoadFailed(boolean failed);
    }
}
