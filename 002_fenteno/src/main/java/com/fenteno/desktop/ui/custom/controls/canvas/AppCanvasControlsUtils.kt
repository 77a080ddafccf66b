/*
 * Picks one per-OS link underline offset at load: 1.0 on Windows, 3.0 on macOS, 0.0 elsewhere.
 */
package com.fenteno.desktop.ui.custom.controls.canvas

import com.sun.jna.Platform

@Suppress("RemoveExplicitTypeArguments", "MemberVisibilityCanBePrivate")
object AppCanvasControlsUtils {
    val UNDERLINE_LINK_DELTA = when {
        Platform.isWindows() -> 1.0
        Platform.isMac() -> 3.0
        Platform.isLinux() -> 0.0
        else -> 0.0
    }

}
