package org.quavatix.android

// Currently a no-op.
inline fun fixSamsungLeaks() {
}
