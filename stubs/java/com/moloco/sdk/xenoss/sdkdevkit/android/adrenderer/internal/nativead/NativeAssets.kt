// Stand-in for the Moloco SDK's native ad assets: read from an OpenRTB native response markup
// ({"native":{"assets":[{"id":..,"title"|"data"|"img"|"video":..,"link":..}],"link":..,"imptrackers":..,"privacy":..}}).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

sealed class NativeAsset(val id: String?, val clickUrl: String?) {
    abstract val value: String

    class Text(id: String?, clickUrl: String?, override val value: String) : NativeAsset(id, clickUrl)

    class Label(id: String?, clickUrl: String?, override val value: String) : NativeAsset(id, clickUrl)

    class Image(id: String?, clickUrl: String?, val url: String) : NativeAsset(id, clickUrl) {
        override val value: String get() = url
    }

    class Video(id: String?, clickUrl: String?, val vastXml: String) : NativeAsset(id, clickUrl) {
        override val value: String get() = vastXml
    }
}

class NativeAssets(
    val assetsById: Map<Int, NativeAsset>,
    val link: String?,
    val impressionTrackers: List<String>,
    val privacyUrl: String?,
) {
    fun textAssets(): Map<Int, NativeAsset.Text> = of()

    fun labelAssets(): Map<Int, NativeAsset.Label> = of()

    fun imageAssets(): Map<Int, NativeAsset.Image> = of()

    fun vastAssets(): Map<Int, NativeAsset.Video> = of()

    /** The asset's own link, else the ad's link (a null id asks for the ad's link). */
    fun clickUrl(assetId: Int?): String? = assetId?.let { assetsById[it]?.clickUrl } ?: link

    private inline fun <reified T : NativeAsset> of(): Map<Int, T> =
        assetsById.mapNotNull { (id, asset) -> (asset as? T)?.let { id to it } }.toMap()

    companion object {
        fun parse(markup: String): NativeAssets {
            val root = Json.parseToJsonElement(markup).jsonObject
            val native = root["native"]?.jsonObject ?: root
            val assets = native["assets"]?.jsonArray.orEmpty().associate { element ->
                val asset = element.jsonObject
                val id = asset.getValue("id").jsonPrimitive.int
                val link = asset.url("link")
                id to when {
                    "title" in asset -> NativeAsset.Text("$id", link, asset.obj("title").string("text"))
                    "data" in asset -> NativeAsset.Label("$id", link, asset.obj("data").string("value"))
                    "img" in asset -> NativeAsset.Image("$id", link, asset.obj("img").string("url"))
                    else -> NativeAsset.Video("$id", link, asset.obj("video").string("vasttag"))
                }
            }
            val trackers = native["imptrackers"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
            return NativeAssets(assets, native.url("link"), trackers, native["privacy"]?.jsonPrimitive?.content)
        }

        private fun JsonObject.obj(key: String) = getValue(key).jsonObject

        private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

        private fun JsonObject.url(key: String) = this[key]?.jsonObject?.get("url")?.jsonPrimitive?.content
    }
}
