// Plain stand-in for the AppCoins SDK's WalletUtils (com.appcoins.sdk.billing.helpers), which no
// registry reachable here serves: there is no wallet and no purchase, so it keeps nothing.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public final class WalletUtils {
    private WalletUtils() {
    }

    /** Would give the wallet SDK the app's context; with no wallet, it does nothing. */
    public static void setContext(Context context) {
    }
}
