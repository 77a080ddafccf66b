package com.fenteno.desktop.data.services.idle.hookevents

import com.github.kwhat.jnativehook.mouse.NativeMouseEvent
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener

/**
 * Moves, drags and presses reset the idle clock; clicks and releases are ignored. Each listener
 * instance keeps its own clock.
 */
class MouseEventGlobalListener : BaseIdleChecker(), NativeMouseInputListener {
    override fun nativeMouseClicked(p0: NativeMouseEvent?) {
    }

    override fun nativeMousePressed(p0: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseReleased(p0: NativeMouseEvent?) {
    }

    override fun nativeMouseMoved(p0: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseDragged(p0: NativeMouseEvent?) {
        calcLastTime()
    }
}
