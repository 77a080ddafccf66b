/*
 * Refreshes the inherited last-activity time on every wheel scroll; each listener instance keeps
 * its own separate idle clock.
 */
package com.fenteno.desktop.core.data.services.idle.hookevents

import com.github.kwhat.jnativehook.mouse.NativeMouseWheelEvent
import com.github.kwhat.jnativehook.mouse.NativeMouseWheelListener

/**
 * Определяем время последнего события в секундах
 */
class MouseWheelGlobalListener : BaseIdleChecker(), NativeMouseWheelListener {

    override fun nativeMouseWheelMoved(event: NativeMouseWheelEvent?) {
        calcLastTime()
    }
}
