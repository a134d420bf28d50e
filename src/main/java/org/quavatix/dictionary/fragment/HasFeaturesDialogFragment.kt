/*
 * Shows a dialog whose title and list contents depend on one boolean flag. `of` stores the flag in
 * the arguments bundle, and `onCreateDialog` reads it back. It then takes the holder, style and
 * folder from the dependency component and attaches a `FeaturesHelper` adapter to the inflated
 * list. The adapter is attached only when a holder exists. After destruction the fragment is
 * handed to `refWatcher`.
 */
package org.quavatix.dictionary.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.quavatix.android.di.component
import org.quavatix.android.init.appContext
import org.quavatix.android.init.refWatcher
import org.quavatix.android.purchases.Skus
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.helper.FeaturesHelper
import org.quavatix.japanese.dictionary.R

class HasFeaturesDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no context, the elvis fallback builds a bare dialog from `appContext`, so a
        // `Dialog` is always returned.
        return context?.run {
            val component = this.component() as DictionaryDagger.Component
            val holder = component.holder()
            val style = component.style()
            // Arguments that are absent or lack the key give false, which selects the `refStats`
            // title.
            val hasFeatures = arguments?.getBoolean(hasFeaturesKey) ?: false
            val view = LayoutInflater.from(this).inflate(R.layout.listview_features, null)
            // With a null holder the list keeps no adapter, so the dialog shows its title over an
            // empty view.
            if (holder != null) {
                val folder = component.spartanEntertainmentFolder()
                (view as? ListView)?.adapter = FeaturesHelper(this, holder.lookups, holder.zipsIndex, Skus.isUnlocked(), folder, style, hasFeatures)
            }

            AlertDialog.Builder(this).run {
                setTitle(if (hasFeatures) R.string.drawerFeatures else R.string.refStats)
                setView(view)
                create()
            }
        } ?: AlertDialog.Builder(appContext).create()
    }

    override fun onDestroy() {
        super.onDestroy()
        refWatcher()?.watch(this)
    }

    companion object {
        val tag = "hasFeaturesDialogFragmentTag"
        val hasFeaturesKey = "hasFeaturesKey"
        /**
         * Keeping the flag in `arguments` lets it survive fragment recreation, because the
         * framework restores that bundle.
         */
        fun of(hasFeatures: Boolean) = HasFeaturesDialogFragment().apply { this.arguments = Bundle().apply { putBoolean(hasFeaturesKey, hasFeatures) } }
    }
}
