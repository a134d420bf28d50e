/*
 * Checks that bitsetFor calls its build lambda only when the cached file holds no bitset for the
 * same key string, and builds again when the key changes.
 */
package org.quavatix.lucene

import org.apache.lucene.util.OpenBitSet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class BitsetCacheTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun reusesTheCachedBitsetOnlyForItsBlueprint() {
        val file = cachedFileFor(tmp.root, "Jmdict")
        var builds = 0
        val build = { builds++; OpenBitSet(128).apply { fastSet(3); fastSet(100) } }
        bitsetFor(file, "eng|version:2", build)
        val cached = bitsetFor(file, "eng|version:2", build)
        assertEquals(1, builds)
        // Bits 3 and 100 come back from the cache, not from a second build.
        assertEquals(listOf(3, 100), (0 until 128).filter(cached::get))
        // Another set of languages is built again.
        bitsetFor(file, "eng|fra|version:2", build)
        assertEquals(2, builds)
    }
}
