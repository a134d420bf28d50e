/*
 * Shows the search preferences screen and recreates itself when the theme or UI language changes.
 * The base context is wrapped with the UI language value before creation, and the theme is applied
 * before super.onCreate. While resumed, the activity listens to the default shared preferences and
 * recreates on a relevant change. onPostResume also catches a theme change made while the activity
 * was paused.
 */
package org.quavatix.dictionary

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.util.concurrent.TimeUnit
import org.quavatix.android.init.P
import org.quavatix.android.lgWorkaround
import org.quavatix.android.lgWorkaroundBeforeOnCreate
import org.quavatix.android.lgWorkaroundUp
import org.quavatix.android.supportRecreate
import org.quavatix.android.wrap
import org.quavatix.dictionary.fragment.SearchPreferenceFragment
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class DictionaryPreferencesActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * A true result from lgWorkaround consumes the key press and skips the default handling.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent) : Boolean {
        if (lgWorkaround(keyCode)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

   public override fun onKeyUp(keyCode: Int, event: KeyEvent) : Boolean {
       if (lgWorkaroundUp(keyCode)) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    private var themeInt = 0

    override fun onCreate(savedInstanceState: Bundle?) {



        // Set before super.onCreate so the preference views inflate with it; the value is kept for
        // later comparisons.
        themeInt = P.theme()
        setTheme(themeInt)

        lgWorkaroundBeforeOnCreate()

        super.onCreate(savedInstanceState)

        // Uses the platform fragment manager, and the fragment is placed in the activity's root
        // content view.
        fragmentManager?.let {
            it.beginTransaction()?.replace(android.R.id.content, SearchPreferenceFragment())?.commit()
        }
    }

    override fun onPostResume() {
        if (themeInt != P.theme()) {
            // Deferred by 1 ms on the main thread so the recreation happens after this resume call
            // returns.
            Observable.just(Unit).delay(1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                supportRecreate(this)
            }
        }

        super.onPostResume()
        // Registered here and unregistered in onPause, so preference changes are heard only while
        // the activity is resumed.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)

        setMayCommitTransaction(true)
    }

    fun setMayCommitTransaction(mayCommit : Boolean) {
    }

    override fun onPause() {
        setMayCommitTransaction(false)
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Unlike the delayed call in onPostResume, recreation here happens at once.
        if (P.theme() != themeInt || key == P.UI_LANGUAGE) {
            supportRecreate(this)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The activity runs on whatever context wrap returns for the P.UI_LANGUAGE value, starting
        // before onCreate.
        super.attachBaseContext(newBase.wrap(P.string(P.UI_LANGUAGE)))
    }
}
