// Stand-in for the Moloco SDK's VAST video ad: reads the MediaFile, Duration and ClickThrough of the VAST
// XML and "plays" for the given duration (a timer on the main thread; no video is decoded).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

import android.content.Context
import android.os.SystemClock
import android.util.Xml
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

sealed class VastAdState {
    object Loading : VastAdState()
    object Ready : VastAdState()
    object Playing : VastAdState()
    object Paused : VastAdState()
    object Incomplete : VastAdState()
    object Completed : VastAdState()
    class Error(val message: String) : VastAdState()
}

class VastAd(private val vastXml: String, private val externalLinkHandler: ExternalLinkHandler) {
    private val scope = MainScope()
    private val mutableState = MutableStateFlow<VastAdState>(VastAdState.Loading)
    val state: StateFlow<VastAdState> = mutableState
    var mediaUrl: String? = null
        private set
    var clickThrough: String? = null
        private set
    private var remainingMillis = 0L
    private var playStartedAt = 0L
    private var timer: Job? = null

    fun load() {
        if (mutableState.value != VastAdState.Loading) return
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(vastXml))
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "MediaFile" -> mediaUrl = parser.nextText().trim()
                    "ClickThrough" -> clickThrough = parser.nextText().trim()
                    "Duration" -> remainingMillis = parser.nextText().trim().split(":")
                        .fold(0.0) { total, part -> total * 60 + part.toDouble() }.times(1000).toLong()
                }
            }
            mutableState.value = if (mediaUrl.isNullOrEmpty()) VastAdState.Error("no MediaFile") else VastAdState.Ready
        } catch (e: Exception) {
            mutableState.value = VastAdState.Error(e.toString())
        }
    }

    fun start() {
        load()
        play()
    }

    fun play() {
        val current = mutableState.value
        if (current != VastAdState.Ready && current != VastAdState.Paused) return
        mutableState.value = VastAdState.Playing
        playStartedAt = SystemClock.uptimeMillis()
        timer = scope.launch {
            delay(remainingMillis)
            remainingMillis = 0
            mutableState.value = VastAdState.Completed
        }
    }

    fun pause() {
        if (mutableState.value != VastAdState.Playing) return
        timer?.cancel()
        remainingMillis -= SystemClock.uptimeMillis() - playStartedAt
        mutableState.value = VastAdState.Paused
    }

    fun click(): Boolean = clickThrough?.let { externalLinkHandler.open(it) } ?: false

    fun destroy() {
        timer?.cancel()
        if (mutableState.value == VastAdState.Playing || mutableState.value == VastAdState.Paused) {
            mutableState.value = VastAdState.Incomplete
        }
        scope.cancel()
    }
}

class VastAdViewModel(val vastAd: VastAd)

object VastAdFactory {
    /** The player options after customUserEventBuilderService are taken and not used by this stand-in. */
    fun create(
        vastAdXml: String,
        externalLinkHandler: ExternalLinkHandler,
        context: Context,
        customUserEventBuilderService: CustomUserEventBuilderService,
        isAudioOn: Boolean,
        option1: Boolean,
        delay1: Int,
        delay2: Int,
        delay3: Int,
        option2: Boolean,
        option3: Boolean,
    ): VastAd = VastAd(vastAdXml, externalLinkHandler)
}

fun createVastAd(
    vastAdXml: String,
    externalLinkHandler: ExternalLinkHandler,
    context: Context,
    customUserEventBuilderService: CustomUserEventBuilderService,
    isAudioOn: Boolean,
    option1: Boolean,
    delay1: Int,
    delay2: Int,
    delay3: Int,
    option2: Boolean,
    option3: Boolean,
): VastAd = VastAdFactory.create(
    vastAdXml, externalLinkHandler, context, customUserEventBuilderService, isAudioOn, option1, delay1, delay2,
    delay3, option2, option3
)
