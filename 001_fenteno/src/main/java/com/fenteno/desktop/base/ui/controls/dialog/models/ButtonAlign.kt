/*
 * Two horizontal placements a dialog button can take: left or right.
 */
package com.fenteno.desktop.base.ui.controls.dialog.models

enum class ButtonAlign {
    ALIGN_LEFT,
    ALIGN_RIGHT
}
