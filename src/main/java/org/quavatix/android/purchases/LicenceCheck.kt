/*
 * Helpers that show purchase errors or, while features are locked, show either a licence snackbar
 * for the pro build or the unlock dialog.
 */
package org.quavatix.android.purchases

import android.content.Context
import org.quavatix.android.App
import org.quavatix.android.checkPurchases
import org.quavatix.android.fragment.ErrorsDialogFragment
import org.quavatix.android.fragment.UnlockDialogFragment
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.views.snackbar
import org.quavatix.japanese.dictionary.R

private val purchaseErrors = ArrayList<String>()

fun hasPurchaseError(): Boolean = purchaseErrors.isNotEmpty()

fun clearPurchaseErrors(): Unit = purchaseErrors.clear()

/**
 * Always returns true, even when no fragment manager is found and no dialog appears.
 */
fun Context.showPurchaseErrors() = run {
	unwrapAppCompatActivity()?.supportFragmentManager?.let { fragmentManager ->
		ErrorsDialogFragment.of(purchaseErrors, Skus.isProNotBought).show(fragmentManager, ErrorsDialogFragment.tag)
	}
	true
}

/**
 * Returns false without showing anything when already unlocked; otherwise returns true after
 * trying to show the prompt.
 */
fun Context.startBuyDialog() = !Skus.isUnlocked() && run {
	if (App.isProVersion())
		snackbar(R.string.snackBarProFeatureUnavailableBecauseTheAppIsUnlicensed)?.setAction(R.string.menuCheckAppLicense) { this.checkPurchases() }?.show()
	else
		unwrapAppCompatActivity()?.supportFragmentManager?.let { fragmentManager ->
			UnlockDialogFragment.fragment().show(fragmentManager, UnlockDialogFragment.tag)
		}

	true
}
