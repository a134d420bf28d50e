/*
 * Acts as the RecyclerView adapter for the navigation drawer. It builds one flat, sorted list of
 * Drawerable rows from fixed header rows plus the flattened favorites tree. Each row is mapped to
 * a view type, inflated into a matching holder and bound. Clicks either close the drawer and
 * navigate, open a dialog or toggle a setting, or flip a collapse flag and rebuild the list
 * through update. takeView must run first to load the favorites and the row list; later, update
 * reloads favorites only when their serialized snapshot changes.
 */
package org.quavatix.dictionary.drawer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.App
import org.quavatix.android.goToScreenFor
import org.quavatix.android.init.P
import org.quavatix.android.flow.changeState
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.style.Style
import org.quavatix.android.unlock
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.drawer.AboutViewHolder
import org.quavatix.android.drawer.Drawer
import org.quavatix.android.drawer.Drawerable
import org.quavatix.android.drawer.HelpViewHolder
import org.quavatix.android.drawer.HomeViewHolder
import org.quavatix.android.drawer.PurchaseViewHolder
import org.quavatix.android.drawer.ReferenceItemViewHolder
import org.quavatix.android.drawer.ReferencesViewHolder
import org.quavatix.android.drawer.SettingsViewHolder
import org.quavatix.android.drawer.WalkthroughViewHolder
import org.quavatix.android.favorites.FavoriteDrawerable
import org.quavatix.android.fragment.ReferencesDialogFragment
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_KANJI
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_SEARCH
import org.quavatix.dictionary.FEATURE_DISCOVERY_TENJIN_WORD
import org.quavatix.dictionary.dictionarySettings
import org.quavatix.dictionary.favorites.Favorites
import org.quavatix.dictionary.fragment.HasFeaturesDialogFragment
import org.quavatix.dictionary.helper.TipsHelper
import org.quavatix.dictionary.navigation.KeyAbout
import org.quavatix.dictionary.navigation.KeyFavorites
import org.quavatix.dictionary.navigation.KeyJapaneseSearch
import org.quavatix.dictionary.navigation.KeyMarkDeep
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.ItemShortcut
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndex

/**
 * style is handed to every view holder, zipsIndex is only used when jumping to a favorite
 * shortcut, and onTransition is passed through to Drawer unchanged.
 */
