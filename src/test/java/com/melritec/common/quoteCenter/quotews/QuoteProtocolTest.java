package com.melritec.common.quoteCenter.quotews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

import lb.push.quote.gateway.OSLQuoteDetail;
import lb.quote.gateway.DepthOuterClass.Depth;
import lb.quote.gateway.OptionDetailResponseOuterClass.OptionDetailResponse;

public class QuoteProtocolTest {

    @Test
    public void framesCarryCommandRequestIdAndBody() {
        byte[] body = {1, 2, 3};
        QuotePacketEncoder.Packet packet = QuotePacketEncoder.decode(
                QuotePacketEncoder.encode(1, QuotePacketEncoder.TYPE_PUSH, 0, 0, 102, 77, body));
        assertEquals(QuotePacketEncoder.TYPE_PUSH, packet.type);
        assertEquals(102, packet.command);
        assertEquals(77, packet.requestId);
        assertTrue(Arrays.equals(body, packet.body));
    }

    @Test
    public void truncatedFrameIsDropped() {
        ByteBuffer full = QuotePacketEncoder.encode(1, 1, 0, 0, 20, 5, new byte[10]);
        ByteBuffer cut = ByteBuffer.wrap(Arrays.copyOf(full.array(), full.limit() - 1));
        assertNull(QuotePacketEncoder.decode(cut));
    }

    @Test
    public void messagesSurviveTheWireWithNestedRepeatedAndEnumFields() throws Exception {
        OptionDetailResponse sent = OptionDetailResponse.newBuilder()
                .setCounterId("OP/US/AAPL240119C150000").setTradeStatus(105).setTimestamp(1700000000L)
                .setLastDone("1.25").setTplValue(1).addTags("hot").addTags("new")
                .addBidDepths(Depth.newBuilder().setPriceLevel(1).setPrice("1.20").setVolume(30L).setCount(2))
                .setExtendQuote(OptionDetailResponse.ExtendQuote.newBuilder().setIv("0.31"))
                .build();
        OptionDetailResponse got = OptionDetailResponse.parseFrom(sent.toByteArray());
        assertEquals("OP/US/AAPL240119C150000", got.getCounterId());
        assertEquals(105, got.getTradeStatus());
        assertEquals(1700000000L, got.getTimestamp());
        assertEquals(1, got.getTplValue());
        assertEquals(Arrays.asList("hot", "new"), got.getTagsList());
        assertEquals("1.20", got.getBidDepths(0).getPrice());
        assertEquals(30L, got.getBidDepths(0).getVolume());
        assertEquals("0.31", got.getExtendQuote().getIv());
        assertTrue(got.hasExtendQuote());
    }

    @Test
    public void fieldsOfOtherMessagesAreSkipped() throws Exception {
        byte[] bytes = OptionDetailResponse.newBuilder().setCounterId("ST/US/AAPL").setTradeStatus(105)
                .addTags("x").build().toByteArray();
        OSLQuoteDetail.QuoteDetail detail = OSLQuoteDetail.QuoteDetail.parseFrom(bytes);
        assertEquals("ST/US/AAPL", detail.getCounterId());
    }
}
