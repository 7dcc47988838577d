package titlebar;

import events.QuoteLastHideEvent;

/**
 * The quote tab scrolled the price header out of (true) or back into view (EventBus). It is the
 * price header's QuoteLastHideEvent under the quote tab's name: the quote tab's last-price line
 * is hidden exactly when the title shows, so EventBus hands it to that subscriber too.
 */
public class TitleVisibilityEvent extends QuoteLastHideEvent {
    public final boolean visible;

    public TitleVisibilityEvent(boolean visible) {
        super(visible);
        this.visible = visible;
    }
}
