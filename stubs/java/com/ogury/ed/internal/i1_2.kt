// Stand-in for a class of the Ogury ads SDK under its hidden name (the SDK is not served): the bidder token body
// builder: context holder, app, an unread part and the permissions handler.
package com.ogury.ed.internal

class i1_2(val a: d2_2, val b: m0_2, val c: k0_2, val d: ma_2)
