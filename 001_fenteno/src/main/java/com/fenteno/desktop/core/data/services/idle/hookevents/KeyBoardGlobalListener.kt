/*
 * Refreshes the inherited last-activity time on each key press, so idleTimeSeconds counts seconds
 * since the latest keystroke.
 */
package com.fenteno.desktop.core.data.services.idle.hookevents

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener

/**
 * Определяем время последнего события в секундах
 */
class KeyBoardGlobalListener : BaseIdleChecker(), NativeKeyListener {

    /**
     * Empty: only presses count as activity.
     */
    override fun nativeKeyTyped(event: NativeKeyEvent?) {
    }

    override fun nativeKeyPressed(event: NativeKeyEvent?) {
        calcLastTime()
    }

    override fun nativeKeyReleased(event: NativeKeyEvent?) {
    }


}
