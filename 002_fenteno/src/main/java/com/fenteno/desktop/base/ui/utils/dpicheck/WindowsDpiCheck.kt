/*
 * Keeps a Windows-only list of weakly held DPI listeners and notifies them from a replaced window
 * procedure. Call init first: os is lateinit, and every other public method reads it. setHwnd then
 * installs a CustomDpiWindowProc, whose callback runs changeDpi. changeDpi calls each listener
 * that is still reachable.
 */
package com.fenteno.desktop.base.ui.utils.dpicheck

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.platform.windows.CustomDpiWindowProc
import com.sun.jna.platform.win32.WinDef
import java.lang.ref.WeakReference

object WindowsDpiCheck {
    /**
     * Weak references let listeners be collected without removeListener; cleared entries stay in
     * the list and are skipped in changeDpi.
     */
    private val canvasList = mutableListOf<WeakReference<IDpiCheck>>()
    private lateinit var os: OSContext.OS
    private var customDpiWindowProc: CustomDpiWindowProc? = null

    fun init(os: OSContext.OS) {
        WindowsDpiCheck.os = os
    }

    fun setHwnd(hwnd: WinDef.HWND) {
        if (os == OSContext.OS.WINDOWS) {
            customDpiWindowProc = CustomDpiWindowProc().apply {
                this.init(hwnd, WindowsDpiCheck::changeDpi)
            }
        }
    }

    fun addListener(canvas: IDpiCheck) {
        if (os == OSContext.OS.WINDOWS) {
            canvasList.add(WeakReference(canvas))
        }
    }

    fun removeListener(canvas: IDpiCheck) {
        if (os == OSContext.OS.WINDOWS) {
            canvasList.removeIf { it.get() == canvas }
        }
    }

    private fun changeDpi() {
        canvasList.forEach { it.get()?.onScreenDPIChange() }
    }
}
