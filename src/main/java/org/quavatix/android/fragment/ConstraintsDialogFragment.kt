/*
 * Shows a dialog whose list has a header line followed by one row per constraint code passed in.
 * setConstraints stores the codes in the fragment arguments and onCreateDialog reads them back, so
 * it must be called before the dialog is shown. After destruction the fragment is passed to
 * refWatcher when one is available.
 */
package org.quavatix.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.quavatix.android.adapter.ConstraintsAdapter
import org.quavatix.android.init.appContext
import org.quavatix.android.init.refWatcher
import org.quavatix.japanese.dictionary.R

/**
 * Dialog listing the constraints an action requires.
 */
class ConstraintsDialogFragment : DialogFragment() {
    /**
     * Replaces any earlier arguments with a new bundle and returns the same fragment, so it can be
     * chained after the constructor.
     */
    fun setConstraints(constraints: IntArray): ConstraintsDialogFragment = apply {
        Bundle().run {
            putIntArray(CONSTRAINTS, constraints)
            arguments = this
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        val args = arguments
        // Without an activity or arguments, an empty dialog built on the application context is
        // returned.
        if (context != null && args != null) {
            // A missing array becomes empty, which leaves a list showing only the header.
            val constraints = args.getIntArray(CONSTRAINTS) ?: intArrayOf()
            val inflater = LayoutInflater.from(context)
            val root = inflater.inflate(R.layout.listview, null)
            val listView: ListView? = root?.findViewById(android.R.id.list)
            // The list is given as parent with attachToRoot false, so the header gets layout
            // params suited to a ListView but is added only through addHeaderView.
            val headerView = inflater.inflate(R.layout.textview, listView, false) as TextView
            headerView.setText(R.string.thisActionRequires)
            listView?.addHeaderView(headerView)
            listView?.adapter = ConstraintsAdapter(context, constraints)
            val builder = AlertDialog.Builder(context)
            builder.setView(root)
            return builder.create()
        }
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
        private val CONSTRAINTS = "constraints"
        val tag = "requirementDialogFragmentTag"
    }
}
