/*
 * Shows the references for one item ordinal, taken from the fragment arguments under
 * itemChildOrdKey. The title and rows both come from References for that ordinal. The adapter also
 * handles taps on rows.
 */
package org.quavatix.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.quavatix.android.References
import org.quavatix.android.adapter.ReferenceAdapter
import org.quavatix.android.init.appContext
import org.quavatix.japanese.dictionary.R

/**
 * Dialog listing the references of an item.
 */
class ReferencesDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.run {
            activity?.run {
                // getInt returns 0 when the key is absent, so references for ordinal 0 are shown
                // in that case.
                val itemChildOrd = getInt(itemChildOrdKey)
                val inflater = LayoutInflater.from(this)
                val root = inflater.inflate(R.layout.listview, null)
                val listView: ListView? = root?.findViewById(android.R.id.list)
                val adapter = ReferenceAdapter(this, References.list(itemChildOrd))
                listView?.adapter = adapter
                // The same adapter object is the click listener, so row taps are handled by it.
                listView?.onItemClickListener = adapter
                val builder = AlertDialog.Builder(this)
                builder.setTitle(References.title(itemChildOrd, this))
                builder.setView(root)
                return builder.create()
            }
        }
        // Reached when either the arguments or the activity is null; gives an empty dialog on the
        // application context.
        return AlertDialog.Builder(appContext).create()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val itemChildOrdKey = "itemChildOrd"
        val tag = "referencesFragmentTag"
    }
}
