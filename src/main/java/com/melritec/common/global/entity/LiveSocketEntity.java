package com.melritec.common.global.entity;

/** The messages of the live socket (LiveWSManager), one class per message type. */
public final class LiveSocketEntity {
    private LiveSocketEntity() {
    }

    /** Type "1": a live has ended. */
    public static class LiveEnd {
        public String live_id;

        public String getLive_id() {
            return live_id;
        }
    }

    /** Type "4": how many watch the room now. */
    public static class LiveRoomNum {
        public String live_id;
        public int total;

        public int getTotal() {
            return total;
        }
    }

    /** Type "8": a room event; event_type says which, event_value carries its value (a new play URL on a reset). */
    public static class LiveRoomEventMessage {
        public static final String EVENT_RESET_LIVE_URL = "reset_live_url";
        public static final String EVENT_REFRESH_LIVE = "refresh_live";

        public String live_id;
        public String event_type;
        public String event_value;

        public boolean isResetLiveUrl() {
            return EVENT_RESET_LIVE_URL.equals(event_type);
        }

        public boolean isRefreshLive() {
            return EVENT_REFRESH_LIVE.equals(event_type);
        }
    }

    /** Type "9": a mute of one member (member_id) or of every viewer (member_id 0). */
    public static class LiveMuteMessage {
        public String live_id;
        public long member_id;
        public boolean muted;
        public boolean room_muted;

        public boolean isCurrentMuted() {
            return muted;
        }

        public boolean isRoomMuted() {
            return room_muted;
        }
    }

    /** A line of live subtitles, pushed on a subtitle topic of the live (one topic per language). */
    public static class LiveSubtitle {
        public String live_id;
        public String language;
        public String text;
    }
}
