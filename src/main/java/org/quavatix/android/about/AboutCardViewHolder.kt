/*
 * Shows one about card as a vertical list nested inside a row of an outer list. The outer holder
 * keeps one inner Adapter for its whole life, and bind only hands that adapter a card's items. The
 * items setter then redraws every inner row. Each inner row is inflated from about_card_item and
 * filled by AboutCardItemViewHolder, which sizes the icon, shows or hides the subtitle according
 * to isTitle, and wires the row click to the item's action.
 */
package org.quavatix.android.about

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.adapter.Card
import org.quavatix.android.adapter.CardItem
import org.quavatix.android.dipToPixels
import org.quavatix.android.drawableFor
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.japanese.dictionary.R

class AboutCardViewHolder(style: ProvideCoreStyle, view: View) :
    RecyclerView.ViewHolder(view) {
    private val adapter = Adapter()
    private val itemsView = view.findViewById<RecyclerView>(R.id.cardRecyclerView).apply {
        layoutManager = LinearLayoutManager(view.context)
        // The label is needed because inside apply the bare name adapter means the RecyclerView's
        // own property.
        adapter = this@AboutCardViewHolder.adapter
    }

    fun bind(card: Card) {
        adapter.items = card.items
    }

    companion object {
        class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * The setter reports a full data change, so assigning a new array is enough to refresh
             * every row with no diffing.
             */
            var items:Array<out CardItem> = emptyArray()
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.about_card_item, parent, false)
                    .let(::AboutCardItemViewHolder)

            /**
             * The cast cannot fail because onCreateViewHolder only creates
             * AboutCardItemViewHolder.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as AboutCardItemViewHolder).bind(
                    items[position]
                )
            }

            override fun getItemCount(): Int = items.size
        }

        class AboutCardItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val iconView: ImageView = view.findViewById<ImageView>(R.id.cardItemIcon)!!
            private val headView: TextView = view.findViewById<TextView>(R.id.cardItemHead)!!
            private val tailView: TextView = view.findViewById<TextView>(R.id.cardItemTail)!!
            fun bind(cardItem: CardItem) {
                // The icon shows only when iconId is non-null; otherwise the let block is skipped
                // and the view is GONE. Title rows cap the icon at 48dp and other rows at 24dp,
                // converted to pixels and truncated to Int.
                iconView.visibility = cardItem.iconId?.let {
                    iconView.setImageDrawable(iconView.drawableFor(it))
                    iconView.context.also { context ->
                        iconView.maxHeight =
                            context.dipToPixels(
                                if (cardItem.isTitle) 48f else 24f
                            ).toInt()
                        iconView.maxWidth =
                            context.dipToPixels(if (cardItem.isTitle) 48f else 24f).toInt()
                    }
                    View.VISIBLE
                } ?: View.GONE
                headView.text = cardItem.title
                tailView.visibility = if (cardItem.isTitle) {
                    View.GONE
                } else {
                    tailView.text = cardItem.subTitle
                    // This makes link spans in the subtitle clickable, and it is set only once per
                    // reused view.
                    if (tailView.movementMethod !is LinkMovementMethod) {
                        tailView.movementMethod = LinkMovementMethod.getInstance()
                    }
                    View.VISIBLE
                }
                // A listener is set on every bind so that a recycled row never keeps the previous
                // item's action; title rows get one as well, which is a no-op by default.
                itemView.setOnClickListener { cardItem.action(itemView.context) }
            }
        }
    }

}
