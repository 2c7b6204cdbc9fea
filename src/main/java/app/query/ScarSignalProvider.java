/*
 * Generates bidding signals with Google's QueryInfo.generate. Each request uses a fresh AdRequest
 * from AdSessionConfig and reports through a QueryCallbackAdapter around a SignalCallbackWrapper
 * holding signalData. requestSignalForFormat first looks up the format's ad unit id with
 * getAdUnitId, then takes the same path.
 */
package app.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

import adsession.AdSessionConfig;

import formats.AdFormatType2;

import signals.SignalCallback;
import signals.SignalCallbackWrapper;
import signals.SignalProvider;

public class ScarSignalProvider extends SignalProvider {
    private AdSessionConfig requestFactory;

    public ScarSignalProvider(AdSessionConfig adSessionConfig) {
        this.requestFactory = adSessionConfig;
    }

    @Override
    public void requestSignal(Context context, String adUnitId, AdFormatType2 formatType, a_2 signalData, SignalCallback callback) {
        AdRequest adRequest = requestFactory.createAdRequest();
        // The ad unit id rides in the adapter so it comes back with the query on success.
        QueryCallbackAdapter queryCallbackAdapter = new QueryCallbackAdapter(adUnitId, new SignalCallbackWrapper(signalData, callback));
        QueryInfo.generate(context, toAdFormat(formatType), adRequest, queryCallbackAdapter);
    }

    @Override
    public void requestSignalForFormat(Context context, AdFormatType2 formatType, a_2 signalData, SignalCallback callback) {
        String adUnitId = getAdUnitId(formatType);
        requestSignal(context, adUnitId, formatType, signalData, callback);
    }

    public AdFormat toAdFormat(AdFormatType2 formatType) {
        switch (formatType) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                // Every format other than BANNER and REWARDED is requested as an interstitial.
                return AdFormat.INTERSTITIAL;
        }
    }
}
