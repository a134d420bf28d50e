/*
 * Drives a RecyclerView whose first four rows are fixed action buttons and whose remaining rows
 * show drawn strokes, one per row. A stroke's index is the adapter position minus the button
 * count. Every edit (add, paste, clear, dismiss, drag move) assigns a new strokes list and then
 * sends the matching notify calls. Each assignment also passes the points to the subclass through
 * onStrokes. Copy keeps the current list as savedStrokes, which paste appends and the paste button
 * is bound with.
 */
package org.quavatix.drawing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class StrokesAdapter(private val defaultColor: Int, private val accentColor: Int, private val appDensity: Float) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickListener.OnItemClickListener {
    /**
     * The order matches the constants 0 to 3, so each button's position equals its view type, and
     * the size is the position of the first stroke row.
     */
    private val buttons = listOf(DONE, COPY, PASTE, CLEAR)

    /**
     * Returns true only for the four button positions; a stroke row falls through and reports the
     * click as unhandled.
     */
    override fun onItemClick(view: View, position: Int): Boolean {
        when (position) {
            CLEAR -> clear()
            PASTE -> {
                val size = strokes.size
                strokes = strokes + savedStrokes
                // New rows start after the buttons and the old strokes: with 2 strokes and 3
                // saved, rows 6 to 8 are inserted.
                notifyItemRangeInserted(buttons.size + size, savedStrokes.size)
            }
            COPY -> {
                // Keeps the current list; later edits assign new lists rather than changing this
                // one, so the copy stays as it was, and the paste row is rebound with it.
                savedStrokes = strokes
                notifyItemChanged(PASTE)
            }
            DONE -> {
                onDone()
            }
            else -> return false
        }
        return true
    }

    override fun onItemLongClick(view: View, position: Int) {}

    var strokes: List<Stroke> = emptyList()
        set(value) {
            field = value
            // Pairs each x with the y at the same index, turning each stroke into a point list for
            // onStrokes; this runs on every assignment, including clear, paste, dismiss and move.
            onStrokes(value.map { stroke -> (0 until stroke.listX.size).map { index -> Pair(stroke.listX[index], stroke.listY[index]) } })
        }

    internal var savedStrokes: List<Stroke> = emptyList()

    fun add(stroke: Stroke) {
        strokes = strokes + stroke
        if (strokes.isNotEmpty()) {
            // Rebinds the earlier stroke rows, since each stroke holder is bound with the whole
            // list: with 3 strokes after adding, rows 4 and 5 change and row 6 is inserted.
            notifyItemRangeChanged(buttons.size, strokes.size - 1)
        }
        notifyItemInserted(buttons.size + strokes.size - 1)
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        DONE -> DONE
        COPY -> COPY
        CLEAR -> CLEAR
        PASTE -> PASTE
        else -> STROKE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when {
            viewType == COPY || viewType == DONE || viewType == CLEAR -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_handwriting_recognition_stroke_button, null, false)
                ButtonViewHolder(view)
            }
            viewType == PASTE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_handwriting_recognition_stroke_button, null, false)
                PasteViewHolder(view, defaultColor, appDensity)
            }
            viewType == STROKE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_handwriting_recognition_stroke, null, false)
                StrokeViewHolder(view, defaultColor, accentColor, appDensity)
            }
            else -> {
                throw Exception("unsupported view type : $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ButtonViewHolder -> holder.bind(
                when (position) {
                    CLEAR -> R.drawable.ic_clear_tinted_24dp
                    PASTE -> R.drawable.ic_content_paste_black_24dp
                    COPY -> R.drawable.ic_content_copy_black_24dp
                    DONE -> R.drawable.ic_done_green_24dp
                    else -> {
                        throw Exception("unsupported $position for buttons")
                    }
                },
                when (position) {
                    CLEAR -> R.string.actionClear
                    PASTE -> R.string.actionPaste
                    COPY -> R.string.actionCopy
                    DONE -> R.string.actionDone
                    else -> {
                        throw Exception("unsupported $position for buttons")
                    }
                }
            )
            is PasteViewHolder -> {
                holder.bind(savedStrokes)
            }
            is StrokeViewHolder -> {
                holder.bind(strokes, strokePosition(position))
            }
            else -> {
                throw Exception("unsupported holder type : $holder")
            }
        }
    }

    override fun getItemCount(): Int = buttons.size + strokes.size

    // Strokes are listed after the buttons
    private fun strokePosition(position: Int): Int = position - buttons.size

    fun onItemDismiss(position: Int) {
        val strokePosition = strokePosition(position)
        // The position must be a stroke row; the list is rebuilt without that index.
        strokes = strokes.subList(0, strokePosition) + strokes.subList(strokePosition + 1, strokes.size)
        notifyItemRemoved(position)
        // The rows after the removed one shift up and are rebound: removing index 1 of 5 leaves 4,
        // so 3 rows change starting at the same position; removing the last stroke skips this.
        if (strokes.size != strokePosition) {
            notifyItemRangeChanged(position, strokes.size - strokePosition)
        }
    }

    fun onItemMove(viewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int) {
        val strokeFromPosition = strokePosition(fromPosition)
        val strokeToPosition = strokePosition(toPosition)
        if (fromPosition == toPosition) return
        if (fromPosition < toPosition) {
            // Dragging down puts the item just after the target: strokes a,b,c,d moved from 4 to 6
            // become b,c,a,d, rows 4 and 5 are rebound, and the dragged holder is rebound at its
            // new position.
            strokes = strokes.subList(0, strokeFromPosition) + strokes.subList(strokeFromPosition + 1, strokeToPosition + 1) + strokes[strokeFromPosition] + strokes.subList(strokeToPosition + 1, strokes.size)
            notifyItemMoved(fromPosition, toPosition)
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition)
            onBindViewHolder(viewHolder, toPosition)
        } else {
            // Dragging up puts the item at the target: strokes a,b,c,d moved from 6 to 4 become
            // c,a,b,d, and rows 5 and 6, which slid down, are rebound.
            strokes = strokes.subList(0, strokeToPosition) + strokes[strokeFromPosition] + strokes.subList(strokeToPosition, strokeFromPosition) + strokes.subList(strokeFromPosition + 1, strokes.size)
            notifyItemMoved(fromPosition, toPosition)
            notifyItemRangeChanged(toPosition + 1, fromPosition - toPosition)
            onBindViewHolder(viewHolder, toPosition)
        }
    }

    fun clear() {
        // Taken before emptying, so the removal range covers the old rows.
        val count = strokes.size
        strokes = emptyList()
        notifyItemRangeRemoved(buttons.size, count)
    }

    abstract fun onStrokes(strokePoints: List<List<Pair<Float, Float>>>)
    abstract fun onDone()

    companion object {
        private const val DONE = 0
        private const val COPY = 1
        private const val PASTE = 2
        private const val CLEAR = 3
        private const val STROKE = 4
    }
}
