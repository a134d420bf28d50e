/*
 * Feeds the fixed tip list from Tips into a RecyclerView, one row per tip, inflated from the
 * productivity_tip layout and filled by TipViewHolder. There is a single view type, so both
 * creating and binding a holder throw on anything else. Row ids come from each tip's id, so those
 * ids must be unique within the list.
 */
package org.quavatix.android.productivity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.japanese.dictionary.R

class ProductivityAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var tips : List<Tip> = Tips.list

    companion object {
        private const val TIP = 0
    }

    init {
        // RecyclerView rejects this call once the adapter has observers, so it has to run here
        // before the adapter is attached to a list.
        setHasStableIds(true)
    }

    override fun getItemCount() : Int = tips.size

    override fun getItemViewType(position : Int) : Int = TIP

    override fun getItemId(position : Int) : Long = tips[position].id.toLong()

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        when (holder) {
            is TipViewHolder -> {
                holder.bind(tips[position])
            }
            else -> {
                throw Exception("unsupported holder $holder")
            }
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TIP -> {
                val view = inflater.inflate(R.layout.productivity_tip, parent, false)
                TipViewHolder(view)
            }
            else -> throw Exception("unsupported viewType $viewType")
        }
    }
}
