package org.quavatix.android.utils

import android.content.Context
import android.net.ConnectivityManager
import org.quavatix.android.init.appContext

/**
 * True when the active network is connected.
 */
@Suppress("DEPRECATION")
fun isOnline(): Boolean =
    (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
