package wsmessage;

/** Websocket push: the capital accounts of a channel changed. */
public class AccountChangeMessage {
    public int code;
    public String account_channel;
    public Data data;

    public static class Data {
        public boolean changed;

        public boolean isChanged() {
            return changed;
        }
    }

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public Data getData() {
        return data;
    }

    public String getAccountChannel() {
        return account_channel == null ? "" : account_channel;
    }
}
