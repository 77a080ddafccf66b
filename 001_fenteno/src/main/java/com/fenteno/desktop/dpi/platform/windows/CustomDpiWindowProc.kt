/*
 * Hooks a native window: init installs this object as the window procedure and stores the one it
 * replaced. Then callback runs the stored function on DPI-change and display-change messages. It
 * passes every message, those two included, on to the replaced procedure and returns that
 * procedure's result.
 */
package com.fenteno.desktop.dpi.platform.windows

import com.fenteno.rda.utils.platform.windows.User32Ex
import com.sun.jna.Native
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR
import com.sun.jna.platform.win32.WinDef.HWND
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.LRESULT
import com.sun.jna.platform.win32.WinDef.WPARAM
import com.sun.jna.platform.win32.WinUser.WindowProc
import com.sun.jna.win32.W32APIOptions

class CustomDpiWindowProc : WindowProc {

    companion object {
        private const val WM_DPICHANGED = 0x02E0
        private const val WM_DISPLAYCHANGE = 0x007E
        /**
         * Loaded once for the class and shared by all instances; this User32Ex mapping supplies
         * the window-long and CallWindowProc calls used below.
         */
        private val INSTANCEEx =
            Native.load("user32", User32Ex::class.java, W32APIOptions.DEFAULT_OPTIONS)
    }

    private var hwnd: HWND? = null
    /**
     * The procedure installed before init; callback forwards every message to it so the window
     * keeps its earlier handling.
     */
    private var defWndProc: LONG_PTR? = null
    private var changeDpi: (() -> Unit)? = null

    fun init(hwnd: HWND, function: () -> Unit) {
        this.hwnd = hwnd
        this.changeDpi = function

        // -4 is GWL_WNDPROC: replace the window procedure and keep the previous one
        defWndProc = if (is64Bit())
            INSTANCEEx.SetWindowLongPtr(
                hwnd,
                -4,
                this
            )
        else
            INSTANCEEx.SetWindowLong(
                hwnd,
                -4,
                this
            )
    }

    /**
     * For the two handled messages the stored function runs first, before the previous procedure
     * sees the message.
     */
    override fun callback(hwnd: HWND?, uMsg: Int, wparam: WPARAM?, lparam: LPARAM?): LRESULT {
        return when (uMsg) {
            WM_DPICHANGED -> {
                changeDpi?.invoke()
                INSTANCEEx.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
            }

            WM_DISPLAYCHANGE -> {
                changeDpi?.invoke()
                INSTANCEEx.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
            }

            else ->
                INSTANCEEx.CallWindowProc(defWndProc, hwnd, uMsg, wparam, lparam)
        }
    }

    /**
     * Chooses between SetWindowLongPtr and SetWindowLong from the JVM data-model property, which
     * reports the JVM's bitness rather than the operating system's.
     */
    private fun is64Bit(): Boolean {
        return System.getProperty("sun.arch.data.model") == "64"
    }

}
