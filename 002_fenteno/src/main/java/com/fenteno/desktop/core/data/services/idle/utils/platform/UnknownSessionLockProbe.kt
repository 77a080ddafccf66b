package com.fenteno.desktop.core.data.services.idle.utils.platform

import javax.inject.Inject

/** Default when no platform probe is available. */
class UnknownSessionLockProbe @Inject constructor() : PlatformSessionLockProbe {
    /**
     * Always reports unlocked, so callers treat the session as active.
     */
    override fun isLocked(): Boolean = false
}
