/*
 * Reads the native Win32 window handle behind a JavaFX stage by reflecting on its toolkit peer,
 * then compares it with the User32 foreground window to tell whether the stage has focus.
 */
package com.fenteno.desktop.platform.utils.platform.windows

import com.sun.javafx.stage.WindowHelper
import com.sun.jna.Pointer
import com.sun.jna.platform.win32.User32
import com.sun.jna.platform.win32.WinDef
import javafx.stage.Stage

fun getWindowPointer(stage: Stage): Long {
    return try {
        val tkStage = WindowHelper.getPeer(stage)
        val method = tkStage.javaClass
            .getDeclaredMethod("getPlatformWindow")
        method.isAccessible = true
        val platformWindow = method.invoke(tkStage)
        val methodHandle = platformWindow.javaClass
            .getMethod("getNativeHandle")
        methodHandle.isAccessible = true
        methodHandle.invoke(platformWindow) as Long
    }catch (e: Throwable) {
        // Any failure in the reflective chain or the cast returns 0 instead of throwing.
        0
    }
}

fun checkFocus(stage: Stage): Boolean {
    val appWindowPointer = getWindowPointer(stage)
    val foregroundWindowPointer = getForegroundWindowPointer()
    // JNA pointer types compare by wrapped native address, so this is a handle match.
    return WinDef.HWND(Pointer.createConstant(appWindowPointer)) == foregroundWindowPointer
}

fun getForegroundWindowPointer(): WinDef.HWND? {
    return User32.INSTANCE.GetForegroundWindow()
}

external fun changeIconNotify()
