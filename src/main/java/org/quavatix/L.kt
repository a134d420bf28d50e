package org.quavatix

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Every Logger call goes to the one SLF4J logger named "org.quavatix".
 */
object L : Logger by LoggerFactory.getLogger("org.quavatix")
