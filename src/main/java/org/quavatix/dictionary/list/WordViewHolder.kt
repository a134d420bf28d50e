/*
 * Shows one search result in a list row and opens that result's screen on a confirmed single tap,
 * which reads back the item that bind stored as the view's tag. bind measures header and caption
 * with a scratch paint. It then sets them as a fixed-width column beside the body text, or puts
 * them inline before the body when that column would take the parent's full inner width.
 */
package org.quavatix.dictionary.list

import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.view.ViewScrollChangeEvent

import java.util.Locale

import kotlin.math.ceil

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.languageSpan
import org.quavatix.android.setSupportTextLocale
import org.quavatix.android.span
import org.quavatix.android.init.appScaledDensity
import org.quavatix.android.spanned.FlowSpan
import org.quavatix.android.style.Style
import org.quavatix.dictionary.goToScreenFor
import org.quavatix.i18n.I18n
import org.quavatix.japanese.JapaneseChars
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.DocIdable
import org.quavatix.queries.HeaderableLucene

import rx.Subscription
import rx.functions.Action1

class WordViewHolder(private val style: Style, private val parent: ViewGroup, private val view: View) : RecyclerView.ViewHolder(view), GestureDetector.OnDoubleTapListener {

  private val textView: TextView = view.findViewById(R.id.textView)
  /**
   * Subscription from the latest bind on API 23 and above, kept so the next bind can cancel it.
   */
  private var scrollSubscription: Subscription? = null
  private val headerView: TextView = view.findViewById(R.id.headerView)
  private val captionView: TextView = view.findViewById(R.id.captionView)
  /**
   * Scratch paint used only for measuring.
   */
  private val textPaint = TextPaint()

  /**
   * Header, caption and the measuring paint all use a Japanese locale, so widths are measured
   * under the same locale the text is drawn with.
   */
  init {
    textView.setCustomSelectionActionModeCallback(TextToSpeechCallback(textView))
    headerView.setCustomSelectionActionModeCallback(TextToSpeechCallback(headerView))
    captionView.setCustomSelectionActionModeCallback(TextToSpeechCallback(captionView))
    headerView.paint.setSupportTextLocale(Locale.JAPANESE)
    captionView.paint.setSupportTextLocale(Locale.JAPANESE)
    textPaint.setSupportTextLocale(Locale.JAPANESE)
  }

  /**
   * Navigates only when the tag set by bind is a DocIdable, and returns true either way.
   */
  override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
    (view.tag as? DocIdable)?.let { idable ->
      val context = view.context
      context.goToScreenFor(idable.docId(), idable.docType())
    }
    return true
  }

  override fun onDoubleTap(event: MotionEvent): Boolean {
    return true
  }

  override fun onDoubleTapEvent(event: MotionEvent): Boolean {
    return true
  }


  fun bind(item: HeaderableLucene) {
    view.tag = item

    textView.textSize = style.mainSize

    // Copies the caption paint's settings; textSize is then overridden for each measurement.
    textPaint.set(captionView.paint)

    // With mainSize 16 and scaledDensity 2: main is 32 px, header 42.56 px and caption 21.12 px.
    val mainSize = style.mainSize * style.scaledDensity
    val headerSize = mainSize * 1.33f
    val captionSize = mainSize * 0.66f
    textPaint.textSize = headerSize
    val headerWidth = textPaint.measureText(item.header, 0, item.header.length)

    textPaint.textSize = captionSize
    val captionWidth = textPaint.measureText(item.caption, 0, item.caption.length)
    // The wider of the two, rounded up, e.g. 101.2 becomes 102.
    var headerCaptionWidth = if (headerWidth < captionWidth) captionWidth else headerWidth
    headerCaptionWidth = ceil(headerCaptionWidth)

    // header and caption do not fit beside the text: put them inline in front of it
    if (headerCaptionWidth.toInt() >= (parent.width - (parent.paddingLeft + parent.paddingRight))) {
      // Example: width 720 with 16 px padding on each side leaves 688, so a 700 px column lands
      // here. Emptying the side views keeps a recycled row from showing an old column.
      val builder0 = SpannableStringBuilder()
      val text0 = "" + item.header + JapaneseChars.space + item.caption + JapaneseChars.space
      builder0.span(text0, languageSpan(I18n.JAPANESE))
      builder0.append(item.charSequence)
      textView.text = builder0
      headerView.text = ""
      captionView.text = ""
      return
    }

    // Sizes are already in pixels. Both views get the same width so they line up.
    headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize)
    headerView.width = headerCaptionWidth.toInt()
    headerView.text = item.header
    captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionSize)
    captionView.width = headerCaptionWidth.toInt()
    captionView.text = item.caption
    val builder = SpannableStringBuilder()
    val text = item.charSequence
    // Column width plus a gap of 8 times appScaledDensity, e.g. 102 + 16 = 118 at density 2.
    val span = FlowSpan(2, headerCaptionWidth.toInt() + ceil(8.0 * appScaledDensity).toInt())

    builder.span(text, span)
    textView.text = builder

    // keeps the text from scrolling horizontally
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Scroll change events need API 23. The earlier subscription is cancelled so a recycled
      // holder does not keep it.
      val observable = RxView.scrollChangeEvents(textView)
      scrollSubscription?.unsubscribe()
      scrollSubscription = observable.subscribe(object : Action1<ViewScrollChangeEvent?> {
        override fun call(t: ViewScrollChangeEvent?) {
          // scrollTo(0, 0) also clears any vertical offset.
          if (textView.scrollX != 0) {
            textView.scrollTo(0, 0)
          }
        }
      })
    }
  }

}
