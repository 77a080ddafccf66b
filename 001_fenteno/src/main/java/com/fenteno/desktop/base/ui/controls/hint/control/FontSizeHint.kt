/*
 * Picks a hint's label size: each value selects a style class and measuring font.
 */
package com.fenteno.desktop.base.ui.controls.hint.control

enum class FontSizeHint {
    FONT_14, FONT_16
}
