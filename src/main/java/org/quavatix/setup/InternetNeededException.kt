/*
 * A single shared exception instance signalling that internet access is required.
 */
package org.quavatix.setup

object InternetNeededException : Exception("Internet needed !")
