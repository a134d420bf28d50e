/*
 * Hands an IntroView its builder of RHolder values by calling the view's setter on an instance
 * that already exists.
 */
package org.quavatix.android.views;

import org.quavatix.setup.Builder2;
import org.quavatix.setup.RHolder;

public final class IntroView_MembersInjector {
  public IntroView_MembersInjector() {
    }

  public static void injectSetBuilder(IntroView instance, Builder2<RHolder> builder) {
    instance.setBuilder(builder);
  }

}
