/*
 * AppEventListener subtype with a single callback that takes a RefreshUnreadCountEvent object as
 * its only argument.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.RefreshUnreadCountEvent

interface RefreshUnreadCountEventListener : AppEventListener {
    fun onRefreshUnreadCount(event: RefreshUnreadCountEvent)
}
