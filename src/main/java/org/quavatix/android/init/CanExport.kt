/*
 * Decides once, on first access, whether an installed app can take a flashcard or HTML-share
 * export.
 */
package org.quavatix.android.init

import android.content.Intent
import org.quavatix.android.App
import org.quavatix.android.canHandleIntent
import org.quavatix.android.getHtmlUri
import org.quavatix.android.sampleHtml

object CanExport {
	/**
	 * Needs appContext already set; `or` runs both intent checks.
	 */
	@Suppress("NewApi")
	val canHandleExport: Boolean = appContext.canHandleIntent(Intent(App.createFlashcardIntent)) or appContext.canHandleIntent(Intent(Intent.ACTION_SEND, getHtmlUri(sampleHtml)))
}
