package signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

/** Puts a signal's query into the host's signal data under its ad unit id, then tells the callback. */
public class SignalCallbackWrapper implements ResultCallback {
    private final a_2 signalData;
    private final SignalCallback callback;

    public SignalCallbackWrapper(a_2 signalData, SignalCallback callback) {
        this.signalData = signalData;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String adUnitId, String query, QueryInfo queryInfo) {
        // Stored before the callback runs, so the host finds the query once it is told.
        signalData.put(adUnitId, query);
        callback.onSuccess(adUnitId);
    }

    @Override
    public void onFailure(String error) {
        // The error is recorded before the callback runs, as on success.
        signalData.setError(error);
        callback.onFailure(error);
    }
}
