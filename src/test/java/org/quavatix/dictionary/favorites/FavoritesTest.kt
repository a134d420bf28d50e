package org.quavatix.dictionary.favorites

import android.widget.EditText
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.favorites.ShortcutAdapter
import org.quavatix.android.purchases.withConstraints
import org.quavatix.favorites.ItemGroupEnd
import org.quavatix.favorites.ItemGroupStart
import org.quavatix.favorites.ItemShortcut
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import com.squareup.leakcanary.internal.LeakCanaryInternals

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FavoritesTest {

    // DictionaryApp installs LeakCanary, which allows one install a JVM; each test starts a new app.
    @Before
    fun startApp() {
        LeakCanaryInternals.installedRefWatcher = null
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun importedFavoritesReadBackAsShortcutsAndWriteBackUnchanged() {
        // A group holding a kanji and a word, then a word without keb at top level.
        val json = """[1,[0,0,"g",true],[2,1,"k","日"],[3,1,"w",["よむ","読む"]],[3,0,"r",["あ"]]]"""
        Favorites.import(json)
        val items = Favorites.fromPersistantStorage()

        assertEquals(listOf(ItemGroupStart::class, ItemShortcut::class, ItemShortcut::class, ItemGroupEnd::class, ItemShortcut::class),
            items.map { it::class })
        assertEquals("日", ((items[1] as ItemShortcut).data as KanjiShortcut).kanji)
        assertEquals(WordShortcut("よむ", "読む"), (items[2] as ItemShortcut).data)
        assertEquals(WordShortcut("あ", ""), (items[4] as ItemShortcut).data)
        // Group ends are rebuilt on load and left out on save, and an empty keb is not written.
        assertEquals(json, Favorites.string())
    }

    @Test
    fun metConstraintsRunTheActionAndUnknownOnesThrow() {
        val context = RuntimeEnvironment.getApplication()
        var runs = 0
        context.withConstraints(intArrayOf()) { runs++ }
        context.withConstraints(intArrayOf(15)) { runs++ }
        assertEquals(2, runs)
        assertTrue(runCatching { context.withConstraints(intArrayOf(7)) { runs++ } }.isFailure)
        assertEquals(2, runs)
    }

    @Test
    fun anEditRowBoundAgainToAnotherFavoriteRenamesThatOne() {
        Favorites.import("""[1,[2,0,"a","日"],[2,0,"b","月"]]""")
        val context = RuntimeEnvironment.getApplication()
        val adapter = ShortcutAdapter(Favorites, context).apply { init() }
        // the edit list recycles a row's holder for another favorite as it scrolls
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        (holder.itemView as EditText).text.replace(0, 1, "c")
        assertEquals("""[1,[2,0,"a","日"],[2,0,"c","月"]]""", Favorites.string())
    }
}
