/*
 * Migration hooks for the dictionary, each of which first writes the migration summary with the
 * app name into the view. The root-folder hook resets builder state, moves and checks the root
 * folder on an io thread, then processes BuilderD and changes state on the main thread. The data
 * hook picks internal or external storage and then runs the dictionary's data migration.
 */
package org.quavatix.dictionary.flow

import android.view.View
import android.widget.TextView

import org.quavatix.L
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.flow.Migrater
import org.quavatix.android.flow.appRefreshSubscoper
import org.quavatix.android.flow.changeState
import org.quavatix.android.loc
import org.quavatix.dictionary.BuilderD
import org.quavatix.dictionary.Dictionary
import org.quavatix.japanese.dictionary.R

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object DictionaryMigrater : Migrater {
  override fun shouldUpgradeTriggerChange(): Boolean = org.quavatix.dictionary.Dictionary.shouldUpgradeTriggerChange()

  override fun View.onAttachMoveRootFolder() {
    findViewById<TextView>(R.id.migrationSummary).text = loc(R.string.migrationSummary, loc(R.string.appName))
    // Sends null into BuilderD.values and refreshes the app subscoper before the move starts.
    BuilderD.values.onNext(null)
    appRefreshSubscoper(context)
    System.gc()
    Observable.just(Unit)
            .observeOn(Schedulers.io())
            .map {
              SpartanEntertainment.moveAndCheckRootFolder()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
              BuilderD.process()
              // A failing state change is only logged, so it does not reach the subscriber as an
              // error.
              try {
                context.changeState()
              } catch (e: Exception) {
                L.error("safer !", e)
              }
            }
  }

  override fun View.onAttachedMigrateData() {
    findViewById<TextView>(R.id.migrationSummary).text = loc(R.string.migrationSummary, loc(R.string.appName))
    // isInternal is false only when shouldEnable(true) is false and shouldEnable(false) is true;
    // for example, true/false or false/false both give true.
    val isInternal = SpartanEntertainment.shouldEnable(true) or !SpartanEntertainment.shouldEnable(false)
    askPermissionOrMigrateData(this, isInternal)
  }

  private fun askPermissionOrMigrateData(view: View, isInternal: Boolean) {
    SpartanEntertainment.setInternal(isInternal)
      org.quavatix.dictionary.Dictionary.migrateData(view.context)
  }


}
