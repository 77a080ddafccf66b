/*
 * Delivers ShowActionNotify, whose item is typed Any and needs a type check before use.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ShowActionNotify

interface ShowActionNotifyEventListener: AppEventListener {

    fun onShowActionNotify(event: ShowActionNotify)

}
