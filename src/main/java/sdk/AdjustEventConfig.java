package sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjust event tokens by event name.
 */
public class AdjustEventConfig {
    private final Map<String, String> eventTokens = new HashMap<>();

    public Map<String, String> getEventTokens() {
        return eventTokens;
    }
}
