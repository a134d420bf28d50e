/*
 * Renders a grammar analysis entry as styled, direction-marked text in an InfoView and reacts to
 * taps. Collapsed, the row shows the matched hit followed by the text up to the HEADER span;
 * expanded, it shows the key and the hit in cyan, then the whole text on a new line. Taps go to
 * the adapter's selection while an action mode is open, otherwise they toggle or request more, and
 * each tap rebinds; a double tap navigates to the entry's document.
 */
package org.quavatix.android.i18n.japanese.analysis

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.Pack
import org.quavatix.android.Colors
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.infoNavigate
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.android.views.InfoView
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.japanese.analysis.GrammarInfo

class GrammarInfoViewHolder(private val infoView : InfoView, private val style : ProvideInfoStyle, private val infoAdapter : InformableAdapter) : RecyclerView.ViewHolder(infoView), GestureDetector.OnDoubleTapListener {
    fun bind(item : GrammarInfo) {
        infoView.informable = item
        infoView.tag = item
        infoView.textSize = style.secondarySize
        infoView.style = style
        // charSequence must be non-null here, since !! throws otherwise.
        val charSequence = item.charSequence!!
        // For Spanned text, max is where the HEADER marker span ends, so the collapsed form keeps
        // only the text before it; plain text is kept whole.
        val max = if(charSequence is Spanned) charSequence.getSpanEnd(HEADER) else charSequence.length
        val spanned = when {
            item.isCollapsed -> SpannableStringBuilder().also {
                // Japanese hit embedded with bidi marks, then the header part of the text
                val japaneseInt = I18n.JAPANESE_INT
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                // A negated languagesDirectionality entry is treated as right-to-left; an
                // embedding (RLE or LRE, closed by PDF) is added only when that differs from the
                // app direction. Example: a right-to-left app with left-to-right Japanese gives
                // RLM, LRE, hit, PDF, RLM, so the hit keeps its own order inside the surrounding
                // text.
                val japaneseRtl = !I18n.languagesDirectionality[japaneseInt]
                if (isAppDirectionRtl() != japaneseRtl) it.append(if (japaneseRtl) RLE else LRE)
                it.span(item.hit, style.grammar.wrap())
                if (isAppDirectionRtl() != japaneseRtl) it.append(PDF)
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                it.appendBidiJpnSpace()
            }.append(charSequence.subSequence(0, max))
            else -> SpannableStringBuilder().also {
                // "key : hit" with bidi marks, then the full text
                val japaneseInt = I18n.JAPANESE_INT
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                val japaneseRtl = !I18n.languagesDirectionality[japaneseInt]
                if (isAppDirectionRtl() != japaneseRtl) it.append(if (japaneseRtl) RLE else LRE)
                it.span(item.key, style.grammar.wrap())
                if (isAppDirectionRtl() != japaneseRtl) it.append(PDF)
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                it.append(" : ")
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                val japaneseInt1 = I18n.JAPANESE_INT
                it.append(if(isAppDirectionRtl()) RLM else LRM)
                val japaneseRtl1 = !I18n.languagesDirectionality[japaneseInt1]
                if (isAppDirectionRtl() != japaneseRtl1) it.append(if (japaneseRtl1) RLE else LRE)
                // The expanded form repeats the same wrapping for the hit, colouring it cyan
                // rather than with the grammar style used for the key.
                it.span(item.hit, ForegroundColorSpan(Colors.CYAN))
                if (isAppDirectionRtl() != japaneseRtl1) it.append(PDF)
                it.append(if(isAppDirectionRtl()) RLM else LRM)
            }.append("\n").append(charSequence)
        }
        infoView.text = spanned
    }

    /**
     * Navigation uses the docId of the item bound to the view, with Pack.JGRAM_TYPE; its result is
     * the return value.
     */
    override fun onDoubleTap(event: MotionEvent?) = infoView.infoNavigate((infoView.informable as GrammarInfo).docId, Pack.JGRAM_TYPE)

    override fun onDoubleTapEvent(e : MotionEvent?) : Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e : MotionEvent) : Boolean {
        val item = infoView.tag as GrammarInfo
        // While the adapter has an action mode, a tap only changes the item's check state through
        // onChecked, keyed by longId.
        if (infoAdapter.actionMode != null) {
            infoAdapter.onChecked(infoView, item.longId)
        } else if (item.compound.states.size > 1) {
            // the half on the reading-direction start side toggles, the other half shows more
            val clickedStart = if (isAppDirectionRtl()) e.x >= infoView.width / 2 else e.x < infoView.width / 2
            if (clickedStart) {
                item.isCollapsed = !item.isCollapsed
            } else {
                infoAdapter.onMore(item)
            }
        } else {
            item.isCollapsed = !item.isCollapsed
        }
        bind(item)
        return true
    }
}
