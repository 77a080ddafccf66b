/*
 * Windows listener: setHwnd hooks the window through CustomDpiWindowProc, and each DPI or display
 * change it reports calls onScreenDPIChange on every registered target still reachable.
 */
package com.fenteno.desktop.dpi.platform.windows

import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.sun.jna.platform.win32.WinDef.HWND
import java.lang.ref.WeakReference
import javax.inject.Inject

class ScreenDpiChangeListener @Inject constructor() : IScreenDpiChangeListener {

    private var customDpiWindowProc: CustomDpiWindowProc? = null
    override fun setHwnd(hwnd: HWND) {
        customDpiWindowProc = CustomDpiWindowProc()
        customDpiWindowProc?.init(hwnd) {
            changeDpi()
        }
    }

    override fun addListener(canvas: IDpiCheck) {
        canvasList.add(WeakReference(canvas))
    }

    override fun removeListener(canvas: IDpiCheck) {
        canvasList.removeIf { it.get() == canvas }
    }

    /**
     * Weak references let targets be collected without removeListener; cleared entries stay in the
     * list and are skipped by the null-safe call.
     */
    private val canvasList = mutableListOf<WeakReference<IDpiCheck>>()

    private fun changeDpi() {
        canvasList.map { it.get()?.onScreenDPIChange() }
    }
}
