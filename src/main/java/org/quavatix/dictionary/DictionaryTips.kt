/*
 * Builds the fixed list of tip entries for the dictionary by overriding infos from Tips. Every
 * entry is an Info made from the context, a chain of string resource ids used as its heading, a
 * span of 34 and an importance level. Each entry is then filled in its apply block with rows. add
 * pairs a gesture with an action, addIcon pairs a drawable with an action label, and addQuery
 * pairs an example query with the results it should give. The list opens with helpUsTip and
 * welcomeTip and then runs through drawer, favorites and references gestures, the search menu,
 * query syntax examples and the kanji and word menus. Because infos is an initialized val, the
 * list is built once at construction and keeps its declaration order.
 */
package org.quavatix.dictionary

import android.content.Context
import android.text.SpannableStringBuilder
import org.quavatix.android.loc
import org.quavatix.android.style.Style
import org.quavatix.android.unlock
import org.quavatix.dictionary.tips.ALL
import org.quavatix.dictionary.tips.EXPERT
import org.quavatix.dictionary.tips.Formatable
import org.quavatix.dictionary.tips.Info
import org.quavatix.dictionary.tips.PREMIUM
import org.quavatix.dictionary.tips.RING_IMPORTANT
import org.quavatix.dictionary.tips.RING_INTERESTING
import org.quavatix.dictionary.tips.RING_NECESSARY
import org.quavatix.dictionary.tips.RING_USEFULL
import org.quavatix.dictionary.tips.Tips
import org.quavatix.dictionary.tips.c
import org.quavatix.dictionary.tips.jList
import org.quavatix.dictionary.tips.kanji
import org.quavatix.dictionary.tips.pro
import org.quavatix.dictionary.tips.reading
import org.quavatix.dictionary.tips.term
import org.quavatix.dictionary.tips.word
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.JapaneseChars
import org.quavatix.japanese.dictionary.R

/**
 * Database for tips.
 * @param context Context
 */
