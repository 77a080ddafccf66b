package com.fenteno.desktop.keyhook.jnativehook.utils.platform.linux

import com.sun.jna.platform.unix.X11
import com.sun.jna.ptr.IntByReference

/**
 * True when the X server of the current display offers the RECORD extension, which the keyboard
 * hook needs on Linux. No display gives false.
 */
fun isXRecordPresent(): Boolean {
    val x11 = X11.INSTANCE
    val display = x11.XOpenDisplay(null) ?: return false
    return try {
        x11.XQueryExtension(display, "RECORD", IntByReference(), IntByReference(), IntByReference())
    } finally {
        x11.XCloseDisplay(display)
    }
}
