package com.melritec.libnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import stubs.server.StandInServer;

/** The feed's News tab opens on its "important" channel and lists that channel's news. */
@RunWith(RobolectricTestRunner.class)
public class FindNewsFragmentTest {

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; value.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value.get();
    }

    @Test
    public void importantChannelListsItsNews() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindNewsFragment()).commitNow();

        RecyclerView list = waitFor(() -> {
            RecyclerView rv = activity.findViewById(R.id.comment_article_list);
            return rv != null && rv.getChildCount() > 0 ? rv : null;
        });
        assertNotNull(list);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_article_title);
        assertEquals("Tech shares rise as chip makers report strong orders", title.getText().toString());
    }
}
