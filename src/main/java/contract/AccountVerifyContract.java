package contract;

import com.melritec.account.mvp.presenter.BasePresenter;

/**
 * Turning trade two-factor checks on or off.
 */
public interface AccountVerifyContract {
    interface Model {
    }

    interface View extends BasePresenter.ProgressView {
        void onTradeAuthResult(boolean verified);
    }
}
