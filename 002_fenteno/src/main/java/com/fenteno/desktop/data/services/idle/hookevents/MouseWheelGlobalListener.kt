/*
 * Restarts the inherited idle clock on each wheel scroll, and each listener instance keeps its own
 * timer.
 */
package com.fenteno.desktop.data.services.idle.hookevents

import com.github.kwhat.jnativehook.mouse.NativeMouseWheelEvent
import com.github.kwhat.jnativehook.mouse.NativeMouseWheelListener

class MouseWheelGlobalListener : BaseIdleChecker(), NativeMouseWheelListener {
    override fun nativeMouseWheelMoved(nativeEvent: NativeMouseWheelEvent?) {
        calcLastTime()
    }
}
