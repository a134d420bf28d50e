/*
 * Append text and attach spans covering exactly the appended range.
 */
package org.quavatix.android

import android.text.SpannableStringBuilder
import android.text.Spanned

inline fun SpannableStringBuilder.span(fullFlag : Int, cs : CharSequence, vararg spans : Any) : SpannableStringBuilder {
	val start = length
	append(cs)
	for (span in spans) setSpan(span, start, length, fullFlag)
	return this
}

/**
 * Empty text gives start == length, so SPAN_MARK_MARK is used, because Android rejects zero-length
 * SPAN_EXCLUSIVE_EXCLUSIVE spans.
 */
inline fun SpannableStringBuilder.span(cs : CharSequence, vararg spans : Any) : SpannableStringBuilder {
	val start = length
	append(cs)
	for (span in spans) setSpan(
			span,
			start,
			length,
			if (start < length) Spanned.SPAN_EXCLUSIVE_EXCLUSIVE else Spanned.SPAN_MARK_MARK)
	return this
}

inline fun SpannableStringBuilder.subSpan(
		cs : CharSequence,
		start : Int,
		end : Int,
		vararg spans : Any
) : SpannableStringBuilder {
	val startSpan = length
	// Only cs[start, end) is appended and spans cover that slice from startSpan; for example,
	// "hello" with 1 and 3 appends "el".
	append(cs, start, end)
	for (span in spans) setSpan(
			span,
			startSpan,
			length,
			if (startSpan < length) Spanned.SPAN_EXCLUSIVE_EXCLUSIVE else Spanned.SPAN_MARK_MARK)
	return this
}
