package yandex.mediation

/**
 * The parameters each Yandex request carries to name the mediation network and adapter it came
 * through.
 */
class AdRequestParametersProvider {

    val parameters: Map<String, String>
        get() = mapOf(
            "adapter_network_name" to "admob",
            "adapter_version" to ADAPTER_VERSION
        )

    private companion object {
        const val ADAPTER_VERSION = "1.0.0"
    }
}
