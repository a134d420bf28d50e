/*
 * Adapts `Features` items to a list with header and plain rows. The `Features` object is built
 * once, in the list initializer, from the constructor arguments. Precomputed items fill the list
 * at once, and items the observable emits later are merged through `addAll`. Each merge sorts the
 * list by id and refreshes the view. Tapping a row whose id is not free opens the buy dialog.
 */
package org.quavatix.dictionary.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.quavatix.L
import org.quavatix.android.color
import org.quavatix.android.purchases.startBuyDialog
import org.quavatix.android.style.Style
import org.quavatix.dictionary.Features
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndex
import org.quavatix.throwables.toUnit
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class FeaturesHelper constructor(
        private val context: Context,
        private val lookups: (String) -> WFSTCompletionLookup,
        private val zipsIndex: ZipsIndex,
        private val isPremium: Boolean,
        private val spartanEntertainmentFolder: File,
        private val style: Style,
        private val hasFeatures: Boolean = true
) : BaseAdapter(), View.OnClickListener {

    // starts with the precomputed features, the others are merged in on the main thread as they are computed
    private var list = Features(context, isPremium, zipsIndex, spartanEntertainmentFolder, lookups, style).run {
        // Runs synchronously while the adapter is constructed, so `getCount` is correct before any
        // async result arrives.
        val initList = precomputed(hasFeatures)
        // Work runs on the io scheduler and results arrive on the main thread, so `list` is
        // changed and `notifyDataSetChanged` is called only there; an error is only logged, and
        // the list keeps what it already holds.
        observable(hasFeatures).subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ addAll(listOf(it)) }, { L.error("Feature observable", it) }) {}
        initList
    }

    fun addAll(list: List<Features.Feature>) {
        this.list += list
        // Example: ids [1, 5] plus [3] become [1, 3, 5]; repeated ids are all kept.
        this.list = this.list.sortedBy { it.id }
        notifyDataSetChanged()
    }

    /**
     * Returns 0 for header rows and 1 for plain rows; both values must stay below
     * `getViewTypeCount`.
     */
    override fun getItemViewType(position: Int) = if (getItem(position).isHeader != Features.HEADER_NONE) 0 else 1

    override fun getViewTypeCount() = 2

    override fun hasStableIds() = true

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = getItem(position).id

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val feature = getItem(position)
        // A recycled view is reused as-is, because the list hands back only views of the same
        // type, so header and plain layouts are never mixed.
        return ((convertView as? TextView) ?: LayoutInflater.from(context)?.inflate(if (feature.isHeader != Features.HEADER_NONE) R.layout.reference_title else R.layout.textview_features, parent, false) as TextView).apply {
            setTextColor(if (feature.isHeader == Features.HEADER_FREE) this@FeaturesHelper.context.color(R.attr.LdFreeColor) else this@FeaturesHelper.context.color(R.attr.LdMainColor))
            text = feature.charSequence
            // Free ids set a null listener, which also clears a listener left over on a recycled
            // view.
            setOnClickListener(if (Features.free(feature.id)) null else this@FeaturesHelper)
        }
    }

    override fun onClick(v: View?) {
        // Opens the buy dialog whatever view was clicked; `toUnit` discards the result.
        context.startBuyDialog().toUnit()
    }
}
