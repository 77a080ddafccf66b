/*
 * Runs the file at path with the open verb, a hidden window and the given parameters through
 * ShellExecuteEx; the call's result is ignored.
 */
package com.fenteno.desktop.core.utils

import com.sun.jna.platform.win32.Shell32
import com.sun.jna.platform.win32.ShellAPI
import com.sun.jna.platform.win32.WinUser

fun executeBat(path: String, parameters: String) {
    val sei = ShellAPI.SHELLEXECUTEINFO().apply{
        lpFile = path
        lpVerb = "open"
        nShow = WinUser.SW_HIDE
        lpParameters = parameters
        cbSize = this.size()
    }

    Shell32.INSTANCE.ShellExecuteEx(sei)
}
