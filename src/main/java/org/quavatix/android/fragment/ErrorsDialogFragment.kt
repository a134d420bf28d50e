/*
 * Shows a titled list of error strings with a Clear button, and a purchase button when requested.
 * of builds the fragment and stores the errors and the flag in its arguments; onCreateDialog reads
 * them back under the same keys. Both buttons call clearPurchaseErrors before dismissing, and the
 * purchase button also opens the store through the activity. After destruction the fragment is
 * passed to refWatcher when one is available.
 */
package org.quavatix.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.quavatix.android.getSupportActivity
import org.quavatix.android.init.appContext
import org.quavatix.android.init.refWatcher
import org.quavatix.android.purchases.appStore
import org.quavatix.android.purchases.clearPurchaseErrors
import org.quavatix.japanese.dictionary.R

/**
 * Dialog listing errors, optionally offering to purchase the app.
 */
class ErrorsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val supportActivity = getSupportActivity()
        val args = arguments
        if (supportActivity != null && args != null) {
            // A missing array becomes empty, which gives an empty list.
            val errors = args.getStringArray(errorsKey) ?: Array(0) { "" }
            // getBoolean returns false for an absent key, so no purchase button is added.
            val shouldPointToMarket = args.getBoolean(shouldPointToMarketKey)
            val root = LayoutInflater.from(supportActivity).inflate(R.layout.listview, null)
            // If inflation gives null or the list is not found, no adapter is set and the dialog
            // still shows its title and buttons.
            if (null != root) root.findViewById<ListView>(android.R.id.list)?.adapter = ArrayAdapter(supportActivity, android.R.layout.simple_list_item_1, errors)
            val builder = AlertDialog.Builder(supportActivity)
            builder.setView(root)
            builder.setTitle(R.string.object_Errors)
            builder.setPositiveButton(R.string.actionClear) { dialog, _ -> clearPurchaseErrors(); dialog.dismiss() }
            if (shouldPointToMarket) {
                builder.setNegativeButton(R.string.purchaseTheApp) { dialog, _ ->
                    clearPurchaseErrors();
                    // The activity is looked up again at click time; if there is none, the store
                    // is not opened, but the errors are still cleared and the dialog is dismissed.
                    getSupportActivity()?.appStore()
                    dialog.dismiss()
                }
            }
            return builder.create()
        }
        // Fallback with no content when the activity or arguments are missing.
        return AlertDialog.Builder(appContext).create()
    }

    final override fun onDestroy() {
        super.onDestroy()
        refWatcher()?.watch(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val tag = "errorsDialogFragmentTag"
        val errorsKey = "errorsKey"
        val shouldPointToMarketKey = "shouldPointToMarketKey"

        /**
         * For example, of(listOf("a", "b"), true) gives a dialog with two rows and both buttons.
         */
        fun of(errors: List<String>, shouldPointToMarket: Boolean): ErrorsDialogFragment {
            val errorsDialogFragment = ErrorsDialogFragment()
            val data = Bundle()
            data.putStringArray(errorsKey, errors.toTypedArray())
            data.putBoolean(shouldPointToMarketKey, shouldPointToMarket)
            errorsDialogFragment.arguments = data
            return errorsDialogFragment
        }
    }
}
