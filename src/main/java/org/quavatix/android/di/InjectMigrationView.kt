package org.quavatix.android.di

import org.quavatix.android.views.MigrationView

/**
 * A component that sets a MigrationView's migrater.
 */
interface InjectMigrationView {
    fun inject(migrationView: MigrationView)
}
