package org.quavatix.android.di

import android.content.Context
import java.io.File
import org.quavatix.android.mortar.SubScoper

/**
 * Finds the app's Dagger component through the system services, and creates components.
 */
object DaggerService {
    /**
     * The service name under which the application serves its SubScoper.
     */
    const val SERVICE_NAME = "org.quavatix.android.di.DaggerService"

    /**
     * What the context serves under [SERVICE_NAME]: the application's SubScoper.
     */
    fun getDaggerComponent(context: Context): Any? = context.getSystemService(SERVICE_NAME)

    /**
     * Creates the checked-in Dagger implementation of a component interface: for a nested
     * `a.b.Outer.Component` that is `a.b.DaggerOuter_Component`, made by its static `create()`.
     */
    fun <T> createComponent(componentClass: Class<T>): T {
        val packageName = componentClass.getPackage()!!.name
        val generated = packageName + ".Dagger" + componentClass.name.substring(packageName.length + 1).replace('$', '_')
        return componentClass.cast(Class.forName(generated).getMethod("create").invoke(null))
    }
}

/**
 * The component that the SubScoper served to this context holds.
 */
val Context.component: Any?
    get() = (DaggerService.getDaggerComponent(this) as SubScoper).component

/**
 * The component, as the type the caller names; throws ClassCastException if it is not one.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Context.component(): T = component as T

/**
 * The storage folder the component provides.
 */
fun Context.spartanEntertainmentFolder(): File = component<ProvideSpartanEntertainmentFolder>().spartanEntertainmentFolder()

@JvmName("spartanEntertainmentFolderOf")
fun spartanEntertainmentFolder(context: Context): File = context.spartanEntertainmentFolder()
