package com.melritec.libcomment.ui.fragment;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/**
 * A post the member publishes shows on the profile's activities tab; a deleted one leaves it.
 * A like on a post's action row raises its count; a second tap takes it back.
 */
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

    private static TextView likeOf(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView like = list.getChildAt(i).findViewById(R.id.tv_topic_like);
            if (like != null) return like;
        }
        return null;
    }

    private static AtomicReference<ArticleCreateWrapper> publish(Login login) throws InterruptedException {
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
        return created;
    }

    private static RecyclerView openTab(Login login) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileActivityFragment.newInstance(login.member_id)).commitNow();
        return activity.findViewById(R.id.rv_profile_activity);
    }

    @Test
    public void publishedPostShowsThenADeletedOneLeaves() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Login login = signIn(server);
        AtomicReference<ArticleCreateWrapper> created = publish(login);
        RecyclerView list = openTab(login);
        waitUntil(() -> titles(list).size() == 1);
        assertEquals(List.of("Tencent results"), titles(list));

        LiveEventBus.get("topic_delete", String.class).post(created.get().getArticle().id);
        waitUntil(() -> titles(list).isEmpty());
    }

    @Test
    public void aLikeRaisesThePostsCountAndASecondTapTakesItBack() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        Login login = signIn(server);
        publish(login);
        RecyclerView list = openTab(login);
        waitUntil(() -> likeOf(list) != null);
        assertEquals("0", likeOf(list).getText().toString());

        likeOf(list).performClick();
        waitUntil(() -> "1".equals(likeOf(list).getText().toString()));
        assertTrue(likeOf(list).isSelected());

        likeOf(list).performClick();
        waitUntil(() -> "0".equals(likeOf(list).getText().toString()));
        assertFalse(likeOf(list).isSelected());
    }
}
