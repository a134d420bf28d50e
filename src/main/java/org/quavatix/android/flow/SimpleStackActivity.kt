/*
 * Hosts a stack of screens in one container view and lets the navigator library swap the child
 * view on each navigation. onCreate inflates the layout, stores the container in root, then
 * installs the navigator with this activity as both its view factory and its change-handler
 * picker. Back presses go first to the view shown in root, then to the navigator, and only then to
 * the default activity behaviour. The backstack is exposed through getSystemService, and the
 * classifier's subscoper is reset only when the activity is finally destroyed.
 */
package org.quavatix.android.flow

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.zhuinden.simplestack.HistoryBuilder
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.DefaultStateChanger
import com.zhuinden.simplestack.navigator.Navigator
import com.zhuinden.simplestack.navigator.ViewChangeHandler
import com.zhuinden.simplestack.navigator.changehandlers.NoOpViewChangeHandler
import org.quavatix.android.lgWorkaround
import org.quavatix.android.lgWorkaroundUp
import org.quavatix.android.wrap
import org.quavatix.android.init.P
import org.quavatix.android.interfaces.HasInputWidget
import org.quavatix.android.navigation.newView
import org.quavatix.dictionary.navigation.KeyJapaneseSearch
import org.quavatix.drawing.ProvideClassifierAndContext
import org.quavatix.drawing.ProvideLazyCloseableSubscoper
import org.quavatix.japanese.dictionary.R

/**
 * Base activity hosting the simple-stack navigation.
 */
abstract class SimpleStackActivity : AppCompatActivity(), DefaultStateChanger.LayoutInflationStrategy, DefaultStateChanger.GetViewChangeHandlerStrategy {

    /**
     * Container holding the current view.
     */
    lateinit var root: ViewGroup

    /**
     * Exposes the backstack as a system service.
     */
    override fun getSystemService(name: String): Any? =
            if (name == "BackstackService") Navigator.getBackstack(this)
            else super.getSystemService(name)

    /**
     * root is lateinit, so it must be assigned here before the navigator is configured, because
     * both the state changer and install receive it; reading it earlier throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root)
        root = findViewById(R.id.rootContainer)

        // HistoryBuilder.single gives a starting history of one search key, so the first screen
        // shown is the Japanese search.
        Navigator.configure()
                .setStateChanger(DefaultStateChanger.configure()
                        .setLayoutInflationStrategy(this)
                        .setGetViewChangeHandlerStrategy(this)
                        .create(this, root))
                .install(this, root, HistoryBuilder.single(KeyJapaneseSearch()))
    }

    /**
     * Lets the current view handle the back press before navigating back.
     */
    override fun onBackPressed() {
        // Only the child at index 0 is asked, and only if it implements HasInputWidget; a true
        // result from onBackHandled consumes the press and skips navigation.
        if (0 != root.childCount) {
            val mainFragment: Any = root.getChildAt(0)
            if (mainFragment is HasInputWidget) {
                if (mainFragment.onBackHandled()) {
                    return
                }
            }
        }
        // Navigator.onBackPressed returns false when the stack cannot go back further, and the
        // default activity handling then runs.
        if (!Navigator.onBackPressed(this)) {
            super.onBackPressed()
        }
    }

    /**
     * How to create views.
     */
    override fun inflateLayout(stateChange: StateChange, key: Any, context: Context, container: ViewGroup,
                               callback: DefaultStateChanger.LayoutInflationStrategy.Callback) {
        // Each view is built by newView from the key, using the context the state changer
        // supplies, instead of being inflated by the library.
        callback.layoutInflationComplete(context.newView(key))
    }

    /**
     * Picks the view change handler for a navigation direction.
     */
    override fun getViewChangeHandler(stateChange: StateChange, container: ViewGroup, previousKey: Any,
                                      newKey: Any, previousView: View, newView: View, direction: Int): ViewChangeHandler =
            when (direction) {
                // Every direction gets a NoOpViewChangeHandler, so views are swapped without
                // animation.
                StateChange.FORWARD -> NoOpViewChangeHandler()
                StateChange.BACKWARD -> NoOpViewChangeHandler()
                else -> NoOpViewChangeHandler()
            }

    /**
     * Resets the classifier's subscoper unless the activity is only being recreated.
     */
    override fun onDestroy() {
        // isChangingConfigurations is true while the activity is being recreated, for example on
        // rotation, so the subscoper is kept for the new instance and reset only on a real
        // destroy.
        if (!isChangingConfigurations) {
            (getSystemService(ProvideClassifierAndContext.CLASSIFIER_SERVICE) as ProvideLazyCloseableSubscoper).lazyCloseableSubScoper().reset()
        }
        super.onDestroy()
    }

    /**
     * lgWorkaround runs first; when it returns true, the key counts as handled and super is
     * skipped.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return lgWorkaround(keyCode) || super.onKeyDown(keyCode, event)
    }

    /**
     * Same short-circuit as onKeyDown, for key releases.
     */
    public override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return lgWorkaroundUp(keyCode) || super.onKeyUp(keyCode, event)
    }

    /**
     * Applies the UI language chosen in the preferences.
     */
    override fun attachBaseContext(newBase: Context) =
            super.attachBaseContext(newBase.wrap(P.string(P.UI_LANGUAGE)))
}
