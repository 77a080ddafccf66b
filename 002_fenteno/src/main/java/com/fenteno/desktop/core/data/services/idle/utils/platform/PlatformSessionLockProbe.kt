package com.fenteno.desktop.core.data.services.idle.utils.platform

/**
 * OS-level session lock detection. Best-effort per platform.
 */
interface PlatformSessionLockProbe {
    /**
     * Implementations shown here answer false when the lock state cannot be determined.
     */
    fun isLocked(): Boolean
}
