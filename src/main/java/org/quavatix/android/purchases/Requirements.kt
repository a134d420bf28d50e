/*
 * Maps integer requirement codes to Requirement checks and gates actions on them. withConstraints
 * runs the action only if every code passes. Otherwise, a lone failing premium code opens the buy
 * dialog, and any other failure shows a constraints dialog.
 */
package org.quavatix.android.purchases

import android.content.Context
import android.os.Build
import android.speech.RecognizerIntent
import org.quavatix.android.fragment.ConstraintsDialogFragment
import org.quavatix.android.init.appContext
import org.quavatix.android.loc
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.toUnit

private const val API_15_REQUIREMENT = 15

private const val PREMIUM_REQUIREMENT = 0
val VOICE_RECOGNITION_REQUIREMENT = -1

/** your requirements are here */
fun Context.featureRequirements(code: Int) = when (code) {
	VOICE_RECOGNITION_REQUIREMENT -> org.quavatix.android.purchases.Requirement(loc(this, R.string.voiceRecognitionAppNeeded)) { RecognizerIntent.getVoiceDetailsIntent(appContext) != null }
	PREMIUM_REQUIREMENT -> RequirementWithFix(loc(this, R.string.askWhetherToUnlockFeatures), { Skus.isUnlocked() }, "", { it.startBuyDialog() })
	// The code doubles as the minimum SDK level, so 15 passes on SDK 15 and above; unknown codes
	// throw below.
	API_15_REQUIREMENT -> Requirement(androidString(code)) { Build.VERSION.SDK_INT >= code }
	else -> throw Exception("bad requirement")
}

fun androidString(code: Int) = when (code) {
	API_15_REQUIREMENT -> "Android 4.0.3+"

	else -> throw Exception("unsupported " + code)
}

fun Context.withConstraints(constraints: IntArray, action: (Context) -> Unit) {
	if (constraints.all { featureRequirements(it).isOk()})
		action(this)
	else {
		// Collects the codes that fail. For example, [0, 15] on a locked app running SDK 30 gives
		// [0], which takes the buy-dialog branch.
		val requirements = constraints.asList().mapNotNull { c -> featureRequirements(c).run { if (isOk()) null else c } }

		// The constraints dialog receives the full constraint list, not only the failing codes.
		if (requirements == listOf(PREMIUM_REQUIREMENT))
			startBuyDialog().toUnit()
		else
			unwrapAppCompatActivity()?.let { activity ->
				activity.supportFragmentManager?.let { supportFragmentManager ->
					ConstraintsDialogFragment().apply { setConstraints(constraints) }.show(supportFragmentManager, ConstraintsDialogFragment.tag)
				}
			}.toUnit()
	}
}
