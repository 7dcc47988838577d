package event;

/**
 * A notice that a web page sends to the native screens (through the JS bridge): its type, such as
 * "success", "cancel", "close_page", "stay_on_page", "trade_password_changed", "reauth",
 * "refresh", "auth_result", "close", "wealth_refresh" or "trade_logout", and the data that comes with it
 * (an auth result may carry the page to go to next).
 */
public class H5NotifyEvent {
    public final String type;
    public final String data;

    public H5NotifyEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    private boolean is(String value) {
        return value.equals(type);
    }

    /** The page answered (any type). */
    public boolean isHandled() {
        return type != null && !type.isEmpty();
    }

    public boolean isFailed() {
        return is("failed");
    }

    public boolean isSuccess() {
        return is("success");
    }

    public boolean isCanceled() {
        return is("cancel");
    }

    public boolean isClosePage() {
        return is("close_page");
    }

    public boolean isStayOnPage() {
        return is("stay_on_page");
    }

    public boolean isTradePasswordChanged() {
        return is("trade_password_changed");
    }

    public boolean isReauth() {
        return is("reauth");
    }

    public boolean isRefresh() {
        return is("refresh");
    }

    public boolean isAuthResult() {
        return is("auth_result");
    }

    /** The event carries where to go next. */
    public boolean hasRedirect() {
        return data != null && !data.isEmpty();
    }

    public boolean isClose() {
        return is("close");
    }

    public boolean isWealthRefresh() {
        return is("wealth_refresh");
    }

    public boolean isTradeLogout() {
        return is("trade_logout");
    }

    public String getRedirectData() {
        return data;
    }
}
