/*
 * Masks that join the three alignment flags of each group: icon vertical, icon horizontal, text
 * vertical and text horizontal. ANDing flags with a mask keeps only that group's bits, and ANDing
 * with its inverse removes them.
 */
package com.fenteno.desktop.base.ui.controls.canvas

import com.fenteno.desktop.base.ui.controls.State

object CanvasControlsUtils {

    val ICON_VALIGN_MASK = State.ICON_VALIGN_CENTER.value or
            State.ICON_VALIGN_TOP.value or
            State.ICON_VALIGN_BOTTOM.value

    val ICON_HALIGN_MASK = State.ICON_HALIGN_CENTER.value or
            State.ICON_HALIGN_LEFT.value or
            State.ICON_HALIGN_RIGHT.value


    val TEXT_VALIGN_MASK = State.TEXT_VALIGN_CENTER.value or
            State.TEXT_VALIGN_TOP.value or
            State.TEXT_VALIGN_BOTTOM.value

    val TEXT_HALIGN_MASK = State.TEXT_HALIGN_CENTER.value or
            State.TEXT_HALIGN_LEFT.value or
            State.TEXT_HALIGN_RIGHT.value


}
