/*
 * Shows a list of `Informable` items in a RecyclerView and doubles as the action-mode callback for
 * selecting them. Each concrete item subtype maps to one view-type constant, one layout and one
 * view holder. Replacing `infos` runs the subclass hook before the whole list is redrawn.
 * Selection lives in `selected`, keyed by long id: `onChecked` starts the action mode on the first
 * selection and finishes it when the last one is removed, and ending the mode clears every
 * selection. Subclasses supply `onItemOrMarksChange` and `onMore`. Every holder except the phantom
 * one receives the adapter itself.
 */
package org.quavatix.android.adapter

import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.i18n.japanese.analysis.CompoundableViewHolder
import org.quavatix.android.i18n.japanese.analysis.GrammarInfoViewHolder
import org.quavatix.android.i18n.japanese.analysis.PhantomViewHolder
import org.quavatix.android.i18n.japanese.analysis.WordInfoViewHolder
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.views.InfoView
import org.quavatix.i18n.japanese.analysis.COMPOUNDABLE_INFO
import org.quavatix.i18n.japanese.analysis.CompoundableInfo
import org.quavatix.i18n.japanese.analysis.GRAMMAR_INFO
import org.quavatix.i18n.japanese.analysis.GrammarInfo
import org.quavatix.i18n.japanese.analysis.Informable
import org.quavatix.i18n.japanese.analysis.PHANTOM_INFO
import org.quavatix.i18n.japanese.analysis.PhantomInfo
import org.quavatix.i18n.japanese.analysis.WORD_INFO
import org.quavatix.i18n.japanese.analysis.WordInfo
import org.quavatix.japanese.dictionary.R
import org.quavatix.android.unwrapAppCompatActivity

abstract class InformableAdapter(private val style : ProvideInfoStyle) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ActionMode.Callback {

    /**
     * Non-null only while a mode started by `onChecked` is live; both `onChecked` and
     * `onDestroyActionMode` reset it to null.
     */
    var actionMode : ActionMode? = null
        private set

    var infos : List<Informable> = emptyList()
        set(value) {
            // The field is stored before the hook runs, so the hook sees the new list before the
            // full-refresh notification rebinds rows.
            field = value
            onItemOrMarksChange()

            notifyDataSetChanged()
        }

    /**
     * Holds only true values, because deselecting removes the entry instead of storing false, so
     * `size()` is the count of selected ids.
     */
    val selected = LongSparseArray<Boolean>()

    init {
        setHasStableIds(false)
    }

    operator fun get(i : Int) = infos[i]

    abstract fun onItemOrMarksChange()

    abstract fun onMore(item : Informable)

    // toggles the selection of the given id, starting or finishing the action mode as needed
    fun onChecked(view : View, id : Long) {
        val mode = actionMode
        // A missing id reads as false, so the first call for an id selects it and a second call
        // deselects it.
        val isNowSelected = !selected[id, false]

        if (isNowSelected) {
            selected.put(id, true)

            if (mode == null)
                // If the context does not unwrap to an activity, `actionMode` stays null and the
                // next selection tries to start the mode again.
                actionMode = view.context?.unwrapAppCompatActivity()?.startActionMode(this)

        } else {
            selected.remove(id)

            if (selected.size() == 0)
                if (mode != null) {
                    // Finishing the mode also invokes `onDestroyActionMode`, which clears
                    // `selected` and nulls `actionMode` as well.
                    mode.finish()
                    actionMode = null
                }
        }
    }

    override fun onCreateActionMode(mode : ActionMode, menu : Menu) : Boolean {
        mode.menuInflater.inflate(R.menu.infos, menu)
        // Returning true makes the mode show with the inflated menu.
        return true
    }

    override fun onPrepareActionMode(mode : ActionMode, menu : Menu) : Boolean {
        // Returning false signals that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode : ActionMode, item : MenuItem) : Boolean {
        when (item.itemId) {
        }
        return false
    }

    override fun onDestroyActionMode(mode : ActionMode) {
        // This runs however the mode ends, including when the user dismisses it, which keeps the
        // selection empty whenever no mode is shown.
        selected.clear()
        actionMode = null
    }

    override fun getItemCount() = infos.size

    /**
     * Each type returned here is mapped back to a holder in `onCreateViewHolder`; any other
     * `Informable` subtype throws.
     */
    override fun getItemViewType(pos : Int) =
        when (val item = infos[pos]) {
            is CompoundableInfo -> COMPOUNDABLE_INFO

            is GrammarInfo -> GRAMMAR_INFO

            is PhantomInfo -> PHANTOM_INFO

            is WordInfo -> WORD_INFO

            else -> throw Exception("unsupported item $item")
        }

    override fun getItemId(pos : Int) = infos[pos].longId

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, pos : Int) {
        // The casts rely on `getItemViewType` having chosen this holder for the item at `pos`.
        when (holder) {
            is CompoundableViewHolder -> holder.bind(this[pos] as CompoundableInfo)

            is GrammarInfoViewHolder -> holder.bind(this[pos] as GrammarInfo)

            is PhantomViewHolder -> holder.bind(this[pos] as PhantomInfo)

            is WordInfoViewHolder -> holder.bind(this[pos] as WordInfo)

            else -> throw Exception("unsupported holder $holder")
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Only compoundable items use the centered layout; the other three kinds share `info`.
            COMPOUNDABLE_INFO -> CompoundableViewHolder(
                inflater.inflate(R.layout.centered_info, parent, false) as InfoView,
                style,
                this
            )

            GRAMMAR_INFO      -> GrammarInfoViewHolder(
                inflater.inflate(R.layout.info, parent, false) as InfoView,
                style, this
            )

            PHANTOM_INFO      -> PhantomViewHolder(
                inflater.inflate(R.layout.info, parent, false) as InfoView,
                style
            )

            WORD_INFO         -> WordInfoViewHolder(
                inflater.inflate(R.layout.info, parent, false) as InfoView,
                style, this
            )

            else              -> throw Exception("unsupported viewType $viewType")
        }
    }
}
