package com.melritec.libcomment.ui.fragment;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.libcomment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/** A member's profile "stocks" tab lists the stocks the member watches. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStockFragmentTest {

    private static List<String> stockNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_stock_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheStocksTheMemberWatches() throws InterruptedException {
        StandInServer.shared().reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileStockFragment.newInstance("10002")).commitNow();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> stockNames(list).size() == 2);
        assertEquals(List.of("Tencent", "Apple"), stockNames(list));
        View followed = list.getChildAt(1).findViewById(R.id.iv_stock_followed);
        assertEquals(View.GONE, followed.getVisibility());
    }
}
