/*
 * Shows the label of the selected list entry inside the preference row's widget frame. onBindView
 * captures the frame, and both binding and setValue refresh it. The refresh reuses the frame's
 * first child or inflates a new one through buildView. Subclasses can override buildView and
 * updateView(View) to draw something other than a TextView.
 */
package org.quavatix.android.widget

import android.content.Context
import android.preference.ListPreference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.quavatix.japanese.dictionary.R

open class SimpleListPreference(context: Context, attrs: AttributeSet) : ListPreference(context, attrs) {

    private var widgetFrameView: LinearLayout? = null

    override fun setValue(value: String?) {
        super.setValue(value)
        updateView()
    }

    final override fun onBindView(view: View) {
        super.onBindView(view)
        widgetFrameView = view.findViewById(android.R.id.widget_frame)
        updateView()
    }

    private fun updateView() {
        // Before the first bind there is no frame, so a value set earlier only appears at the next
        // bind.
        val preferences = widgetFrameView ?: return
        preferences.visibility = View.VISIBLE
        // Only the first child is used, so the view is inflated once per frame and then updated in
        // place.
        val view = if (preferences.childCount == 0) {
            buildView().also {
                preferences.addView(it)
            }
        } else {
            preferences.getChildAt(0)
        }
        updateView(view)
    }

    open fun buildView(): View = LayoutInflater.from(context).inflate(R.layout.textview, widgetFrameView, false)!!
    open fun updateView(view: View?) {
        (view as? TextView)?.apply {
            text = entry
        }
    }
}
