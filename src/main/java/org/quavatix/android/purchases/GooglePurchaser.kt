/*
 * Connects a host activity to the in-app billing library for the unlock purchases. startBilling
 * creates and initializes a BillingProcessor only when the billing service is available. Its
 * initialized callback loads owned purchases once, and the restore callback copies both product
 * states into Skus and calls startBuildIfNecessary. unlock starts a purchase only on a ready
 * processor, and the activity must pass its results through handleBillingResult.
 */
package org.quavatix.android.purchases

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import kotlinx.coroutines.launch
import org.quavatix.L
import org.quavatix.android.App
import org.quavatix.android.Purchaser
import org.quavatix.android.format
import org.quavatix.android.setup.startBuildIfNecessary

class GooglePurchaser(val activity: Activity) : Purchaser, BillingProcessor.IBillingHandler {
	/**
	 * Picks the licence key by package name; any package other than the two listed throws, so
	 * startBilling fails for other apps.
	 */
	private fun publicKey(packageName: String = org.quavatix.android.init.packageName): String {
		return when (packageName) {
			"org.quavatix.japanese.reader" ->
				"YOUR_READER_LICENSE_KEY"

			"org.quavatix.japanese.dictionary" ->
				"YOUR_DICTIONARY_LICENSE_KEY"

			else ->
				throw Exception("unsupported app package " + packageName)
		}
	}

	private var bp: BillingProcessor? = null
	/**
	 * Set after the first history restore, so later initializations skip reloading owned
	 * purchases.
	 */
	private var inventoryDone: Boolean = false

	override fun startBilling() {
		if (isBillingAvailable()) {
			bp = BillingProcessor.newBillingProcessor(activity, publicKey(), this).apply { initialize() }
		}
	}

	override fun stopBilling() {
		bp?.release()
		bp = null
	}

	override fun checkPurchases() {
		bp?.loadOwnedPurchasesFromGoogle()
	}

	override fun unlock() {
		if (!Skus.isUnlocked() && !activity.isFinishing) {
			// The processor is null before startBilling, after stopBilling, or when billing is
			// unavailable, so the purchase is skipped in those cases.
			if (bp?.isInitialized == true) {
				bp?.purchase(activity, Skus.unlockingSku())
			}
		}
	}

	/**
	 * Returns false when no processor exists, leaving the result for the caller to handle.
	 */
	override fun handleBillingResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = bp?.handleActivityResult(requestCode, resultCode, data) ?: false

	private fun isBillingAvailable(): Boolean {
		return BillingProcessor.isIabServiceAvailable(activity)
	}

	override fun onBillingInitialized() {
		if (!inventoryDone) checkPurchases()
	}

	override fun onProductPurchased(productId: String, details: TransactionDetails?) {
		when (productId) {
			"premium_features_0" -> {
				Skus.setDictionaryUnlocked(true)
				startBuildIfNecessary()
			}

			"premium_features_1" -> {
				Skus.setReaderUnlocked(true)
				startBuildIfNecessary()
			}

			else ->
				throw Exception("wrong sku $productId $details")
		}
	}

	override fun onBillingError(errorCode: Int, error: Throwable?) {
		val s = "messageRequestFailed " + errorCode + " " + error?.format()
		L.error(s)
		App.uiScope.launch {
			Toast.makeText(activity, s, Toast.LENGTH_SHORT).show()
		}
	}

	override fun onPurchaseHistoryRestored() {
		Skus.setDictionaryUnlocked(bp?.isPurchased("premium_features_0") ?: false)
		Skus.setReaderUnlocked(bp?.isPurchased("premium_features_1") ?: false)
		inventoryDone = true
		startBuildIfNecessary()
	}
}
