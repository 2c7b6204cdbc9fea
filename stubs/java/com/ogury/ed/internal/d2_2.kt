// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): holds the context of a token
// body builder.
package com.ogury.ed.internal

import android.content.Context

class d2_2(val a: Context)
