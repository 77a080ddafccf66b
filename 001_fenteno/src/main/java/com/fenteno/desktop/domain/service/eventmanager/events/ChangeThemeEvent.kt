package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.style.objects.Theme

/**
 * Исходящее событие
 * Срабатывает при смене темы
 *  [theme] новая тема
 */
class ChangeThemeEvent(
    val theme: Theme
) : BaseAppEvent()
