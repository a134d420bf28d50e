/*
 * Forward the call to the unwrapped activity's purchaser if it has one; both functions return true
 * regardless.
 */
package org.quavatix.android

import android.content.Context

fun Context.unlock(): Boolean {
	(unwrapAppCompatActivity() as? HasPurchaser)?.purchaser?.unlock()
	return true
}
fun Context.checkPurchases() : Boolean {
	(unwrapAppCompatActivity() as? HasPurchaser)?.purchaser?.checkPurchases()
	return true
}
