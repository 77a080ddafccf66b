/*
 * Receives the payload-free RefreshUnreadCountEvent, so the object passed has no fields to read.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.RefreshUnreadCountEvent

interface RefreshUnreadCountEventListener: AppEventListener {

    fun onRefreshUnreadCount(event: RefreshUnreadCountEvent)

}
