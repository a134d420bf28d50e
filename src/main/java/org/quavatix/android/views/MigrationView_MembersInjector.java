/*
 * Gives a MigrationView its Migrater by calling the view's setter once the view already exists.
 */
package org.quavatix.android.views;

import org.quavatix.android.flow.Migrater;

public final class MigrationView_MembersInjector {
  public MigrationView_MembersInjector() {
    }

  public static void injectSetMigrater(MigrationView instance, Migrater migrater) {
    instance.setMigrater(migrater);
  }

}
