/*
 * Billing contract for a purchaser; handleBillingResult receives activity results and returns a
 * Boolean.
 */
package org.quavatix.android

import android.content.Intent

interface Purchaser {

	fun startBilling()

	fun stopBilling()

	fun unlock()

	fun checkPurchases()

	fun handleBillingResult(
			requestCode : Int,
			resultCode : Int,
			data : Intent?
	) : Boolean

}
