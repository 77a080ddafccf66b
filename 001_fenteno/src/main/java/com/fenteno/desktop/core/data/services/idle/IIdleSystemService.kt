/*
 * Lets callers start, stop and feed XMPP activity into idle-status tracking.
 */
package com.fenteno.desktop.core.data.services.idle

interface IIdleSystemService {
    fun checkAndWork()
    fun setLastXmppActivity()
    fun stop()
}
