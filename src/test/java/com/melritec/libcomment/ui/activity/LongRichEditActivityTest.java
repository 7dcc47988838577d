package com.melritec.libcomment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.MainLooper.waitUntil;
import static stubs.server.SignIn.signIn;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.melritec.common.global.entity.Stock;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.GlobalCommentService;
import com.melritec.account.AccountManager;
import com.melritec.account.mvp.model.entity.Login;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.libcomment.entity.TopicActivityFeaturedItem;
import com.melritec.libcomment.entity.TopicActivityFeaturedItemList;
import com.melritec.libcomment.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ArticleApi;
import callback.RequestCallback;
import prefs.UserPrefs;
import stubs.server.StandInServer;

/**
 * The long-post editor, with the test in the editor page's place (its answers through the JS bridge):
 * a post with a $stock mention publishes; an empty body is refused; a draft saved on leaving is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRichEditActivityTest {
    private static final String BODY = "Tencent had a strong quarter: games and ads grew again, and cloud turned a profit. "
            + "[st]ST/HK/700#Tencent.700.HK[/st] stays my largest holding.";

    private Login login;

    @Before
    public void signInMember() throws InterruptedException {
        StandInServer server = StandInServer.shared();
        server.reset();
        login = signIn(server);
        AccountManager.getInstance().saveLogin(login);
    }

    @After
    public void signOutAndDropThePosts() {
        UserPrefs.clearLoginCache();
        StandInServer.shared().reset();
    }

    /** Opens the editor as a stock's page does (the global comment service's publisher, with the stock). */
    private LongRichEditActivity openEditor() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Stock tencent = new Stock();
        tencent.counter_id = "ST/HK/700";
        tencent.name = "Tencent";
        GlobalCommentService comments = AppRoutes.instance.globalComment().navigate().get();
        comments.openPublisher(host, "topic", "ST/HK/700", "Stock", null, null, tencent, null, null, null, null);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        LongRichEditActivity editor = Robolectric.buildActivity(LongRichEditActivity.class, started).setup().get();
        WebView page = (WebView) ((FrameLayout) editor.findViewById(R.id.fl_web)).getChildAt(0);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        List<String> scripts = new ArrayList<>();
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            scripts.add(shadowOf(page).getLastEvaluatedJavascript());
        }
        // the page was told to insert the stock as a mention
        assertTrue(scripts.toString(), scripts.toString().contains("[st]ST") && scripts.toString().contains("700#Tencent.700.HK[")); // "/" comes escaped in the JSON
        pageCountsWords(editor);
        return editor;
    }

    private static ShadowWebView page(LongRichEditActivity editor) {
        return shadowOf((WebView) ((FrameLayout) editor.findViewById(R.id.fl_web)).getChildAt(0));
    }

    private static Object bridge(LongRichEditActivity editor, String method, String arg) throws Exception {
        Object bridge = page(editor).getJavascriptInterface("_dsbridge");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.getParameterCount() == 2 ? m.invoke(bridge, arg, null) : m.invoke(bridge, arg);
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The page reports its word count through the editor's bridge object, as it does while one types. */
    private static void pageCountsWords(LongRichEditActivity editor) throws Exception {
        bridge(editor, "call", "wordCount", "{\"data\":{\"count\":\"30\",\"origin_count\":120}}");
        TextView count = editor.findViewById(R.id.tv_count);
        waitUntil(() -> "30".contentEquals(count.getText()));
        assertEquals("30", count.getText().toString());
    }

    private static void bridge(LongRichEditActivity editor, String method, String name, String arg) throws Exception {
        Object bridge = page(editor).getJavascriptInterface("_dsbridge");
        Method m = bridge.getClass().getMethod(method, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, name, arg);
    }

    /** The page answers the editor's next "getContent" call (after the one it saw last) with its title and body. */
    private static void pageAnswersContent(LongRichEditActivity editor, String before, Runnable action, String title, String body)
            throws Exception {
        action.run();
        AtomicReference<String> script = new AtomicReference<>();
        waitUntil(() -> {
            script.set(page(editor).getLastEvaluatedJavascript());
            return script.get() != null && !script.get().equals(before) && script.get().contains("getContent");
        });
        Matcher id = Pattern.compile("\"callbackId\":(\\d+)").matcher(script.get());
        assertTrue(script.get(), id.find());
        String content = "{\"title\":\"" + title + "\",\"body\":\"" + body + "\"}";
        bridge(editor, "returnValue", "{\"id\":" + id.group(1) + ",\"data\":" + content + ",\"complete\":true}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member's published posts, as the profile's activities tab loads them. */
    private List<Article> memberPosts() throws InterruptedException {
        AtomicReference<TopicActivityFeaturedItemList> result = new AtomicReference<>();
        ArticleApi.INSTANCE.fetchMemberActivities(login.member_id, null, null, null)
                .enqueue(new RequestCallback<TopicActivityFeaturedItemList>() {
                    @Override
                    public void onReqSuccess(TopicActivityFeaturedItemList list) {
                        result.set(list);
                    }
                });
        waitUntil(() -> result.get() != null);
        List<Article> posts = new ArrayList<>();
        for (TopicActivityFeaturedItem item : result.get().getList()) posts.add(item.getArticle());
        return posts;
    }

    @Test
    public void publishesALongPostWithAStockMention() throws Exception {
        LongRichEditActivity editor = openEditor();
        pageAnswersContent(editor, page(editor).getLastEvaluatedJavascript(),
                () -> editor.findViewById(R.id.tv_publish).performClick(), "Tencent results", BODY);
        waitUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());

        List<Article> posts = memberPosts();
        assertEquals(1, posts.size());
        assertEquals("Tencent results", posts.get(0).title);
        assertEquals(List.of("ST/HK/700"), posts.get(0).counter_ids);
    }

    @Test
    public void anEmptyBodyIsRefused() throws Exception {
        LongRichEditActivity editor = openEditor();
        pageAnswersContent(editor, page(editor).getLastEvaluatedJavascript(),
                () -> editor.findViewById(R.id.tv_publish).performClick(), "Tencent results", "");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.edit_body_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void aDraftSavedOnLeavingIsListed() throws Exception {
        LongRichEditActivity editor = openEditor();
        pageAnswersContent(editor, page(editor).getLastEvaluatedJavascript(), editor::onBackPressed, "Half-written", BODY);
        View save = findText(editor, editor.getString(R.string.commont_save_draft));
        assertNotNull(save);
        save.performClick();
        waitUntil(editor::isFinishing);

        DraftRichActivity drafts = Robolectric.buildActivity(DraftRichActivity.class).setup().get();
        waitUntil(() -> findText(drafts.getWindow().getDecorView(), "Half-written") != null);
        assertNotNull(findText(drafts.getWindow().getDecorView(), "Half-written"));
    }

    private static View findText(LongRichEditActivity activity, String text) throws InterruptedException {
        AtomicReference<View> found = new AtomicReference<>();
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    found.set(findText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
