package contract;

import com.melritec.account.mvp.model.entity.DevicesInfo;

import java.util.List;

/**
 * The signed-in devices list.
 */
public interface UsedPhoneContract {
    interface IView {
        void showDevices(List<DevicesInfo> data);

        void hideRightButton();
    }
}
