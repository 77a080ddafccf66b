/*
 * AppEventListener subtype with one callback that receives a ChangeThemeEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.ChangeThemeEvent

interface ChangeThemeEventListener: AppEventListener {
    fun onChangeTheme(event: ChangeThemeEvent)
}
