/*
 * Shows a list preference for how kanji, hiragana or katakana are displayed, with a preview text
 * view in the preference's widget frame. onBindView captures the frame, and both binding and
 * setValue call updateView. That method creates the preview once and refreshes it from the current
 * P settings. Subclasses can replace the layout through buildView and the drawing through
 * updateView(View).
 */
package org.quavatix.android.widget

import android.content.Context
import android.preference.ListPreference
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import org.quavatix.android.init.P
import org.quavatix.android.span
import org.quavatix.android.spanned.CaptionSpan
import org.quavatix.android.style.Style
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.replacementCaptionFor
import org.quavatix.japanese.dictionary.R
import org.quavatix.japanese.zeroChar

/**
 * List preference for the display of kanji, hiragana or katakana, showing a preview in its widget frame.
 */
open class JapaneseCharsPreference(context: Context, attrs: AttributeSet) : ListPreference(context, attrs) {

    override fun setValue(value: String) {
        super.setValue(value)
        updateView()
    }

    private var widgetFrameView: LinearLayout? = null

    override final fun onBindView(view: View) {
        super.onBindView(view)
        widgetFrameView = view.findViewById<LinearLayout>(android.R.id.widget_frame)
        updateView()
    }

    private fun updateView() {
        // Before the first bind there is no frame, so a value change shows in the preview only
        // once the row is bound.
        val frameView = widgetFrameView ?: return
        frameView.visibility = View.VISIBLE
        val valueView =
                if (frameView.childCount == 0) {
                    buildView().also {
                        frameView.addView(it)
                    }
                } else {
                    frameView.getChildAt(0)
                }
        updateView(valueView)
    }

    /**
     * creates a new view by inflating a layout xml resource. override to change layout.
     */
    open fun buildView(): View = LayoutInflater
            .from(context)
            .inflate(R.layout.textview, widgetFrameView, false)!!

    /**
     * updates an existing view. override this to add different logic.
     */
    open fun updateView(view: View?) {

        val style = Style((if (P.theme() == R.style.ModuleThemeNight) 0 else 1))

        // Gathers the current kanji, hiragana and katakana settings from P for
        // replacementCaptionFor.
        val pref = object : PreferenceForJapaneseChars {
            override val kanjiPref = P.intFromStringPreference(P.USER_KANJI)
            override val hiraganaPref = P.intFromStringPreference(P.USER_HIRAGANA)
            override val katakanaPref = P.intFromStringPreference(P.USER_KATAKANA)
        }

        // The key picks which sample word is captioned, and any key other than the kanji or
        // hiragana ones uses the katakana sample.
        val (top: CharSequence, bottom: CharSequence) = when(key){
            P.USER_KANJI->replacementCaptionFor(pref,"漢字","かんじ",zeroChar)
            P.USER_HIRAGANA->replacementCaptionFor(pref,"ひらがな","ひらがな",zeroChar)
            else->replacementCaptionFor(pref,"カタカナ","カタカナ",zeroChar)
        }


        (view as? TextView)?.apply {
            text =
            if (bottom == "")  {
                SpannableStringBuilder().apply {  span(top,RelativeSizeSpan(1.33f))}
            } else {
                SpannableStringBuilder().apply { span(top, CaptionSpan(listOf(top) , listOf(style.default), listOf(bottom))) }
            }
        }
    }


}
