/*
 * A listener contract that receives a ChangeThemeEvent through a single onChangeTheme callback.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.ChangeThemeEvent

interface ChangeThemeEventListener : AppEventListener {
    fun onChangeTheme(event: ChangeThemeEvent)
}
