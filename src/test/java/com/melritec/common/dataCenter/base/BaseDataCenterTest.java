package com.melritec.common.dataCenter.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDataCenterTest {
    static class Center extends BaseDataCenter<String> {
        int registered;

        @Override
        protected void onCreate() {
        }

        @Override
        protected void register() {
            registered++;
        }

        @Override
        protected void unregister() {
            registered--;
        }

        void push(String type, String notice) {
            dispatch(type, notice);
        }
    }

    @Test
    public void lateListenersGetTheLastNoticeOfEachTypeFromMemory() {
        Center center = new Center();
        center.push("a", "a1");
        center.push("a", "a2");
        center.push("b", "b1");
        List<String> got = new ArrayList<>();
        DataCenterListener<String> listener = (data, isMemoryData) -> got.add(data + (isMemoryData ? "*" : ""));
        center.addListener(listener);
        center.push("b", "b2");

        assertEquals(List.of("a2*", "b1*", "b2"), got);
    }

    @Test
    public void sourcesAreBoundWhileAnyListenerIsLeft() {
        Center center = new Center();
        NoticeListener<String> first = (data, isMemoryData) -> { };
        NoticeListener<String> second = (data, isMemoryData) -> { };
        center.addListener(first);
        center.addListener(second);
        assertEquals(1, center.registered);
        center.removeListener(first);
        assertEquals(1, center.registered);
        center.removeListener(second);
        assertEquals(0, center.registered);
    }
}
