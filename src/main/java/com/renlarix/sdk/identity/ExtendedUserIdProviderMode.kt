package com.renlarix.sdk.identity

/** MANAGED: the identifier comes from the provider's server; DIRECT: the publisher set it. */
enum class ExtendedUserIdProviderMode {
    /**
     * Stored by name in preferences, so renaming a constant breaks loading stored ids.
     */
    MANAGED,
    DIRECT,
}
