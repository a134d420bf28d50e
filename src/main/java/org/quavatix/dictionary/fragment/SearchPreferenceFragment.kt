/*
 * Builds a search preferences screen whose XML depends on the unlock state at creation. Rows with
 * recognised keys start actions on the hosting activity, such as opening the store, sending
 * feedback, recommending or unlocking. Every other row falls through to the default handling.
 * `startBuildIfNecessary` runs on each pause, and `refWatcher` watches the fragment after it is
 * destroyed.
 */
package org.quavatix.dictionary.fragment

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceScreen
import org.quavatix.android.FOLLOW_US_ON_FACEBOOK
import org.quavatix.android.RANK_THIS_APP
import org.quavatix.android.READ_JAPANESE
import org.quavatix.android.RECOMMAND_THIS_APP
import org.quavatix.android.SEND_FEEDBACK
import org.quavatix.android.UNLOCK_THIS_APP
import org.quavatix.android.followUsOnFacebook
import org.quavatix.android.init.refWatcher
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.appStore
import org.quavatix.android.recommend
import org.quavatix.android.sendFeedback
import org.quavatix.android.setup.startBuildIfNecessary
import org.quavatix.android.unlock
import org.quavatix.japanese.dictionary.R

class SearchPreferenceFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The unlock state is read only here, so an unlock made while the screen is open shows the
        // full XML only after the fragment is recreated.
        addPreferencesFromResource(if (Skus.isUnlocked()) R.xml.d_search_preferences else R.xml.d_search_preferences_free)
    }

    override fun onPreferenceTreeClick(preferenceScreen: PreferenceScreen?, preference: Preference?): Boolean {
        // A null preference or key matches no branch and goes to `else`.
        when (preference?.key) {
            RANK_THIS_APP -> activity.appStore()
            SEND_FEEDBACK -> activity?.sendFeedback()
            FOLLOW_US_ON_FACEBOOK -> activity?.followUsOnFacebook()
            RECOMMAND_THIS_APP -> activity?.recommend()
            // Opens the store page of the package id given as the literal.
            READ_JAPANESE -> activity?.appStore("com.example.japanese.reader")
            UNLOCK_THIS_APP -> activity?.unlock()
            else -> return super.onPreferenceTreeClick(preferenceScreen, preference)
        }
        // Returning true marks the click as consumed for every matched key.
        return true
    }

    override fun onPause() {
        // Called before `super.onPause`, so it runs while the fragment is still considered
        // resumed.
        startBuildIfNecessary()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        refWatcher()?.watch(this)
    }
}
