/*
 * Maps integer desktop flag codes to enum entries, where each code is a distinct power of two.
 */
package com.fenteno.rda.core.data.enums.connection

enum class DesktopFlags(val value: Int) {
    NO_FLAGS(0),
    ENABLE_CURSOR_SHAPE(1),
    ENABLE_CLIPBOARD(2),
    DISABLE_DESKTOP_EFFECTS(4),
    DISABLE_DESKTOP_WALLPAPER(8),
    DISABLE_FONT_SMOOTHING(16),
    BLOCK_REMOTE_INPUT(32),
    LOCK_AT_DISCONNECT(64),
    CURSOR_POSITION(128),
    CLEAR_CLIPBOARD(256);

    companion object {
        /**
         * Matches one exact value only, so a combined 3 (1 or 2) or null returns NO_FLAGS.
         */
        fun getInstanceByValue(value: Int?): DesktopFlags {
            return DesktopFlags.entries.firstOrNull { it.value == value }
                ?: DesktopFlags.NO_FLAGS
        }
    }
}