class JapaneseDrawer(
                private val style: Style,
                private val zipsIndex: ZipsIndex,
                onTransition: (offset: Float) -> Unit = {}
) : Drawer(onTransition) {

    // Each code is both a row's groupOrd and its view type. Because rows sort by groupOrd, the
    // negative codes come first in the list: JAPANESE_ANALYSIS (-7) or PURCHASE (-6), then
    // SETTINGS, HOME, WALKTHROUGH, HELP, STATS, and ABOUT at 0. REFERENCES_ITEM, FAVORITES_FOLDER
    // and FAVORITES_ITEM are used only as view types, never as a groupOrd in titles.
    companion object {
        val FAVORITES = 5
        private const val JAPANESE_ANALYSIS = -7
        private const val HOME = -4
        private const val WALKTHROUGH = -3
        private const val HELP = -2
        private const val STATS = -1
        private const val ABOUT = 0
        private const val REFERENCES = 3
        private const val REFERENCES_ITEM = 30
        private const val PURCHASE = -6
        private const val SETTINGS = -5
        private const val FAVORITES_ITEM = 51
        private const val FAVORITES_FOLDER = 50
        private const val MANAGE_FAVORITES = 4
        private const val FEATURES = 6
        private const val TIPS = 7
    }

    // Whole favorites tree in flattened order; isVisible on each entry records whether the
    // collapse state of its ancestors lets it show.
    private var fullFavorites = listOf<FavoriteDrawerable>()
    private var collapsedFavorites = true
    /** the favorites that are being displayed currently */
    private var displayFavorites = listOf<FavoriteDrawerable>()
    // Last value seen from Favorites.string(); update compares against it to decide whether to
    // reload the tree.
    private var cachedFavorites: String? = null
    // When true, the reference child rows (childOrd 1 to 9) are filtered out, leaving only the
    // References header.
    private var collapsedReferences = true

    /** display order for the drawer items */
    private val sortOrder: Comparator<Drawerable> = compareBy({ it.groupOrd }, { it.childOrd })

    // Rows currently shown, indexed by adapter position; every override reads it, and it is
    // replaced in takeView and update.
    internal var drawerables: List<Drawerable> = listOf()

    override fun getItemCount(): Int = drawerables.size

    // The checks run in order, so a REFERENCES row with childOrd 0 becomes the header and any
    // other childOrd, e.g. (REFERENCES, 4), becomes REFERENCES_ITEM. Rows matching no group check
    // fall through to the FavoriteDrawerable checks, and anything else throws.
    override fun getItemViewType(position: Int): Int {
        val drawerable = drawerables[position]
        val groupOrd = drawerable.groupOrd
        val childOrd = drawerable.childOrd

        return when {
            groupOrd == WALKTHROUGH -> WALKTHROUGH
            groupOrd == HELP -> HELP
            groupOrd == HOME -> HOME
            groupOrd == ABOUT -> ABOUT
            groupOrd == FAVORITES && childOrd == 0 -> FAVORITES
            groupOrd == FEATURES -> FEATURES
            groupOrd == MANAGE_FAVORITES -> MANAGE_FAVORITES
            groupOrd == PURCHASE -> PURCHASE
            groupOrd == REFERENCES && childOrd == 0 -> REFERENCES
            groupOrd == REFERENCES -> REFERENCES_ITEM
            groupOrd == JAPANESE_ANALYSIS -> JAPANESE_ANALYSIS
            groupOrd == SETTINGS -> SETTINGS
            groupOrd == STATS -> STATS
            groupOrd == TIPS -> TIPS
            // Favorite entries of type GROUP are folders that can be expanded; all other favorite
            // entries are leaf shortcuts.
            drawerable is FavoriteDrawerable && drawerable.item.type == GROUP -> FAVORITES_FOLDER
            drawerable is FavoriteDrawerable                                  -> FAVORITES_ITEM
            else -> throw Exception("unsupported drawerable $drawerable")
        }
    }

    // Header-style rows use drawer_title2, leaf rows use drawer_item cast to TextView (a
    // ClassCastException if its root is not one), and the analysis row uses drawer_right_list.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            WALKTHROUGH         -> WalkthroughViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            HELP                -> HelpViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            ABOUT               -> AboutViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            REFERENCES          -> ReferencesViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            FAVORITES           -> FavoritesViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            FAVORITES_ITEM      -> FavoriteItemViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_item, parent, false) as TextView)
            FAVORITES_FOLDER    -> FavoriteFolderViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_item, parent, false) as TextView)
            REFERENCES_ITEM     -> ReferenceItemViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_item, parent, false) as TextView)
            HOME                -> HomeViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            MANAGE_FAVORITES    -> ManageFavoritesViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            SETTINGS            -> SettingsViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            STATS               -> StatsViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            TIPS                -> TipsViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            FEATURES            -> FeaturesViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            PURCHASE            -> PurchaseViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_title2, parent, false))
            JAPANESE_ANALYSIS   -> JapaneseAnalysisViewHolder(style, LayoutInflater.from(parent.context).inflate(R.layout.drawer_right_list, parent, false))
            else                -> throw Exception("unsupported viewType $viewType")
        }
    }

    // Dispatch is by holder class, so each view type must map to a distinct holder class; the two
    // favorite holders need the row cast to FavoriteDrawerable.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is WalkthroughViewHolder        -> holder.bind(drawerables[position])
            is AboutViewHolder              -> holder.bind(drawerables[position])
            is FeaturesViewHolder           -> holder.bind(drawerables[position])
            is HelpViewHolder               -> holder.bind(drawerables[position])
            is HomeViewHolder               -> holder.bind(drawerables[position])
            is ManageFavoritesViewHolder    -> holder.bind(drawerables[position])
            is PurchaseViewHolder           -> holder.bind(drawerables[position])
            is JapaneseAnalysisViewHolder   -> holder.bind(drawerables[position])
            is SettingsViewHolder           -> holder.bind(drawerables[position])
            is StatsViewHolder              -> holder.bind(drawerables[position])
            is TipsViewHolder               -> holder.bind(drawerables[position])
            is ReferencesViewHolder         -> holder.bind(drawerables[position])
            is FavoritesViewHolder          -> holder.bind(drawerables[position])
            is ReferenceItemViewHolder      -> holder.bind(drawerables[position])
            is FavoriteItemViewHolder       -> holder.bind(drawerables[position] as FavoriteDrawerable)
            is FavoriteFolderViewHolder     -> holder.bind(drawerables[position] as FavoriteDrawerable)
            else                            -> throw UnsupportedOperationException("unsupported viewholder $holder")
        }
    }

    // The view type is recomputed from the position. Navigation branches close the drawer first,
    // while collapse toggles keep it open and rebuild the rows with update. The result is always
    // true.
    override fun onItemClick(view: View, position: Int): Boolean {
        val viewType = getItemViewType(position)
        when {
            viewType == WALKTHROUGH         -> {
                closeDrawer()
                // Stores "0" for the three feature-discovery keys before calling changeState on
                // the clicked view's context.
                P.set(FEATURE_DISCOVERY_TENJIN_SEARCH, "0")
                P.set(FEATURE_DISCOVERY_TENJIN_WORD, "0")
                P.set(FEATURE_DISCOVERY_TENJIN_KANJI, "0")
                view.context.changeState()
            }
            viewType == HELP                -> {
                closeDrawer()
                context?.apply { this.goToScreenFor(KeyMarkDeep(App.help())) }
            }
            viewType == HOME                -> {
                closeDrawer()
                context?.apply { this.goToScreenFor(KeyJapaneseSearch()) }
            }
            viewType == ABOUT               -> {
                closeDrawer()
                context?.apply { this.goToScreenFor(KeyAbout) }
            }
            viewType == FEATURES            -> {
                closeDrawer()
                // The dialog is shown only when the context unwraps to an AppCompatActivity;
                // otherwise the click just closes the drawer. STATS below opens the same dialog
                // with false.
                context?.unwrapAppCompatActivity()?.supportFragmentManager?.also {
                    HasFeaturesDialogFragment.of(true).show(it, HasFeaturesDialogFragment.tag) }
            }
            // The analysis row toggles the switch inside its own layout and leaves the drawer
            // open; nothing happens if the row has no switchView.
            viewType == JAPANESE_ANALYSIS   -> view.findViewById<Switch>(R.id.switchView)?.let {
                it.toggle() }
            viewType == MANAGE_FAVORITES    -> {
                closeDrawer()
                context?.apply { this.goToScreenFor(KeyFavorites) }
            }
            viewType == PURCHASE            -> {
                closeDrawer()
                context?.apply { this.unlock() }
            }
            viewType == SETTINGS            -> {
                closeDrawer()
                context?.apply { this.dictionarySettings() }
            }
            viewType == STATS               -> {
                closeDrawer()
                context?.unwrapAppCompatActivity()?.supportFragmentManager?.also {
                    HasFeaturesDialogFragment.of(false).show(it, HasFeaturesDialogFragment.tag) }
            }
            viewType == TIPS                -> {
                closeDrawer()
                context?.unwrapAppCompatActivity()?.also {
                    TipsHelper.openTips(it) }
            }
            viewType == REFERENCES          -> {
                // Only the flag changes here; update rebuilds drawerables, whose filter then adds
                // or drops the reference children.
                collapsedReferences = !collapsedReferences
                context?.apply { update() }
            }
            viewType == REFERENCES_ITEM     -> {
                // The dialog receives the row's childOrd, e.g. 2 for the Noun row, to select which
                // reference to show.
                val fragment = ReferencesDialogFragment()
                val args = Bundle()
                val drawerable = drawerables[position]
                args.putInt(ReferencesDialogFragment.itemChildOrdKey, drawerable.childOrd)
                fragment.arguments = args

                context?.unwrapAppCompatActivity()?.supportFragmentManager?.also {
                    fragment.show(it, ReferencesDialogFragment.tag) }
            }
            viewType == FAVORITES           -> {
                // Hides or reveals the whole tree. When reopening, applyCollapsed restores each
                // folder according to its own isCollapsed. While collapsedFavorites is true,
                // update yields an empty displayFavorites whatever the flags say.
                collapsedFavorites = !collapsedFavorites
                applyCollapsed(fullFavorites, collapsedFavorites, 0, fullFavorites.size)
                context?.apply { update() }
            }
            viewType == FAVORITES_FOLDER    -> {
                // A folder's size counts the folder itself, so its subtree is the size - 1 entries
                // after it. For example, a folder at index 2 with size 4 covers indices 3 to 5.
                val drawerable = drawerables[position] as FavoriteDrawerable
                drawerable.isCollapsed = !drawerable.isCollapsed
                applyCollapsed(fullFavorites, drawerable.isCollapsed, fullFavorites.indexOf(drawerable) + 1, drawerable.size - 1)
                context?.apply { update() }
            }
            viewType == FAVORITES_ITEM      -> {
                closeDrawer()

                val drawerable = drawerables[position] as FavoriteDrawerable
                // Leaf favorites are assumed to hold an ItemShortcut; Favorites.jump navigates
                // using it and zipsIndex.
                context?.also { Favorites.jump(it, zipsIndex, drawerable.item as ItemShortcut) }
            }
            else                            -> throw Exception("unsupported viewType $viewType")
        }
        return true
    }

    // Long presses are ignored.
    override fun onItemLongClick(view: View, position: Int) {
        // not implemented
    }

    /** recursive logic to hide/show expanded items in the favorites tree. Returns the index after the processed range. */
    private fun applyCollapsed(items: List<FavoriteDrawerable>, collapsed: Boolean, start: Int, count: Int): Int {
        // Collapsing hides every entry in the range, nested ones included. Expanding shows each
        // direct child and recurses into each folder using that folder's own isCollapsed.
        if (collapsed) {
            for (i in start until start + count) {
                // every item is hidden
                items[i].isVisible = false
            }
        } else {
            // recursive process of the subtree
            var i = start
            // For [A(group, size 3), a1, a2, B] expanded from 0 with count 4: A is shown, a
            // collapsed A hides a1 and a2 and returns 3, and then B is shown at i = 3. The range
            // must lie inside items.
            while (i < start + count) {
                val item = items[i]
                item.isVisible = true

                if (item.item.type == GROUP) {
                    i = applyCollapsed(items, item.isCollapsed, i + 1, item.size - 1)
                } else {
                    ++i
                }
            }
        }
        // Returning the end of the range lets the caller skip straight past a subtree it just
        // processed.
        return start + count
    }

    /** header titles */
    private fun titles(context: Context): List<Drawerable> {
        // The first row depends on the purchase state: the analysis switch when unlocked,
        // otherwise the unlock entry. All nine reference children are always created, and hiding
        // them is left to drawerables().
        return listOf<Drawerable>(if (Skus.isUnlocked()) Drawerable(JAPANESE_ANALYSIS, 0, context.loc(R.string.japaneseAnalysis)) else Drawerable(PURCHASE, 0, context.loc(R.string.actionUnlock)))
                .plus(listOf(
                        Drawerable(HOME, 0, context.loc(R.string.actionHome)),
                        Drawerable(SETTINGS, 0, context.loc(R.string.SettingsMenu)),
                        Drawerable(WALKTHROUGH, 0, context.loc(R.string.titleWalkThrough)),
                        Drawerable(HELP, 0, context.loc(R.string.actionHelp)),
                        Drawerable(ABOUT, 0, context.loc(R.string.aboutMenu)),
                        Drawerable(FEATURES, 0, context.loc(R.string.drawerFeatures)),
                        Drawerable(TIPS, 0, context.loc(R.string.refTips)),
                        Drawerable(STATS, 0, context.loc(R.string.refStats)),
                        Drawerable(FAVORITES, 0, context.loc(R.string.drawerFavorites)),
                        Drawerable(MANAGE_FAVORITES, 0, context.loc(R.string.actionEdit)),
                        Drawerable(REFERENCES, 0, context.loc(R.string.drawerReferences)),
                        Drawerable(REFERENCES, 1, context.loc(R.string.drawerAdjective)),
                        Drawerable(REFERENCES, 2, context.loc(R.string.drawerNoun)),
                        Drawerable(REFERENCES, 3, context.loc(R.string.drawerVerb)),
                        Drawerable(REFERENCES, 4, context.loc(R.string.drawerPos)),
                        Drawerable(REFERENCES, 5, context.loc(R.string.drawerMisc)),
                        Drawerable(REFERENCES, 6, context.loc(R.string.drawerField)),
                        Drawerable(REFERENCES, 7, context.loc(R.string.drawerDial)),
                        Drawerable(REFERENCES, 8, context.loc(R.string.drawerWord)),
                        Drawerable(REFERENCES, 9, context.loc(R.string.drawerKanji))
                ))
    }

    /** loads the raw favorites tree and applies the collapsed state to it. */
    private fun refreshFavorites(isCollapsed: Boolean = collapsedFavorites): List<FavoriteDrawerable> {
        // Loads a fresh list, so folder flags come from Favorites.drawerFavorites(). The default
        // argument applies the current section state.
        val raw = Favorites.drawerFavorites()
        applyCollapsed(raw, isCollapsed, 0, raw.size)
        return raw
    }

    override fun takeView(view: View, animationAvailable: Boolean) {
        // The section starts collapsed when the tree has more than five entries, e.g. 6 entries
        // give collapsedFavorites true and an empty displayFavorites. Favorites.drawerFavorites()
        // is called twice here, once for the size test and once inside refreshFavorites.
        fullFavorites = refreshFavorites(Favorites.drawerFavorites().size > 5)
        collapsedFavorites = fullFavorites.size > 5
        displayFavorites = fullFavorites.filter { !collapsedFavorites && it.isVisible }
        // References always start collapsed each time the view is taken.
        collapsedReferences = true
        drawerables = drawerables(view.context)
        super.takeView(view, animationAvailable)
    }

    /** compute the sorted items shown in the drawer. */
    private fun drawerables(context: Context): List<Drawerable> {
        // Merges the header rows with the visible favorites, drops the reference children while
        // collapsed, and orders everything by groupOrd and then childOrd.
        return titles(context)
                .plus(displayFavorites)
                .filter { !(collapsedReferences && it.groupOrd == REFERENCES && it.childOrd > 0) }
                .sortedWith(sortOrder)
    }

    // Reloads the tree only when the snapshot string differs. cachedFavorites starts null and
    // takeView does not set it, so the first update compares against null. A reload reapplies only
    // the section-level collapse.
    override fun Context.update() {
        val newFavorites = Favorites.string()
        if (cachedFavorites != newFavorites) {
            cachedFavorites = newFavorites
            fullFavorites = refreshFavorites()
        }
        // Recomputed on every call, because collapse toggles change isVisible on fullFavorites
        // without reloading it.
        displayFavorites = fullFavorites.filter { !collapsedFavorites && it.isVisible }
        drawerables = drawerables(this)
        // The whole list is refreshed, because toggles can insert or remove rows anywhere in it.
        notifyDataSetChanged()
    }
}
