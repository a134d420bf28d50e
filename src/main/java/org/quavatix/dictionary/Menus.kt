/*
 * Updates a toolbar menu for the current search state and tints its icons. commonJapaneseMenu
 * first hides the search input widget while searching and then reads back its visibility. Next it
 * enables each item from the searching flag, purchase and export state, lastWasAFound and the
 * active input mode. Finally it tints every item through tintAllIcons, which colours each item's
 * icon and, when present, the image inside its expand-activities button.
 */
package org.quavatix.dictionary

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import org.quavatix.android.color
import org.quavatix.android.setActive
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.init.CanExport
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.hasPurchaseError
import org.quavatix.dictionary.widget.JapaneseInputView
import org.quavatix.japanese.dictionary.R

fun commonJapaneseMenu(
    context: Context,
    toolBar: Toolbar,
    menu: Menu?,
    searching: Boolean,
    view: View? = null,
    lastWasAFound: Boolean = false
) {
  val searchInputWidget = view?.findViewById<ViewGroup>(R.id.japaneseSearchInputWidget)
  searchInputWidget?.let {
    it.visibility = when (searching) {
      true -> View.GONE
      false -> View.VISIBLE
    }
  }
  // False when view is null or lacks the widget, which keeps the clear, voice and input-mode items
  // inactive.
  val inputVisible = searchInputWidget?.run { visibility == View.VISIBLE } == true

  menu?.also {
    it.findItem(R.id.menuErrors)?.apply { setActive(!Skus.isUnlocked() && hasPurchaseError() && !searching) }
    it.findItem(R.id.menuExport)?.apply { setActive(!searching && CanExport.canHandleExport) }
    it.findItem(R.id.menuFavorites)?.apply { setActive(!searching) }
    it.findItem(R.id.menuClear)?.apply { setActive(lastWasAFound && !searching && inputVisible) }
    // Null when the context does not unwrap to an activity or the input view is missing, and then
    // the three input-mode items stay inactive.
    val inputType =
        context.unwrapAppCompatActivity()?.findViewById<JapaneseInputView>(R.id.japaneseInputView)?.activeInput
    // Each input-mode item is active only when a different mode is current, so it offers a switch
    // away from the current mode.
    it.findItem(R.id.menuHandwritingRecognition)
        ?.apply { setActive(lastWasAFound && !searching && inputVisible && inputType != null && inputType != JapaneseInputView.HANDWRITING) }
    it.findItem(R.id.menuShapes)?.apply { setActive(lastWasAFound && !searching && inputVisible && inputType != null && inputType != JapaneseInputView.SHAPES) }
    it.findItem(R.id.menuKeyboard)?.apply { setActive(lastWasAFound && !searching && inputVisible && inputType != null && inputType != JapaneseInputView.SOFT_INPUT) }
    it.findItem(R.id.menuVoice)?.apply { setActive(lastWasAFound && !searching && inputVisible) }
    tintAllIcons(it, context.color(R.attr.LdDefaultColor))
  }
}

fun tintAllIcons(menu: Menu, color: Int) {
  for (i in 0 until menu.size()) {
    val item = menu.getItem(i)
    item.tintMenuItemIcon(color)
    item.tintShareIconIfPresent(color)
  }
}

private fun MenuItem.tintMenuItemIcon(color: Int) {
  icon?.let { drawable ->
    val wrapped = DrawableCompat.wrap(drawable)
    // mutate() keeps the tint from spreading to other users of the same drawable state, and the
    // tint goes through the compat wrapper.
    drawable.mutate()
    DrawableCompat.setTint(wrapped, color)
    icon = drawable
  }
}

private fun MenuItem.tintShareIconIfPresent(color: Int) {
  // Does nothing unless the action view holds the expand button, and that button holds an
  // ImageView with the image id.
  actionView?.findViewById<View>(com.daimajia.easing.R.id.expand_activities_button)?.let { expand ->
    expand.findViewById<View>(com.daimajia.easing.R.id.image)?.let { iv ->
      if (iv is ImageView) {
        val drawable = iv.drawable
        val wrapped = DrawableCompat.wrap(drawable)
        drawable.mutate()
        DrawableCompat.setTint(wrapped, color)
        iv.setImageDrawable(drawable)
      }
    }
  }
}
