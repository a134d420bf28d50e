// Plain stand-in for the AppCoins SDK's InitialSetup (com.appcoins.migrator), which no registry
// reachable here serves: there is no wallet here, so nothing is set up and nothing is paid.
package com.appcoins.migrator;

import android.content.Context;

public final class InitialSetup {
    private InitialSetup() {
    }

    /** Would start the wallet's proof of attention; with no wallet, it does nothing. */
    public static void startPOA(Context context, Context applicationContext) {
    }
}
