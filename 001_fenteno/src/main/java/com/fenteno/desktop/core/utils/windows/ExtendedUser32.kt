/*
 * Adds SystemParametersInfo to the JNA User32 binding, so callers can query system settings such
 * as whether a screen saver is running.
 */
package com.fenteno.desktop.core.utils.windows

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.win32.W32APIOptions

interface ExtendedUser32 : User32  {
    fun SystemParametersInfo(uiAction: Int, uiParam: Int, pvParam: Pointer?, fWinIni: Int): Boolean

    companion object {
        const val SPI_GETSCREENSAVERRUNNING = 114 //0x0072

        /**
         * Each read of this getter calls Native.load again and returns a new binding.
         */
        val INSTANCE: ExtendedUser32
            get() {
                return Native.load(
                    "User32",
                    ExtendedUser32::class.java,
                    W32APIOptions.DEFAULT_OPTIONS ) as ExtendedUser32
            }
    }
}
