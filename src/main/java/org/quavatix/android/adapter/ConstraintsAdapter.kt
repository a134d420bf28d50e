/*
 * Feeds a list view with one text row per constraint id, resolving every id to a Requirement once,
 * in the constructor. A requirement that carries a fix gets the fix text and a click hint
 * appended, and tapping it runs fixAction. For any other requirement, the click listener is
 * cleared.
 */
package org.quavatix.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.quavatix.android.purchases.Requirement
import org.quavatix.android.purchases.RequirementWithFix
import org.quavatix.android.purchases.featureRequirements
import org.quavatix.japanese.dictionary.R

class ConstraintsAdapter(context: Context, constraints: IntArray) : BaseAdapter() {
    /**
     * fold keeps the input order, so row positions match the order of constraints.
     */
    private val requirements = constraints.fold(ArrayList<Requirement>(constraints.size)) { acc, id ->
        acc.apply { add(context.featureRequirements(id)) }
    }

    /**
     * This yields null for a recycled view that is not a TextView, which makes getView inflate a
     * new one.
     */
    private val View.textView get() = this as? TextView

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView?.textView ?:
            LayoutInflater.from(parent.context).inflate(R.layout.textview, parent, false) as TextView)
            .apply {
                with(getItem(position)) {
                    text = this.charSequence
                    if (this is RequirementWithFix) {
                        append(this.fix)
                        append("\n (click to fix)")
                        setOnClickListener { fixAction.invoke(parent.context) }
                    } else {
                        // The listener is cleared because a recycled TextView may still hold the
                        // listener of an earlier fixable row.
                        setOnClickListener(null)
                    }
                }
            }

    override fun getItem(position: Int): Requirement = requirements[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = requirements.size
}
