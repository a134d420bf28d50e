/*
 * Exception carrying a fix callback; Builder2 offers it as an action that runs the callback, then
 * rebuilds.
 */
package org.quavatix.setup

class BadSpartanEntertainmentFolderException(val fix:()->Unit): Exception("Bad Spartan Entertainment folder")
