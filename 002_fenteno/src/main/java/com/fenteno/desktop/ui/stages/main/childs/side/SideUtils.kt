/*
 * Holds fixed layout sizes for the side panel, plus offsets chosen per operating system through
 * JNA's Platform checks when the object is first used. Only macOS gets different offsets; Windows,
 * Linux and any other system share one set of values.
 */
package com.fenteno.desktop.ui.stages.main.childs.side

import com.sun.jna.Platform

object SideUtils {
    const val WIDTH_SIDE = 300.0

    const val HEIGHT_ITEM = 40.0
    const val ITEM_RIGHT_PADDING = 16.0
    const val ITEM_BOTTOM_PADDING = 12.0
    const val ITEM_LEFT_PADDING = 16.0
    /**
     * Derived from the left padding: 16.0 - 7.0 gives 9.0.
     */
    const val RIGHT_PADDING_ADD_MEMBER = ITEM_LEFT_PADDING - 7.0

    /**
     * Each `when` below is evaluated once, at object initialization, so the value stays fixed for
     * the whole run.
     */
    val ITEM_TOP_PADDING: Double = when {
        Platform.isWindows() -> 12.0
        Platform.isMac() -> 11.0
        Platform.isLinux() -> 12.0
        else -> 12.0
    }

    val ICON_ANCHOR_Y: Double = when {
        Platform.isWindows() -> 8.0
        Platform.isMac() -> 7.0
        Platform.isLinux() -> 8.0
        else -> 8.0
    }

    val DELTA_X: Double = when {
        Platform.isWindows() -> 1.0
        Platform.isMac() -> 0.0
        Platform.isLinux() -> 1.0
        else -> 1.0
    }

    val DELTA_Y: Double = when {
        Platform.isWindows() -> 2.0
        Platform.isMac() -> 0.0
        Platform.isLinux() -> 2.0
        else -> 2.0
    }

    val INFO_ICON_ANCHOR_Y: Double = when {
        Platform.isWindows() -> 10.0
        Platform.isMac() -> 7.0
        Platform.isLinux() -> 10.0
        else -> 10.0
    }
}
