/*
 * Lays out a HeaderableLucene as a large header TextView beside a body TextView. bind measures the
 * header with a separate TextPaint copied from the header's paint and sizes the header view to
 * that width. It then wraps the body in a FlowSpan given a line count and the header width plus a
 * margin. A confirmed single tap opens the item's screen, using the item that bind stored in the
 * root view's tag.
 */
package org.quavatix.dictionary.list

import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding.view.RxView

import rx.Subscription

import java.util.Locale

import org.quavatix.android.setSupportTextLocale
import org.quavatix.android.span
import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.spanned.CaptionSpan
import org.quavatix.android.spanned.FlowSpan
import org.quavatix.android.style.Style
import org.quavatix.dictionary.goToScreenFor
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.DocIdable
import org.quavatix.queries.HeaderableLucene

class KanjiViewHolder(private val style: Style, private val view: View) : RecyclerView.ViewHolder(view), GestureDetector.OnDoubleTapListener
{
    private val textView =
        view.findViewById<TextView>(R.id.textView)!!.apply {
            customSelectionActionModeCallback = TextToSpeechCallback(this)
        }
    private val headerView = view.findViewById<TextView>(R.id.headerView)!!.apply {
        customSelectionActionModeCallback = TextToSpeechCallback(this)
        paint.setSupportTextLocale(Locale.JAPANESE)
    }
    private val textPaint = TextPaint().apply {
        setSupportTextLocale(Locale.JAPANESE)
    }
    private var scrollSubscription: Subscription? = null

    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        val docIdable = view.tag as? DocIdable
        docIdable?.let {
            view.context.goToScreenFor(it.docId(), it.docType())
        }
        return true
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun bind(item: HeaderableLucene) {
        view.tag = item
        textView.setTextSize(style.mainSize)
        textPaint.set(headerView.paint)
        // Converts the style's size to pixels so the header can be set with COMPLEX_UNIT_PX; for
        // example, mainSize 16 and scaledDensity 2 give 32 px.
        val rawTextSize = style.mainSize * style.scaledDensity
        val charSequence = item.charSequence
        val captionCount = (charSequence as? Spanned)?.getSpans(0, charSequence.length, CaptionSpan::class.java)?.size ?: 0
        // Items with CaptionSpans get a smaller header, 1.5 times the body size instead of 1.9;
        // for 32 px that is 48 px versus 60.8 px.
        val headerTextSize = rawTextSize * if(captionCount > 0)  1.5f else 1.9f
        textPaint.textSize = headerTextSize
        // Measured with the same paint and size that the header view gets, and rounded up, so the
        // view's width fits the whole header.
        val headerWidth = Math.ceil(textPaint.measureText(item.header, 0, item.header.length).toDouble()).toInt()
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize)
        headerView.width = headerWidth
        headerView.text = item.header
        // One line when the body has captions and two otherwise; this goes to FlowSpan together
        // with the header's width.
        val captionLines = if(captionCount > 0) 1 else 2
        val sb = SpannableStringBuilder()
        val body = item.charSequence
        // The margin is 8 density-scaled pixels rounded up, for example ceil(8 × 2.625) = 21, so a
        // 100 px header gives an offset of 121.
        sb.span(body, FlowSpan(captionLines, headerWidth + Math.ceil(8.0 * style.scaledDensity).toInt()))
        textView.text = sb

        // keeps the body text from being scrolled horizontally
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Drops the previous subscription first, so that repeated binds of a recycled holder
            // don't pile up scroll listeners on the same TextView.
            scrollSubscription?.unsubscribe()
            scrollSubscription = RxView.scrollChangeEvents(textView).subscribe({
                if (textView.scrollX != 0) {
                    textView.scrollTo(0, 0)
                }
            })
        }
    }
}
