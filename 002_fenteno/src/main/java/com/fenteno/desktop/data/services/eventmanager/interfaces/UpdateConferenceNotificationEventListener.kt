/*
 * Standalone listener, not an AppEventListener, whose one callback receives an
 * UpdateConferenceNotificationEvent object.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.UpdateConferenceNotificationEvent

interface UpdateConferenceNotificationEventListener {
    fun onUpdateConferenceNotificationEvent(event: UpdateConferenceNotificationEvent)
}
