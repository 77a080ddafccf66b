package com.fenteno.desktop.keyhook.windowsNativeHook

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef.LPARAM
import com.sun.jna.platform.win32.WinDef.WPARAM
import com.sun.jna.platform.win32.WinUser
import com.sun.jna.platform.win32.WinUser.LowLevelKeyboardProc
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Global keyboard hook on Windows (WH_KEYBOARD_LL). The hook runs on its own thread with a
 * message loop while at least one listener is added; keys are passed on to the other programs.
 */
class WindowsGlobalKeyWrapper(
    private val context: IApplicationContext,
    private val logService: ILogService
) {
    private val listeners = CopyOnWriteArrayList<WindowsGlobalKeyEventListener>()
    private var hookThread: Thread? = null
    @Volatile
    private var hookThreadId = 0

    @Synchronized
    fun addNativeKeyListener(listener: WindowsGlobalKeyEventListener) {
        if (listeners.addIfAbsent(listener) && hookThread == null) startHook()
    }

    @Synchronized
    fun removeNativeKeyListener(listener: WindowsGlobalKeyEventListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) stopHook()
    }

    private fun startHook() {
        hookThread = thread(isDaemon = true, name = "WindowsGlobalKeyHook") {
            hookThreadId = Kernel32.INSTANCE.GetCurrentThreadId()
            val proc = LowLevelKeyboardProc { nCode, wParam, info ->
                if (nCode >= 0) {
                    when (wParam.toInt()) {
                        WinUser.WM_KEYDOWN, WinUser.WM_SYSKEYDOWN ->
                            listeners.forEach { it.nativeKeyEvent(info.vkCode, true) }
                        WinUser.WM_KEYUP, WinUser.WM_SYSKEYUP ->
                            listeners.forEach { it.nativeKeyEvent(info.vkCode, false) }
                    }
                }
                User32.INSTANCE.CallNextHookEx(null, nCode, wParam, LPARAM(Pointer.nativeValue(info.pointer)))
            }
            val hook = User32.INSTANCE.SetWindowsHookEx(
                WinUser.WH_KEYBOARD_LL, proc, Kernel32.INSTANCE.GetModuleHandle(null), 0
            )
            if (hook == null) {
                logService.error(TAG, "Keyboard hook was not set: error ${Kernel32.INSTANCE.GetLastError()}")
                return@thread
            }
            val msg = WinUser.MSG()
            while (User32.INSTANCE.GetMessage(msg, null, 0, 0) > 0) {
                User32.INSTANCE.TranslateMessage(msg)
                User32.INSTANCE.DispatchMessage(msg)
            }
            User32.INSTANCE.UnhookWindowsHookEx(hook)
        }
    }

    private fun stopHook() {
        User32.INSTANCE.PostThreadMessage(hookThreadId, WinUser.WM_QUIT, WPARAM(0), LPARAM(0))
        hookThread = null
    }

    companion object {
        private const val TAG = "WindowsGlobalKeyWrapper"
    }
}
