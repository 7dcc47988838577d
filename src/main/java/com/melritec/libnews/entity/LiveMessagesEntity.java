package com.melritec.libnews.entity;

/** A page of a live room's messages. */
public class LiveMessagesEntity {
    /** A sender's place in the room: tags shown before the name, kind 1 the anchor, 2 an assistant. */
    public static class Sender {
        public java.util.List<String> tags;
        public int kind;
    }

    /** One message of the room; an answered question is marked answered. */
    public static class Message {
        public long id;
        public boolean answered;
        /** The sender: member id, room role and profile; the time line shown above the message. */
        public long member_id;
        public Sender user;
        public com.melritec.common.global.entity.User profile;
        public String displayTimeLine;

        public long getId() {
            return id;
        }

        public void setAnswered(boolean answered) {
            this.answered = answered;
        }
    }
}
