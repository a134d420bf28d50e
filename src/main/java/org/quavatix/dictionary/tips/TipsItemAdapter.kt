/*
 * Feeds a RecyclerView with tip Items and picks a layout and holder for each row. getItemViewType
 * maps each item to a type constant, onCreateViewHolder inflates the layout and holder for that
 * constant, and onBindViewHolder casts the item to the class that holder expects. These three
 * steps must agree on the same mapping. Setting items replaces the whole list and redraws every
 * row.
 */
package org.quavatix.dictionary.tips

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.style.Style
import org.quavatix.japanese.dictionary.R

class TipsItemAdapter(
    private val style: Style
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Item> = emptyList()
        set(value) {
            field = value
            // Every assignment triggers a full rebind, even when the same list is assigned again,
            // and no per-row change is reported.
            notifyDataSetChanged()
        }

    companion object {
        /**
         * The four values must stay distinct, and each must appear in both getItemViewType and
         * onCreateViewHolder, or rows will throw.
         */
        private val SINGLE_TEXT_ITEM = 0
        private var DOUBLE_TEXT_ITEM = 1
        private var QUERY_ITEM = 2
        private var ICON_ITEM = 3
    }

    override fun getItemCount() = items.size

    /**
     * An unknown type throws instead of falling back to a default layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(type) {
            SINGLE_TEXT_ITEM ->
                SingleTextItemViewHolder(
                    style,
                    inflater.inflate(R.layout.tips_single_text_item, parent, false))
            DOUBLE_TEXT_ITEM ->
                DoubleTextItemViewHolder(
                    style,
                    inflater.inflate(R.layout.tips_double_text_item, parent, false))
            QUERY_ITEM ->
                QueryItemViewHolder(
                    style,
                    inflater.inflate(R.layout.tips_query_item, parent, false))
            ICON_ITEM ->
                IconItemViewHolder(
                    style,
                    inflater.inflate(R.layout.tips_icon_item, parent, false))
            else -> throw Exception("unsupported view type $type")
        }
    }

    /**
     * The cast holds only because the holder was created for the type getItemViewType gave this
     * position; a mismatched item throws ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) = when (viewHolder) {
        is SingleTextItemViewHolder -> viewHolder.bind(items[position] as TextItem)
        is DoubleTextItemViewHolder -> viewHolder.bind(items[position] as TextItem)
        is QueryItemViewHolder -> viewHolder.bind(items[position] as QueryItem)
        is IconItemViewHolder -> viewHolder.bind(items[position] as IconItem)
        else -> throw Exception("unsupported view holder $viewHolder")
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            // Order matters: this check must come before the general TextItem case. For example, a
            // TextItem with second text "" maps to 0, and one with "b" maps to 1.
            item is TextItem && item.secondText == "" -> SINGLE_TEXT_ITEM
            item is TextItem -> DOUBLE_TEXT_ITEM
            item is QueryItem -> QUERY_ITEM
            item is IconItem -> ICON_ITEM
            else -> throw Exception("not supported $item")
        }
    }
}
