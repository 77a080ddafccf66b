/*
 * Declares a listener registry where AppEventListener instances are added or removed and
 * BaseAppEvent instances are fired.
 */
package com.fenteno.desktop.data.services.eventmanager

import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener

interface IApplicationEventService {
    fun addEventListener(eventListener: AppEventListener)
    fun removeEventListener(eventListener: AppEventListener)
    fun fireEvent(event: BaseAppEvent)
}
