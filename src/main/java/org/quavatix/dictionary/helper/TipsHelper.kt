/*
 * Drives the tips panel: it shows or hides the panel view, loads the tip list, narrows it by a
 * numeric filter and pages through it. takeView must get a view containing R.id.tips. It reads all
 * tips and calls onRestore to set position, filter and visibility from a Bundle or from the
 * current screen. It then wires the RecyclerView, the navigation buttons, the show-tips checkbox
 * and the filter spinner. The previous, next and selected closures share the position, filter and
 * filteredInfos fields, and each updates the title and adapter items the same way.
 */
package org.quavatix.dictionary.helper

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.init.P
import org.quavatix.android.style.Style
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.dictionary.DictionaryTips
import org.quavatix.dictionary.navigation.Screens
import org.quavatix.dictionary.tips.FILTER_ALL
import org.quavatix.dictionary.tips.FILTER_GRAMMAR
import org.quavatix.dictionary.tips.FILTER_KANJI
import org.quavatix.dictionary.tips.FILTER_SEARCH
import org.quavatix.dictionary.tips.FILTER_TEXT
import org.quavatix.dictionary.tips.FILTER_WORD
import org.quavatix.dictionary.tips.Info
import org.quavatix.dictionary.tips.TipsItemAdapter
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.toUnit

