package org.quavatix.android.flow

import android.view.View

/**
 * Contract for classes handling migration.
 */
interface Migrater{
    /**
     * Both callbacks run on the root view they are attached to.
     */
    fun View.onAttachMoveRootFolder()
    fun View.onAttachedMigrateData()

    fun shouldUpgradeTriggerChange() : Boolean

}
