/*
 * Parses a JSON object holding the text under "chars" and a list of key/value ranges under "spans"
 * into a SpannableStringBuilder, where each range becomes an android.text.Annotation. Ranges are
 * collected while parsing and attached only after the object is closed. That way they apply to the
 * complete text, whether "chars" comes before or after "spans" and however many "chars" entries
 * are appended.
 */
package org.quavatix.android.serialization

import android.text.Annotation
import android.text.SpannableStringBuilder
import com.squareup.moshi.JsonReader

private const val SPANNED_CHARS = "chars"
private const val SPANNED_SPANS = "spans"
private const val SPANNED_KEY = "k"
private const val SPANNED_VALUE = "v"
private const val SPANNED_START = "s"
private const val SPANNED_END = "e"
private const val SPANNED_FLAG = "f"

internal fun annotatedFrom_3_4(reader: JsonReader): SpannableStringBuilder = SpannableStringBuilder().also { stringBuilder ->
    class Span(
            val key: String,
            val value: String,
            val start: Int,
            val end: Int,
            val flag: Int)

    val spans: MutableList<Span> = mutableListOf()

    reader.beginObject()
    while (reader.hasNext()) when (reader.nextName()) {
        SPANNED_CHARS -> stringBuilder.append(reader.nextString())
        SPANNED_SPANS -> {
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginObject()

                // A range whose start, end or flag name is missing keeps 0 for that field, but one
                // missing its key or value is dropped.
                var k: String? = null
                var v: String? = null
                var s = 0
                var e = 0
                var f = 0
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        SPANNED_KEY -> k = reader.nextString()
                        SPANNED_VALUE -> v = reader.nextString()
                        SPANNED_START -> s = reader.nextInt()
                        SPANNED_END -> e = reader.nextInt()
                        SPANNED_FLAG -> f = reader.nextInt()
                    }
                }
                // add the span once all of its fields have been read
                if (k != null && v != null) spans += Span(k, v, s, e, f)

                reader.endObject()
            }
            reader.endArray()
        }
    }
    reader.endObject()

    // Offsets index the appended text: with chars "abcdefg", s = 2 and e = 5 annotate "cde", and f
    // is passed through unchanged as the span flags.
    for (span in spans) stringBuilder.setSpan(Annotation(span.key, span.value), span.start, span.end, span.flag)
}
