// Stand-in for the Moloco SDK's remote configuration service: holds no served config, so each
// lookup answers the caller's default.
package com.moloco.sdk.internal.services.config

interface ConfigService {
    fun <T : Any> getConfig(type: Class<T>, default: T): T
}

class ConfigServiceImpl : ConfigService {
    override fun <T : Any> getConfig(type: Class<T>, default: T): T = default
}
