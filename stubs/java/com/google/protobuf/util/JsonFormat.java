package com.google.protobuf.util;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stand-in for protobuf-java-util's JsonFormat: the quote messages here are plain classes
 * (tools/pbgen) that the real printer can't take, so this prints a message's fields as JSON with
 * Gson. Called members only.
 */
public final class JsonFormat {
    private JsonFormat() {
    }

    public static Printer printer() {
        return new Printer();
    }

    public static final class Printer {
        private static final Gson GSON = new Gson();

        public String print(Object message) throws InvalidProtocolBufferException {
            if (message == null) throw new InvalidProtocolBufferException("null message");
            return GSON.toJson(message);
        }
    }
}
