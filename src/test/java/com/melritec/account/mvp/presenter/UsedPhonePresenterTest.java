package com.melritec.account.mvp.presenter;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.R;
import com.melritec.account.mvp.model.entity.DevicesInfo;
import com.melritec.account.mvp.model.entity.Login;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import callback.RequestCallback;
import contract.UsedPhoneContract;
import stubs.server.StandInServer;

/** Sign in with the code that was sent (a wrong code is refused), and the devices list (list, delete). */
@RunWith(RobolectricTestRunner.class)
public class UsedPhonePresenterTest {
    private final List<List<DevicesInfo>> shown = new ArrayList<>();


    /** The sign-in's reply: the Login, or the error code. */
    private static Object signIn(String code) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        AccountApi.service.loginWithMobile("61234567", 852, code, null, null, "", "").enqueue(new RequestCallback<Login>() {
            @Override
            public void onReqSuccess(Login login) {
                result.set(login);
            }

            @Override
            public void onReqFailed(int errCode, String errMsg) {
                result.set(errCode);
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signsInWithTheSentCodeThenDeletesADevice() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AtomicReference<String> sent = new AtomicReference<>();
        AccountApi.service.sendVerificationCode("852", "61234567", "sms", "login", null, false).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String data) {
                sent.set(((Map<String, String>) server.state.get("acc_codes")).get("852 61234567"));
            }
        });
        waitUntil(() -> sent.get() != null);
        String wrong = "000000".equals(sent.get()) ? "111111" : "000000";
        assertEquals(401001, signIn(wrong));
        assertNotNull(((Login) signIn(sent.get())).credentials.getToken());

        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        UsedPhonePresenter presenter = new UsedPhonePresenter();
        presenter.attachView(new UsedPhoneContract.IView() {
            @Override
            public void showDevices(List<DevicesInfo> data) {
                shown.add(new ArrayList<>(data));
            }

            @Override
            public void hideRightButton() {
            }
        });
        presenter.initList(new SmartRefreshLayout(context), list);
        presenter.loadDevices(40, "");
        waitUntil(() -> shown.size() == 1);
        assertEquals(3, shown.get(0).size());

        presenter.setEditMode(true);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_device_delete).performClick();
        waitUntil(() -> shown.size() == 2);
        assertEquals(2, shown.get(1).size());
        assertEquals("d3", shown.get(1).get(1).id);
    }
}
