/*
 * Event carrying the Theme to apply when the theme changes.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.style.objects.Theme

class ChangeThemeEvent(val theme: Theme) : BaseAppEvent()
