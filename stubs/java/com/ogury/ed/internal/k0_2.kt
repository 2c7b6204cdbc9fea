// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): a part of a token body
// builder that the token does not read.
package com.ogury.ed.internal

import android.content.Context

class k0_2(val context: Context, val part: ob_2)
