package mainevent;

/**
 * Asks the main screen to show the market tab, and the market tab its fund page, when checked.
 */
public class FundTabChangeEvent {
    private final Boolean checked;

    public FundTabChangeEvent(Boolean checked) {
        this.checked = checked;
    }

    public Boolean isChecked() {
        return checked;
    }
}
