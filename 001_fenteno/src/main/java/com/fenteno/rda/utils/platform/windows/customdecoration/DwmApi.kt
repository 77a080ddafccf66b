/*
 * Loads dwmapi through JNA once and exposes the frame-extension call with its MARGINS structure.
 * INSTANCE is null when loading fails, so callers must check it first.
 */
package com.fenteno.rda.utils.platform.windows.customdecoration

import com.fenteno.rda.RemoteComponent
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Structure
import com.sun.jna.platform.win32.WinDef
import com.sun.jna.platform.win32.WinNT
import com.sun.jna.win32.W32APIOptions

import kotlin.jvm.JvmField

/**
 * JNA bindings for dwmapi.
 */
interface DwmApi : Library {
    companion object {
        /**
         * A load failure is logged through the remote component's log service when one exists, and
         * becomes null instead of an exception.
         */
        val INSTANCE: DwmApi? = try {
            Native.load("dwmapi", DwmApi::class.java, W32APIOptions.UNICODE_OPTIONS)
        } catch (e: Exception) {
            RemoteComponent.remoteComponent?.logService?.error(
                "DwmApi", "DwmApi library could not be loaded $e"
            );
            null
        }
    }

    /**
     * Extends a window frame into a client area.
     */
    fun DwmExtendFrameIntoClientArea(hWnd: WinDef.HWND, pMarInset: MARGINS): WinNT.HRESULT

    /**
     * Specifies the borders of nonclient area.
     */
    class MARGINS : Structure() {
        @JvmField
        var cxLeftWidth = 0

        @JvmField
        var cxRightWidth = 0

        @JvmField
        var cyTopHeight = 0

        @JvmField
        var cyBottomHeight = 0

        /**
         * JNA lays out the fields in this order, which must match the native left, right, top,
         * bottom layout.
         */
        override fun getFieldOrder(): List<String> {
            return listOf("cxLeftWidth", "cxRightWidth", "cyTopHeight", "cyBottomHeight");
        }
    }
}
