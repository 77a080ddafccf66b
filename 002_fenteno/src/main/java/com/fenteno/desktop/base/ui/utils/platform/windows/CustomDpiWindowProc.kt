/*
 * Replaces a native window's procedure so that display-change and DPI-change messages run a Kotlin
 * function. init stores the handle and the function, then installs this object with
 * SetWindowLongPtr or SetWindowLong, chosen by JVM bitness, and keeps the returned previous
 * procedure. callback runs the function for those two messages. It passes every message, including
 * those two, on to the previous procedure through CallWindowProc.
 */
package com.fenteno.desktop.base.ui.utils.platform.windows

import com.fenteno.rda.utils.platform.windows.User32Ex
import com.sun.jna.Native
import com.sun.jna.platform.win32.BaseTSD
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.win32.W32APIOptions

class CustomDpiWindowProc : WinUser.WindowProc {
    companion object {
        private const val WM_DISPLAYCHANGE = 0x7e
        private const val WM_DPICHANGED = 0x2e0
        private val user32 = Native.load("user32", User32Ex::class.java, W32APIOptions.DEFAULT_OPTIONS)
    }

    private lateinit var hwnd: WinDef.HWND
    private var defWndProc: BaseTSD.LONG_PTR? = null
    private var changeDpi: (() -> Unit)? = null

    fun init(hwnd: WinDef.HWND, function: () -> Unit) {
        this.hwnd = hwnd
        changeDpi = function
        // Replace the window procedure, keeping the previous one to forward messages to
        defWndProc =
            if (this.is64Bit()) user32.SetWindowLongPtr(hwnd, WinUser.GWL_WNDPROC, this)
            else user32.SetWindowLong(hwnd, WinUser.GWL_WNDPROC, this)
    }

    override fun callback(
        hwnd: WinDef.HWND?,
        uMsg: Int,
        wparam: WinDef.WPARAM?,
        lparam: WinDef.LPARAM?
    ): WinDef.LRESULT {
        // The function runs before forwarding, so listeners are told before the previous procedure
        // handles the message.
        return when (uMsg) {
            WM_DISPLAYCHANGE -> {
                changeDpi?.invoke()
                user32.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
            }

            WM_DPICHANGED -> {
                changeDpi?.invoke()
                user32.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
            }

            else -> user32.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
        }
    }

    /**
     * A missing property or any value other than "64" selects the 32-bit SetWindowLong path.
     */
    private fun is64Bit(): Boolean {
        val model = System.getProperty("sun.arch.data.model")
        return model == "64"
    }
}
