/*
 * Platform-dependent vertical offsets for home view text, each chosen through JNA's Platform once,
 * when the object is first initialized.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.views

import com.sun.jna.Platform

object HomeUtils {
    val TITLE_Y_PADDING = when {
        // macOS is the only case that differs: each of its values is two larger than on every
        // other platform.
        Platform.isWindows() -> 42.0
        Platform.isMac() -> 44.0
        Platform.isLinux() -> 42.0
        else -> 42.0
    }
    val SUBTITLE_Y_PADDING = when {
        Platform.isWindows() -> 61.0
        Platform.isMac() -> 63.0
        Platform.isLinux() -> 61.0
        else -> 61.0
    }
    val FOOTER_PADDING = when {
        Platform.isWindows() -> 133.0
        Platform.isMac() -> 135.0
        Platform.isLinux() -> 133.0
        else -> 133.0
    }
}
