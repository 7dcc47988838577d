package com.melritec.libnews.entity;

/** A page of a live room's messages. */
public class LiveMessagesEntity {
    /** One message of the room; an answered question is marked answered. */
    public static class Message {
        public long id;
        public boolean answered;

        public long getId() {
            return id;
        }

        public void setAnswered(boolean answered) {
            this.answered = answered;
        }
    }
}
