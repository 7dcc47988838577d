package com.melritec.libcomment.ui.fragment;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import prefs.UserPrefs;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.ArticleCreateWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ArticleApi;
import callback.RequestCallback;
import stubs.server.StandInServer;

/** SO8: a post the member publishes shows on the profile's activities tab; a deleted one leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityFragmentTest {

    @After
    public void signOut() {
        UserPrefs.clearLoginCache();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_topic_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void publishedPostShowsThenADeletedOneLeaves() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Login login = signIn(server);
        AccountManager.getInstance().saveLogin(login);
        AtomicReference<ArticleCreateWrapper> created = new AtomicReference<>();
        ArticleApi.INSTANCE.createArticle(1, 0, "post", "Tencent results", "A strong quarter for $700.HK", null, null,
                null, null, 0, null, false, null, null, null, null, null, null, null, 0)
                .enqueue(new RequestCallback<ArticleCreateWrapper>() {
                    @Override
                    public void onReqSuccess(ArticleCreateWrapper result) {
                        created.set(result);
                    }
                });
        waitUntil(() -> created.get() != null);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileActivityFragment.newInstance(login.member_id)).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_profile_activity);
        waitUntil(() -> titles(list).size() == 1);
        assertEquals(List.of("Tencent results"), titles(list));

        LiveEventBus.get("topic_delete", String.class).post(created.get().getArticle().id);
        waitUntil(() -> titles(list).isEmpty());
    }
}
