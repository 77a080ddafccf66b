/*
 * Reports whether the current user session is locked.
 */
package com.fenteno.desktop.core.data.services.idle

interface ISessionLockStateProvider {
    fun isSessionLocked(): Boolean
}
