// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the app part of a token body
// builder: the context and the SDK's app id.
package com.ogury.ed.internal

import android.content.Context

class m0_2(val a: Context, val b: i9_2)
