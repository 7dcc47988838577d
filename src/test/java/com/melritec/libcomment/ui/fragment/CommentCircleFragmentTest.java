package com.melritec.libcomment.ui.fragment;

import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.core.single.ReleasableSingletons;
import com.melritec.libcomment.R;
import com.melritec.libcomment.entity.ArticleCreateWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import api.ArticleApi;
import callback.RequestCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/** The news tab's "For you" feed lists the posts with the featured topic (an empty feed too); a tap on the topic follows it. */
@RunWith(RobolectricTestRunner.class)
public class CommentCircleFragmentTest {

    /** The app UI config as the app keeps it after a download; the manager is made again over it. */
    private static void serverTenant() throws Exception {
        String body;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandInServer.shared().url() + "/files/AppUI.json").build()).execute()) {
            body = response.body().string();
        }
        File dir = new File(TenantConfigManager.getTenantRootDir(), "AppUI");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.json"))) {
            out.write(body);
        }
        ReleasableSingletons.INSTANCE.release(TenantConfigManager.class);
    }

    private static TextView textStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStarting(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void restore() throws Exception {
        UserPrefs.clearLoginCache();
        StandInServer.shared().reset();
        serverTenant();
    }

    /** The featured topic stands in an empty feed too. */
    @Test
    public void emptyFeedShowsTheFeaturedTopic() throws Exception {
        StandInServer.shared().reset();
        StandInServer.shared().<Map<String, Object>>state("tenant_config", ConcurrentHashMap::new).put("feed_for_you", true);
        serverTenant();
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("feed_for_you"));
        Fragment tab = AppRoutes.instance.openNewsTab().navigate().get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> activity.findViewById(R.id.erv_circle) != null);
        RecyclerView feed = activity.findViewById(R.id.erv_circle);
        waitUntil(() -> textStarting(feed, "Earnings season") != null);
    }

    @Test
    public void feedListsPostsAndATapOnTheTopicFollowsIt() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        Map<String, Object> tenant = server.state("tenant_config", ConcurrentHashMap::new);
        tenant.put("feed_for_you", true);
        serverTenant();
        waitUntil(() -> TenantConfigManager.getInstance().isFeatureEnabled("feed_for_you"));
        Login login = signIn(server);
        AccountManager.getInstance().saveLogin(login);
        AtomicReference<ArticleCreateWrapper> created = new AtomicReference<>();
        ArticleApi.INSTANCE.createArticle(1, 0, "post", "Tencent results", "A strong quarter", null, null,
                null, null, 0, null, false, null, null, null, null, null, null, null, 0)
                .enqueue(new RequestCallback<ArticleCreateWrapper>() {
                    @Override
                    public void onReqSuccess(ArticleCreateWrapper result) {
                        created.set(result);
                    }
                });
        waitUntil(() -> created.get() != null);

        Fragment tab = AppRoutes.instance.openNewsTab().navigate().get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitUntil(() -> activity.findViewById(R.id.erv_circle) != null);
        RecyclerView feed = activity.findViewById(R.id.erv_circle);
        waitUntil(() -> textStarting(feed, "Tencent results") != null);
        TextView topic = textStarting(feed, "Earnings season");
        assertTrue(topic.getText().toString().endsWith("Follow"));

        topic.performClick();
        waitUntil(() -> textStarting(feed, "Earnings season").getText().toString().endsWith("Following"));
        assertTrue(textStarting(feed, "Earnings season").getText().toString().endsWith("Following"));
        assertTrue(server.<Set<String>>state("container_follows", ConcurrentHashMap::newKeySet).contains("c2"));
    }
}
