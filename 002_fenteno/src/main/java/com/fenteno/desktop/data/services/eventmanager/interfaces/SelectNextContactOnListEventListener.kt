/*
 * Standalone listener, not an AppEventListener, for the SelectNextContactOnList type nested in
 * KeyCodeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.KeyCodeEvent

interface SelectNextContactOnListEventListener {
    fun onSelectNextContactOnListEvent(event: KeyCodeEvent.SelectNextContactOnList)
}
