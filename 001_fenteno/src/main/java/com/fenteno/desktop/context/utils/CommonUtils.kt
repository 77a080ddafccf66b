/*
 * Maps the application context's OS value to a CSS class name, with "unknown" for any other value.
 */
package com.fenteno.desktop.context.utils

import com.fenteno.desktop.context.IApplicationContext

fun getOsCssClass(os: IApplicationContext.OS): String {
    return when (os) {
        IApplicationContext.OS.MAC -> "macos"
        IApplicationContext.OS.LINUX -> "linux"
        IApplicationContext.OS.WINDOWS -> "win"
        else -> "unknown"
    }
}
