package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

import java.util.Locale;

import formats.AdFormatType2;

/** Requests ad signals for an ad unit id, or for a format under that format's own id. */
public abstract class SignalProvider {
    public abstract void requestSignal(Context context, String adUnitId, AdFormatType2 formatType, a_2 signalData, SignalCallback callback);

    public abstract void requestSignalForFormat(Context context, AdFormatType2 formatType, a_2 signalData, SignalCallback callback);

    /** A format's signal is kept under the format's name, e.g. "rewarded". */
    public String getAdUnitId(AdFormatType2 formatType) {
        // Locale.ROOT keeps lowercasing the same in every locale. For example, a Turkish locale
        // would turn "I" into a dotless i.
        return formatType.name().toLowerCase(Locale.ROOT);
    }
}
