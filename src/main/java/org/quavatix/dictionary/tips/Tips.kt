/*
 * Builds the tip entries the app shows, each an Info with rows of text, optionally with icons and
 * tap actions. The help-us tip lists icon rows that open unlocking, the app store, sharing,
 * feedback and translation help. The welcome tip explains the previous, next and close icons. The
 * colour helpers turn a string resource into localised text with a foreground colour span, and the
 * help-us rows use them for their labels. Both tips are built as properties while Tips is
 * constructed, so each instance has its own copy tied to the Context it was given.
 */
package org.quavatix.dictionary.tips

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.SubscriptSpan

import org.quavatix.android.Colors
import org.quavatix.android.improveTranslations
import org.quavatix.android.loc
import org.quavatix.android.recommend
import org.quavatix.android.sendFeedback
import org.quavatix.android.span
import org.quavatix.android.unlock
import org.quavatix.android.purchases.appStore
import org.quavatix.japanese.dictionary.R

open class Tips(private val context: Context) {
    init {
        emptyList<Info>()
    }

    /** The tips, overridden by each app's databank. */
    open val infos: List<Info> = emptyList()

    /**
     * Built during construction in declaration order; the colour helpers it calls only need the
     * constructor's context, which is set before any property initialiser runs.
     */
    val helpUsTip = Info(context, R.string.refNews, id = 60).apply {

        add(R.string.helpUs)
        // Of all the rows here, only the unlock row passes true as the third argument.
        addIcon(R.drawable.ic_shopping_cart_tinted_24dp, blue(R.string.helpUsUnlock),true) {
            // The safe call does nothing if context is null, so a tap then has no effect.
            this.context?.unlock()
        }
        addIcon(R.drawable.ic_rate_review_tinted_24dp, orange(R.string.helpUsWrite), false) {
            this.context?.appStore()
        }
        addIcon(R.drawable.ic_rate_review_tinted_24dp, green(R.string.helpUsRate), false) {
            this.context?.appStore()
        }
        addIcon(R.drawable.ic_share_tinted_24dp, R.string.helpUsTell, false) {
            this.context?.recommend()
        }
        addIcon(R.drawable.ic_email_tinted_24dp, R.string.helpUsSend, false) {
            this.context?.sendFeedback()
        }
        addIcon(R.drawable.ic_language_tinted_24dp, blue(R.string.helpUsImprove), false) {
            this.context?.improveTranslations()
        }
        addIcon(R.drawable.ic_bug_report_tinted_24dp, R.string.helpUsReport, false)
        add(R.string.helpUsSupport, false)
    }


    /**
     * Looks up resource i through context.loc and wraps it in a blue span on a new builder, so
     * each call returns an independent styled string.
     */
    fun blue(i: Int): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        ssb.span(context.loc(i), ForegroundColorSpan(Colors.BLUE))
        return ssb
    }




    /**
     * Same as blue, but uses Colors.DARK_YELLOW.
     */
    fun orange(i: Int): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        ssb.span(context.loc(i), ForegroundColorSpan(Colors.DARK_YELLOW))
        return ssb
    }


    fun green(i: Int): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        ssb.span(context.loc(i), ForegroundColorSpan(Colors.GREEN))
        return ssb
    }


    /**
     * Three icon rows, one for each navigation control: previous, next and close.
     */
    val welcomeTip = Info(context, R.string.tipDrawer, R.string.refTips, id = 55).apply {
        addIcon(R.drawable.ic_skip_previous_black_24dp, R.string.tipPrevious)
        addIcon(R.drawable.ic_skip_next_black_24dp, R.string.tipNext)
        addIcon(R.drawable.ic_close_tinted_24dp, R.string.tipClose)


    }

    companion object {
        init {
            SubscriptSpan()
        }
    }

    init {
        listOf(helpUsTip)
    }
}
