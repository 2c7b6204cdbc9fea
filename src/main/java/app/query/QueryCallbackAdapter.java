/*
 * Adapts Google's QueryInfoGenerationCallback to ResultCallback. On success it passes the stored
 * ad unit id, the query string and the QueryInfo; on failure it passes the error string unchanged.
 */
package app.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ResultCallback;

public class QueryCallbackAdapter extends QueryInfoGenerationCallback {
    private ResultCallback callback;
    private String adUnitId;

    public QueryCallbackAdapter(String adUnitId, ResultCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
