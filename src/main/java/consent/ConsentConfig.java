package consent;

import android.content.Context;

/**
 * The consent tool chosen by remote config (AdPolicy.saveGdprTool). It is held for the process;
 * null leaves the choice to the caller's default.
 */
public abstract class ConsentConfig {
    /**
     * Volatile, so a tool saved on one thread is seen by readers on others.
     */
    private static volatile ConsentType consentType;

    /**
     * Nothing to read: the tool is saved in memory before the consent flow starts.
     */
    public static void init(Context context) {
    }

    public static ConsentType getConsentType() {
        return consentType;
    }

    /**
     * Passing null clears the choice back to the caller's default.
     */
    public static void saveConsentTool(ConsentType type) {
        consentType = type;
    }
}
