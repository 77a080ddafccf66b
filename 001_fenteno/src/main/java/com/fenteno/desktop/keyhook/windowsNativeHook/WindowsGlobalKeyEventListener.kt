package com.fenteno.desktop.keyhook.windowsNativeHook

/**
 * A key of the Windows low-level keyboard hook: keyCode is the virtual-key code, keyDown is false
 * on release.
 */
interface WindowsGlobalKeyEventListener {
    fun nativeKeyEvent(keyCode: Int, keyDown: Boolean)
}
