/*
 * Reports whether the user session is locked by asking the platform probe; IdleSystemService
 * queries it in its timer loop for the screen-lock rule.
 */
package com.fenteno.desktop.core.data.services.idle

import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe

import javax.inject.Inject

class SessionLockStateProvider @Inject constructor(
    private val platformSessionLockProbe: PlatformSessionLockProbe
) : ISessionLockStateProvider {

    override fun isSessionLocked(): Boolean = platformSessionLockProbe.isLocked()
}
