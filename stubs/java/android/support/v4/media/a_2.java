// Stand-in for the support-library class that com.welsalin.ads.WelsalinAds calls by its hidden
// name (kept as called): a(Object) is handed each queued entry and takes it as it is.
package android.support.v4.media;

public class a_2 {
    public static void a(Object entry) {
    }
}
