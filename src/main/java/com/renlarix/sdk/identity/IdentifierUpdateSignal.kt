package com.renlarix.sdk.identity

/** Why the SDK state changed, handed to the providers. */
enum class IdentifierUpdateSignal {
    /**
     * The only signal, so a provider that lacks it never passes hasAtLeastOneTriggerSignal.
     */
    SDK_INIT,
}
