/*
 * An immutable value holding an error's code plus an optional message, cause and detail. The
 * shorter constructors pass null for whatever they are not given to the full constructor.
 */
package com.elvovia.ad.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A player error: its code, and what is known of its cause.
 */
public final class ErrorInfo {
    @NonNull
    public final ErrorCode code;
    @Nullable
    public final String message;
    @Nullable
    public final Throwable cause;
    @Nullable
    public final String detail;

    public ErrorInfo(@NonNull ErrorCode code) {
        this(code, null, null, null);
    }

    /**
     * Used when only an exception is known; message and detail stay null.
     */
    public ErrorInfo(@NonNull ErrorCode code, @Nullable Throwable cause) {
        this(code, null, cause, null);
    }

    public ErrorInfo(@NonNull ErrorCode code, @Nullable String message, @Nullable Throwable cause, @Nullable String detail) {
        this.code = code;
        this.message = message;
        this.cause = cause;
        this.detail = detail;
    }
}
