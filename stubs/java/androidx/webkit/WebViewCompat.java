// Stand-in for androidx.webkit's WebViewCompat (not served here): the WebView package that the
// platform reports.
package androidx.webkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public class WebViewCompat {
    /**
     * This needs API 26; androidx also answers on older levels.
     */
    public static PackageInfo getCurrentWebViewPackage(Context context) {
        return WebView.getCurrentWebViewPackage();
    }
}
