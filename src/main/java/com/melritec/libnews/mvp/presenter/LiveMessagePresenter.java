package com.melritec.libnews.mvp.presenter;

import java.util.List;

import com.melritec.libnews.entity.LiveMessagesEntity;

/** The live room's messages. */
public class LiveMessagePresenter {
    /** The index of the message with this id in messages, -1 when it is not there. */
    public static int indexOfMessage(List<LiveMessagesEntity.Message> messages, long messageId) {
        if (messages == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i) != null && messages.get(i).getId() == messageId) {
                return i;
            }
        }
        return -1;
    }
}
