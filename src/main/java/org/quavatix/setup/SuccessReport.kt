/*
 * Declares an empty class with no state or members.
 */
package org.quavatix.setup

class SuccessReport
