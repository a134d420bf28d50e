/*
 * Builds lookup functions over a ZipsFolder. models returns a function that, for KANJIDIC, JMDICT,
 * TATOEBA or JGRAM names, reads the gzipped transcoder.ld entry under that name into a Model
 * through ModelIO, and returns null for other packs. directories returns a function opening a
 * Lucene DirectoryReader on the named zip.
 */
package org.quavatix.setup

import java.io.BufferedInputStream
import java.io.File
import java.util.zip.GZIPInputStream

import org.apache.lucene.index.DirectoryReader
import org.apache.lucene.store.InputStreamDataInput
import org.apache.lucene.store.ZipsDirectory
import org.quavatix.Pack
import org.quavatix.ZipsFolder
import org.quavatix.compress.Model
import org.quavatix.compress.ModelIO
import org.quavatix.lucene.pack
import org.quavatix.utils.WrappedInputStream

private val packWithModelSet = setOf(Pack.KANJIDIC, Pack.JMDICT, Pack.TATOEBA, Pack.JGRAM)
private const val BUFFER_SIZE = 8192

/**
 * Throws when the entry is missing; use closes the whole stream chain after reading, even on
 * failure.
 */
fun ZipsFolder.models() =
        { name: String ->
            if (name.pack() in packWithModelSet)
                InputStreamDataInput(BufferedInputStream(GZIPInputStream(WrappedInputStream(inputStream("$name${File.separator}transcoder.ld")
                        ?: throw Exception("missing File $name"))), BUFFER_SIZE)).use<InputStreamDataInput, Model>(ModelIO::from)
            else null
        }

fun ZipsFolder.directories() =
        { name: String -> DirectoryReader.open(ZipsDirectory(this, name)) }
