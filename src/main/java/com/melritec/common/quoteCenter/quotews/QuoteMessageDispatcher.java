package com.melritec.common.quoteCenter.quotews;

import java.nio.ByteBuffer;

/** Hands each frame received on the quote socket to the waiting request or to the push listeners. */
final class QuoteMessageDispatcher {
    private QuoteMessageDispatcher() {
    }

    static void dispatch(ByteBuffer buffer) {
        QuotePacketEncoder.Packet packet = QuotePacketEncoder.decode(buffer);
        if (packet == null) return;
        if (packet.type == QuotePacketEncoder.TYPE_RESPONSE) {
            QuoteWSApi.onResponse(packet.requestId, packet.body);
        } else if (packet.type == QuotePacketEncoder.TYPE_PUSH) {
            QuoteWSApi.onPush(packet.command, packet.body);
        }
    }
}
