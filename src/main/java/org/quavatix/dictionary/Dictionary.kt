/*
 * Runs startup checks for onboarding and upgrades, and a one-time migration that moves
 * "spartan_entertainment" folders from several storage locations into the folder given by
 * spartanEntertainmentFolder. migrateData runs that migration on the IO dispatcher and always
 * records the current version code in P afterwards. Only then does it call changeState back in
 * uiScope. The migration runs only when going from a version code below 88 to 88 or above on a
 * launch that is not blank.
 */
package org.quavatix.dictionary

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.quavatix.L
import org.quavatix.keyPathSha256
import org.quavatix.android.App
import org.quavatix.android.moveAndCheckZips
import org.quavatix.android.supportExternalFilesDirs
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.flow.changeState
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.throwables.safeGet
import org.quavatix.utils.sha256

object Dictionary {

  fun shouldShowOnBoardingIntroduction(): Boolean {
    return P.userNeedsOnBoarding()
  }

  /**
   * Returns true only when the stored version is 0 and differs from the current one. For any other
   * mismatch it stores the current version and returns false: for example, stored 87 and current
   * 90 saves 90 and returns false.
   */
  fun shouldUpgradeTriggerChange(): Boolean {
    val lastVersionCode = P.lastVersionCode()
    val versionCode = App.versionCode()
    var shouldChange = false
    if (lastVersionCode != versionCode) {
      if (lastVersionCode == 0) {
        shouldChange = true
      } else {
        P.set(P.APP_LAST_VERSION, App.versionCode().toString())
      }
    }
    return shouldChange
  }

  fun migrateData(context: Context) {
    App.uiScope.launch {
      withContext(Dispatchers.IO) {
        try {
          migrateDictionary(context)
        } finally {
          // This sits in finally, so the version is recorded even if migration throws, and the
          // below-88 check will not pass again once 88 or higher is stored.
          P.setSynchronous(P.APP_LAST_VERSION, App.versionCode().toString())
        }
      }
      try {
        // This runs after the withContext block returns, so the version write has already
        // finished, and a failure here is only logged.
        context.changeState()
      } catch (e: Exception) {
        L.error("safer !", e)
      }
    }
  }

  private fun migrateDictionary(context: Context) {
    // For example, stored 87, current 90 and not a blank launch migrates, while a blank launch
    // with stored 0 skips.
    if (P.lastVersionCode() < 88 && !P.isBlankLaunch() &&
      App.versionCode() >= 88
    ) {
      migrateDictionaryToVersion4(context)
    }
  }

  private fun migrateDictionaryToVersion4(context: Context) {
    try {
      val dst = context.spartanEntertainmentFolder()
      dst.mkdirs()
      // Each candidate is built inside safeGet, and the null results are dropped by filterNotNull
      // below.
      val uninstalled = appContext.supportExternalFilesDirs(null)
        .map { safeGet { File(it, "spartan_entertainment") } } +
        appContext.supportExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)
          .map { safeGet { File(it, "spartan_entertainment") } } +
        listOf(
          safeGet {
            File(
              Environment.getExternalStorageDirectory(),
              "spartan_entertainment"
            )
          },
          safeGet {
            File(
              Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
              ), "spartan_entertainment"
            )
          },
          safeGet { appContext.getDir("spartan_entertainment", Context.MODE_PRIVATE) },
          safeGet {
            File(
              appContext.getDir(
                "root",
                Context.MODE_PRIVATE
              ), "spartan_entertainment"
            )
          }
        )
      val files = uninstalled.filterNotNull()
      // keys whose files are already in place with the expected hash
      val excluded = keyPathSha256
        .filter { keyPathSha -> File(dst, keyPathSha.path).exists()
            && File(dst, keyPathSha.path).sha256().asList() == keyPathSha.sha.asList() }
        .toHashSet()
      // Each source folder is handled on its own, so an exception is logged and the loop moves on
      // to the next folder.
      for (file in files) {
        try {
          // A pack whose move failed is still in the folder, which is then kept.
          val emptied = moveAndCheckZips(file, dst, excluded)
          // Deletion needs both a true result and a path containing "spartan_entertainment", so
          // other folders are never removed.
          if (file.absolutePath.contains("spartan_entertainment") && emptied) {
            file.deleteRecursively()
          }
        } catch (e: Exception) {
          L.error("safer !", e)
        }
      }
    } catch (e: Exception) {
      // This catches failures while creating dst or hashing the existing files, so migrateData's
      // finally block still runs normally.
      L.error("safer !", e)
    }
  }
}
