/*
 * Counts each global key press as activity by restarting the inherited idle clock; key releases
 * and typed events are ignored.
 */
package com.fenteno.desktop.data.services.idle.hookevents

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener

class KeyBoardGlobalListener : BaseIdleChecker(), NativeKeyListener {
    override fun nativeKeyPressed(nativeEvent: NativeKeyEvent?) {
        calcLastTime()
    }

    override fun nativeKeyReleased(nativeEvent: NativeKeyEvent?) {

    }

    override fun nativeKeyTyped(nativeEvent: NativeKeyEvent?) {
    }
}
