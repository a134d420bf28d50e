/*
 * Declares an empty interface, so implementing it requires no members.
 */
package org.quavatix.android.info

interface ProvideScoreStyle
