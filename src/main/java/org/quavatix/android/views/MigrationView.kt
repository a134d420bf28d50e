/*
 * Inflates the migration layout once its Migrater has been injected, and on each attach to a
 * window starts at most one migration step. The injection in init has to run first, because the
 * lateinit migrater is read in onAttachedToWindow.
 */
package org.quavatix.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import javax.inject.Inject
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.di.InjectMigrationView
import org.quavatix.android.di.component
import org.quavatix.android.flow.Migrater
import org.quavatix.japanese.dictionary.R

class MigrationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        val MY_PERMISSIONS_REQUEST_MIGRATE_DATA = 1638
    }


    @Inject
    lateinit var migrater: Migrater

    init {
        (context.component<InjectMigrationView>()).inject(this)

        FrameLayout.inflate(context, R.layout.view_migration, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A pending data upgrade takes precedence, and the root folder move is checked only when
        // no upgrade is due.
        if (migrater.shouldUpgradeTriggerChange()) {
            with(migrater) { onAttachedMigrateData() }
        } else if (SpartanEntertainment.shouldMoveRootFolder()) {
            with(migrater) { onAttachMoveRootFolder() }
        }
    }

}
