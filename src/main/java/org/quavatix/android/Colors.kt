/*
 * Supplies fixed ARGB colour ints, including paired accent, text and toolbar colours for dark and
 * light themes, which other code reads but only this object may reassign.
 */
package org.quavatix.android

object Colors {
    /**
     * These hex literals exceed Int.MAX_VALUE and so are Longs; toInt() keeps the low 32 bits, so
     * 0xFFFFFFFF becomes -1, the ARGB int for opaque white.
     */
    var PINK = 0xFFFF1493.toInt()
        private set
    var WHITE = 0xFFFFFFFF.toInt()
        private set
    var GREEN = 0xFF99CC00.toInt()
        private set
    var DARK_GREEN = 0xFF669900.toInt()
        private set
    var RED = 0xFFFF4444.toInt()
        private set
    var DARK_RED = 0xFFCC0000.toInt()
        private set
    var YELLOW = 0xFFFFBB33.toInt()
        private set
    var DARK_YELLOW = 0xFFFF8800.toInt()
        private set
    var MAGENTA = 0xFFAA66CC.toInt()
        private set
    var DARK_MAGENTA = 0xFF9933CC.toInt()
        private set
    var BLUE = 0xFF33B5E5.toInt()
        private set
    var DARK_BLUE = 0xFF0099CC.toInt()
        private set
    var GRAY = 0xFF999999.toInt()
        private set
    var DARK_GRAY = 0xFF666666.toInt()
        private set
    var LIGHT_GRAY = 0xFFDDDDDD.toInt()
        private set
    private val BLUE_GREY_500 = 0xFF607D8B.toInt()
    var CYAN = 0xFF00BCD4.toInt()
        private set
    var GREY_50 = 0xFFFAFAFA.toInt()
        private set
    var GREY_850 = 0xFF303030.toInt()
        private set

    var ACCENT_DARK = 0xFFFFD740.toInt()
        private set
    var ACCENT_DARKER_DARK = 0xFFFFC400.toInt()
        private set
    var ACCENT_LIGHTER_DARK = 0xFFFFE57F.toInt()
        private set
    /**
     * Copies WHITE's value at initialisation, which works only because WHITE is declared above;
     * object properties initialise in declaration order.
     */
    var PRIMARY_TEXT_DARK = WHITE
        private set
    /**
     * Alpha 0xB3 is 179 of 255, so this is white at about 70% opacity.
     */
    var SECONDARY_TEXT_DARK = 0xB3FFFFFF.toInt()
        private set

    var ACCENT_LIGHT = 0xFFFF5252.toInt()
        private set
    var ACCENT_DARKER_LIGHT = 0xFFFF1744.toInt()
        private set
    var ACCENT_LIGHTER_LIGHT = 0xFFFF8A80.toInt()
        private set
    var PRIMARY_TEXT_LIGHT = 0xDE000000.toInt()
        private set
    var SECONDARY_TEXT_LIGHT = 0x8A000000.toInt()
        private set

    /**
     * Both toolbar colours copy CYAN and BLUE_GREY_500 once, so a later change to CYAN does not
     * reach them.
     */
    var PRIMARY_TOOLBAR_LIGHT = CYAN
        private set
    var PRIMARY_TOOLBAR_DARK = BLUE_GREY_500
        private set
}
