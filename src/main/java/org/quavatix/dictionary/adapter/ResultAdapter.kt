/*
 * Shows a mixed list of dictionary results in a RecyclerView and keeps it in step with a second,
 * informable list. Each item's class or document type picks a view type, which picks a layout and
 * a holder, and binding then casts the item to what that holder expects. Items that are Markable
 * are also given running totals of their marks, so a mark in this list maps to a row of the info
 * list and back. Scrolling or moving the cursor in either list uses those totals to pick which
 * items to redraw or which info row to show.
 */
package org.quavatix.dictionary.adapter

import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections
import java.util.IdentityHashMap

import kotlin.math.min

import org.quavatix.Pack
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.helper.Coordinates
import org.quavatix.android.interfaces.HasReadingPosition
import org.quavatix.android.spanned.ReadingMarkersSpan
import org.quavatix.android.style.Style
import org.quavatix.dictionary.list.FingerableViewHolder
import org.quavatix.dictionary.list.GrammarViewHolder
import org.quavatix.dictionary.list.KanjiAspectExpandableViewHolder
import org.quavatix.dictionary.list.KanjiAspectWidgetViewHolder
import org.quavatix.dictionary.list.KanjiViewHolder
import org.quavatix.dictionary.list.KanjiWidgetViewHolder
import org.quavatix.dictionary.list.QueryWidgetViewHolder
import org.quavatix.dictionary.list.SimpleText
import org.quavatix.dictionary.list.SimpleTextViewHolder
import org.quavatix.dictionary.list.TextViewHolder
import org.quavatix.dictionary.list.TextWithLinksViewHolder
import org.quavatix.dictionary.list.WordReadingsViewHolder
import org.quavatix.dictionary.list.WordViewHolder
import org.quavatix.dictionary.widget.KanjiAspectWidget
import org.quavatix.dictionary.widget.KanjiWidget
import org.quavatix.dictionary.widget.QueryWidget
import org.quavatix.dictionary.widget.WordReadingsWidget
import org.quavatix.i18n.japanese.analysis.Compoundable
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.ExpandableLucene
import org.quavatix.queries.Fingerable
import org.quavatix.queries.Headerable
import org.quavatix.queries.HeaderableLucene
import org.quavatix.queries.Linkable
import org.quavatix.queries.Listable
import org.quavatix.queries.ListableLucene
import org.quavatix.queries.Markable
import org.quavatix.queries.MarkedLucene
import org.quavatix.throwables.binaryFloor
import org.quavatix.throwables.scan

