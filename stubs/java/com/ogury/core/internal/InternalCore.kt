// Stand-in for the Ogury core module's InternalCore (the SDK is not served): the tokens that Ogury's modules keep in
// the core's settings (shared preferences "ogury_core").
package com.ogury.core.internal

import android.content.Context

object InternalCore {
    @JvmStatic
    fun getToken(context: Context, name: String): String? =
        context.getSharedPreferences("ogury_core", Context.MODE_PRIVATE).getString(name, null)
}
