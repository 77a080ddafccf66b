package com.fenteno.desktop.base.ui.utils

/**
 * Gives an OS value, one of four with display strings, and an xdgSessionType.
 */
interface OSContext {
    enum class OS(val value: String) {
        UNKNOWN("Unknown"),
        WINDOWS("Windows"),
        LINUX("Linux"),
        MAC("macOS")
    }

    val os: OS
    val xdgSessionType: String
}
