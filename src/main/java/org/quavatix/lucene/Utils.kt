/*
 * Holds small Lucene helpers: a wildcard finder, numeric field types indexing only full-precision
 * terms, conversion of prefix coded ints to decimal text, null-tolerant searching and access to
 * binary doc values.
 */
package org.quavatix.lucene

import org.apache.lucene.document.FieldType
import org.apache.lucene.document.IntField
import org.apache.lucene.document.LongField
import org.apache.lucene.index.BinaryDocValues
import org.apache.lucene.index.IndexReader
import org.apache.lucene.search.Collector
import org.apache.lucene.search.Filter
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.search.Query
import org.apache.lucene.util.BytesRef
import org.apache.lucene.util.NumericUtils
import org.quavatix.L
import org.quavatix.Pack

val LUCENE_LANGUAGE = "language"

val INT_FIELD_TYPE_WITHOUT_TRIE_GARBAGE = intFieldTypeWitoutTrieGrabage()
private val LONG_FIELD_TYPE_WITHOUT_TRIE_GARBAGE = longFieldTypeWitoutTrieGrabage()

// index of the first unescaped wildcard, or the length of the term if there is none
fun indexOfWildCard(term: String): Int {
  // Example: in a\*b?c the star is escaped, so the result is 4; without any wildcard the length is
  // returned.
  for (i in term.indices)
    if (term[i] == '*' || term[i] == '?')
      if (i == 0 || term[i - 1] != '\\')
        return i
  return term.length
}

private fun intFieldTypeWitoutTrieGrabage(): FieldType {
  val intFieldType = FieldType(IntField.TYPE_NOT_STORED)
  // Such a large precision step indexes only the full-precision term, with no extra
  // lower-precision trie terms; freezing makes the type immutable.
  intFieldType.setNumericPrecisionStep(Integer.MAX_VALUE)
  intFieldType.freeze()
  return intFieldType
}

private fun longFieldTypeWitoutTrieGrabage(): FieldType {
  val longFieldType = FieldType(LongField.TYPE_NOT_STORED)
  longFieldType.setNumericPrecisionStep(Integer.MAX_VALUE)
  longFieldType.freeze()
  return longFieldType
}

// turns a prefix coded int into its decimal string, null if it isn't a prefix coded int
fun BytesRef.numericStringBytesRef(): BytesRef? {
  // In Lucene's prefix coded ints the first byte minus 96 is the shift, which must be 0 to 31.
  val i = this.bytes!![this.offset].toInt() - 96
  if ((i > 31) || (i < 0)) return null
  val intNumber: String = NumericUtils.prefixCodedToInt(this).toString()
  // The content is replaced in place by the decimal digits, so a prefix coded 42 becomes the text
  // 42.
  this.offset = 0
  this.length = 0
  this.copyChars(intNumber)
  return this
}

/**
 * Does nothing if searcher or query is null; search errors are logged and swallowed, and the
 * collector is returned in every case.
 */
fun <T: Collector> T.search(searcher: IndexSearcher?, query: Query?, filter: Filter?) = apply {
  if (searcher != null && query != null) {
    if (null == filter) try {
      searcher.search(query!!, this)
    } catch (e: Exception) {
      L.error("safer !", e)
    }
    else try {
      searcher.search(query!!, filter, this)
    } catch (e: Exception) {
      L.error("safer !", e)
    }
  }
}

@JvmName("binaryDocValuesOf")
fun binaryDocValues(reader: IndexReader, field: String) = reader.binaryDocValues(field)
/**
 * Reads only the first leaf, so other segments are ignored; throws when there is no leaf or the
 * field has no binary doc values.
 */
fun IndexReader.binaryDocValues(field: String): BinaryDocValues = leaves()?.firstOrNull()?.reader()?.getBinaryDocValues(field) ?: throw Exception("no doc value for field $field and reader $this")

fun String.pack() = Pack.packFromKey(this)
fun String.target() = Pack.targetFromKey(this)
