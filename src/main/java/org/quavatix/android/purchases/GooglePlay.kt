/*
 * Builds Google Play store links and opens the app's store page, passing the market-scheme prefix
 * first and the web URL second so the opener can fall back.
 */
package org.quavatix.android.purchases

import android.app.Activity
import android.content.Context
import org.quavatix.android.init.packageName

fun Activity.newPurchaser() = GooglePurchaser(this)

private const val MARKET_GOOGLE = "market://details?id="
private const val WEB_GOOGLE = "http://play.google.com/store/apps/details?id="

fun Context.appStore(packageString: String = this.packageName) {
	openOnMarket(MARKET_GOOGLE, WEB_GOOGLE, this, packageString)
}

fun marketLink(packageString: String = packageName) = WEB_GOOGLE + packageString
