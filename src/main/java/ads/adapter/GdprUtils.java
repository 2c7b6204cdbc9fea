package ads.adapter;

import android.content.Context;

/**
 * GDPR status override: 0 lets the mediation SDK decide whether the user is subject to GDPR;
 * any other value treats the user as not subject.
 */
public abstract class GdprUtils {
    public static volatile int status = 0;

    public static int getGdprStatus(Context context) {
        return status;
    }
}
