/*
 * Binds a QueryItem to a list row: the key view shows the query, the value view shows the result,
 * and premium items get a cart drawable at the start of the key. Tapping the row copies the query
 * into the search input. Each StackedAnnotation span on the query becomes a platform Annotation
 * with the same key, value, range and flags.
 */
package org.quavatix.dictionary.tips

import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.drawableFor
import org.quavatix.android.spanned.StackedAnnotation
import org.quavatix.android.style.Style
import org.quavatix.android.supportSetCompoundDrawablesRelativeWithIntrinsicBounds
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.japanese.dictionary.R

class QueryItemViewHolder(style: Style, view: View) : RecyclerView.ViewHolder(view) {

    private val keyTextView: TextView = view.findViewById<TextView>(R.id.key)!!
    private val valueTextView: TextView = view.findViewById<TextView>(R.id.value)!!

    fun bind(item: QueryItem) {
        keyTextView.text = item.query
        valueTextView.text = item.result
        // Non-premium items pass null, which removes a cart icon left on a recycled row.
        keyTextView.supportSetCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.isPremium) {
                itemView.context.drawableFor(R.drawable.ic_shopping_cart_tinted_24dp)
            } else {
                null
            },
            null,
            null,
            null
        )
        itemView.setOnClickListener {
            val SpannedQuery = item.query as? Spanned
            // toString drops every span, so the copied text keeps only the annotations converted
            // below.
            val ssb = SpannableStringBuilder(item.query.toString())
            val annotations = SpannedQuery?.getSpans(
                0,
                SpannedQuery.length,
                StackedAnnotation::class.java
            )
            // A query that is not Spanned skips conversion and is set as plain text.
            if (SpannedQuery != null && annotations != null) {
                for (annotation in annotations) {
                    ssb.setSpan(
                        Annotation(
                            annotation.key,
                            annotation.value
                        ),
                        SpannedQuery.getSpanStart(annotation),
                        SpannedQuery.getSpanEnd(annotation),
                        SpannedQuery.getSpanFlags(annotation)
                    )
                }
            }
            // The input lies outside this row, so it is found through the root view. If no such
            // view exists, the click does nothing.
            itemView.rootView.findViewById<SelectableEditText>(R.id.japaneseSearchInputView)
                ?.let {
                    it.setText(ssb)
                }
        }
    }
}
