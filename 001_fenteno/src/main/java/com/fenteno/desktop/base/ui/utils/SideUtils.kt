/*
 * Layout metrics for side panels and their list items. The icon anchors and item top padding are
 * picked once, when the object is first used, from the OS that JNA reports. The remaining values
 * are fixed constants.
 */
package com.fenteno.desktop.base.ui.utils

import com.sun.jna.Platform

object SideUtils {
    const val WIDTH_SIDE = 300.0
    const val HEIGHT_ITEM = 40.0

    /**
     * macOS is the only branch with a different value; Windows, Linux and any other OS share the
     * same one.
     */
    val ICON_ANCHOR_Y = if (Platform.isWindows()) {
        8.0
    } else if (Platform.isMac()) {
        7.0
    } else if (Platform.isLinux()) {
        8.0
    } else {
        8.0 //другие ос
    }

    val INFO_ICON_ANCHOR_Y = if (Platform.isWindows()) {
        10.0
    } else if (Platform.isMac()) {
        7.0
    } else if (Platform.isLinux()) {
        10.0
    } else {
        10.0 //другие ос
    }

    /**
     * On macOS the top padding is one unit smaller than the fixed bottom padding; on other systems
     * the two match at 12.
     */
    val ITEM_TOP_PADDING = if (Platform.isWindows()) {
        12.0
    } else if (Platform.isMac()) {
        11.0
    } else if (Platform.isLinux()) {
        12.0
    } else {
        12.0 //другие ос
    }

    const val ITEM_RIGHT_PADDING = 16.0
    const val ITEM_BOTTOM_PADDING = 12.0
    const val ITEM_LEFT_PADDING = 16.0
    const val RIGHT_PADDING_ADD_MEMBER = 9.0
}
