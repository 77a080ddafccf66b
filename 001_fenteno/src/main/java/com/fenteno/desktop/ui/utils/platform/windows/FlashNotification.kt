package com.fenteno.desktop.ui.utils.platform.windows

import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser

/**
 * Flashes the taskbar button of the native window count times; a count of 0 stops the flashing.
 * Windows only.
 */
fun flashNotification(windowHandle: Long, count: Int) {
    val info = WinUser.FLASHWINFO()
    info.hWnd = WinDef.HWND(Pointer.createConstant(windowHandle))
    info.dwFlags = if (count == 0) WinUser.FLASHW_STOP else WinUser.FLASHW_ALL
    info.uCount = count
    info.dwTimeout = 0
    info.cbSize = info.size()
    User32.INSTANCE.FlashWindowEx(info)
}
