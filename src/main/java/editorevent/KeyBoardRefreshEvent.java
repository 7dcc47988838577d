package editorevent;

import java.util.ArrayList;
import java.util.List;

/** The rich editor page's current key states: the mention keys and the format keys now active. */
public class KeyBoardRefreshEvent {
    private final List<String> atKeys;
    private final List<String> formatKeys;

    public KeyBoardRefreshEvent(List<String> atKeys, List<String> formatKeys) {
        this.atKeys = atKeys == null ? new ArrayList<>() : atKeys;
        this.formatKeys = formatKeys == null ? new ArrayList<>() : formatKeys;
    }

    public List<String> getAtKeys() {
        return atKeys;
    }

    public List<String> getFormatKeys() {
        return formatKeys;
    }
}
