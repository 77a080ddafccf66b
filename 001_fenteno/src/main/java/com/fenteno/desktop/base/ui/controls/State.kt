package com.fenteno.desktop.base.ui.controls

/**
 * Enum class representing different states or attributes with associated values.
 *
 * @property value The integer value associated with the state.
 */
enum class State(val value: Int) {
    /**
     * Undefined state.
     */
    UNDEFINED(0),

    /**
     * Hover state - represents a hovering interaction.
     */
    HOVER(1),

    /**
     * Pressed state - represents a pressed interaction.
     */
    PRESSED(1 shl 1),

    /**
     * Disable state - represents a disabled interaction.
     */
    DISABLE(1 shl 2),

    /**
     * Active state - represents an active interaction.
     */
    ACTIVE(1 shl 3),

    /**
     * Icon vertical alignment - center.
     */
    ICON_VALIGN_CENTER(1 shl 4),

    /**
     * Icon vertical alignment - top.
     */
    ICON_VALIGN_TOP(1 shl 5),

    /**
     * Icon vertical alignment - bottom.
     */
    ICON_VALIGN_BOTTOM(1 shl 6),

    /**
     * Icon horizontal alignment - center.
     */
    ICON_HALIGN_CENTER(1 shl 7),

    /**
     * Icon horizontal alignment - left.
     */
    ICON_HALIGN_LEFT(1 shl 8),

    /**
     * Icon horizontal alignment - right.
     */
    ICON_HALIGN_RIGHT(1 shl 9),

    /**
     * Represents the state of being unread.
     */
    UNREAD(1 shl 10),

    /**
     * Text vertical alignment - center.
     */
    TEXT_VALIGN_CENTER(1 shl 11),

    /**
     * Text vertical alignment - top.
     */
    TEXT_VALIGN_TOP(1 shl 12),

    /**
     * Text vertical alignment - bottom.
     */
    TEXT_VALIGN_BOTTOM(1 shl 13),

    /**
     * Text horizontal alignment - center.
     */
    TEXT_HALIGN_CENTER(1 shl 14),

    /**
     * Text horizontal alignment - left.
     */
    TEXT_HALIGN_LEFT(1 shl 15),

    /**
     * Text horizontal alignment - right.
     */
    TEXT_HALIGN_RIGHT(1 shl 16),

    /**
     * Clipping text - represents the clipping text property.
     */
    CLIPPING_TEXT(1 shl 17),

    /**
     * Underline - represents the underline property.
     */
    UNDERLINE(1 shl 18),

    /**
     * Linked - represents the linked property.
     */
    LINKED(1 shl 19),

    /**
     * Show icon - represents the show icon property.
     */
    SHOW_ICON(1 shl 20);

    /**
     * Each value except UNDEFINED is a single distinct bit, from HOVER = 1 up to SHOW_ICON = 1 shl
     * 20 = 1048576, so states can be OR-combined into one Int.
     */
    companion object {
        /**
         * Returns the enum instance associated with the given integer value.
         *
         * @param value The integer value.
         * @return The corresponding enum instance, or [UNDEFINED] if not found.
         */
        fun getInstanceByValue(value: Int?): State {
            // The match needs exactly one flag's value. A combined mask such as HOVER|PRESSED = 3,
            // or null, gives UNDEFINED.
            return entries.find { it.value == value } ?: UNDEFINED
        }
    }
}
