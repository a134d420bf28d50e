package org.quavatix.dictionary.flow

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.favorites.ShortcutAdapter
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.japanese.dictionary.R

/**
 * The manage-favorites screen: a row is renamed by editing it, reordered by a long press and a drag,
 * deleted by a swipe; the toolbar adds a group (folder) and exports the favorites.
 */
class FavoritesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val adapter = ShortcutAdapter(Favorites, context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END) {
            // the rows start their own drag on a long press
            override fun isLongPressDragEnabled() = false

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = adapter.onItemDismiss(viewHolder.adapterPosition)

            private var dragging = false

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // a drop saves the new order; a swipe's end is no drop (stopDrag's redisplay would take
                // away the swiped row before onSwiped)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) dragging = true
                else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && dragging) adapter.stopDrag().also { dragging = false }
            }
        })
        adapter.startDrag = { holder ->
            adapter.startDrag(holder.adapterPosition)
            touchHelper.startDrag(holder)
        }
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            touchHelper.attachToRecyclerView(it)
        }
        findViewById<Toolbar>(R.id.toolbar).menu.run {
            add(R.string.actionAddGroup).setIcon(R.drawable.ic_create_new_folder_tinted_24dp)
                    .setOnMenuItemClickListener { adapter.addGroup(); true }
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            add(R.string.actionExportFavorites).setIcon(R.drawable.ic_share_tinted_24dp)
                    .setOnMenuItemClickListener { adapter.export(); true }
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        adapter.init()
    }
}
