/*
 * Linux form of the listener contract; every method body is empty, so no window is hooked and
 * registered targets are never notified.
 */
package com.fenteno.desktop.dpi.platform.linux

import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.sun.jna.platform.win32.WinDef.HWND
import javax.inject.Inject

class ScreenDpiChangeListener @Inject constructor() : IScreenDpiChangeListener {
    override fun setHwnd(hwnd: HWND) {
    }

    override fun addListener(canvas: IDpiCheck) {
    }

    override fun removeListener(canvas: IDpiCheck) {
    }
}
