/*
 * Restarts the inherited idle clock when the mouse is pressed, moved or dragged, while clicks and
 * releases leave it untouched.
 */
package com.fenteno.desktop.data.services.idle.hookevents

import com.github.kwhat.jnativehook.mouse.NativeMouseEvent
import com.github.kwhat.jnativehook.mouse.NativeMouseInputListener

class MouseEventGlobalListener : BaseIdleChecker(), NativeMouseInputListener {
    override fun nativeMouseClicked(nativeEvent: NativeMouseEvent?) {
    }

    override fun nativeMousePressed(nativeEvent: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseReleased(nativeEvent: NativeMouseEvent?) {
    }

    /**
     * Pointer movement alone counts as activity, so a user who only moves the mouse is not treated
     * as idle.
     */
    override fun nativeMouseMoved(nativeEvent: NativeMouseEvent?) {
        calcLastTime()
    }

    override fun nativeMouseDragged(nativeEvent: NativeMouseEvent?) {
        calcLastTime()
    }
}
