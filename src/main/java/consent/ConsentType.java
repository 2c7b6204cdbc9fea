package consent;

/**
 * The consent flow to run: AppLovin MAX's or Google's User Messaging Platform.
 */
public enum ConsentType {
    /**
     * MAX is AppLovin MAX's flow; GOOGLE_UMP is Google's.
     */
    MAX,
    GOOGLE_UMP
}
