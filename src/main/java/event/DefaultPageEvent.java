package event;

/**
 * Posted when a chart or detail-page setting changes, so open stock pages follow it: the price
 * adjustment type (0 none, 1 forward) and the page a stock opens on.
 */
public class DefaultPageEvent {
    private int restorationType = -1;
    private int selectedPage = -1;

    public int getRestorationType() {
        return restorationType;
    }

    public void setRestorationType(int restorationType) {
        this.restorationType = restorationType;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }
}
