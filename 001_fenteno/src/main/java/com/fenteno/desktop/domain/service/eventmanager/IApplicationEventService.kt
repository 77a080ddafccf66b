/*
 * Publish/subscribe contract: listeners are added and removed one at a time, and fireEvent hands
 * any BaseAppEvent subtype to the service for dispatch to registered listeners.
 */
package com.fenteno.desktop.domain.service.eventmanager

import com.fenteno.desktop.domain.service.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.domain.service.eventmanager.interfaces.AppEventListener

interface IApplicationEventService {
    fun addEventListener(eventListener: AppEventListener)
    fun removeEventListener(eventListener: AppEventListener)
    fun fireEvent(event: BaseAppEvent)
}
