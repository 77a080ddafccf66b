package com.fenteno.desktop.utils

import com.sun.jna.platform.win32.Shell32
import com.sun.jna.platform.win32.ShellAPI

/**
 * Fun executes bat-file by path with parameters
 *
 * @param path is a full path to bat file
 * @param parameters are runtime parameters
 */
fun executeBat(path: String, parameters: String) {
    val info = ShellAPI.SHELLEXECUTEINFO().apply {
        // Windows requires cbSize to equal the structure size, or the call fails.
        cbSize = size()
        lpVerb = "open"
        nShow = 0 // SW_HIDE: hides showing window while executing
        lpParameters = parameters
        lpFile = path
    }
    Shell32.INSTANCE.ShellExecuteEx(info)
}
