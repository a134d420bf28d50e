/*
 * Handles the menu key on devices that isLgMenuWorkaroundRequired() matches: API 11 to 18 with the
 * listed manufacturer or device name. Before onCreate, reflection sets ViewConfiguration's private
 * sHasPermanentMenuKey field to false, so hasPermanentMenuKey() reports false; a failure there is
 * only logged. On menu key-up, lgWorkaroundUp() opens the options menu itself and returns true to
 * consume the event.
 */
package org.quavatix.android

import android.app.Activity
import android.os.Build
import android.view.KeyEvent
import android.view.ViewConfiguration
import org.quavatix.L

fun Activity.lgWorkaroundBeforeOnCreate() {
  if (isLgMenuWorkaroundRequired()) {
    lgWorkaroundForceOverflowMenu()
  }
}

fun Activity.lgWorkaround(keyCode: Int) = keyCode == KeyEvent.KEYCODE_MENU && isLgMenuWorkaroundRequired()

fun Activity.lgWorkaroundUp(keyCode: Int): Boolean {
  return when {
    lgWorkaround(keyCode) -> {
      openOptionsMenu()
      true
    }
    else                  -> false // no need for a workaround, just fall-through
  }
}

fun isLgMenuWorkaroundRequired(): Boolean {
  return when (Build.VERSION.SDK_INT) {
    in 11..18 -> "LGE".equals(Build.MANUFACTURER, ignoreCase = true) ||
                 "E6710".equals(Build.DEVICE, ignoreCase = true)
    else      -> false // no need for a workaround, just fall-through
  }
}

fun Activity.lgWorkaroundForceOverflowMenu() {
  try {
    with(ViewConfiguration.get(this)) configuration@{
      with(ViewConfiguration::class.java.getDeclaredField("sHasPermanentMenuKey")) {
        isAccessible = true
        setBoolean(this@configuration, false)
      }
    }
  }
  catch (e: Exception) {
    L.info("Failed to force overflow menu.")
  }

}
