/*
 * Opens a store page for a package through a view intent on a new task, which a non-activity
 * context requires.
 */
package org.quavatix.android.purchases

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.quavatix.L

fun openOnMarket(market: String, web: String, context: Context, packageName: String) {
	try {
		try {
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(market + packageName)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
		} catch (e: ActivityNotFoundException) {
			context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web + packageName)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
		}
	} catch (e: Exception) {
		L.error("safer !", e)
	}
}
