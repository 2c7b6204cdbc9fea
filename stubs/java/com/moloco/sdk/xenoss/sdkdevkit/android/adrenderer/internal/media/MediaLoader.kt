// Stand-ins for the Moloco SDK's media loading (config, loader and its image, remote and file sources).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import android.content.Context
import com.moloco.sdk.internal.error.ErrorReporter
import com.moloco.sdk.internal.services.DispatcherService
import io.ktor.client.HttpClient

class MediaConfig

fun defaultMediaConfig(): MediaConfig = MediaConfig()

interface MediaLoader

class MediaLoaderImpl(
    val mediaConfig: MediaConfig,
    val imageSource: ImageMediaSource,
    val remoteSource: RemoteMediaSource,
    val fileSource: FileMediaSource,
) : MediaLoader

class ImageMediaSource(
    val dispatcher: DispatcherService,
    val errorReporter: ErrorReporter,
    val httpClient: HttpClient,
)

class RemoteMediaSource(
    val mediaConfig: MediaConfig,
    val dispatcher: DispatcherService,
    val errorReporter: ErrorReporter,
    val httpClient: HttpClient,
)

class FileMediaSource(
    val context: Context,
    val folderName: String,
)
