/*
 * Groups a key with a composite index reader and optional model.
 */
package org.quavatix.lucene

import org.apache.lucene.index.CompositeReader
import org.quavatix.compress.Model

class KeyReaderModel(val key: String, val indexReader: CompositeReader, val model: Model?)