class DictionaryTips(context: Context) : Tips(context) {
    /** [Info] databank */
    override val infos: List<Info> = listOf(
            // WELCOME
            helpUsTip,
            welcomeTip,
            // INFO
            Info(context, R.string.tipDrawer, R.string.tipDrawer,
                    span = 34, importance = RING_IMPORTANT).apply {
                // Each add pairs a gesture string id with the action string id it triggers; this
                // first row also passes a trailing block, which is empty.
                add(R.string.touchSwipeEnd, R.string.actionOpen) {}
                add(R.string.touchSwipeStart, R.string.actionClose)
                add(R.string.touchTouchOutside, R.string.actionClose)
                add(R.string.touchDragDown, R.string.actionScrollDown)
                add(R.string.touchDragUp, R.string.actionScrollUp)
            },
            Info(context, R.string.tipDrawer, R.string.drawerFavorites, R.string.refGroup,
                    span = 34, importance = RING_NECESSARY).apply {
                // The heading here is the three ids tipDrawer, drawerFavorites and refGroup, and a
                // click that collapses or expands is its only row.
                add(R.string.touchClick, R.string.actionCollapseOrExpand)
            },
            Info(context, R.string.tipDrawer, R.string.drawerFavorites, R.string.refItem,
                    span = 34, importance = RING_NECESSARY).apply {
                add(R.string.touchClick, R.string.tipGoTo)
            },
            Info(context, R.string.refFavorites, R.string.actionEdit, R.string.actionEdit,
                    span = 34, importance = RING_NECESSARY).apply {
                add(R.string.touchClick, R.string.actionRename)
                add(R.string.touchLongPressDragAndDrop, R.string.actionReorder)
                add(R.string.touchSwipe, R.string.actionDelete)
                // addIcon rows show a drawable in place of a gesture label, next to the action it
                // stands for.
                addIcon(R.drawable.ic_create_new_folder_tinted_24dp, R.string.actionAddGroup)
                addIcon(R.drawable.ic_share_tinted_24dp, R.string.actionExportFavorites)
            },
            Info(context, R.string.tipDrawer, R.string.drawerFavorites, R.string.refItem,
                    span = 34, importance = RING_NECESSARY).apply {
                // This entry uses the same heading ids as the favorites item entry above and adds
                // a long-click delete row after the click row.
                add(R.string.touchClick, R.string.tipGoTo)
                add(R.string.touchLongClick, R.string.actionDelete)
            },
            Info(context, R.string.tipDrawer, R.string.drawerReferences, R.string.refGroup,
                    span = 34, importance = RING_NECESSARY).apply {
                add(R.string.touchClick, R.string.actionCollapseOrExpand)
                add(R.string.touchLongClick, R.string.actionShow)
            },
            Info(context, R.string.tipDrawer, R.string.drawerReferences, R.string.refSubGroup,
                    span = 34, importance = RING_NECESSARY).apply {
                // The gesture label is composed at runtime by formatting func2 with the localized
                // click and drawer strings, so this row uses the add overload that takes strings
                // rather than ids; the next row does the same with the dialog string.
                add(context.loc(R.string.func2, context.loc(R.string.touchClick), context.loc(R.string.tipDrawer)),
                        context.loc(R.string.actionShow))
                add(context.loc(R.string.func2, context.loc(R.string.touchClick), context.loc(R.string.tipDialog)),
                        context.loc(R.string.actionCollapseOrExpand))

            },
            Info(context, R.string.tipDrawer, R.string.drawerReferences, R.string.refItem,
                    34, 2, PREMIUM).apply {
                // Unlike the other entries, this Info passes 34, 2 and PREMIUM positionally; its
                // action text goes through pro() and the row gets an extra true argument.
                add(context.loc(R.string.touchClick), context.loc(R.string.tipAddToQuery).pro(), true)
            },
            Info(context, R.string.actionSearch, R.string.actionSearch, R.string.refMenu,
                    span = 34, importance = RING_NECESSARY).apply {
                addIcon(R.drawable.ic_navigation_black_24dp, R.string.actionOpenCloseNavigationDrawer)
                addIcon(R.drawable.ic_clear_tinted_24dp, R.string.actionClearQuery)
                // The purchase icon carries a click block that calls unlock on the context read
                // through this, with a safe call, so nothing runs when that context is null.
                addIcon(R.drawable.ic_shopping_cart_tinted_24dp, R.string.purchasePremiumPack) {
                    this.context?.unlock()
                }
                addIcon(R.drawable.ic_settings_tinted_24dp, R.string.SettingsMenu)
                addIcon(R.drawable.ic_bookmark_black_24dp, R.string.actionAddBookmark)
                addIcon(R.drawable.ic_share_tinted_24dp, R.string.actionExport)
            },
            Info(context, R.string.actionSearch, R.string.query,
                    span = 34, importance = RING_USEFULL).apply {
                add(R.string.tipQuestionMark)
                // In each example the second argument to c is the text that fills the ? position,
                // e.g. たべる with べ and たりる with り.
                val orig = "た?る".c("?")
                // Matches are joined with JapaneseChars.space and end in an ellipsis, so the
                // result reads as an open-ended list.
                val res = SpannableStringBuilder().append(
                                                   "たべる".c("べ")).append(JapaneseChars.space).append(
                                                   "たてる".c("て")).append(JapaneseChars.space).append(
                                                   "たりる".c("り")).append("…")
                addQuery(orig, res)
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refstar,
                    span = 34, importance = RING_USEFULL).apply {
                add(R.string.tipStar)
                // Where ? filled the position with one kana, * fills it with a longer run such as
                // ずね or しかめ.
                val orig = "た*る".c("*")
                val res = SpannableStringBuilder().append(
                                                   "たべる".c("べ")).append(JapaneseChars.space).append(
                                                   "たずねる".c("ずね")).append(JapaneseChars.space).append(
                                                   "たしかめる".c("しかめ")).append("…")
                addQuery(orig, res)
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refrange,
                    span = 34, importance = RING_USEFULL).apply {
                add(R.string.tipRangeOpen)
                add(R.string.tipRangeClose)
                // Square brackets include a bound and braces exclude it, traced on 1 to 5: [1 5]
                // gives 1 to 5, [1 5} drops 5, {1 5] drops 1 and {1 5} drops both, leaving 2, 3,
                // 4.
                addQuery("[1 5]", "1, 2, 3, 4, 5")
                addQuery("[1 5}", "1, 2, 3, 4")
                addQuery("{1 5]", "2, 3, 4, 5")
                addQuery("{1 5}", "2, 3, 4")
                // The same bracket rules applied to strings: たか and たかい appear only with square
                // brackets, while the words between them appear in both lists.
                addQuery("[たか たかい]", jList("たか", "たかあがり", "たかあしがに", "たかい"))
                addQuery("{たか たかい}", jList("たかあがり", "たかあしがに"))
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refAND,
                    span = 34, importance = RING_NECESSARY, inDev = ALL).apply {
                add(R.string.tipAnd)
                // A plain space, && and AND are shown as three spellings of the same query, each
                // giving 日.
                addQuery("ひ ニチ", "日")
                addQuery("ひ && ニチ", "日")
                addQuery("ひ AND ニチ", "日")
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refOR,
                    span = 34, importance = RING_NECESSARY, inDev = ALL).apply {
                add(R.string.tipOr)
                // OR and || are shown as two spellings of one operator, both giving 日.
                addQuery("ひ OR ニチ", "日")
                addQuery("ひ || ニチ", "日")
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refregex,
                    span = 34, importance = RING_INTERESTING, inDev = EXPERT).apply {
                add(R.string.tipRegex)
                // The character class [べて] allows either kana in the middle position, so exactly
                // たべる and たてる are listed.
                addQuery("/た[べて]る/", jList("たべる", "たてる"))
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refFuzzy,
                    span = 34, importance = RING_INTERESTING, inDev = EXPERT).apply {
                add(R.string.tipFuzzy)
                // The number after ~ steps down from 1 to .4 across these four rows, while the
                // listed result stays たべる.
                addQuery("たべる~1", jList("たべる"))
                addQuery("たべる~.8", jList("たべる"))
                addQuery("たべる~.6", jList("たべる"))
                addQuery("たべる~.4", jList("たべる"))
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refProximity,
                    span = 34, importance = RING_INTERESTING, inDev = EXPERT).apply {
                add(R.string.tipProximity)
                // A quoted phrase followed by ~5 is the proximity form, and its listed result is
                // たべる.
                addQuery("\"たべる 私\"~5", jList("たべる"))
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.refText,
                    span = 34, importance = RING_INTERESTING, inDev = EXPERT).apply {
                add(R.string.refText)
                // The template puts Japanese.TEXT before the colon, so the quoted text pattern is
                // prefixed by that field name.
                addQuery("${Japanese.TEXT}:\"私\"は*を たべます*\"", jList("たべる"))
            },
            Info(context, R.string.actionSearch, R.string.query, R.string.query,
                    span = 34, importance = RING_INTERESTING, inDev = EXPERT).apply {
                // orig and res are reassigned for each of the four query and result pairs, and
                // each pair is passed to addQuery before the variables are reused.
                var orig: Formatable
                var res: Formatable

                // Each side is a fresh Formatable from createFormatable, so styling never carries
                // over between examples; term takes the context, a value and a Japanese field
                // constant.
                orig = createFormatable().apply {
                    term(context, "日", Japanese.CHAR)
                }
                res = createFormatable().apply {
                    kanji("日")
                }
                addQuery(orig, res)
                orig = createFormatable().apply {
                    term(context, "日", Japanese.SUGGESTER_WORD)
                }
                res = createFormatable().apply {
                    // Word results alternate word and reading calls separated by spaces, so 日 is
                    // listed three times, once each with the readings ひ, にち and か.
                    word("日")
                    reading("ひ")
                    append(JapaneseChars.space)
                    word("日")
                    reading("にち")
                    append(JapaneseChars.space)
                    word("日")
                    reading("か")
                }
                addQuery(orig, res)
                orig = createFormatable().apply {
                    term(context,"ひ", Japanese.KUN)
                }
                // The kun value ひ is shown as matching the two kanji 日 and 火.
                res = createFormatable().apply {
                    kanji("日")
                    append(JapaneseChars.space)
                    kanji("火")
                }
                addQuery(orig, res)
                orig = createFormatable().apply {
                    // Two term calls in one Formatable make a single query over the JLPT and
                    // STROKE fields, and the four kanji that follow are its expected result.
                    term(context,"4", Japanese.JLPT)
                    term(context,"6", Japanese.STROKE)
                }
                res = createFormatable().apply {
                    kanji("字")
                    append(JapaneseChars.space)
                    kanji("光")
                    append(JapaneseChars.space)
                    kanji("好")
                    append(JapaneseChars.space)
                    kanji("肉")
                }
                addQuery(orig, res)

            },
            Info(context, R.string.refKanji, R.string.refKanji, R.string.refMenu,
                    span = 34, importance = RING_NECESSARY).apply {
                // The kanji menu repeats the purchase icon with the same unlock block as the
                // search menu.
                addIcon(R.drawable.ic_shopping_cart_tinted_24dp, R.string.purchasePremiumPack) {
                    this.context?.unlock()
                }
                addIcon(R.drawable.ic_bookmark_black_24dp, R.string.actionAddBookmark)
                addIcon(R.drawable.ic_share_tinted_24dp, R.string.actionExport)
            },
            Info(context, R.string.refWord, R.string.refWord, R.string.refMenu,
                    span = 34, importance = RING_NECESSARY).apply {
                // The word menu offers only the purchase and export icons, without the bookmark
                // row of the kanji menu.
                addIcon(R.drawable.ic_shopping_cart_tinted_24dp, R.string.purchasePremiumPack)
                addIcon(R.drawable.ic_share_tinted_24dp, R.string.actionExport)
            }
    )

    /**
     * Each call creates a new Style, so no two Formatables share one.
     */
    private fun createFormatable() = Formatable(Style())
}
