package org.quavatix.android.favorites

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.loc
import org.quavatix.android.share
import org.quavatix.android.style.Style
import org.quavatix.favorites.ItemBase
import org.quavatix.favorites.ItemGroupEnd
import org.quavatix.favorites.ItemGroupStart
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.swapRanges

class ShortcutAdapter(
        val favorites: Favorites,
        private val context: Context
) : RecyclerView.Adapter<FavoriteViewHolder>(), TextWatcher {
	private val style = Style()
	var startDrag: (FavoriteViewHolder) -> Unit = {}
	private var stopDrag: (FavoriteViewHolder) -> Unit = {}
	private var idMax: Long = 0
	private var fullList = arrayListOf<ItemBase>()
	/**
	 * Group-end markers are hidden in the normal view; a group shows only its start row.
	 */
	private val partialFilter: (ItemBase) -> Boolean = { it !is ItemGroupEnd }
	private val fullFilter: (ItemBase) -> Boolean = { true }
	private var filter: (ItemBase) -> Boolean = partialFilter

	var displayList: List<ItemBase> = listOf()   //The ordered list of items that are displayed
		get() = field
		private set

	var oldDisplayList: List<ItemBase> = listOf()   //To calculate differences
		get() = field
		private set

	override fun getItemId(pos: Int) = displayList[pos].id

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.favorites_edit, parent, false) as EditText
		return FavoriteViewHolder(view, startDrag, stopDrag, { favorites.style(it, style) })
	}

	override fun getItemCount() = displayList.size

	override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
		holder.bind(displayList[position], this)
	}

	fun init() {
		//Copy to full list (data) and update view (displayList)
		fullList.clear()
		fullList.addAll(favorites.fromPersistantStorage())
		// New ids continue from the number of loaded items.
		idMax = fullList.size.toLong()

		display()
	}

	private fun display() {
		//Filter items that should be displayed
		displayList = fullList.filter { filter(it) }

		//Dispatch view updates
		DiffUtil.calculateDiff(object : DiffUtil.Callback() {
			override fun getOldListSize() = oldDisplayList.size
			override fun getNewListSize() = displayList.size

			override fun areItemsTheSame(oldItemPos: Int, newItemPos: Int) = oldDisplayList[oldItemPos].id == displayList[newItemPos].id

			override fun areContentsTheSame(oldItemPos: Int, newItemPos: Int) = oldDisplayList[oldItemPos] == displayList[newItemPos]
		}, true).dispatchUpdatesTo(this)

		//Copy the item and not pointers, otherwise, oldItems and displayList point to the same item in memory
		oldDisplayList = displayList.map { ItemBase(it.id, it.type, it.depth, it.alias) }
	}

	override fun afterTextChanged(editable: Editable?) {
		if (editable == null) return
		// Only the first ItemBase span is updated.
		editable.getSpans(0, editable.length, ItemBase::class.java)?.let {
			if (it.isNotEmpty()) { //Only 1 ItemBase is supposed to be concerned -> process the first one.
				it[0].alias = editable.toString()
				onSave()
			}
		}
	}

	override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

	override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {}

	fun onItemMove(es: Int, et: Int) {
		//get source and target items
		val s = displayList[es]
		val t = displayList[et]

		val partialSource = fullList.indexOf(s)
		// When the group's end is hidden, the source range runs to that end, so the whole group
		// moves. When the end is displayed, as while dragging, only the single row moves.
		val fullSource = (s as? ItemGroupStart)?.let { it ->
			if (!displayList.contains(it.groupEnd)) fullList.indexOf(it.groupEnd) else partialSource
		} ?: partialSource

		val partialTarget = fullList.indexOf(t)
		val fullTarget = (t as? ItemGroupStart)?.let { it ->
			if (!displayList.contains(it.groupEnd)) fullList.indexOf(it.groupEnd) else partialTarget
		} ?: partialTarget

		// Moving down onto a group start, or up onto a group end, puts the item inside that group,
		// one level deeper than the marker. Example: s.depth 0, t.depth 0, t a group start, es <
		// et gives depth 1.
		val getDepthDiff = {
			var depthDiff = t.depth - s.depth
			if (
					(t is ItemGroupStart && (es < et)) ||
					(t is ItemGroupEnd && (es > et))
			) depthDiff++ // +1 to get on the last item of the target group
			depthDiff
		}

		//set items' depth in source stab
		(getDepthDiff)().also { depthDiff ->
			if (partialSource <= fullSource) {
				// The whole source range shifts by the same amount, so children keep their depth
				// relative to the group start.
				for (i in partialSource..fullSource) {
					fullList[i].let { it.depth += depthDiff }
				}
			}
		}

		// Exchanges two adjacent ranges. Example: source 2..3 and target 5 give 4..5 followed by
		// 2..3.
		if (partialSource < partialTarget) {
			//Move source stab after target stab
			fullList.swapRanges(partialSource, fullSource + 1, fullSource + 1, fullTarget + 1)
		} else {
			//Move target stab after source stab
			fullList.swapRanges(partialTarget, partialSource, partialSource, fullSource + 1)
		}

		display()
	}

	fun addGroup() {
		//Create new group at root level
		val end = ItemGroupEnd(idMax++, 0, context.loc(R.string.refFolder) + '-' + idMax)

		//Create a new start stab tag linked to the end stab tag
		val start = ItemGroupStart(idMax++, end)

		//Add the tag to the persistant model, save and force the reload of the favorites
		fullList.add(start)
		fullList.add(end)

		//Display
		onSave()
		display()
	}

	fun onItemDismiss(position: Int) {
		val it = displayList[position]

		if (it is ItemGroupStart) {
			val indexOf = fullList.indexOf(it)
			val indexOf1 = fullList.indexOf((it).groupEnd)
			// Nothing is removed when the end is missing (-1) or comes before the start.
			if (indexOf1 >= indexOf) fullList.subList(indexOf, indexOf1 + 1).clear() //clear the whole group with its children
		} else fullList.remove(displayList[position])

		//Display
		onSave()
		display()
	}

	fun export() {
		val word = context.loc(R.string.actionExportFavorites)
		context.share(word, favorites.string())
	}

	fun startDrag(position: Int): Int {
		val it = displayList[position]
		val itFullPos = fullList.indexOf(it)

		//If it's group remove group items from list in order to avoid recursive drop -> depth change to 0
		if (it is ItemGroupStart) {
			// A dragged group keeps only its start row. Other groups' end markers become visible
			// as drop targets.
			val hideList = ((fullList.indexOf(it) + 1)..fullList.indexOf(it.groupEnd))
					.map { i -> fullList[i].id }
					.toSet()

			filter = { !hideList.contains(it.id) }
		} else filter = fullFilter

		//Update display and view
		displayList = fullList.filter { filter(it) }

		//Swap entry at target position with element to move -> this will enable the move based on index indication on the android gui
		onItemMove(displayList.indexOf(it), position)

		return itFullPos
	}

	fun stopDrag() {
		//We can now save changes
		onSave()

		//And save and display view
		filter = partialFilter
		display()
	}

	private fun onSave() = favorites.toPersistantStorage(fullList)
}
