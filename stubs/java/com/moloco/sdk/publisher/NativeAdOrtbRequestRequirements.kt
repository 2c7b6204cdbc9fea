// Stand-in for the Moloco SDK's native ad request requirements (OpenRTB native request assets and event trackers).
package com.moloco.sdk.publisher

class NativeAdOrtbRequestRequirements(val requirements: Requirements) {
    data class Requirements(
        val assets: Map<Int, Asset>,
        val eventTrackers: List<EventTracker>,
    ) {
        sealed class Asset {
            abstract val id: Int
            abstract val required: Boolean

            data class Title(override val id: Int, override val required: Boolean, val length: Int) : Asset()

            data class Data(override val id: Int, override val required: Boolean, val type: Int, val length: Int) : Asset()

            data class Image(override val id: Int, override val required: Boolean, val type: Int) : Asset()

            data class Video(override val id: Int, override val required: Boolean) : Asset()
        }

        data class EventTracker(val method: Int, val events: List<Int>)
    }
}