class ResultAdapter(
    private val style: Style,
    private val informableAdapter: InformableAdapter,
    private val infoView: () -> RecyclerView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HasReadingPosition {
    /**
     * The setter rebuilds the mark tables before notifyDataSetChanged, so holders bound during the
     * refresh already see the new indexes and ranks.
     */
    var items: List<Listable> = listOf()
    set(value) {
        field = value
        onItemOrMarksChange()
        notifyDataSetChanged()
    }

    operator fun get(index : Int) = items[index]
    /**
     * Scans every item on each call, so the cost grows with the list.
     */
    fun groupSize(group: Int): Int = items.count { it.groupPos() == group }

    /**
     * Compounds whose marks are drawn at present; comparing against this lets onInfoScroll skip
     * work when the visible set is unchanged.
     */
    private var markedCompounds : List<Compoundable> = listOf()
    /**
     * Positions in items of the Markable items, in ascending order, so they can be binary
     * searched.
     */
    private var indexes : List<Int> = listOf()
    /**
     * Matches by identity, not equals, and maps each Markable to its ordinal among Markables,
     * which indexes both indexes and ranks.
     */
    private val map = IdentityHashMap<Markable, Int>()
    /**
     * Running sums of marks, seeded with 0: for Markables with 3 and 2 marks this is [0, 3, 5], so
     * ranks[k] is the first info rank of the k-th Markable.
     */
    private var ranks: List<Int> = listOf()

    override fun getItemCount(): Int = items.size

    /**
     * Order matters: the widget and expandable checks come before the document-type checks, and a
     * word document that is not Headerable falls through to the text cases.
     */
    override fun getItemViewType(position: Int): Int  = with(items[position]) {
        when {
            this is KanjiWidget -> KANJI_WIDGET
            this is KanjiAspectWidget -> KANJI_ASPECT_WIDGET
            this is QueryWidget -> QUERY_WIDGET
            this is WordReadingsWidget -> WORD_READINGS_WIDGET
            this is ExpandableLucene -> KANJI_ASPECT_EXPANDABLE
            this is ListableLucene && docType() == Pack.JMDICT_TYPE && this is Headerable -> WORD
            this is ListableLucene && docType() == Pack.KANJIDIC_TYPE -> KANJI
            this is ListableLucene && docType() == Pack.JGRAM_TYPE -> GRAMMAR
            this is SimpleText -> SIMPLE_TEXT
            this is Linkable -> TEXT_WITH_LINKS
            else -> TEXT
        }
    }

    /**
     * The casts hold only because onCreateViewHolder builds each holder from the view type chosen
     * for that same item.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = items[position].run{
        when {
            holder is FingerableViewHolder -> holder.bind(this as Fingerable)
            holder is GrammarViewHolder -> holder.bind(this as MarkedLucene, this@ResultAdapter)
            holder is KanjiWidgetViewHolder -> holder.bind(this as KanjiWidget)
            holder is KanjiViewHolder -> holder.bind(this as HeaderableLucene)
            holder is KanjiAspectWidgetViewHolder -> holder.bind(this as KanjiAspectWidget)
            holder is KanjiAspectExpandableViewHolder -> holder.bind(this as ExpandableLucene)
            holder is QueryWidgetViewHolder -> holder.bind(this as QueryWidget)
            holder is SimpleTextViewHolder -> holder.bind(this as SimpleText)
            holder is TextViewHolder -> holder.bind(this, this@ResultAdapter)
            holder is TextWithLinksViewHolder -> holder.bind(this as Linkable)
            holder is WordViewHolder -> holder.bind(this as HeaderableLucene)
            holder is WordReadingsViewHolder<*> -> holder.bind(this as WordReadingsWidget)
            else -> throw Exception("unsupported ViewHolder $holder")
        }
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            FINGERABLE -> FingerableViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            GRAMMAR -> GrammarViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            KANJI -> KanjiViewHolder(style, inflater.inflate(R.layout.listable_with_header, parent, false))
            KANJI_WIDGET -> KanjiWidgetViewHolder(style, inflater.inflate(R.layout.d_kanji_view, parent, false))
            KANJI_ASPECT_WIDGET -> KanjiAspectWidgetViewHolder(style, inflater.inflate(R.layout.horizontal_selecter2, parent, false))
            KANJI_ASPECT_EXPANDABLE -> KanjiAspectExpandableViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            QUERY_WIDGET -> QueryWidgetViewHolder(style, inflater.inflate(R.layout.horizontal_selecter2, parent, false))
            SIMPLE_TEXT -> SimpleTextViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            TEXT_WITH_LINKS -> TextWithLinksViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            TEXT -> TextViewHolder(style, inflater.inflate(R.layout.textable, parent, false) as TextView)
            WORD -> WordViewHolder(style, parent, inflater.inflate(R.layout.listable_with_header_and_caption, parent, false))
            WORD_READINGS_WIDGET -> WordReadingsViewHolder(style, inflater.inflate(R.layout.horizontal_selecter, parent, false))
            else -> throw Exception("unsupported viewType $viewType")
        }
    }

    /**
     * Filled only by onInfoScroll; items with no entry get an empty list from coords.
     */
    private var coordMap : Map<Markable, List<Coordinates>> = mapOf()
    override fun coords(markable: Markable): List<Coordinates> = coordMap[markable] ?: emptyList()

    /**
     * Get the infoRank to auto-focus in info view on user text selection.
     * At this time the [position] side of the selection is taken.
     */
    fun infoRankForCursorAt(markable: Markable, position: Int): Int {
        // Returns -1 when the markable is not part of the current items.
        val index = map[markable] ?: -1
        val markPosition = binaryFloor(markable.marks, position) { it.position }
        return if(index < 0) -1
        else if (markPosition == markable.marks.size)
            if(index+1 < ranks.size) ranks[index+1]
            else if (markPosition == 0) ranks[index]
            else ranks[index] + markable.marks.size -1
            else ranks[index] + markPosition
    }

    /**
     * Must run whenever items or their marks change, since indexes, ranks and map all depend on
     * both.
     */
    fun onItemOrMarksChange() {
        indexes = items.mapIndexedNotNull { i, item -> if(item is Markable) i else null }
        // With items [A (3 marks), text, B (2 marks)] this gives indexes [0, 2] and ranks [0, 3,
        // 5].
        ranks = (listOf(0) + items.filterIsInstance<Markable>().map{it.marks.size}).scan(){ acc, i -> acc + i }.toList()
        // Emptying this makes the next onInfoScroll with a non-zero tag rebuild coordMap.
        markedCompounds = listOf()
        map.clear()
        for (i in indexes.indices) map[get(indexes[i]) as Markable] = i
    }

    /**
     * Returns the main-list positions, within fromMainPosition to toMainPosition, whose drawn
     * marks changed and so need a rebind.
     */
    fun onInfoScroll(fromMainPosition: Int, toMainPosition: Int, fromInfoPosition: Int, infoDisplayedPositions: Int, tag: Int) : Set<Int> {
        return if (tag == 0) {
            // clears every mark, refreshing the items that were marked
            val toRefresh = coordMap.keys.toRefreshSet(fromMainPosition, toMainPosition)
            if (markedCompounds.isNotEmpty()) markedCompounds = listOf()
            if (coordMap.isNotEmpty()) coordMap = mapOf()
            toRefresh
        }else{
            // Takes the compounds of the displayed info rows, keeping only those none of whose
            // children are set to display.
            val newMarkedCompounds = (0 until infoDisplayedPositions)
                .map{fromInfoPosition + it}
                .map{ informableAdapter[it].compound }
                .filter { it.children.all { c -> !c.shouldDisplay } }
                .distinct()
            if (markedCompounds == newMarkedCompounds)
                setOf()
            else {
                markedCompounds = newMarkedCompounds
                val oldCoords = coordMap
                coordMap = if (indexes.isEmpty()) mapOf()
                else newMarkedCompounds.map { c ->
                    val markable = c.analysis!!.markable!!
                    Coordinates(markable, c.id, c.position, c.limit)
                }.groupBy { it.markable }
                (coordMap.keys + oldCoords.keys).toRefreshSet(fromMainPosition, toMainPosition)
            }
        }
    }

    /**
     * Converts each Markable to its item position through map and indexes; an unknown one becomes
     * -1 and falls out of the inclusive range unless that range reaches -1.
     */
    fun Collection<Markable>.toRefreshSet(fromMainPosition: Int, toMainPosition: Int) : Set<Int> {
        return this
            .map { map[it]?.run { indexes[this] } ?: -1 }
            .filter { it in fromMainPosition .. toMainPosition }.toSet()
    }

    /**
     * Get the rank of the infoItem to auto-scroll on.
     */
    fun onMainScroll(position: Int, fromInfoPosition: Int, infoDisplayedPositions: Int) : Int {
        // With fromInfoPosition 1 only an item at position that is itself Markable counts;
        // otherwise the first Markable at or after position + 1 is used, clamped to the last one.
        val i = if(fromInfoPosition == 0) -1
            else if(fromInfoPosition != 1) Collections.binarySearch(indexes, position +1)
            .run{ if(this < 0) min(-this, indexes.size) -1 else this }
            else Collections.binarySearch(indexes, position)
        // -1 tells the caller not to scroll the info list.
        return if(i < 0) -1 else ranks[i]
    }

    override fun onSelectionChanged(textView: TextView, selStart: Int, selEnd: Int) {
        // Only a bare cursor is handled; a range selection is ignored.
        if(selStart != selEnd) return
        val text = textView.text as? Spanned ?: return
        // Only the first ReadingMarkersSpan in the whole text is used.
        text.getSpans(0, text.length, ReadingMarkersSpan::class.java)?.firstOrNull()?.run {
            val infoRank = infoRankForCursorAt(markable, selStart)
            // The rank is checked against the info list's size before scrolling, and nothing
            // happens when the info view is absent.
            if (infoRank >= 0 && infoRank < informableAdapter.itemCount) infoView()?.scrollToPosition(infoRank)
        }
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; each must stay distinct.
     */
    companion object {
        private const val KANJI_WIDGET = 0
        private const val KANJI_ASPECT_WIDGET = 1
        private const val QUERY_WIDGET = 2
        private const val WORD_READINGS_WIDGET = 3
        private const val WORD = 4
        private const val KANJI = 5
        private const val TEXT_WITH_LINKS = 6
        private const val TEXT = 7
        private const val GRAMMAR = 8
        private const val KANJI_ASPECT_EXPANDABLE = 9
        private const val FINGERABLE = 10
        private const val SIMPLE_TEXT = 11
    }
}
