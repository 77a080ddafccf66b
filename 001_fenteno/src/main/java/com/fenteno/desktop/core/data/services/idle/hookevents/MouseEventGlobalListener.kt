/*
 * Refreshes the inherited last-activity time when a mouse button goes down or the pointer moves or
 * drags, so idleTimeSeconds resets on pointer use.
 */
package com.fenteno.desktop.core.data.services.idle.hookevents

import com.github.kwhat.jnativehook.mouse.NativeMouseEvent
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener

/**
 * Определяем время последнего события в секундах
 */
class MouseEventGlobalListener : BaseIdleChecker(), NativeMouseInputListener {

    /**
     * Empty; a button action counts only through its press.
     */
    override fun nativeMouseClicked(event: NativeMouseEvent?) {
    }

    override fun nativeMousePressed(event: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseReleased(event: NativeMouseEvent?) {
    }

    override fun nativeMouseMoved(event: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseDragged(event: NativeMouseEvent?) {
        calcLastTime()
    }
}
