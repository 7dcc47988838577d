package com.melritec.libcomment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson2.JSONReader;
import com.melritec.android.mdcomment.export.entity.Article;
import com.melritec.android.mdcomment.export.entity.TopicStock;
import com.melritec.common.global.entity.BaseTopicActivityTarget;
import com.melritec.common.global.entity.LiveModel;
import com.melritec.common.global.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An activity's target is read as the entity its "_type" names, by both the fastjson 2 reader
 * and the fastjson 1 deserializer; an article gets its writer as author, a live its times in
 * milliseconds, and an unknown or missing type gives no target.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityReaderTest {
    private static BaseTopicActivityTarget read(String json) {
        return new TopicActivityReader().readObject(JSONReader.of(json), null, null, 0);
    }

    /** An activity as fastjson 1 reads it, its target through the deserializer. */
    public static class Activity {
        public BaseTopicActivityTarget target;
    }

    private static BaseTopicActivityTarget deserialize(String json) {
        ParserConfig config = new ParserConfig();
        config.putDeserializer(BaseTopicActivityTarget.class, new TopicActivityDeserializer());
        Activity activity = com.alibaba.fastjson.JSON.parseObject("{\"target\":" + json + "}", Activity.class, config);
        return activity.target;
    }

    @Test
    public void theTypeFieldPicksTheEntity() {
        String article = "{\"id\":\"a1\",\"title\":\"Deep dive\",\"user\":{\"member_id\":\"m1\"},\"_type\":\"article\"}";
        for (BaseTopicActivityTarget target : new BaseTopicActivityTarget[]{read(article), deserialize(article)}) {
            assertEquals("Deep dive", ((Article) target).title);
            assertEquals("m1", ((Article) target).author.member_id);
        }
        String live = "{\"_type\":\"live\",\"id\":\"l1\",\"title\":\"Open\",\"started_at\":90}";
        assertEquals(90000L, ((LiveModel) read(live)).started_at);
        assertEquals(90000L, ((LiveModel) deserialize(live)).started_at);
        assertEquals("ST/HK/700", ((TopicStock) read("{\"_type\":\"stock\",\"counter_id\":\"ST/HK/700\"}")).getCounter_id());
        assertTrue(deserialize("{\"_type\":\"profile\",\"member_id\":\"m2\"}") instanceof User);

        assertNull(read("{\"_type\":\"quiz\",\"id\":\"q\"}"));
        assertNull(deserialize("{\"id\":\"q\"}"));
        assertNull(read("null"));
    }
}
