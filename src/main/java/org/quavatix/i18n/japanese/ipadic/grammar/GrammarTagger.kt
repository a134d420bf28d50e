/*
 * Tags grammar in a token list. toks groups runs of tokens into Inflectables and records a split
 * match for each group. analyze then builds candidate Items over every window of PATTERNS_LENGTH
 * positions, sorts them and walks them against matchers in a merge-style join. Both functions
 * append matches to the receiver list. The walk only moves forward in both lists, so it relies on
 * matchers being ordered the same way items compare.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.L
import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.Window
import org.quavatix.pagination.Token

private const val DEINFLECTOR_LENGTH = 7

// empty tokens appended after the input so that lookahead never runs out of tokens
private val sentinelTokens: List<Token> = (1..maxOf(PATTERNS_LENGTH, DEINFLECTOR_LENGTH)).map { Token() }

// token grouping to Inflectables and other tokens
fun ArrayList<Matchable>.toks(tokens: List<Token>): List<Ordable> {
	var cursor = 0
	val window = Window()
	val rs = mutableListOf<Ordable>()
	while (cursor < tokens.size) {
		val t = tokens[cursor]
		// break when sentinel tokens are reached
		if (t.position == 0 && t.limit == 0) break

		// On null the single token is wrapped as a Tok. Otherwise cursor jumps past every token
		// the group covered.
		val z: Inflectables? = window.next(tokens, cursor)
		if (z == null) {
			rs += Tok(t)
			cursor += 1
		} else {
			this += window.toSplitMatch(z)
			rs += z
			cursor = z.tokensLimit
		}
	}
	return rs
}

fun ArrayList<Matchable>.analyze(tokens: List<Token>, debug: Boolean = false): List<Ordable> {
	val sentence = toks(tokens + sentinelTokens)
	val ts = (1..PATTERNS_LENGTH).map { Tok(Token()) }

	val text = sentence + ts

	val items = mutableListOf<Item>()
	val combos = ArrayList<Int>(1 shl PATTERNS_LENGTH)
	for (position in 0..<text.size - PATTERNS_LENGTH) {
		combos.clear()
		combos += 0
		for (combo_index in 0..(PATTERNS_LENGTH - 1)) {
			val t = text[position + combo_index]
			if (t.ord(true) == t.ord(false)) {
				continue
			}

			// Doubles the mask list for each position whose two ords differ. For example, if
			// positions 0 and 2 differ, the masks grow [0] → [0,1] → [0,1,4,5], giving four Items
			// for this position.
			combos += combos.map { it or (1 shl combo_index) }
		}

		items.addAll(combos.map { Item(text, position, it) })
	}

	items.sort()
	if (debug) L.info("\nitems : $items")

	var match_index = 0
	var item_index = 0

	val item_num = items.size
	val matcher_num = matchers.size

	while (item_index < item_num && match_index < matcher_num) {
		val m = matchers[match_index]
		val i = items[item_index]
		val c = m.compareTo(i)

		if (debug) L.info("$c $i $m")
		when {
			c == 0 -> {
				if (m.check(i)) {
					add(Match(m.key, m, text, i.position))
				}

				var i2 = item_index + 1
				while (i2 < item_num) {
					val next_item = items[i2]
					if (m.compareTo(next_item) != 0) {
						break
					}
					i2 += 1

					if (m.check(next_item)) {
						add(Match(m.key, m, text, next_item.position))
					}
				}

				match_index += 1
				while (match_index < matcher_num) {
					val next = matchers[match_index]
					if (next.compareTo(m) != 0) {
						break
					}
					for (index in item_index..<i2) {
						val same = items[index]
						if (next.check(same)) {
							add(Match(next.key, next, text, same.position))
						}
					}
					match_index += 1
				}

				// If the next matcher has more sub-matchers than m, item_index stays put so that
				// matcher is compared against the same run of items. Otherwise the whole run of
				// equal items is skipped.
				if (match_index < matcher_num && matchers[match_index].matchers.size <= m.matchers.size) {
					item_index = i2
				}

			}
			c < 0 -> match_index += 1
			else -> item_index += 1
		}
	}

	if (text.isNotEmpty()) {
		val iter_back = text.listIterator(text.size)
		while (iter_back.hasPrevious()) {
			val i = iter_back.previous()
			if (i is Tok && i.position == 0 && i.limit == 0) {
				continue
			}
			// After previous(), nextIndex() is the index of the last non-sentinel element, so the
			// inclusive slice trims only the trailing padding.
			return text.slice(0..iter_back.nextIndex())
		}
	}
	return listOf()
}

// EOF
