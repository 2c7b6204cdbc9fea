package com.applovin.mediation.adapters;

import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

/**
 * Static helpers for string entries in the parameter bundles. A missing bundle yields null on read
 * and does nothing on write.
 */
public class Utils {

    private static final String KEY_APP_ID = "app_id";

    /**
     * Returns null when there is no server bundle or no "app_id" entry.
     */
    @Nullable
    public static String getAppId(@NonNull final MaxAdapterInitializationParameters parameters) {
        final BaseBundle serverParameters = parameters.getServerParameters();
        if (serverParameters == null) {
            return null;
        }
        return serverParameters.getString(KEY_APP_ID);
    }

    /**
     * Returns null when there is no custom bundle or no entry for the key.
     */
    @Nullable
    public static String getCustomParameter(@NonNull final MaxAdapterInitializationParameters parameters,
                                            @NonNull final String key) {
        final BaseBundle customParams = parameters.getCustomParameters();
        if (customParams == null) {
            return null;
        }
        return customParams.getString(key);
    }

    /**
     * Writes only a non-empty value into the existing server bundle and overwrites any entry under
     * the key. A null or empty value, or a missing bundle, changes nothing.
     */
    public static void putServerParameters(@NonNull final MaxAdapterInitializationParameters parameters,
                                           @NonNull final String key,
                                           final String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        BaseBundle serverParameters = parameters.getServerParameters();
        if (serverParameters == null) {
            return;
        }
        serverParameters.putString(key, value);
    }

    /**
     * Same lookup as the initialization overload, applied to response parameters.
     */
    @Nullable
    public static String getCustomParameter(@NonNull final MaxAdapterResponseParameters parameters,
                                            @NonNull final String key) {
        final BaseBundle customParams = parameters.getCustomParameters();
        if (customParams == null) {
            return null;
        }
        return customParams.getString(key);
    }

    /**
     * Same write rules as the initialization overload, applied to response parameters.
     */
    public static void putServerParameters(@NonNull final MaxAdapterResponseParameters parameters,
                                           @NonNull final String key,
                                           final String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        BaseBundle serverParameters = parameters.getServerParameters();
        if (serverParameters == null) {
            return;
        }
        serverParameters.putString(key, value);
    }
}
