/*
 * Holds the link underline offset, chosen once by OS through JNA: Windows 1.0, macOS 3.0,
 * otherwise 0.0.
 */
package com.fenteno.desktop.base.ui.utils

import com.sun.jna.Platform

object AppCanvasControlsUtils {

    val UNDERLINE_LINK_DELTA: Double = when {
        Platform.isWindows() -> 1.0
        Platform.isMac() -> 3.0
        Platform.isLinux() -> 0.0
        else -> 0.0
    }
}
