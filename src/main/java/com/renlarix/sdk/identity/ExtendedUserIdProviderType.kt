package com.renlarix.sdk.identity

/** The extended user id providers, each with the vendor partner that privacy settings name. */
enum class ExtendedUserIdProviderType(val vendorPartner: String) {
    /**
     * The enum name prefixes this provider's stored keys, so a rename orphans its stored id.
     */
    LIVERAMP("liveramp.com"),
    FABRICK("neustar.biz"),
}