class TipsHelper(
  private val style: Style,
) {

  companion object {
    val INFO_NONE = -1
    /**
     * Both companion helpers do nothing if the context is null or any step of the lookup chain
     * yields null.
     */
    fun openTips(context: Context?) = context?.unwrapAppCompatActivity()
      ?.findViewById<View?>(R.id.tips)?.setVisibility(View.VISIBLE)
      .toUnit()
    fun closeTips(context: Context?) = context?.unwrapAppCompatActivity()
      ?.findViewById<View?>(R.id.tips)?.setVisibility(View.GONE)
      .toUnit()

    /**
     * Picks the starting filter from the current screen; screens without a dedicated filter get
     * FILTER_ALL.
     */
    fun typeFor(context: Context) = when (Screens.of(context)) {
      Screens.SEARCH -> FILTER_SEARCH
      Screens.GRAMMAR -> FILTER_GRAMMAR
      Screens.WORD -> FILTER_WORD
      Screens.KANJI -> FILTER_KANJI
      else -> FILTER_ALL
    }
  }

  private var tipsView: View? = null
  private var infos: List<Info> = emptyList()
  var filteredInfos: List<Info> = emptyList()
  var titleView: TextView? = null
  private var recyclerView: RecyclerView? = null

  /**
   * Index into filteredInfos; INFO_NONE means no tip is selected and makes the bounds checks below
   * yield empty adapter items.
   */
  var position = INFO_NONE
  /**
   * Only a placeholder, since takeView calls onRestore to assign the real filter before any
   * filtering happens.
   */
  var filter = -2

  /**
   * Releases the view references taken in takeView; the view argument is not read, and takeView
   * must run again to rebind the panel.
   */
  fun dropView(view: View) {
    titleView = null
    recyclerView = null
    tipsView = null
  }

  /**
   * A null Bundle means a fresh start: first tip, screen-based filter and a hidden panel.
   * Otherwise the three saved keys are read, with defaults when a key is absent.
   */
  fun onRestore(context: Context, savedState: Bundle?) {
    val isVisible: Boolean
    if (null == savedState) {
      position = 0
      filter = typeFor(context)
      isVisible = false
    } else {
      position = savedState.getInt("tipsPosition", 0)
      filter = savedState.getInt("tipsFilter", -3)
      isVisible = savedState.getBoolean("tipsVisibility", false)
    }
    if (isVisible) {
      openTips(context)
    } else {
      closeTips(context)
    }
  }

  fun takeView(view: View, savedState: Bundle?) {
    infos = DictionaryTips(view.context).infos
    tipsView = view.findViewById(R.id.tips)
    onRestore(view.context, savedState)
    // Entries in the refNews group pass every filter and FILTER_ALL passes everything. Any other
    // value keeps only its matching group, so an unmatched value keeps only news.
    fun applyFilter(filter: Int) = infos.filter { info ->
      info.groupResId == R.string.refNews
        || filter == FILTER_ALL
        || when (filter) {
          FILTER_SEARCH -> R.string.actionSearch == info.groupResId
          FILTER_KANJI -> R.string.refKanji == info.groupResId
          FILTER_WORD -> R.string.refWord == info.groupResId
          FILTER_TEXT -> R.string.refText == info.groupResId
          FILTER_GRAMMAR -> R.string.refGrammar == info.groupResId
          else -> false
        }
    }
    filteredInfos = applyFilter(filter)

    val listAdapter = TipsItemAdapter(style)
    // The bounds check stops a restored position that lies beyond the filtered list from indexing
    // out of range.
    listAdapter.items = if (position != INFO_NONE && position < filteredInfos.size) {
      filteredInfos[position].messages
    } else {
      emptyList()
    }

    recyclerView = tipsView?.findViewById(R.id.tipsRecyclerView)
    val manager = LinearLayoutManager(view.context).apply {
      setAutoMeasureEnabled(true)
    }
    recyclerView?.layoutManager = manager
    recyclerView?.setHasFixedSize(false) // variable length
    recyclerView?.adapter = listAdapter
    titleView = tipsView?.findViewById(R.id.textView)

    fun previous() {
      // Wraps backward: with 5 tips and position 0, position becomes 5 and the decrement then
      // lands on 4, the last tip.
      position = if (position > 0) position else filteredInfos.size
      position--
      titleView!!.setText(filteredInfos[position].title)
      listAdapter.items = if (position != INFO_NONE && position < filteredInfos.size) {
        filteredInfos[position].messages
      } else {
        emptyList()
      }
    }
    fun next() {
      // Wraps forward: with 5 tips, position 4 goes back to 0.
      position = if (position < filteredInfos.size - 1) position + 1 else 0
      titleView!!.setText(filteredInfos[position].title)
      listAdapter.items = if (position != INFO_NONE && position < filteredInfos.size) {
        filteredInfos[position].messages
      } else {
        emptyList()
      }
    }

    // The checkbox mirrors the stored SHOW_TIPS preference, and the click listener below writes
    // its new state back on every click.
    tipsView?.findViewById<CheckBox>(R.id.showTips)?.apply {
      setChecked(P.boolean_(P.SHOW_TIPS))
    }
    tipsView?.findViewById<View>(R.id.showTips)
      ?.setOnClickListener { view ->
        P.set(P.SHOW_TIPS, (view as CheckBox).isChecked)
      }
    tipsView?.findViewById<View>(R.id.closeTip)
      ?.setOnClickListener { tipsView?.setVisibility(View.GONE) }
    tipsView?.findViewById<View>(R.id.previousTip)?.setOnClickListener { previous() }
    tipsView?.findViewById<View>(R.id.nextTip)?.setOnClickListener { next() }
    val filterArrayAdapter = ArrayAdapter.createFromResource(
      view.context, R.array.tipsFilter, R.layout.textview
    )
    filterArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

    // Ignores a reselection of the current filter. Otherwise it recomputes the list and keeps the
    // position only if it is still in range; for example, position 6 with 3 matching tips resets
    // to 0.
    fun selected(value: Int) {
      if (value != filter) {
        filter = value
        filteredInfos = applyFilter(filter)
        position = if (position < filteredInfos.size) position else 0
        titleView!!.setText(filteredInfos[position].title)
        listAdapter.items = if (position != INFO_NONE && position < filteredInfos.size) {
          filteredInfos[position].messages
        } else {
          emptyList()
        }
      }
    }
    (tipsView?.findViewById<View>(R.id.filterTip) as Spinner?)?.apply {
      setAdapter(filterArrayAdapter)
      setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
        // The spinner's item index is used directly as the filter value, so the order of
        // R.array.tipsFilter must match the values of the FILTER_ constants.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
          selected(position)

        // Passing the current filter makes this a no-op through the equality check in selected.
        override fun onNothingSelected(parent: AdapterView<*>?) = selected(filter)
      })
    }
  }
}
