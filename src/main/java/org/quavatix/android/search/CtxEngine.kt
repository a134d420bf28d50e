/*
 * Folds each UI or search event into a new parse context (Ctx). Text edits alter the parsable text
 * and reparse it, and selection changes move its cursor. A category toggle edits the field set of
 * the term under the cursor. Events that do not touch the query return the context unchanged, and
 * unknown events throw.
 */
package org.quavatix.android.search

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent

import org.apache.lucene.analysis.Analyzer
import org.apache.lucene.queryparser.flexible.standard.config.NumericConfig
import org.quavatix.android.rx.TextViewSelectionChangeEvent
import org.quavatix.android.spanned.cursor
import org.quavatix.suggest.Ctx
import org.quavatix.suggest.Optimizable
import org.quavatix.suggest.Parser
import org.quavatix.suggest.Suggester

class CtxEngine(private val analyzer: Analyzer,
                configMap: Map<String, NumericConfig>,
                private val suggester: Suggester,
                private val mergedFields: Map<String, String>) {
    /**
     * The parser is built once and reused for every event.
     */
    private val parser = Parser(analyzer, configMap, suggester)
    /**
     * These are merged names, each of which stands for one or more underlying fields.
     */
    private val mergedFieldSet = mergedFields.values.toSet()

    /**
     * Parse failures become a Ctx that carries the exception and a null second value, so the event
     * stream does not end on a bad query.
     */
    fun Optimizable.parse(): Ctx {
        return try {
            parser.parse(this)
        } catch (e: Exception) {
            Ctx(this, null, e)
        }
    }

    fun compute(ctx: Ctx, it: Any): Ctx {
        return when (it) {
            is SearchEvent.Init -> ctx
            is SearchEvent.Bookmark -> ctx
            is SearchEvent.Clear -> ctx
            is SearchEvent.Suggestion -> ctx
            is TextViewTextChangeEvent -> ctx.parsable.alter(it.text().toString(), it.start(), it.before(), it.count(), it.text().cursor()).parse()
            is TextViewSelectionChangeEvent -> {
                // The cursor is set only when the selection is collapsed and non-negative; a range
                // or negative selection gives NO_TERM.
                val cursor = when {
                    it.selStart >= 0 &&
                            it.selEnd >= 0 &&
                            it.selStart == it.selEnd
                    -> ctx.parsable.alterCursor(it.selStart)

                    else -> ctx.parsable.alterCursor(Optimizable.NO_TERM)
                }
                cursor.parse()
            }
            is SearchEvent.Category -> when {
                // The edit applies only when the cursor is on a term with a valid ordinal;
                // otherwise the context is returned as is.
                ctx.isAtTerm && ctx.parsable.termOrd() >= 0 -> {
                    val index = ctx.parsable.termOrd()
                    // The set is copied into a new HashSet, so the edits do not touch the set held
                    // by the incoming ctx.
                    val s = HashSet(ctx.parsable.sets[index])
                    val p = ctx.parsable.copyBuilder()
                    val c = it.category
                    val click = it.isChecked

                    // Example: with mergedFields {a→m, b→m}, a checked click on "m" adds a and b,
                    // while a click on "c" (not a merged name) adds only c.
                    when {
                        // single field word
                        click && c !in mergedFieldSet -> s.add(c)

                        // concurrent words
                        click -> s.addAll(mergedFields.entries.filter { it.value == c }.map { it.key })

                        // single field word
                        c !in mergedFieldSet -> s.remove(c)

                        // concurrent words
                        else -> s.removeAll(mergedFields.entries.filter { it.value == c }.map { it.key })
                    }

                    p.sets[index] = s

                    // The rebuilt parsable is parsed again, so the new field set shows in the
                    // result.
                    p.build().parse()
                }
                else -> ctx
            }
            else -> throw Exception("unsupported event $it")
        }
    }

}
