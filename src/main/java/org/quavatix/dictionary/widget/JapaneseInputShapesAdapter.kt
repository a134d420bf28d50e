/*
 * A RecyclerView adapter for a grid whose first three rows are fixed action buttons (done, space,
 * backspace), followed by one row per radical shape from LazyRadicalShapes. getItemViewType marks
 * the buttons as IMAGE and the rest as TEXT. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder either draws a button or binds a shape, shifting the position by the button
 * count. Click handling from OnItemClickListener is left to subclasses, which compare the clicked
 * position with the same button constants.
 */
package org.quavatix.dictionary.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.Typefaces
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.drawing.ImageRecognitionHolder
import org.quavatix.japanese.LazyRadicalShapes
import org.quavatix.japanese.Parts
import org.quavatix.japanese.dictionary.R

abstract class JapaneseInputShapesAdapter(private val accentColor: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    RecyclerItemClickListener.OnItemClickListener {
    
    companion object {
        private const val IMAGE = 0
        private const val TEXT = 1
        
        /**
         * These values are adapter positions, not separate ids, so the buttons always sit at
         * positions 0 to 2 and every when branch here compares positions against them directly.
         */
        val DONE = 0
        val SPACE = 1
        val BACKSPACE = 2
        
        /**
         * Its size, three, is the offset between adapter positions and shape indices.
         */
        private val buttons = listOf(DONE, SPACE, BACKSPACE)
    }
    
    override fun getItemViewType(position: Int) = when (position) {
        DONE, SPACE, BACKSPACE -> IMAGE
        else -> TEXT
    }
    
    /**
     * An unknown view type throws, since getItemViewType only ever returns IMAGE or TEXT.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            IMAGE -> ImageRecognitionHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_handwriting_recognition_image_result,
                        parent,
                        false
                    )
            )
            
            TEXT -> BushuHolder(
                LayoutInflater.from(parent.context)!!
                    .inflate(
                        R.layout.bushu,
                        parent,
                        false
                    )
            )
            
            else -> throw Exception("unsupported view type : $viewType")
        }
    
    private fun bindButton(holder: ImageRecognitionHolder, position: Int) = holder
        .run {
            // The icon is tinted with the label's current text color, so the image and its caption
            // match.
            val color = confidenceView.currentTextColor
            
            resultView.setImageResource(
                when (position) {
                    DONE -> R.drawable.ic_done_green_24dp
                    SPACE -> R.drawable.ic_space_bar_tinted_24dp
                    BACKSPACE -> R.drawable.ic_backspace_tinted_24dp
                    
                    else -> throw Exception("unsupported position : $position")
                }
            )
            
            resultView.setColorFilter(color)
            
            confidenceView.setText(
                when (position) {
                    DONE -> R.string.actionDone
                    SPACE -> R.string.refSpace
                    BACKSPACE -> R.string.refBackspace
                    
                    else -> throw Exception("unsupported position : $position")
                }
            )
        }
    
    /**
     * For example, adapter position 5 binds shape index 2, and the count passed is itemCount minus
     * 3, which is the number of shapes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            DONE, SPACE, BACKSPACE ->
                bindButton(holder as ImageRecognitionHolder, position)
            
            else ->
                (holder as BushuHolder).bind(position - buttons.size, itemCount - buttons.size, accentColor)
        }
    }
    
    /**
     * The total is the shape count plus the three buttons.
     */
    override fun getItemCount() = LazyRadicalShapes.size() + buttons.size
    
    class BushuHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView = view.findViewById<TextView>(R.id.textView)!!
        private val textView2 = view.findViewById<TextView>(R.id.textView2)!!
        
        /**
         * The position received is a zero-based shape index, already shifted past the buttons. The
         * shape string is shown in the core typeface, and the second view is filled as the
         * existing note says: if shapeBounds holds 4, shape 5 shows its stroke count.
         */
        fun bind(position: Int, count: Int, accentColor: Int) = LazyRadicalShapes.get(position)
            .run {
                textView.typeface = Typefaces.coreTypeface
                
                textView.text = string
                // the stroke count is only shown on the first shape of each stroke group
                textView2.text = if (position == 0 || position - 1 in Parts.shapeBounds) strokes.toString() else ""
            }
    }
}
