/*
 * Shows a confirmation dialog asking whether to unlock features. Accept calls unlock on the
 * support activity and Cancel cancels the dialog. The companion gives a factory and a fixed tag
 * for showing the fragment, and onDestroy hands the instance to the ref watcher when one is
 * available.
 */
package org.quavatix.android.fragment

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import org.quavatix.android.getSupportActivity
import org.quavatix.android.init.appContext
import org.quavatix.android.init.refWatcher
import org.quavatix.android.unlock
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.toUnit

class UnlockDialogFragment : DialogFragment() {
    override fun onDestroy() {
        super.onDestroy()
        // refWatcher() can return null, in which case no watch is registered.
        refWatcher()?.watch(this)
    }

    companion object {
        private var tagValue = "unlockDialogFragmentTag"
        fun fragment(): UnlockDialogFragment = UnlockDialogFragment()
        val tag: String
            get() = tagValue
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Activity is null when the fragment is detached, so this block is skipped and the empty
        // appContext dialog below is returned.
        activity?.let {
            AlertDialog.Builder(it).apply {
                setNegativeButton(R.string.actionCancel) { dialog, _ -> dialog.cancel() }
                // The unlock result is discarded through toUnit, and nothing happens if no support
                // activity is found.
                setPositiveButton(R.string.actionAccept) { _, _ ->
                    getSupportActivity()?.unlock().toUnit()
                }
                setMessage(R.string.askWhetherToUnlockFeatures)
            }.create()?.let { return it }
        }
        return AlertDialog.Builder(appContext).create()
    }
}
