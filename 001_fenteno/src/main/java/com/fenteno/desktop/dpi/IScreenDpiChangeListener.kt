/*
 * Per-platform contract: bind a native window, then register or unregister targets.
 */
package com.fenteno.desktop.dpi

import com.sun.jna.platform.win32.WinDef.HWND

interface IScreenDpiChangeListener {
    fun setHwnd(hwnd: HWND)
    fun addListener(canvas: IDpiCheck)
    fun removeListener(canvas: IDpiCheck)
}
