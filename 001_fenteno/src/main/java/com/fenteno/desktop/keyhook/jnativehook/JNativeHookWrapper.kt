package com.fenteno.desktop.keyhook.jnativehook

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.github.kwhat.jnativehook.GlobalScreen
import com.github.kwhat.jnativehook.NativeHookException
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener
import com.github.kwhat.jnativehook.mouse.NativeMouseListener
import com.github.kwhat.jnativehook.mouse.NativeMouseMotionListener
import com.github.kwhat.jnativehook.mouse.NativeMouseWheelListener

/**
 * The global keyboard and mouse hook of JNativeHook (all systems but Windows). Listeners get
 * events only while the hook is registered.
 */
class JNativeHookWrapper(
    private val context: IApplicationContext,
    private val logService: ILogService
) {
    @Throws(NativeHookException::class)
    fun registerNativeHook() {
        if (!GlobalScreen.isNativeHookRegistered()) GlobalScreen.registerNativeHook()
    }

    @Throws(NativeHookException::class)
    fun unregisterNativeHook() {
        if (GlobalScreen.isNativeHookRegistered()) GlobalScreen.unregisterNativeHook()
    }

    /** A key listener (the viewer, the hotkey field) needs the hook, which the idle service registers only when its preference is on. */
    fun addNativeKeyListener(listener: NativeKeyListener?) {
        try {
            registerNativeHook()
        } catch (e: NativeHookException) {
            logService.error(TAG, e)
        }
        GlobalScreen.addNativeKeyListener(listener)
    }
    fun removeNativeKeyListener(listener: NativeKeyListener?) = GlobalScreen.removeNativeKeyListener(listener)
    fun addNativeMouseListener(listener: NativeMouseListener) = GlobalScreen.addNativeMouseListener(listener)
    fun removeNativeMouseListener(listener: NativeMouseListener) = GlobalScreen.removeNativeMouseListener(listener)
    fun addNativeMouseMotionListener(listener: NativeMouseMotionListener) =
        GlobalScreen.addNativeMouseMotionListener(listener)
    fun removeNativeMouseMotionListener(listener: NativeMouseMotionListener) =
        GlobalScreen.removeNativeMouseMotionListener(listener)
    fun addNativeMouseWheelListener(listener: NativeMouseWheelListener) =
        GlobalScreen.addNativeMouseWheelListener(listener)
    fun removeNativeMouseWheelListener(listener: NativeMouseWheelListener) =
        GlobalScreen.removeNativeMouseWheelListener(listener)

    companion object {
        private const val TAG = "JNativeHookWrapper"
    }
}
