/*
 * Holds one shared OkHttp client: connects and writes time out after 10 seconds, reads after 60.
 */
package org.quavatix.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object Http   {
    val client: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        writeTimeout(10, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }.build()
}
