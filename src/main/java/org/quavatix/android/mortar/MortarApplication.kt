/*
 * Application base that serves a dependency component through getSystemService and installs
 * LeakCanary at creation. The constructor's factory builds the component on the first service
 * lookup of any name, and that component is returned only for DaggerService.SERVICE_NAME.
 */
package org.quavatix.android.mortar

import android.app.Application
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import org.quavatix.android.di.DaggerService

abstract class MortarApplication(private val daggerComponent: () -> Any) : Application() {
    // created lazily on the first system service lookup
    private var component : Any? = null
    /**
     * Stays null until onCreate runs, so callers that read it earlier get null.
     */
    var refWatcher : RefWatcher? = null
        private set

    override fun getSystemService(name: String): Any? {
        if (component == null) component = daggerComponent()

        return if (name == DaggerService.SERVICE_NAME) {
            component
        } else {
            super.getSystemService(name)
        }
    }

    override fun onCreate() {
        super.onCreate()
        refWatcher = LeakCanary.install(this)
    }
}
