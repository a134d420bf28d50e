package org.quavatix

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.quavatix.i18n.I18n
import org.quavatix.japanese.Japanese
import org.quavatix.setup.hasField
import org.quavatix.setup.unpackedFile_2

class PackTest {

    @Test
    fun namesEachPackFileAfterItsKeyAndVersion() {
        // every listed download is named as Pack names its key
        keyPathSha256.filter { it.key != "" }.forEach { assertEquals(it.path, Pack.zipFilename(it.key)) }
        assertEquals(File("/data", "Jmdict_ita_92.zip"), Pack[Pack.JMDICT, I18n.ITALIAN].unpackedFile_2(File("/data")))
    }

    @Test
    fun splitsKeysIntoPackAndTarget() {
        val key = Pack[Pack.KANJIDIC, I18n.ENGLISH]
        assertEquals(Pack.KANJIDIC to I18n.ENGLISH, Pack.packFromKey(key) to Pack.targetFromKey(key))
        assertEquals(Pack.CORE, Pack.targetFromKey(Pack[Pack.KANJIDIC, Pack.CORE]))
        // a language pack holds only its language's field, the core pack the pack's own fields
        assertEquals(listOf(true, false, true), listOf(key.hasField(I18n.ENGLISH), key.hasField(I18n.FRENCH), Pack.JMDICT.hasField(Japanese.KEB)))
    }
}
