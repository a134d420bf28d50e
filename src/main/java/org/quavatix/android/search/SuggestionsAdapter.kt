/*
 * Shows filtered suggestion strings in a RecyclerView and reports taps as SearchEvent.Suggestion
 * to its listener. update() replaces the list and remembers the term bounds, and a click reads
 * both by position. A RecyclerItemClickListener built around this adapter calls onItemClick. Views
 * are TextViews inflated from suggestion_textview and wrapped in SuggestionViewHolder.
 */
package org.quavatix.android.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.rx.Listenable
import org.quavatix.japanese.dictionary.R

class SuggestionsAdapter(spanitize: (CharSequence) -> CharSequence, private val filter: (String) -> Boolean = { true }) :
		RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickListener.OnItemClickListener, // todo: generify
		Listenable<SearchEvent> {

	private var suggestionsList: List<String> = emptyList()
	private val SUGGESTION = 0
	private var termStart = 0
	private var termLimit = 0
	override var listener: ((SearchEvent) -> Unit)? = null

	// The bounds are stored with the list, so later clicks report the bounds of the update that
	// produced the visible rows.
	fun update(suggestionList: List<String>, termStart: Int, termLimit: Int) {
		this.termStart = termStart
		this.termLimit = termLimit
		// Example: update(["a","bb"], 2, 5) with filter {it.length > 1} keeps ["bb"], and tapping
		// row 0 emits Suggestion("bb", 2, 5).
		suggestionsList = suggestionList.filter(filter)

		// The whole list is rebound, since no item-level diff is computed.
		notifyDataSetChanged()
	}

	override fun onItemClick(view: View, position: Int): Boolean {
		// With no listener set, the tap is ignored but still returns true.
		listener?.invoke(SearchEvent.Suggestion(suggestionsList[position], termStart, termLimit))
		return true
	}

	override fun onItemLongClick(view: View, position: Int) { }

	override fun getItemCount(): Int = suggestionsList.size

	// The list holds only Strings, so every row gets SUGGESTION and the else branch cannot be
	// taken.
	override fun getItemViewType(position: Int): Int {
		val element = suggestionsList[position]
		when (element) {
			is String -> return SUGGESTION
			else      -> throw Exception("unsupported item \$${suggestionsList[position]}")
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder) {
			is SuggestionViewHolder -> holder.bind(suggestionsList[position])
			else -> throw Exception("unsupported holder $holder")
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)

		return when (viewType) {
			SUGGESTION -> {
				val textView =
						inflater.inflate(R.layout.suggestion_textview, parent, false) as TextView

				SuggestionViewHolder(textView)
			}
			else                    -> throw Exception("unsupported viewType $viewType")
		}
	}
}
