/*
 * Receives SelectNextContactOnList, whose toPrevious flag implementers read to choose the
 * direction.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.KeyCodeEvent

interface SelectNextContactOnListEventListener {

    fun onSelectNextContactOnListEvent(event: KeyCodeEvent.SelectNextContactOnList)

}
