// Stand-in for Google Mobile Ads' QueryInfo (play-services-ads is not served). No ad server: generate answers on the
// main looper with a fresh query (the format and a random id); failNext makes the next generate answer onFailure,
// and only a test's call sets it.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.Locale;
import java.util.UUID;

public class QueryInfo {
    private static String nextFailure;

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        final String failure;
        synchronized (QueryInfo.class) {
            failure = nextFailure;
            nextFailure = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                callback.onFailure(failure);
            } else {
                callback.onSuccess(new QueryInfo(format.name().toLowerCase(Locale.ROOT) + ":" + UUID.randomUUID()));
            }
        });
    }

    public static synchronized void failNext(String error) {
        nextFailure = error;
    }
}
