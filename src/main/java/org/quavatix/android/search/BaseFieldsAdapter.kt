/*
 * Shows the search screen's row of field buttons: a voice-input button for an Int item equal to
 * VOICE and a category toggle for each String item. update() or insertionPoint() replaces the list
 * and the chosen-field set, then redraws everything. getItemViewType picks the holder that
 * onCreateViewHolder inflates and onBindViewHolder fills. Clicks reach onItemClick, which either
 * starts voice recognition or sends a SearchEvent.Category to the listener.
 */
package org.quavatix.android.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.launchVoiceRecognition
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.loc
import org.quavatix.android.purchases.VOICE_RECOGNITION_REQUIREMENT
import org.quavatix.android.purchases.withConstraints
import org.quavatix.android.rx.Listenable
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.japanese.dictionary.R

/**
 * mergedFieldToLocalized turns a category string into its button label; by default it returns the
 * string unchanged.
 */
open class BaseFieldsAdapter(private val mergedFieldToLocalized: (Context, String) -> CharSequence = { ctx, f -> f })
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        RecyclerItemClickListener.OnItemClickListener,
        Listenable<SearchEvent> {

    private var fieldsList: List<Any> = emptyList()
    private var userChosenFields: Set<String> = emptySet()
    // VOICE is both a view type and the item value that marks the voice button, so an Int 0 in
    // fieldsList renders as that button.
    private var VOICE = 0
    private val CATEGORY = 1
    override var listener: ((SearchEvent) -> Unit)? = null

    // insertionPoint shows this list; it is empty here, and subclasses may override it.
    open val blankList: List<Int> = emptyList()

    // Clears the chosen fields as well, so no toggle shows as checked after the reset.
    fun insertionPoint() {
        userChosenFields = emptySet()
        fieldsList = blankList
        notifyDataSetChanged()
    }

    fun update(fieldsList: List<Any>, userChosenFields: Set<String>) {
        this.userChosenFields = userChosenFields
        this.fieldsList = fieldsList
        notifyDataSetChanged()
    }

    // The view type decides the action; the voice branch does nothing if the context does not
    // unwrap to an AppCompatActivity. The method always returns true.
    override fun onItemClick(view: View, position: Int): Boolean {
        when (getItemViewType(position)) {
            VOICE -> {
                view.context.unwrapAppCompatActivity()?.withConstraints(intArrayOf(VOICE_RECOGNITION_REQUIREMENT)) {
                    view.context.unwrapAppCompatActivity()?.launchVoiceRecognition()
                }
            }
            CATEGORY -> {
                // Sends the inverse of the toggle's isChecked; CtxEngine adds the category's
                // fields when the value is true and removes them when it is false.
                listener?.invoke(SearchEvent.Category(fieldsList[position] as String, !(view as ToggleButton).isChecked))
            }
            else -> throw Exception("unsupported type ${this.getItemViewType(position)}")
        }
        return true;
    }

    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun getItemCount() = fieldsList.size

    // The VOICE test comes first; Strings become CATEGORY, and anything else, such as an Int 1,
    // throws.
    override fun getItemViewType(position: Int) = when {
        fieldsList[position] is Any && fieldsList[position] == VOICE -> VOICE
        fieldsList[position] is String -> CATEGORY
        else -> throw Exception("unsupported item $${fieldsList[position]}")
    }

    // A category label comes from mergedFieldToLocalized, and the toggle is checked only if the
    // raw string is in userChosenFields.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageButtonViewHolder -> holder.bind()
            is CategoryViewHolder -> holder.bind(mergedFieldToLocalized(holder.itemView.context, fieldsList[position] as String),
                    fieldsList[position] as String in userChosenFields)
            is ButtonViewHolder -> holder.bind(holder.itemView.loc(R.string.luceneShape))
            else -> throw Exception("unsupported holder $holder")
        }
    }

    // Inflates with attachToRoot false because RecyclerView attaches the view itself; a view type
    // other than VOICE or CATEGORY throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VOICE -> {
                val button = inflater.inflate(R.layout.image_button, parent, false) as ImageButton
                ImageButtonViewHolder(button)
            }
            CATEGORY -> {
                val button = inflater.inflate(R.layout.toggle_button, parent, false) as ToggleButton
                CategoryViewHolder(button)
            }
            else -> throw Exception("unsupported viewType $viewType")
        }
    }
}
