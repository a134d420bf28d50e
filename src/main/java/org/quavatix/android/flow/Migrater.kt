package org.quavatix.android.flow

import android.view.View

/**
 * Contract for classes handling migration.
 */
interface Migrater{
    /**
     * Both callbacks receive the root view they are attached to.
     */
    fun onAttachMoveRootFolder(root : View)
    fun onAttachedMigrateData(root : View)

    fun shouldUpgradeTriggerChange() : Boolean

}
