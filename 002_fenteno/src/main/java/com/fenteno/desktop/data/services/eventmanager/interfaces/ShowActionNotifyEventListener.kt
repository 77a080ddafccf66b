/*
 * AppEventListener subtype whose one callback receives a ShowActionNotify event object.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ShowActionNotify

interface ShowActionNotifyEventListener : AppEventListener {
    fun onShowActionNotify(event: ShowActionNotify)
}
