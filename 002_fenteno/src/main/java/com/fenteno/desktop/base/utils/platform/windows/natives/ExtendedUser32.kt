/*
 * Extends JNA's User32 binding with a raw-pointer SystemParametersInfo call and the action code
 * for asking whether a screensaver is running.
 */
package com.fenteno.desktop.base.utils.platform.windows.natives

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.win32.W32APIOptions

interface ExtendedUser32 : User32 {

    fun SystemParametersInfo(
        uiAction: Int,
        uiParam: Int,
        pvParam: Pointer?,
        fWinIni: Int
    ): Boolean

    companion object {
        // Loads the native library on every access
        val INSTANCE: ExtendedUser32
            get() = Native.load("User32", ExtendedUser32::class.java, W32APIOptions.DEFAULT_OPTIONS)

        /**
         * Passed as uiAction; the answer is written through pvParam, not returned.
         */
        const val SPI_GETSCREENSAVERRUNNING = 0x0072
    }
}
