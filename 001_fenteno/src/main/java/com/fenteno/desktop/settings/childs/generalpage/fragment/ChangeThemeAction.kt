/*
 * Wraps a theme choice from the general settings page and, when executed, broadcasts it as a
 * ChangeThemeEvent through the fragment's appEventService.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ChangeThemeEvent
import com.fenteno.desktop.style.objects.Theme

internal class ChangeThemeAction(
    private val fragment: GeneralSettingsFragment,
    private val theme: Theme
) {
    fun execute() = fragment.appEventService.fireEvent(ChangeThemeEvent(theme))
}
