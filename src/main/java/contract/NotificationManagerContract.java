package contract;

import com.melritec.account.mvp.model.entity.NotificationGroup;
import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.network.NetworkRequest;

import java.util.List;

/**
 * The message groups of the inbox.
 */
public interface NotificationManagerContract {
    interface Model {
        NetworkRequest<FPageResult<NotificationGroup>> getNotifyGroups();
    }

    interface View {
        void showNotifyGroups(List<NotificationGroup> groups);

        void showLoadError();

        void dismissProgress();
    }
}
