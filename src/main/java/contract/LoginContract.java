package contract;

import com.melritec.account.mvp.model.entity.Login;
import com.melritec.account.mvp.presenter.BasePresenter;

/**
 * Sign-in and password screens and their presenters. A screen overrides the steps its flow
 * reaches; the others default to nothing.
 */
public interface LoginContract {
    interface Model {
    }

    interface Presenter {
    }

    /** Password check and trade password screens. */
    interface View extends BasePresenter.ProgressView {
        default void showLoading() {
            showProgress();
        }

        default void hideLoading() {
            dismissProgress();
        }

        default void onLoginResult(Login login) {
        }

        default void onPasswordVerified() {
        }

        default void onAccountVerify(String accountId) {
        }

        default void onCheckComplete() {
        }

        default void onPasswordSetSuccess() {
        }

        default void onFinish() {
        }
    }

    /** The welcome page. */
    interface LoginView extends View {
        default void onLoginSuccess(Login login) {
        }
    }

    /** The code screen. */
    interface LoginContractView extends LoginView {
        void onError(int code, String msg);

        void onLoginOk(Login data);

        void onLoginNeedTfa(Login data);

        void onLoginFinish(Login data);

        void onNextStep(String value);

        void onEmailStep(String value);

        void onBindSuccess();

        void onBindPhoneSuccess();

        void onResetTradePassword(String token);

        void onSecondVerifyToggled(boolean enabled);

        void onSendCodeFailed(int code, String msg, String type);

        void onFinishDelay();

        void showLoadingView();

        void dismissLoadingView();
    }
}
