/*
 * Reports whether the Windows session is locked. It asks the system for a flag through the
 * extended user32 binding, passing a native int buffer for the answer; the binding is fetched on
 * first use.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.windows

import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe
import com.fenteno.desktop.core.utils.windows.ExtendedUser32
import com.sun.jna.ptr.IntByReference

import javax.inject.Inject

/**
 * Windows implementation using SystemParametersInfo(SPI_GETSCREENSAVERRUNNING).
 */
class WindowsSessionLockProbe @Inject constructor() : PlatformSessionLockProbe {
    private lateinit var extUser32: ExtendedUser32

    override fun isLocked(): Boolean {
        val result = IntByReference()
        // The binding is taken from ExtendedUser32.INSTANCE on the first isLocked call and reused
        // after that.
        if (!this::extUser32.isInitialized) {
            extUser32 = ExtendedUser32.INSTANCE
        }
        val success = extUser32.SystemParametersInfo(
            114,
            0,
            result.pointer,
            0
        )
        // A failed call counts as unlocked, as does any written value other than 1.
        return success && result.value == 1
    }
}
