package signals;

import com.google.android.gms.ads.query.QueryInfo;

/** The result of one signal request, with the ad unit id it was made for. */
public interface ResultCallback {
    /**
     * Only the id and query reach the host's signal data; queryInfo is not kept.
     */
    void onSuccess(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
