/*
 * Gives global access to the leak watcher held by the MortarApplication, plus an empty Application
 * hook.
 */
package org.quavatix.android.init

import android.app.Application
import com.squareup.leakcanary.RefWatcher
import org.quavatix.android.mortar.MortarApplication

fun refWatcher(): RefWatcher? = (appContext as MortarApplication).refWatcher

fun Application.beforeCreate() {

}
